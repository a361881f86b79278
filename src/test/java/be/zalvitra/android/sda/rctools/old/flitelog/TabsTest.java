/*
 * Opens the flight log's tabbed main screen from the launcher and checks each tab's label, target
 * activity and list contents. It checks them before and after models, flights and cycles are
 * logged through the models menu. tab needs the tabs field, which is set at the top of the test.
 * tab starts the tab's activity itself from the spec's intent, so each call shows a fresh read of
 * the database.
 */
package be.zalvitra.android.sda.rctools.old.flitelog;

import static be.zalvitra.android.sda.rctools.Screens.*;
import static be.zalvitra.android.sda.rctools.old.flitelog.LogScreens.*;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TabHost;

import be.zalvitra.android.sda.rctools.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowTabHost;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {

    /**
     * Shadow of the main screen's tab host; the test sets it before any call to tab.
     */
    private ShadowTabHost tabs;

    /** Starts the tab's own activity by the tab's intent, as the tab host would. */
    private Activity tab(String tag, String label, Class<? extends Activity> screen) {
        TabHost.TabSpec spec = tabs.getSpecByTag(tag);
        assertEquals(label, shadowOf(spec).getIndicatorLabel());
        Intent intent = shadowOf(spec).getContentAsIntent();
        // Checks that the intent targets the expected class before starting that class with it.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        idle();
        return activity;
    }

    @Test
    public void tabsHoldModelsBatteriesAndStatisticsOfWhatWasLogged() throws Exception {
        // The second launcher entry is expected to be the flight log's main screen.
        MainActivity main = (MainActivity) launch(launcherEntries().get(1));
        tabs = shadowOf(main.getTabHost());
        assertEquals("models", tabs.getCurrentTabSpec().getTag());

        assertEquals(Arrays.asList("0. Demo Model"), rows(tab("models", "Models", ModelsActivity.class)));
        assertEquals(Arrays.asList("0. Demo Battery"), rows(tab("batteries", "Batteries", BatteriesActivity.class)));
        assertEquals(Arrays.asList("Active models: 1", "Logged flights: 0", "Total flight time: 0:00:00",
                "Average flight time: No data"), rows(tab("pilot_stats", "Pilot Stats", PilotStatsActivity.class)));
        assertEquals(Arrays.asList("Active batteries: 1", "Logged cycles: 0", "Average charge current: No data",
                "Balanced cycles: 0", "Unbalanced cycles: 0"), rows(tab("batt_stats", "Battery Stats", BatteryStatsActivity.class)));

        ActivityController<ModelsActivity> models = openFromMenu(ModelsActivity.class, R.string.title_lipo_manager);
        save(menu(models, "Add Model", EditModelActivity.class), "Trainer", models);
        ActivityController<DetailModelActivity> model = row(models, "0. Demo Model", false, DetailModelActivity.class);
        flight(model, "0", "10", "0");
        flight(model, "0", "20", "30");
        // Retiring the demo model leaves the Trainer as the only active model, yet the demo
        // model's two flights still count in the pilot stats.
        chooseMenu(model.get(), "Retire Model");
        back(model, models);
        ActivityController<BatteriesActivity> bats = menu(models, "Batteries", BatteriesActivity.class);
        ActivityController<DetailBatteryActivity> bat = row(bats, "0. Demo Battery", false, DetailBatteryActivity.class);
        cycle(bat, "1", "0", "0", "3", true);
        cycle(bat, "0", "50", "0", "4", false);
        cycle(bat, "0", "40", "0", "4", true);

        assertEquals(Arrays.asList("0. Demo Model", "1. Trainer"), rows(tab("models", "Models", ModelsActivity.class)));
        // 10:00 + 20:30 = 30:30 over two flights, 15:15 each; the demo model's initial flights are
        // not counted.
        assertEquals(Arrays.asList("Active models: 1", "Logged flights: 2", "Total flight time: 0:30:30",
                "Average flight time: 0:15:15"), rows(tab("pilot_stats", "Pilot Stats", PilotStatsActivity.class)));
        // Amps (3 + 4 + 4) / 3 = 3.67 to two places; the battery's 10 initial cycles are not in
        // the logged count.
        assertEquals(Arrays.asList("Active batteries: 1", "Logged cycles: 3", "Average charge current: 3.67 A",
                "Balanced cycles: 2", "Unbalanced cycles: 1"), rows(tab("batt_stats", "Battery Stats", BatteryStatsActivity.class)));
    }
}
