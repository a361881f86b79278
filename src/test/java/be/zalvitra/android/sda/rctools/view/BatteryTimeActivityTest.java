/*
 * Robolectric tests for the battery time calculator. A capacity and a current typed into two
 * fields give a time in minutes, and that time and the input are still shown after pause and
 * resume. A non-numeric entry shows a message and sets the result back to "=" until a valid number
 * is typed.
 */
package be.zalvitra.android.sda.rctools.view;

import static be.zalvitra.android.sda.rctools.Screens.*;
import static org.junit.Assert.assertEquals;

import be.zalvitra.android.sda.rctools.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BatteryTimeActivityTest {

    @Test
    public void minutesFromCapacityAndCurrentAreKeptOverPause() {
        ActivityController<BatteryTimeActivity> screen = openFromMenu(BatteryTimeActivity.class, R.string.title_battery_time_tool);
        BatteryTimeActivity activity = screen.get();
        type(activity, R.id.input_battery, "2200");
        type(activity, R.id.input_motor, "20");
        // The expected value matches 2200 / 1000 / 20 × 60 = 6.60, rounded to two decimals.
        assertEquals("= 6.60 minutes", text(activity, R.id.text_result));

        screen.pause().resume();
        // Both the typed input and the computed result must come back after pause and resume.
        assertEquals("2200", text(activity, R.id.input_battery));
        assertEquals("= 6.60 minutes", text(activity, R.id.text_result));
    }

    @Test
    public void nonNumericInputShowsMessage() {
        BatteryTimeActivity activity = openFromMenu(BatteryTimeActivity.class, R.string.title_battery_time_tool).get();
        // A lone minus sign does not parse as a number.
        type(activity, R.id.input_motor, "-");
        assertEquals("Input is not numeric", text(activity, R.id.text_message));
        assertEquals("=", text(activity, R.id.text_result));
        type(activity, R.id.input_motor, "10");
        // A valid entry clears the message again.
        assertEquals("", text(activity, R.id.text_message));
    }
}
