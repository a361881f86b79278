/*
 * Multiplies a battery voltage by a motor current to show power in watts. Each edit or loss of
 * focus in either field reruns calculate, which rewrites the result line and the message line. On
 * pause the two inputs are saved to the rctools_config preferences under their own keys, separate
 * from the battery time screen's keys. On resume they are restored and a fresh calculation runs.
 */
package be.zalvitra.android.sda.rctools.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import be.zalvitra.android.sda.rctools.R;
import be.zalvitra.android.sda.rctools.framework.LegacyActivity;
import be.zalvitra.android.sda.rctools.util.Constants;

public class PowerCalculatorActivity extends LegacyActivity {

    /**
     * Parsed in calculate as the current factor of the product.
     */
    private EditText inputMotor;
    /**
     * Parsed in calculate as the voltage factor.
     */
    private EditText inputBattery;
    private TextView textResult;
    private TextView textMessage;

    /**
     * Opened in onCreate; read only in onResume and written only in onPause.
     */
    private SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = getSharedPreferences("rctools_config", MODE_PRIVATE);

        inputMotor = findViewById(R.id.input_motor);
        inputBattery = findViewById(R.id.input_battery);
        textResult = findViewById(R.id.text_result);
        textMessage = findViewById(R.id.text_message);

        inputBattery.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                calculate();
            }
        });
        inputMotor.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                calculate();
            }
        });
        inputMotor.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) {
                calculate();
            }
        });
        inputBattery.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) {
                calculate();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each setText fires the matching text watcher and so runs a calculation. The explicit
        // call after the try still runs if reading the preferences throws.
        try {
            inputMotor.setText(prefs.getString("last_watts_motor_power", "0"));
            inputBattery.setText(prefs.getString("last_watts_battery_power", "0"));
        } catch (Exception e) {
            Log.e("rctools", e.getMessage(), e);
        }
        calculate();
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            SharedPreferences.Editor prefsEditor = prefs.edit();
            prefsEditor.putString("last_watts_motor_power", inputMotor.getText().toString());
            prefsEditor.putString("last_watts_battery_power", inputBattery.getText().toString());
            // apply updates memory right away and writes to disk in the background.
            prefsEditor.apply();
        } catch (Exception e) {
            Log.e("rctools", e.getMessage(), e);
        }
    }

    /**
     * A negative id fades the message out over two seconds and clears it; any other id is looked
     * up as a string, shown, and faded in.
     */
    private void updateMessage(int messageResId) {
        if (messageResId < 0) {
            textMessage.animate().alpha(0f).setDuration(2000).start();
            textMessage.setText("");
        } else {
            textMessage.setText(getResources().getString(messageResId));
            textMessage.animate().alpha(1f).setDuration(2000).start();
        }
    }

    private void calculate() {
        updateMessage(-1);

        // Calculate

        double watts;
        double batVolts;
        double batAmps;

        try {
            batVolts = Double.parseDouble(inputBattery.getText().toString());
            batAmps = Double.parseDouble(inputMotor.getText().toString());
            // For example, 11.1 V times 20 A gives 222 W.
            watts = batVolts * batAmps;

            textResult.setText(getString(R.string.label_equals) + " " + Constants.decimalFormat.format(watts) + " " + getString(R.string.unit_watts));
        } catch (Exception e) {
            updateMessage(R.string.msg_input_not_numeric);
            // Leaves only the equals label, so no old figure stays visible.
            textResult.setText(R.string.label_equals);
        }
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_power_calculator;
    }

    @Override
    public int titleResId() {
        return R.string.title_power_calculator_tool;
    }

}
