/*
 * Solves Ohm's law: given any two of voltage, resistance, current and power, calculate works out
 * the other two and writes all four fields back. A zero or empty field counts as unknown, and
 * exactly two must be unknown; otherwise a message is shown. Every text change and every loss of
 * focus triggers calculate. The calculating flag stops the text watchers from rerunning it while
 * calculate writes its results into the fields. Nothing is saved across pause or resume.
 */
package be.zalvitra.android.sda.rctools.view;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import be.zalvitra.android.sda.rctools.R;
import be.zalvitra.android.sda.rctools.framework.LegacyActivity;
import be.zalvitra.android.sda.rctools.util.Constants;

public class OhmsLawActivity extends LegacyActivity {

    private EditText inputVoltage;
    private EditText inputResistance;
    private EditText inputCurrent;
    private EditText inputPower;
    private TextView textMessage;

    /**
     * Set at the start of calculate and reset at its end. While it is true the text watchers skip
     * calculation, so the four setText calls at the end of calculate do not recurse.
     */
    private Boolean calculating = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        inputVoltage = findViewById(R.id.input_volts);
        inputPower = findViewById(R.id.input_power);
        inputResistance = findViewById(R.id.input_resistance);
        inputCurrent = findViewById(R.id.input_current);
        textMessage = findViewById(R.id.text_message);

        TextWatcher calculatorTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { /* intentionally left blank */ }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { /* intentionally left blank */ }

            @Override
            public void afterTextChanged(Editable s) {
                if (!calculating) {
                    calculate();
                }
            }
        };
        inputVoltage.addTextChangedListener(calculatorTextWatcher);
        inputPower.addTextChangedListener(calculatorTextWatcher);
        inputResistance.addTextChangedListener(calculatorTextWatcher);
        inputCurrent.addTextChangedListener(calculatorTextWatcher);

        View.OnFocusChangeListener editorFocusListener = (view, hasFocus) -> {
            if (!hasFocus) {
                calculate();
            }
        };

        inputVoltage.setOnFocusChangeListener(editorFocusListener);
        inputPower.setOnFocusChangeListener(editorFocusListener);
        inputResistance.setOnFocusChangeListener(editorFocusListener);
        inputCurrent.setOnFocusChangeListener(editorFocusListener);

        findViewById(R.id.clear_current).setOnClickListener(
                (view) -> inputCurrent.setText("")
        );
        findViewById(R.id.clear_volts).setOnClickListener(
                (view) -> inputVoltage.setText("")
        );
        findViewById(R.id.clear_resistance).setOnClickListener(
                (view) -> inputResistance.setText("")
        );
        findViewById(R.id.clear_power).setOnClickListener(
                (view) -> inputPower.setText("")
        );
    }

    /**
     * A negative id fades the message out over two seconds and empties it; otherwise the string
     * resource is shown and faded in.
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
        calculating = true;
        updateMessage(-1);

        // Calculate

        try {
            // An empty field reads as "0", and commas become dots before parsing, so "1,5" gives
            // 1.5. Text such as "abc" throws NumberFormatException.
            float voltage = Float.valueOf(inputVoltage.getText().toString().equals("") ? "0" : inputVoltage.getText().toString().replaceAll(",", "."));
            float resistance = Float.valueOf(inputResistance.getText().toString().equals("") ? "0" : inputResistance.getText().toString().replaceAll(",", "."));
            float current = Float.valueOf(inputCurrent.getText().toString().equals("") ? "0" : inputCurrent.getText().toString().replaceAll(",", "."));
            float watts = Float.valueOf(inputPower.getText().toString().equals("") ? "0" : inputPower.getText().toString().replaceAll(",", "."));

            // Check input: exactly two fields must be left blank
            int blankInputFields = 0;
            // A value of exactly zero counts as unknown, whether it was typed or left empty;
            // negative numbers count as known.
            if (voltage == 0) {
                blankInputFields++;
            }
            if (resistance == 0) {
                blankInputFields++;
            }
            if (current == 0) {
                blankInputFields++;
            }
            if (watts == 0) {
                blankInputFields++;
            }
            // These messages only reach the log; the user sees the general-error message. After a
            // successful run all four fields are non-zero, so the next edit finds no blank field
            // and shows this error until two fields are cleared.
            if (blankInputFields == 0) {
                throw new Exception("None of the fields were left blank");
            } else if (blankInputFields == 1) {
                throw new Exception("Only one field was left blank");
            } else if (blankInputFields == 3) {
                throw new Exception("Three fields were left blank");
            } else if (blankInputFields == 4) {
                throw new Exception("All of the fields were left blank");
            }

            // With exactly two non-zero inputs, the six branches below cover every possible pair,
            // so exactly one of them runs.
            double v, r, i, w;
            v = voltage;
            r = resistance;
            i = current;
            w = watts;

            // 1 - r, i known
            if (i != 0 && r != 0) {
                w = Math.pow(i, 2) * r;
                v = r * i;
            }
            // 2 - v, i known
            else if (i != 0 && v != 0) {
                w = i * v;
                r = v / i;
            }
            // 3 - r, v known
            else if (v != 0 && r != 0) {
                // For example, 12 V across 4 ohm gives 12 * 12 / 4 = 36 W and 12 / 4 = 3 A.
                w = Math.pow(v, 2) / r;
                i = v / r;
            }
            // 4 - w, i known
            else if (w != 0 && i != 0) {
                v = w / i;
                r = w / Math.pow(i, 2);
            }
            // 5 - w, v known
            else if (w != 0 && v != 0) {
                r = Math.pow(v, 2) / w;
                i = w / v;
            }
            // 6 - w, r known
            else if (w != 0 && r != 0) {
                // P = V^2 / R and P = I^2 * R give V = sqrt(P * R) and I = sqrt(P / R); 36 W and 4
                // ohm give 12 V and 3 A.
                v = Math.sqrt(w * r);
                i = Math.sqrt(w / r);
            }

            inputVoltage.setText(Constants.decimalFormat.format(v));
            inputResistance.setText(Constants.decimalFormat.format(r));
            inputCurrent.setText(Constants.decimalFormat.format(i));
            inputPower.setText(Constants.decimalFormat.format(w));

        } catch (NumberFormatException e) {
            updateMessage(R.string.msg_input_not_numeric);
        } catch (Exception e) {
            // This is a very general clause! Tip: check the logs when this happens!
            updateMessage(R.string.msg_general_error);
            Log.e("rctools", e.getMessage(), e);
        }

        // Reached after success and after either catch, so the watchers resume in every one of
        // those cases.
        calculating = false;
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_ohms_law;
    }

    @Override
    public int titleResId() {
        return R.string.title_ohms_law_tool;
    }

}
