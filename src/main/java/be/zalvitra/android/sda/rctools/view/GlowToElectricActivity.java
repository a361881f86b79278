/*
 * Converts between glow engine displacement and electric power at a fixed 1250 watts per
 * displacement unit, filling whichever field is empty or "0" from the other. A calculation runs
 * when either field loses focus, or when the keyboard sends done, search or a plain Enter. The
 * clear buttons only empty a field and do not calculate. Both fields are saved to the
 * rctools_config preferences on pause, and onResume restores them and then recalculates.
 */
package be.zalvitra.android.sda.rctools.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import be.zalvitra.android.sda.rctools.R;
import be.zalvitra.android.sda.rctools.framework.LegacyActivity;
import be.zalvitra.android.sda.rctools.util.Constants;

public class GlowToElectricActivity extends LegacyActivity {

    private EditText inputDisplacement;
    private EditText inputWatts;
    private TextView textMessage;

    private SharedPreferences prefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = getSharedPreferences("rctools_config", MODE_PRIVATE);

        inputDisplacement = findViewById(R.id.input_displacement);
        inputWatts = findViewById(R.id.input_watts);
        textMessage = findViewById(R.id.text_message);

        // Both fields share this listener. Returning true consumes the key so the editor does not
        // also handle it, while false lets the default handling run.
        TextView.OnEditorActionListener editorActionListener = (view, actionId, keyEvent) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                    actionId == EditorInfo.IME_ACTION_DONE ||
                    (keyEvent != null && keyEvent.getAction() == KeyEvent.ACTION_DOWN && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                if (keyEvent != null && keyEvent.isShiftPressed()) // the user is using the keypad to type a newline
                    return false;
                // perform your action
                calculate();
                return true;
            }
            return false;
        };
        inputWatts.setOnEditorActionListener(editorActionListener);
        inputDisplacement.setOnEditorActionListener(editorActionListener);

        View.OnFocusChangeListener editorFocusListener = (view, hasFocus) -> {
            if (!hasFocus) {
                calculate();
            }
        };
        inputDisplacement.setOnFocusChangeListener(editorFocusListener);
        inputWatts.setOnFocusChangeListener(editorFocusListener);

        findViewById(R.id.clear_displacement).setOnClickListener(
                (view) -> inputDisplacement.setText("")
        );
        findViewById(R.id.clear_watts).setOnClickListener(
                (view) -> inputWatts.setText("")
        );
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            inputDisplacement.setText(prefs.getString("last_glow_to_elec_displ", "0"));
            // No text watcher is attached, so restoring the fields does not calculate by itself;
            // the call after the try does.
            inputWatts.setText(prefs.getString("last_glow_to_elec_watts", "0"));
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
            prefsEditor.putString("last_glow_to_elec_displ", inputDisplacement.getText().toString());
            prefsEditor.putString("last_glow_to_elec_watts", inputWatts.getText().toString());
            // commit writes synchronously and returns a success flag, which is ignored here.
            prefsEditor.commit();

        } catch (Exception e) {
            Log.e("rctools", e.getMessage(), e);
        }
    }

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

        String displValue = inputDisplacement.getText().toString();
        String wattsValue = inputWatts.getText().toString();

        // Only the exact strings "" and "0" count as empty, so "0.0" counts as a value. If both
        // fields are filled, or both are "", the leave-one-empty message is shown. After a
        // conversion both fields hold values, so one must be cleared before the next conversion.
        // One "" with the other "0" falls through every branch and changes nothing, as does the
        // default pair of "0" values on first launch.
        if ((!displValue.equals("") && !displValue.equals("0")
                && !wattsValue.equals("") && !wattsValue.equals("0"))
                || (displValue.equals("") && wattsValue.equals(""))) {

            updateMessage(R.string.msg_leave_one_input_empty);
            return;

        } else if (!displValue.equals("") && !displValue.equals("0")) {
            try {
                // Displacement to watts: 0.4 gives 0.4 * 1250 = 500. Constants.SYMBOL_COMMA is
                // replaced by Constants.SYMBOL_DOT before parsing, and writing the other field
                // triggers nothing because only focus and editor actions calculate.
                double watts = Double.parseDouble(displValue.replace(Constants.SYMBOL_COMMA, Constants.SYMBOL_DOT)) * 1250;
                inputWatts.setText(Constants.decimalFormat.format(watts));
            } catch (Exception e) {
                updateMessage(R.string.msg_input_not_numeric);
            }
        } else if (!wattsValue.equals("") && !wattsValue.equals("0")) {
            try {
                // The reverse direction divides, so 500 watts gives 500 / 1250 = 0.4.
                double displ = Double.parseDouble(wattsValue.replace(Constants.SYMBOL_COMMA, Constants.SYMBOL_DOT)) / 1250;
                inputDisplacement.setText(Constants.decimalFormat.format(displ));
            } catch (Exception e) {
                updateMessage(R.string.msg_input_not_numeric);
            }
        }
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_glow_to_electric;
    }

    @Override
    public int titleResId() {
        return R.string.title_glow_to_electric_tool;
    }

}
