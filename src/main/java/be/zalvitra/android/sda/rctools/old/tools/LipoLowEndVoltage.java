/*
 * Multiplies three per-cell voltages by a cell count and shows the totals. A spinner filled from
 * the battery_types array picks which per-cell table is active. display shows that table, and
 * calculate applies it to the integer in the input field. The plus and minus buttons step that
 * integer by one and recalculate, so every change of type or count refreshes the totals.
 */
package be.zalvitra.android.sda.rctools.old.tools;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import be.zalvitra.android.sda.rctools.R;
import be.zalvitra.android.sda.rctools.framework.LegacyActivity;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class LipoLowEndVoltage extends LegacyActivity {

    /**
     * These are positions in the voltage tables. In order, they map to the resultMin,
     * resultShutdown and resultCharge views.
     */
    private final int IDX_MIN = 0;
    private final int IDX_MED = 1;
    private final int IDX_MAX = 2;

    /**
     * Per-cell volts in ascending order, one table per chemistry. currentVolts points at one of
     * them and starts at the LiPo table.
     */
    private final float[] lifeVolts = { 2.1f, 2.3f, 2.5f };
    private final float[] lipoVolts = { 2.75f, 3.0f, 3.2f };

    private float[] currentVolts = lipoVolts;

    private TextView lblMin;
    private TextView lblMed;
    private TextView lblMax;
    private EditText inputField = null;
    private Spinner spinnerBatteries;

    private final NumberFormat NUMBER_FORMAT = new DecimalFormat("0.00");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inputField = findViewById(R.id.inputLipoCells);
        lblMin = findViewById(R.id.textMIN_LVL);
        lblMed = findViewById(R.id.textMED_LVL);
        lblMax = findViewById(R.id.textMAX_LVL);

        spinnerBatteries = findViewById(R.id.spinnerBatteries);

        loadSpinners();

        spinnerBatteries.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Chooses the table by label prefix. A label that starts with neither prefix keeps
                // the previous table.
                String batSel = (String) spinnerBatteries.getAdapter().getItem(pos);

                if (batSel.startsWith("LiPo")) {
                    currentVolts = lipoVolts;
                } else if (batSel.startsWith("LiFe")) {
                    currentVolts = lifeVolts;
                }

                // Shows the per-cell values first, then the totals. With an empty or non-integer
                // cell count, calculate only shows a toast.
                display();
                calculate();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        findViewById(R.id.buttonCalculate).setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                calculate();
            }
        });

        findViewById(R.id.minButton).setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                String seltxt = inputField.getText().toString();
                try {
                    // Only whole numbers parse. Text such as "3.5", or an empty field, goes to the
                    // toast and the field stays unchanged.
                    int cur = Integer.parseInt(seltxt);
                    inputField.setText("" + (cur - 1));
                    calculate();
                } catch (Exception nfe) {
                    Toast.makeText(getApplicationContext(), "No valid number", Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.plusButton).setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
                String seltxt = inputField.getText().toString();
                try {
                    // For example, "3" becomes "4" and the totals update for four cells.
                    int cur = Integer.parseInt(seltxt);
                    inputField.setText("" + (cur + 1));
                    calculate();
                } catch (Exception nfe) {
                    Toast.makeText(getApplicationContext(), "No valid number", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void calculate() {
        String seltxt = inputField.getText().toString();
        try {
            // Example: 3 LiPo cells give 2.75*3, 3.0*3 and 3.2*3, shown as 8.25, 9.00 and 9.60.
            int cur = Integer.parseInt(seltxt);
            ((TextView) findViewById(R.id.resultMin)).setText(NUMBER_FORMAT.format(currentVolts[IDX_MIN] * cur));
            ((TextView) findViewById(R.id.resultShutdown)).setText(NUMBER_FORMAT.format(currentVolts[IDX_MED] * cur));
            ((TextView) findViewById(R.id.resultCharge)).setText(NUMBER_FORMAT.format(currentVolts[IDX_MAX] * cur));
        } catch (Exception nfe) {
            //Set error message
            Toast.makeText(getApplicationContext(), "No valid number", Toast.LENGTH_SHORT).show();
        }
    }

    private void display() {
        // The labels show the per-cell values of the active table, e.g. 2.10, 2.30 and 2.50 for
        // LiFe.
        lblMin.setText(NUMBER_FORMAT.format(currentVolts[IDX_MIN]));
        lblMed.setText(NUMBER_FORMAT.format(currentVolts[IDX_MED]));
        lblMax.setText(NUMBER_FORMAT.format(currentVolts[IDX_MAX]));
    }

    private void loadSpinners() {

        // Entries come from the battery_types string array. Their text must start with "LiPo" or
        // "LiFe" to switch tables.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                R.array.battery_types, android.R.layout.simple_spinner_item);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerBatteries.setAdapter(adapter);
    }

    @Override
    public int layoutResId() {
        return R.layout.lipo_low_end_voltage;
    }

    @Override
    public int titleResId() {
        return R.string.title_lipo_low_end_voltage_tool;
    }
}
