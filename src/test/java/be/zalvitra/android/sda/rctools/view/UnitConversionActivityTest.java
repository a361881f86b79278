/*
 * Robolectric tests for the unit converter. Both spinners must list every SI and NonSI unit of the
 * javax.measure library by its formatted name. A value in field A is converted into B, which stays
 * disabled, when Done, Enter or focus loss comes, with two decimals. Incompatible units and
 * non-numeric input put their messages in text_result. The input and both chosen units come back
 * after pause and resume, and after the screen is destroyed and reopened. open stores the new
 * activity in a field that every helper uses.
 */
package be.zalvitra.android.sda.rctools.view;

import static be.zalvitra.android.sda.rctools.Screens.*;
import static org.junit.Assert.*;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import be.zalvitra.android.sda.rctools.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.measure.unit.NonSI;
import javax.measure.unit.SI;
import javax.measure.unit.Unit;
import javax.measure.unit.UnitFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UnitConversionActivityTest {

    /**
     * open replaces this on each call, so after a destroy and reopen the helpers act on the new
     * activity.
     */
    private UnitConversionActivity activity;

    private ActivityController<UnitConversionActivity> open() {
        ActivityController<UnitConversionActivity> screen =
                openFromMenu(UnitConversionActivity.class, R.string.title_unit_conversion_tool);
        activity = screen.get();
        return screen;
    }

    private static String row(Spinner spinner, int position) {
        // Builds a fresh row view from the adapter to read its label, whatever is selected.
        return ((TextView) spinner.getAdapter().getView(position, null, spinner)).getText().toString();
    }

    /** Picks the unit named name in the spinner with this id. */
    private void select(int id, String name) {
        Spinner spinner = activity.findViewById(id);
        // Searches positions in order and fails the test if no row has this name.
        for (int i = 0; i < spinner.getCount(); i++) {
            if (row(spinner, i).equals(name)) {
                spinner.setSelection(i);
                idle();
                // After idling, the selected view must show the name, which confirms the selection
                // took effect.
                assertEquals(name, ((TextView) spinner.getSelectedView()).getText().toString());
                return;
            }
        }
        fail("no unit " + name);
    }

    /** Types value into A and presses Done. */
    private void enter(String value) {
        type(activity, R.id.inputValueA, value);
        ((EditText) activity.findViewById(R.id.inputValueA)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
    }

    @Test
    public void bothSpinnersListTheUnitsByNameAndMetresShowInFeet() {
        open();
        List<String> names = new ArrayList<>();
        // The set merges both unit systems and drops any unit found in both, so each name is
        // expected once.
        Set<Unit<?>> units = new HashSet<>(SI.getInstance().getUnits());
        units.addAll(NonSI.getInstance().getUnits());
        for (Unit<?> unit : units) {
            names.add(UnitFormat.getInstance().format(unit));
        }
        for (int id : new int[] {R.id.spinnerUnitA, R.id.spinnerUnitB}) {
            Spinner spinner = activity.findViewById(id);
            List<String> shown = new ArrayList<>();
            for (int i = 0; i < spinner.getCount(); i++) {
                shown.add(row(spinner, i));
                // Each drop-down row is built too, so an exception there would fail the test.
                spinner.getAdapter().getDropDownView(i, null, spinner);
            }
            // Both lists are sorted, because only the set of names is checked, not their order.
            shown.sort(null);
            names.sort(null);
            assertEquals(names, shown);
        }
        select(R.id.spinnerUnitA, "m");
        select(R.id.spinnerUnitB, "ft");
        enter("2");
        // 2 m is about 6.56 ft (2 / 0.3048 = 6.5617).
        assertEquals("6.56", text(activity, R.id.inputValueB));
        assertEquals("", text(activity, R.id.text_result));
        // B only shows results and takes no input.
        assertFalse(activity.findViewById(R.id.inputValueB).isEnabled());
    }

    @Test
    public void inputAndBothUnitsComeBackAfterPauseAndResume() {
        ActivityController<UnitConversionActivity> screen = open();
        select(R.id.spinnerUnitA, "kg");
        select(R.id.spinnerUnitB, "lb");
        enter("10");
        screen.pause().resume();
        idle();
        // 10 kg is about 22.05 lb (10 / 0.45359237 = 22.046).
        assertEquals("22.05", text(activity, R.id.inputValueB));

        screen.pause().stop().destroy();
        // A freshly opened screen must restore the last input and both units and show the
        // converted value again.
        open();
        assertEquals("10", text(activity, R.id.inputValueA));
        assertEquals("kg", ((TextView) ((Spinner) activity.findViewById(R.id.spinnerUnitA)).getSelectedView()).getText().toString());
        assertEquals("lb", ((TextView) ((Spinner) activity.findViewById(R.id.spinnerUnitB)).getSelectedView()).getText().toString());
        assertEquals("22.05", text(activity, R.id.inputValueB));
    }

    @Test
    public void incompatibleUnitsAndNonNumericInputShowTheirMessages() {
        open();
        select(R.id.spinnerUnitA, "m");
        select(R.id.spinnerUnitB, "ft");
        enter("1");
        select(R.id.spinnerUnitB, "kg");
        // Metres cannot become kilograms, nor km/h below: the dimensions differ.
        assertEquals(activity.getString(R.string.msg_incompatible_units), text(activity, R.id.text_result));
        select(R.id.spinnerUnitB, "km/h");
        assertEquals(activity.getString(R.string.msg_incompatible_units), text(activity, R.id.text_result));
        select(R.id.spinnerUnitB, "ft");
        // Switching back to a compatible unit clears the message.
        assertEquals("", text(activity, R.id.text_result));
        // A lone '.' and an empty field are both treated as non-numeric.
        enter(".");
        assertEquals(activity.getString(R.string.msg_input_not_numeric), text(activity, R.id.text_result));
        enter("");
        assertEquals(activity.getString(R.string.msg_input_not_numeric), text(activity, R.id.text_result));
    }

    @Test
    public void calculationRunsOnFocusLossAndEnterButNotShiftEnter() {
        open();
        select(R.id.spinnerUnitA, "℃");
        select(R.id.spinnerUnitB, "°F");
        EditText input = activity.findViewById(R.id.inputValueA);
        input.requestFocus();
        type(activity, R.id.inputValueA, "100");
        // Typing alone does not convert while the field keeps focus.
        assertNotEquals("212.00", text(activity, R.id.inputValueB));
        input.clearFocus();
        idle();
        // Losing focus converts: 100 ℃ is 212 °F.
        assertEquals("212.00", text(activity, R.id.inputValueB));

        type(activity, R.id.inputValueA, "-40");
        input.dispatchKeyEvent(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER, 0, KeyEvent.META_SHIFT_ON));
        // Enter with Shift held does not convert, so the old value stays.
        assertEquals("212.00", text(activity, R.id.inputValueB));
        input.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // A plain Enter converts; -40 is the same in both scales.
        assertEquals("-40.00", text(activity, R.id.inputValueB));
    }
}
