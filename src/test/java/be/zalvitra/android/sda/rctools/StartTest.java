/*
 * Checks the app's two launcher entries under Robolectric. The first test launches the main menu
 * and expects exactly one recycler row per MENU pair. It compares each row's text with the pair's
 * title, clicks the row and checks the class in the intent it started. The second test expects the
 * main menu and the flight log as the only entries, in that order. It launches the flight log as a
 * TabActivity and reads the labels of its first four tabs. The h2000dp qualifier gives a screen
 * tall enough to lay out every row at once.
 */
package be.zalvitra.android.sda.rctools;

import static be.zalvitra.android.sda.rctools.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TabHost;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import be.zalvitra.android.sda.rctools.old.checklist.CheckListTool;
import be.zalvitra.android.sda.rctools.old.flitelog.ModelsActivity;
import be.zalvitra.android.sda.rctools.old.note.NotesListTool;
import be.zalvitra.android.sda.rctools.old.tools.*;
import be.zalvitra.android.sda.rctools.view.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The start: the launcher named by the manifest shows every tool in menu order, and a tap on a
 * row opens that tool; the flight log's own launcher entry shows its four tabs. Run alone, it
 * prints the titles and the tab labels it shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class StartTest {

    /**
     * Each pair holds the exact row text and the activity class its tap must start, in menu order.
     * Adding, renaming or moving a tool means editing this table.
     */
    private static final Object[][] MENU = {
            {"Battery time", BatteryTimeActivity.class},
            {"Power calculator", PowerCalculatorActivity.class},
            {"Ohm's law", OhmsLawActivity.class},
            {"Watts performance table", WattsPerformanceTable.class},
            {"LiPo low-end voltage", LipoLowEndVoltage.class},
            {"LiPo manager", ModelsActivity.class},
            {"Trimming guide", TrimOptions.class},
            {"MAC calculator", MACCalculator.class},
            {"CG calculator", CGCalculator.class},
            {"Glow to electric", GlowToElectricActivity.class},
            {"Oil mixture", OilMixtureCalculator.class},
            {"Static thrust", StaticThrustEstimator.class},
            {"Scale speed", ScaleSpeedCalculator.class},
            {"Unit conversion", UnitConversionActivity.class},
            {"Checklists", CheckListTool.class},
            {"Notes", NotesListTool.class},
            {"Gear ratio", GearRatioCalculator.class},
            {"Servo tester", ServoTester.class},
            {"Countdown timer", Timer.class},
            {"Lap timer", LapTimer.class},
            {"About", AboutActivity.class},
    };

    @Test
    public void launcherShowsEveryToolInMenuOrderAndATapOpensIt() throws Exception {
        // Entry 0 is the main menu, as the second test asserts.
        Activity activity = launch(launcherEntries().get(0));

        RecyclerView rows = activity.findViewById(R.id.recycler_view);
        // getChildCount counts only laid-out rows, so this equality holds only while all 21 rows
        // fit on the tall test screen.
        assertEquals(MENU.length, rows.getChildCount());
        for (int i = 0; i < MENU.length; i++) {
            TextView row = rows.getChildAt(i).findViewById(R.id.textView);
            System.out.println(row.getText());
            assertEquals(MENU[i][0], row.getText().toString());

            // getNextStartedActivity takes the queued intent off the shadow. Each pass therefore
            // reads the intent from its own row's click.
            rows.getChildAt(i).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) MENU[i][1]).getName(), started.getComponent().getClassName());
        }
    }

    @Test
    public void flightLogLauncherEntryShowsItsFourTabs() throws Exception {
        List<ResolveInfo> entries = launcherEntries();
        // Both the count and the order are asserted: the main MainActivity first, the flight log's
        // MainActivity second, labelled "Flight log".
        assertEquals(2, entries.size());
        assertEquals(MainActivity.class.getName(), entries.get(0).activityInfo.name);
        assertEquals(be.zalvitra.android.sda.rctools.old.flitelog.MainActivity.class.getName(), entries.get(1).activityInfo.name);
        assertEquals("Flight log", entries.get(1).loadLabel(RuntimeEnvironment.getApplication().getPackageManager()).toString());

        TabHost tabs = ((TabActivity) launch(entries.get(1))).getTabHost();
        List<String> labels = new ArrayList<>();
        // Each tab is selected in turn so that getCurrentTabSpec returns its spec. The label read
        // from it is that tab's indicator text.
        for (int i = 0; i < 4; i++) {
            tabs.setCurrentTab(i);
            labels.add(shadowOf(shadowOf(tabs).getCurrentTabSpec()).getIndicatorLabel());
            System.out.println(labels.get(i));
        }
        assertEquals(Arrays.asList("Models", "Batteries", "Pilot Stats", "Battery Stats"), labels);
    }
}
