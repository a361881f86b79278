/*
 * Estimates flight time in minutes from a battery capacity in mAh and a motor current in amps.
 * Every edit in either field reruns calculate, and so does every loss of focus. calculate parses
 * both fields, writes the result line, and shows or fades the message line. onPause saves both
 * inputs to the rctools_config preferences, and onResume restores them (default "0") and
 * recalculates, so the screen reopens with the last values.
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

public class BatteryTimeActivity extends LegacyActivity {

    private EditText inputMotor;
    private EditText inputBattery;
    private TextView textResult;
    private TextView textMessage;

    /**
     * The same rctools_config file is opened by other screens in this package; this one reads and
     * writes only its last_watts_motor and last_watts_battery keys.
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

        // Each setText here fires a text watcher and so runs a calculation. The call after the try
        // still runs if reading the preferences throws.
        try {
            inputMotor.setText(prefs.getString("last_watts_motor", "0"));
            inputBattery.setText(prefs.getString("last_watts_battery", "0"));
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
            prefsEditor.putString("last_watts_motor", inputMotor.getText().toString());
            prefsEditor.putString("last_watts_battery", inputBattery.getText().toString());
            // apply updates the in-memory values at once and writes to disk in the background, so
            // pausing is not held up by storage.
            prefsEditor.apply();

        } catch (Exception e) {
            Log.e("rctools", e.getMessage(), e);
        }
    }

    /**
     * A negative id fades the message line out over two seconds and empties it. Any other value is
     * read as a string resource, shown, and faded in over the same time.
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
        // The message is cleared first so that correcting the input removes an earlier error.
        updateMessage(-1);

        // Calculate

        float motorAmps;

        float batteryMah;

        try {

            // An empty field or a comma decimal makes parseFloat throw NumberFormatException,
            // which the catch turns into the not-numeric message.
            motorAmps = Float.parseFloat(inputMotor.getText().toString());
            batteryMah = Float.parseFloat(inputBattery.getText().toString());

            // Battery mAh divided by 1000 is Ah, over the motor amps, times 60 gives minutes;
            // e.g. 2000 and 500 give 2 / 500 * 60 = 0.24. A motor value of 0 gives an infinite or
            // NaN result, not an exception.
            double time = (batteryMah / 1000) / motorAmps * 60;

            textResult.setText(getString(R.string.label_equals) + " " +
                Constants.decimalFormat.format(time) + " " +
                getString(R.string.unit_minutes));

        } catch (NumberFormatException e) {
            updateMessage(R.string.msg_input_not_numeric);
            // On failure the result line keeps only the equals label, so no old figure remains.
            textResult.setText(R.string.label_equals);
        }
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_battery_time;
    }

    @Override
    public int titleResId() {
        return R.string.title_battery_time_tool;
    }

}
