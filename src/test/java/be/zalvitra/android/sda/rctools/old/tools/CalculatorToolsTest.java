/*
 * Opens each calculator from the menu, types inputs, presses its button and checks the formatted
 * results, then checks the toast and empty output for bad input. Helpers read table cells by row
 * and column, fill several fields in order, change spinners, and check the reference image dialog.
 * Each tool pairs a success test with a bad-input test. Three toast texts are shared: one by the
 * oil mixture and scale speed tools, one by the watts table and gear ratio tools, and one by the
 * MAC and CG tools.
 */
package be.zalvitra.android.sda.rctools.old.tools;

import static be.zalvitra.android.sda.rctools.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import be.zalvitra.android.sda.rctools.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The calculators of old/tools, opened from the menu. */
@RunWith(RobolectricTestRunner.class)
public class CalculatorToolsTest {

    private static final String NOT_A_NUMBER = "One of the values you entered is not a valid number.";
    private static final String INCOMPLETE = "Input incomplete or not numeric";
    private static final String FAILED = "Calculation failed, check if input is numeric";

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void choose(Activity a, int spinner, int position) {
        ((Spinner) a.findViewById(spinner)).setSelection(position);
        // idle lets the selection listener run; the lipo and static thrust tools update fields
        // from it with no button pressed.
        idle();
    }

    /** Types each value into the field of the same index. */
    private static void typeAll(Activity a, int[] ids, String... values) {
        // values needs at least as many entries as ids, or the array lookup throws.
        for (int i = 0; i < ids.length; i++) {
            type(a, ids[i], values[i]);
        }
    }

    /**
     * Reads the text in the given column of the given row child of a TableLayout; both indexes
     * count from 0.
     */
    private static String cell(Activity a, int table, int row, int column) {
        TableRow r = (TableRow) ((TableLayout) a.findViewById(table)).getChildAt(row);
        return ((TextView) r.getChildAt(column)).getText().toString();
    }

    /**
     * Field ids in the order the wing values are typed: A, B, S, Y.
     */
    private static final int[] WING = {R.id.editTextA, R.id.editTextB, R.id.editTextS, R.id.editTextY};

    /** Taps Reference and checks the dialog shows the reference image. */
    private static void assertReferenceShown(Activity a) {
        click(a, R.id.buttonShowRef);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The reference image is expected to be the first child of the dialog's content view.
        ImageView image = (ImageView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(R.drawable.ref_image, shadowOf(image.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void wattsTableScalesByWeight() {
        Activity a = openFromMenu(WattsPerformanceTable.class, R.string.title_watts_performance_table_tool).get();
        type(a, R.id.inputWeight, "3");
        click(a, R.id.updateButton);
        assertEquals("Trainers and slow flyers", cell(a, R.id.performanceTable, 1, 0));
        // At weight 3 each range is three times the weight 1 range that reset shows: 50-70 becomes
        // 150-210, and 110-154 becomes 330-462.
        assertEquals("150-210", cell(a, R.id.performanceTable, 1, 1));
        assertEquals("330-462", cell(a, R.id.performanceTable, 1, 2));
        assertEquals("450-600", cell(a, R.id.performanceTable, 6, 1));
    }

    @Test
    public void wattsTableNonNumericResetAndReturn() {
        Activity a = openFromMenu(WattsPerformanceTable.class, R.string.title_watts_performance_table_tool).get();
        type(a, R.id.inputWeight, "");
        click(a, R.id.updateButton);
        assertEquals(INCOMPLETE, toast());
        click(a, R.id.reset);
        // Reset puts the weight back to 1 and refills the table for it.
        assertEquals("1", text(a, R.id.inputWeight));
        assertEquals("50-70", cell(a, R.id.performanceTable, 1, 1));
        assertEquals("110-154", cell(a, R.id.performanceTable, 1, 2));
        click(a, R.id.buttonReturn);
        assertTrue(a.isFinishing());
    }

    @Test
    public void lipoPackVoltagesFromCells() {
        Activity a = openFromMenu(LipoLowEndVoltage.class, R.string.title_lipo_low_end_voltage_tool).get();
        type(a, R.id.inputLipoCells, "3");
        click(a, R.id.buttonCalculate);
        // Each result divides evenly by the 3 cells: 8.25 is 3 × 2.75, the minimum level shown on
        // the screen.
        assertEquals("8.25", text(a, R.id.resultMin));
        assertEquals("9.00", text(a, R.id.resultShutdown));
        assertEquals("9.60", text(a, R.id.resultCharge));
    }

    @Test
    public void lipoLiFeSwitchPlusMinusAndNonNumeric() {
        Activity a = openFromMenu(LipoLowEndVoltage.class, R.string.title_lipo_low_end_voltage_tool).get();
        assertEquals("2.75", text(a, R.id.textMIN_LVL));
        type(a, R.id.inputLipoCells, "3");
        // Switching the battery kind updates the per-cell levels and recomputes with the 3 cells
        // already typed, without Calculate: 3 × 2.10 = 6.30.
        choose(a, R.id.spinnerBatteries, 1);
        assertEquals("2.10", text(a, R.id.textMIN_LVL));
        assertEquals("2.30", text(a, R.id.textMED_LVL));
        assertEquals("2.50", text(a, R.id.textMAX_LVL));
        assertEquals("6.30", text(a, R.id.resultMin));
        // Plus adds a cell and recomputes: 4 × 2.10, 4 × 2.30 and 4 × 2.50.
        click(a, R.id.plusButton);
        assertEquals("4", text(a, R.id.inputLipoCells));
        assertEquals("8.40", text(a, R.id.resultMin));
        assertEquals("9.20", text(a, R.id.resultShutdown));
        assertEquals("10.00", text(a, R.id.resultCharge));
        click(a, R.id.minButton);
        click(a, R.id.minButton);
        // Two minus presses leave 2 cells, so 2 × 2.10 = 4.20; back on the first kind, 2 × 2.75 =
        // 5.50.
        assertEquals("4.20", text(a, R.id.resultMin));
        choose(a, R.id.spinnerBatteries, 0);
        assertEquals("5.50", text(a, R.id.resultMin));
        type(a, R.id.inputLipoCells, "");
        // Plus on an empty cell count gives this tool's own toast text.
        click(a, R.id.plusButton);
        assertEquals("No valid number", toast());
    }

    @Test
    public void macPercentOfChordAndReference() {
        Activity a = openFromMenu(MACCalculator.class, R.string.title_mac_calculator_tool).get();
        typeAll(a, WING, "10", "6", "4", "20");
        type(a, R.id.editTextCG, "4");
        click(a, R.id.buttonCalculate);
        // With A 10, B 6, S 4 and Y 20, the MAC is 8.1667 and C is 1.8333 before rounding. The CG
        // of 4 then sits at (4 − 1.8333) / 8.1667 = 26.53% of the MAC.
        assertEquals("1.83", text(a, R.id.outputC));
        assertEquals("8.17", text(a, R.id.outputMAC));
        assertEquals("9.17", text(a, R.id.outputD));
        assertEquals("26.53%", text(a, R.id.outputPcntMAC));
        assertReferenceShown(a);
    }

    @Test
    public void macNonNumeric() {
        Activity a = openFromMenu(MACCalculator.class, R.string.title_mac_calculator_tool).get();
        typeAll(a, WING, "10", "6", "4", "-");
        click(a, R.id.buttonCalculate);
        // A lone minus sign in Y fails to parse, and the outputs stay empty.
        assertEquals(FAILED, toast());
        assertEquals("", text(a, R.id.outputC));
    }

    @Test
    public void cgFromFractionOfChordAndReference() {
        Activity a = openFromMenu(CGCalculator.class, R.string.title_cg_calculator_tool).get();
        typeAll(a, WING, "10", "6", "4", "20");
        // The position is typed as a fraction, 0.3, not as a percent.
        type(a, R.id.editTextPcntMAC, "0.3");
        click(a, R.id.buttonCalculate);
        assertEquals("1.83", text(a, R.id.outputC));
        assertEquals("8.17", text(a, R.id.outputMAC));
        assertEquals("9.17", text(a, R.id.outputD));
        // 4.28 = 1.8333 + 0.3 × 8.1667, using C and MAC unrounded.
        assertEquals("4.28", text(a, R.id.outputCG));
        assertReferenceShown(a);
    }

    @Test
    public void cgNonNumeric() {
        Activity a = openFromMenu(CGCalculator.class, R.string.title_cg_calculator_tool).get();
        // The fraction field is left empty, so the calculation fails.
        typeAll(a, WING, "10", "6", "4", "20");
        click(a, R.id.buttonCalculate);
        assertEquals(FAILED, toast());
        assertEquals("", text(a, R.id.outputCG));
    }

    @Test
    public void oilShareOfAAndB() {
        Activity a = openFromMenu(OilMixtureCalculator.class, R.string.title_oil_mixture_tool).get();
        typeAll(a, new int[] {R.id.inputFluidA, R.id.inputFluidB, R.id.inputTarget}, "100", "10", "50");
        click(a, R.id.buttonCalculate);
        // The two shares add up to 100.
        assertEquals("70.00", text(a, R.id.resultFluidA));
        assertEquals("30.00", text(a, R.id.resultFluidB));
    }

    @Test
    public void oilTargetOutsideAndNonNumeric() {
        Activity a = openFromMenu(OilMixtureCalculator.class, R.string.title_oil_mixture_tool).get();
        typeAll(a, new int[] {R.id.inputFluidA, R.id.inputFluidB, R.id.inputTarget}, "100", "10", "200");
        click(a, R.id.buttonCalculate);
        // A target of 200 lies outside the range of 10 to 100 set by the two fluids, so no result
        // is written.
        assertEquals("Error: The target fluid viscosity should be between the viscosity of fluid A en B.", toast());
        assertEquals("", text(a, R.id.resultFluidA));
        // An empty target gives the parse toast instead.
        type(a, R.id.inputTarget, "");
        click(a, R.id.buttonCalculate);
        assertEquals(NOT_A_NUMBER, toast());
    }

    @Test
    public void staticThrustTable() {
        Activity a = openFromMenu(StaticThrustEstimator.class, R.string.title_static_thrust_tool).get();
        typeAll(a, new int[] {R.id.inputPropDia, R.id.inputPropPitch, R.id.inputRPM}, "10", "6", "10000");
        choose(a, R.id.spinnerTemp, 2);
        click(a, R.id.buttonCalculate);
        // Column 1 of rows 0 to 7 holds the values; column 0 holds the labels.
        String[] shown = {"44.39", "2.77", "1.26", "132.93", "299.81", "91.44", "56.82", "49.37"};
        for (int row = 0; row < shown.length; row++) {
            assertEquals(shown[row], cell(a, R.id.resultTable, row, 1));
        }
        assertEquals("Static Thrust (oz)", cell(a, R.id.resultTable, 0, 0));
    }

    @Test
    public void staticThrustTemperatureFillsDensityAndNonNumeric() {
        Activity a = openFromMenu(StaticThrustEstimator.class, R.string.title_static_thrust_tool).get();
        String[] densities = {"1.2928", "1.2471", "1.2255", "1.2045", "1.1843", "1.1648"};
        // Descending order makes each pick differ from the current selection, so each one fires
        // the listener that fills the density. An ascending loop would start at position 0, which
        // the spinner may already have selected.
        for (int i = densities.length - 1; i >= 0; i--) {
            choose(a, R.id.spinnerTemp, i);
            assertEquals(densities[i], text(a, R.id.inputDensity));
        }
        typeAll(a, new int[] {R.id.inputPropDia, R.id.inputPropPitch, R.id.inputRPM}, "10", "6", "");
        click(a, R.id.buttonCalculate);
        assertEquals("Input not numeric or incomplete", toast());
        // On bad input the table gets no rows at all.
        assertEquals(0, ((TableLayout) a.findViewById(R.id.resultTable)).getChildCount());
    }

    @Test
    public void scaleSpeedForChosenScale() {
        Activity a = openFromMenu(ScaleSpeedCalculator.class, R.string.title_scale_speed_tool).get();
        // Position 4 of the scale spinner turns a speed of 10 into 40.00.
        choose(a, R.id.spinnerScale, 4);
        type(a, R.id.inputSpeed, "10");
        click(a, R.id.buttonCalculate);
        assertEquals("40.00", text(a, R.id.result));
    }

    @Test
    public void scaleSpeedNonNumeric() {
        Activity a = openFromMenu(ScaleSpeedCalculator.class, R.string.title_scale_speed_tool).get();
        type(a, R.id.inputSpeed, "-");
        click(a, R.id.buttonCalculate);
        assertEquals(NOT_A_NUMBER, toast());
        assertEquals("", text(a, R.id.result));
    }

    private static final int[] GEARS = {R.id.inputGear1, R.id.inputGear2, R.id.inputTGear1, R.id.inputTGear2};

    @Test
    public void gearRatios() {
        Activity a = openFromMenu(GearRatioCalculator.class, R.string.title_gear_ratio_tool).get();
        typeAll(a, GEARS, "45", "18", "4", "1");
        click(a, R.id.buttonCalculate);
        // 45 / 18 = 2.50 and 4 / 1 = 4.00, and the final drive is their product, 10.00.
        assertEquals("2.50", text(a, R.id.resultGearRatio));
        assertEquals("4.00", text(a, R.id.resultTransmissionRatio));
        assertEquals("10.00", text(a, R.id.resultFinalDriveRatio));
    }

    @Test
    public void gearRatioNonNumeric() {
        Activity a = openFromMenu(GearRatioCalculator.class, R.string.title_gear_ratio_tool).get();
        // A minus sign in the second gear field is refused, and the final drive stays empty.
        typeAll(a, GEARS, "45", "-", "4", "1");
        click(a, R.id.buttonCalculate);
        assertEquals(INCOMPLETE, toast());
        assertEquals("", text(a, R.id.resultFinalDriveRatio));
    }
}
