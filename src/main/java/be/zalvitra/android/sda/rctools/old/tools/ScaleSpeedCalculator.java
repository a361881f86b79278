/*
 * Converts a speed by multiplying it by the square root of the chosen scale denominator. A spinner
 * lists the scales, and the chosen position indexes a parallel array of denominators. The result
 * is shown with two decimals.
 */
package be.zalvitra.android.sda.rctools.old.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import be.zalvitra.android.sda.rctools.R;
import be.zalvitra.android.sda.rctools.framework.LegacyActivity;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class ScaleSpeedCalculator extends LegacyActivity {

    private SharedPreferences prefs;

    private Spinner spinnerScale;

    /**
     * Parallel arrays: the label at index i must describe the denominator at the same index,
     * because the spinner position indexes scales.
     */
    private int[] scales = new int[]{5, 8, 10, 12, 16, 18, 24};
    private String[] scaleLabels = new String[]{"1/5 Scale", "1/8 Scale", "1/10 Scale", "1/12 Scale", "1/16 Scale", "1/18 Scale", "1/24 Scale"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = getSharedPreferences("RCToolsConfig", Context.MODE_PRIVATE);

        spinnerScale = findViewById(R.id.spinnerScale);

        ArrayAdapter adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                scaleLabels);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerScale.setAdapter(adapter);

        findViewById(R.id.buttonCalculate).setOnClickListener(v -> {
            try {
                // With no selection the position is -1, so the lookup throws and the general catch
                // shows its message.
                int scale = scales[spinnerScale.getSelectedItemPosition()];
                float inputSpeed = Float.parseFloat(((TextView)findViewById(R.id.inputSpeed)).getText().toString());

                // Example: 1/10 scale and 30 give sqrt(10)*30 = 94.87.
                NumberFormat format = new DecimalFormat("#0.00");

                ((TextView)findViewById(R.id.result)).setText(format.format(Math.sqrt(scale) * inputSpeed));
            }
            catch (NumberFormatException e) {
                Toast.makeText(getApplicationContext(), "One of the values you entered is not a valid number." , Toast.LENGTH_LONG).show();
            }
            catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                Log.e("RCTools", e.getMessage(), e);
            }
        });
    }

    @Override
    public int layoutResId() {
        return R.layout.scale_speed_calc;
    }

    @Override
    public int titleResId() {
        return R.string.title_scale_speed_tool;
    }
}
