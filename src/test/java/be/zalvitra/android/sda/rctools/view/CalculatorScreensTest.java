/*
 * Robolectric tests for three calculator screens. The power calculator multiplies the two inputs.
 * The Ohm's law screen fills in the two missing values of volts, current, resistance and power
 * once exactly two are given. The glow screen converts between displacement and watts when exactly
 * one field is filled and Done is pressed. enter types a value and fires the keyboard Done action,
 * which the glow tests need to trigger a calculation. assertFields checks the four Ohm's law
 * fields in one call.
 */
package be.zalvitra.android.sda.rctools.view;

import static android.view.inputmethod.EditorInfo.IME_ACTION_DONE;
import static be.zalvitra.android.sda.rctools.Screens.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import be.zalvitra.android.sda.rctools.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Power calculator, Ohm's law and Glow to electric, opened from the menu. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorScreensTest {

    /** Types text and presses Done on the keyboard. */
    private static void enter(Activity a, int id, String text) {
        type(a, id, text);
        ((TextView) a.findViewById(id)).onEditorAction(IME_ACTION_DONE);
        // Idles after the Done action so the calculation it triggers has run before the caller
        // reads the fields.
        idle();
    }

    private static void assertFields(Activity a, String v, String i, String r, String p) {
        assertEquals(v, text(a, R.id.input_volts));
        assertEquals(i, text(a, R.id.input_current));
        assertEquals(r, text(a, R.id.input_resistance));
        assertEquals(p, text(a, R.id.input_power));
    }

    @Test
    public void powerIsVoltsTimesAmps() {
        Activity a = openFromMenu(PowerCalculatorActivity.class, R.string.title_power_calculator_tool).get();
        type(a, R.id.input_battery, "11.1");
        type(a, R.id.input_motor, "20");
        // 11.1 × 20 = 222, shown with two decimals.
        assertEquals("= 222.00 W", text(a, R.id.text_result));
    }

    @Test
    public void powerNonNumericShowsMessage() {
        Activity a = openFromMenu(PowerCalculatorActivity.class, R.string.title_power_calculator_tool).get();
        // An empty field counts as non-numeric, and the result goes back to "=".
        type(a, R.id.input_battery, "");
        assertEquals("Input is not numeric", text(a, R.id.text_message));
        assertEquals("=", text(a, R.id.text_result));
    }

    @Test
    public void ohmsLawFillsTheOtherTwo() {
        Activity a = openFromMenu(OhmsLawActivity.class, R.string.title_ohms_law_tool).get();
        type(a, R.id.input_current, "2");
        type(a, R.id.input_resistance, "3");
        // 2 and 3 give volts 2 × 3 = 6 and power 6 × 2 = 12, and every field is rewritten with two
        // decimals.
        assertFields(a, "6.00", "2.00", "3.00", "12.00");
        assertEquals("", text(a, R.id.text_message));
    }

    @Test
    public void ohmsLawWantsExactlyTwoAndNumbers() {
        Activity a = openFromMenu(OhmsLawActivity.class, R.string.title_ohms_law_tool).get();
        type(a, R.id.input_volts, "12");
        // One value alone is not enough to calculate.
        assertEquals("Could not calculate, check the input", text(a, R.id.text_message));
        type(a, R.id.input_current, "2");
        // 12 and 2 give resistance 12 / 2 = 6 and power 12 × 2 = 24.
        assertFields(a, "12.00", "2.00", "6.00", "24.00");
        type(a, R.id.input_volts, "10");
        // With all four fields now filled, another change cannot be calculated. Clearing volts
        // still leaves three values, so the message stays.
        assertEquals("Could not calculate, check the input", text(a, R.id.text_message));
        click(a, R.id.clear_volts);
        assertEquals("Could not calculate, check the input", text(a, R.id.text_message));
        click(a, R.id.clear_current);
        // Only resistance 6 and power 24 remain, which give back volts 12 and current 2.
        assertFields(a, "12.00", "2.00", "6.00", "24.00");
        type(a, R.id.input_power, "-");
        assertEquals("Input is not numeric", text(a, R.id.text_message));
    }

    @Test
    public void glowDisplacementToWattsAndBack() {
        Activity a = openFromMenu(GlowToElectricActivity.class, R.string.title_glow_to_electric_tool).get();
        enter(a, R.id.input_displacement, "0.4");
        // 0.4 gives 500.00 here and 1000 gives 0.80 below; both pairs have the same ratio of 1250.
        assertEquals("500.00", text(a, R.id.input_watts));
        click(a, R.id.clear_displacement);
        enter(a, R.id.input_watts, "1000");
        assertEquals("0.80", text(a, R.id.input_displacement));
        assertEquals("", text(a, R.id.text_message));
        // As a decimal-comma locale writes the result, and it is read back.
        click(a, R.id.clear_displacement);
        // A comma is read as the decimal point, so "500,00" converts like 500.
        enter(a, R.id.input_watts, "500,00");
        assertEquals("0.40", text(a, R.id.input_displacement));
    }

    @Test
    public void glowWantsOneFieldAndANumber() {
        Activity a = openFromMenu(GlowToElectricActivity.class, R.string.title_glow_to_electric_tool).get();
        type(a, R.id.input_watts, "500");
        enter(a, R.id.input_displacement, "0.4");
        // A filled watts field plus a displacement makes two fields, which is rejected.
        assertEquals("Fill in one field and leave the other empty", text(a, R.id.text_message));
        click(a, R.id.clear_watts);
        click(a, R.id.clear_displacement);
        // Both fields empty is rejected with the same message.
        enter(a, R.id.input_watts, "");
        assertEquals("Fill in one field and leave the other empty", text(a, R.id.text_message));
        enter(a, R.id.input_displacement, "-");
        assertEquals("Input is not numeric", text(a, R.id.text_message));
    }
}
