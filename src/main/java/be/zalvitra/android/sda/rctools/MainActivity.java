/*
 * Shows a scrolling list of tool entries and starts the one the user picks. getMenuItems pairs
 * each title string resource with the activity class for that tool and wraps the pair in a
 * LegacyView. onCreate hands that list to a ToolAdapter inside a vertical RecyclerView. The
 * adapter's callback calls launch on the chosen entry with this activity as the argument, so the
 * activity supplies both the menu data and the context used to open each tool. No state is kept
 * between calls, and the list is rebuilt whenever onCreate runs.
 */
package be.zalvitra.android.sda.rctools;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import be.zalvitra.android.sda.rctools.adapter.ToolAdapter;
import be.zalvitra.android.sda.rctools.framework.LegacyTool;
import be.zalvitra.android.sda.rctools.framework.LegacyView;
import be.zalvitra.android.sda.rctools.old.checklist.CheckListTool;
import be.zalvitra.android.sda.rctools.old.flitelog.ModelsActivity;
import be.zalvitra.android.sda.rctools.old.note.NotesListTool;
import be.zalvitra.android.sda.rctools.old.tools.CGCalculator;
import be.zalvitra.android.sda.rctools.old.tools.GearRatioCalculator;
import be.zalvitra.android.sda.rctools.old.tools.LapTimer;
import be.zalvitra.android.sda.rctools.old.tools.LipoLowEndVoltage;
import be.zalvitra.android.sda.rctools.old.tools.MACCalculator;
import be.zalvitra.android.sda.rctools.old.tools.OilMixtureCalculator;
import be.zalvitra.android.sda.rctools.old.tools.ScaleSpeedCalculator;
import be.zalvitra.android.sda.rctools.old.tools.ServoTester;
import be.zalvitra.android.sda.rctools.old.tools.StaticThrustEstimator;
import be.zalvitra.android.sda.rctools.old.tools.Timer;
import be.zalvitra.android.sda.rctools.old.tools.TrimOptions;
import be.zalvitra.android.sda.rctools.old.tools.WattsPerformanceTable;
import be.zalvitra.android.sda.rctools.view.AboutActivity;
import be.zalvitra.android.sda.rctools.view.BatteryTimeActivity;
import be.zalvitra.android.sda.rctools.view.GlowToElectricActivity;
import be.zalvitra.android.sda.rctools.view.OhmsLawActivity;
import be.zalvitra.android.sda.rctools.view.PowerCalculatorActivity;
import be.zalvitra.android.sda.rctools.view.UnitConversionActivity;

import java.util.Arrays;
import java.util.List;

/**
 * Main activity from which the user can choose all kinds of different tools to launch.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Runs once for each activity instance, including after a configuration change such as
     * rotation, so the adapter and its list are rebuilt each time; the saved-state bundle is only
     * passed on to the superclass.
     */
    @Override
    protected void onCreate(Bundle instance) {
        super.onCreate(instance);
        // The content view must be set before the recycler_view lookup below, because findViewById
        // searches this layout and would return null without it.
        setContentView(R.layout.activity_main);
        setTitle(R.string.app_title);

        // The lambda gets the entry the adapter reports as chosen and passes this activity to its
        // launch method; how a selection is detected is left to ToolAdapter.
        ToolAdapter adapter = new ToolAdapter(getMenuItems(), (item) -> item.launch(this));

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        // A RecyclerView lays out no rows without a layout manager; a LinearLayoutManager built
        // from only a context stacks rows vertically from top to bottom.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds a new list on every call, so each call creates fresh entries. The order of the
     * arguments below is the order handed to the adapter. Each entry gets this activity, the
     * string resource for its title and the class of the activity it opens.
     */
    public List<LegacyView> getMenuItems() {
        // Arrays.asList returns a fixed-size list backed by its argument array. Elements may be
        // replaced, but add or remove throws UnsupportedOperationException, so a new tool has to
        // be added as another argument here rather than appended later.
        return Arrays.asList(
            LegacyTool.Companion.createInstance(
                this,
                R.string.title_battery_time_tool,
                BatteryTimeActivity.class
            ),
            LegacyTool.Companion.createInstance(
                this,
                R.string.title_power_calculator_tool,
                PowerCalculatorActivity.class
            ),
            LegacyTool.Companion.createInstance(
                this,
                R.string.title_ohms_law_tool,
                OhmsLawActivity.class
            ),
            LegacyTool.Companion.createInstance(
                this,
                R.string.title_watts_performance_table_tool,
                WattsPerformanceTable.class
            ),
            LegacyTool.Companion.createInstance(
                this,
                R.string.title_lipo_low_end_voltage_tool,
                LipoLowEndVoltage.class
            ),
            LegacyTool.Companion.createInstance(
                this,
                R.string.title_lipo_manager,
                ModelsActivity.class
            ),
            LegacyTool.Companion.createInstance(
                this,
                R.string.title_trimming_guide_tool,
                TrimOptions.class
            ),
            LegacyTool.Companion.createInstance(
                this,
                R.string.title_mac_calculator_tool,
                MACCalculator.class
            ),
            LegacyTool.Companion.createInstance(
                this,
                R.string.title_cg_calculator_tool,
                CGCalculator.class
            ),
            LegacyTool.Companion.createInstance(
                this,
                R.string.title_glow_to_electric_tool,
                GlowToElectricActivity.class
            ),
            LegacyTool.Companion.createInstance(
                this,
                R.string.title_oil_mixture_tool,
                OilMixtureCalculator.class
            ),
            LegacyTool.Companion.createInstance(
                this,
                R.string.title_static_thrust_tool,
                StaticThrustEstimator.class
            ),
            LegacyTool.Companion.createInstance(
                this,
                R.string.title_scale_speed_tool,
                ScaleSpeedCalculator.class
            ),
            LegacyTool.Companion.createInstance(
                this,
                R.string.title_unit_conversion_tool,
                UnitConversionActivity.class
            ),
            LegacyTool.Companion.createInstance(
                this,
                R.string.title_checklist,
                CheckListTool.class
            ),
            LegacyTool.Companion.createInstance(
                this,
                R.string.title_notes,
                NotesListTool.class
            ),
            LegacyTool.Companion.createInstance(
                this,
                R.string.title_gear_ratio_tool,
                GearRatioCalculator.class
            ),
            LegacyTool.Companion.createInstance(
                this,
                R.string.title_servo_tester_tool,
                ServoTester.class
            ),
            LegacyTool.Companion.createInstance(
                this,
                R.string.title_timer_tool,
                Timer.class
            ),
            LegacyTool.Companion.createInstance(
                this,
                R.string.title_lap_timer_tool,
                LapTimer.class
            ),
            LegacyTool.Companion.createInstance(
                this,
                R.string.title_about,
                AboutActivity.class
            )
        );
    }
}
