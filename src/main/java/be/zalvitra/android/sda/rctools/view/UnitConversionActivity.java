/*
 * Converts a number between two units chosen in spinners, using the javax.measure SI and NonSI
 * unit systems. Both spinners share one adapter built from a static set of the units those systems
 * list. The left field takes input and the right field is read-only output. A calculation runs
 * when either spinner selection changes, on a keyboard done, search or plain Enter in the input,
 * and on leaving the input. The input text and both spinner positions are saved on pause, then
 * restored and recalculated on resume.
 */
package be.zalvitra.android.sda.rctools.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import be.zalvitra.android.sda.rctools.R;
import be.zalvitra.android.sda.rctools.framework.LegacyActivity;
import be.zalvitra.android.sda.rctools.util.Constants;

import java.util.HashSet;
import java.util.Set;

import javax.measure.Measure;
import javax.measure.converter.ConversionException;
import javax.measure.converter.UnitConverter;
import javax.measure.unit.NonSI;
import javax.measure.unit.SI;
import javax.measure.unit.Unit;

public class UnitConversionActivity extends LegacyActivity {

    /**
     * Static and filled by each constructor. Duplicates collapse under the set's equality, and its
     * iteration order sets the order of the spinner items.
     */
    private static Set<Unit<?>> allUnits = new HashSet<>();

    private Spinner spinnerUnitA;
    private Spinner spinnerUnitB;
    private EditText inputA;
    private EditText inputB;
    private TextView textResult;

    private SharedPreferences prefs;

    /**
     * The set is filled here, before onCreate runs, so loadUnits finds it ready.
     */
    public UnitConversionActivity() {
        allUnits.addAll(NonSI.getInstance().getUnits());
        allUnits.addAll(SI.getInstance().getUnits());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = getSharedPreferences("rctools_config", MODE_PRIVATE);

        TextView sourceText = findViewById(R.id.text_source_link);
        Linkify.addLinks(sourceText, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS | Linkify.MAP_ADDRESSES);

        spinnerUnitA = findViewById(R.id.spinnerUnitA);
        spinnerUnitB = findViewById(R.id.spinnerUnitB);
        loadUnits();
        inputA = findViewById(R.id.inputValueA);
        inputB = findViewById(R.id.inputValueB);
        textResult = findViewById(R.id.text_result);

        // Disabled because calculate writes the result here; the user edits only the left field.
        inputB.setEnabled(false);

        inputA.setOnEditorActionListener((view, actionId, keyEvent) -> {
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
        });

        inputA.setOnFocusChangeListener((view, hasFocus) -> {
            if (!hasFocus) {
                calculate();
            }
        });

        spinnerUnitA.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                calculate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        spinnerUnitB.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                calculate();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            inputA.setText(prefs.getString("prop-unit-last-input", "0"));
            // The stored values are list positions, not units, so each one selects whatever unit
            // the adapter holds at that index.
            spinnerUnitA.setSelection(prefs.getInt("prop-unit-last-sel-unit-a", 0));
            spinnerUnitB.setSelection(prefs.getInt("prop-unit-last-sel-unit-b", 0));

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
            prefsEditor.putString("prop-unit-last-input", inputA.getText().toString());
            prefsEditor.putInt("prop-unit-last-sel-unit-a", spinnerUnitA.getSelectedItemPosition());
            prefsEditor.putInt("prop-unit-last-sel-unit-b", spinnerUnitB.getSelectedItemPosition());
            // commit writes synchronously and returns a success flag, which is not checked.
            prefsEditor.commit();

        } catch (Exception e) {
            Log.e("rctools", e.getMessage(), e);
        }
    }

    /**
     * Unlike the other tool screens, messages go to the result line. Clearing fades that line out
     * over two seconds and empties it.
     */
    private void updateMessage(int messageResId) {
        if (messageResId < 0) {
            textResult.animate().alpha(0f).setDuration(2000).start();
            textResult.setText("");
        } else {
            textResult.setText(getResources().getString(messageResId));
            textResult.animate().alpha(1f).setDuration(2000).start();
        }
    }

    /**
     * Raw Unit types are used because the spinner items carry no type parameter, hence the
     * suppressed warning.
     */
    @SuppressWarnings("unchecked")
    private void calculate() {
        updateMessage(-1);
        // A calculation that fails leaves no earlier result beside the new units.
        inputB.setText("");

        Unit from = (Unit) spinnerUnitA.getSelectedItem();
        Unit to = (Unit) spinnerUnitB.getSelectedItem();

        // Checked first because getConverterTo throws ConversionException for incompatible units,
        // for example a length against a mass.
        if (!from.isCompatible(to)) {
            updateMessage(R.string.msg_incompatible_units);
            return;
        }

        UnitConverter converter = from.getConverterTo(to);

        try {
            // Wrapping the number in a Measure and reading it back in the same unit returns the
            // parsed number unchanged. An empty or non-numeric input throws NumberFormatException.
            double input = (Measure.valueOf(Double.parseDouble(inputA.getText().toString()), from)).doubleValue(from);

            // For example, 10 with foot to metre gives 10 * 0.3048 = 3.048 before formatting.
            inputB.setText(Constants.decimalFormat.format(converter.convert(input)));
        } catch (NumberFormatException e) {
            updateMessage(R.string.msg_input_not_numeric);
        } catch (ConversionException e) {
            // A conversion failure shows the general error message, and the output field stays
            // empty from the clear above.
            updateMessage(R.string.msg_general_error);
        }
    }

    private void loadUnits() {
        // Built from the set's toArray, so each item is a Unit and the spinner shows its toString;
        // the same adapter instance serves both spinners.
        ArrayAdapter unitsAdapter = new ArrayAdapter(getApplicationContext(), R.layout.spinner_item, allUnits.toArray());
        unitsAdapter.setDropDownViewResource(R.layout.spinner_item);
        spinnerUnitA.setAdapter(unitsAdapter);
        spinnerUnitB.setAdapter(unitsAdapter);
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_unit_converter;
    }

    @Override
    public int titleResId() {
        return R.string.title_unit_conversion_tool;
    }
}
