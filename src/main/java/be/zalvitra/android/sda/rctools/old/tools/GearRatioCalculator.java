/*
 * Computes a gear ratio and a transmission ratio from two pairs of fields, and shows their product
 * as the final drive ratio, when the calculate button is pressed. Each pair is handled on its own,
 * so a filled pair still shows its result when the other pair is blank.
 */
package be.zalvitra.android.sda.rctools.old.tools;

import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import be.zalvitra.android.sda.rctools.R;
import be.zalvitra.android.sda.rctools.framework.LegacyActivity;
import be.zalvitra.android.sda.rctools.util.Constants;

public class GearRatioCalculator extends LegacyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSharedPreferences("RCToolsConfig", Context.MODE_PRIVATE);

        findViewById(R.id.buttonCalculate).setOnClickListener(v -> {
            try {
                String inputG1 = ((EditText)findViewById(R.id.inputGear1)).getText().toString();
                String inputG2 = ((EditText)findViewById(R.id.inputGear2)).getText().toString();
                // Commas become periods so that a decimal comma such as "2,5" parses as 2.5.
                inputG1 = inputG1.replace(",", ".");
                inputG2 = inputG2.replace(",", ".");

                double gearRatio = 0;

                // A ratio is computed only when both fields hold text. Otherwise it stays 0 and
                // the result view keeps whatever it showed before. Example: 40 and 10 give 4.
                if (inputG1.length() > 0 && inputG2.length() > 0) {
                    gearRatio = Double.parseDouble(inputG1) / Double.parseDouble(inputG2);
                    ((TextView)findViewById(R.id.resultGearRatio)).setText(Constants.FORMAT_NR_DECIMAL.format(gearRatio));
                }

                String inputT1 = ((EditText)findViewById(R.id.inputTGear1)).getText().toString();
                String inputT2 = ((EditText)findViewById(R.id.inputTGear2)).getText().toString();
                inputT1 = inputT1.replace(",", ".");
                inputT2 = inputT2.replace(",", ".");

                double transmissionRatio = 0;

                if (inputT1.length() > 0 && inputT2.length() > 0) {
                    // Example: 2.5 and 1 give 2.5.
                    transmissionRatio = Double.parseDouble(inputT1) / Double.parseDouble(inputT2);
                    ((TextView)findViewById(R.id.resultTransmissionRatio)).setText(Constants.FORMAT_NR_DECIMAL.format(transmissionRatio));
                }

                // Zero doubles as "not computed", so the final drive is shown only when both
                // ratios were produced. With the numbers above it is 4 * 2.5 = 10.
                if (gearRatio != 0 && transmissionRatio != 0) {
                    ((TextView)findViewById(R.id.resultFinalDriveRatio)).setText(Constants.FORMAT_NR_DECIMAL.format(gearRatio * transmissionRatio));
                }
            }
            catch (Exception ex) {
                // Reached when a non-empty field is not a number. Any ratio already written
                // earlier in the same press stays on screen.
                Toast.makeText(getApplicationContext(), "Input incomplete or not numeric", Toast.LENGTH_SHORT).show();
            }
        });

    }

    @Override
    public int layoutResId() {
        return R.layout.gear_ratio_calc;
    }

    @Override
    public int titleResId() {
        return R.string.title_gear_ratio_tool;
    }
}
