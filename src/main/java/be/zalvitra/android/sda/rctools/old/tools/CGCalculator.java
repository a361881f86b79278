/*
 * Computes values from five numeric fields when the calculate button is pressed and writes four
 * results with two decimals. A second button only opens a dialog with a reference image. outC,
 * outMAC and outD come from closed formulas in a, b, s and y. The last result combines outC and
 * outMAC with the pcntMAC field.
 */
package be.zalvitra.android.sda.rctools.old.tools;

import android.app.Dialog;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import be.zalvitra.android.sda.rctools.R;
import be.zalvitra.android.sda.rctools.framework.LegacyActivity;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class CGCalculator extends LegacyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A new Dialog is built on every press rather than kept in a field.
        findViewById(R.id.buttonShowRef).setOnClickListener(v -> {
            Dialog refDialog = new Dialog(this);
            refDialog.setContentView(R.layout.ref_image_dialog);
            refDialog.setTitle("Reference Image");
            refDialog.show();
        });

        findViewById(R.id.buttonCalculate).setOnClickListener(v -> {
            try {
                // A blank or non-numeric field throws here, so the catch below shows a toast and
                // no output view changes on that press.
                double a = Float.parseFloat(((EditText)findViewById(R.id.editTextA)).getText().toString());
                double b = Float.parseFloat(((EditText)findViewById(R.id.editTextB)).getText().toString());
                double s = Float.parseFloat(((EditText)findViewById(R.id.editTextS)).getText().toString());
                double y = Float.parseFloat(((EditText)findViewById(R.id.editTextY)).getText().toString());
                double pcntMAC = Float.parseFloat(((EditText)findViewById(R.id.editTextPcntMAC)).getText().toString());

                NumberFormat format = new DecimalFormat("#0.00");

                // Example with a=200, b=100, s=100: 100*400/900 gives 44.44.
                double outC = (s * (a + 2*b)) / (3 * (a + b));
                ((TextView)findViewById(R.id.outputC)).setText(format.format(outC));

                // With the same inputs, 200 - 2*100*200/900 gives 155.56.
                double outMAC = a - (2 * (a-b) * (b + 0.5*a)) / (3 * (a + b));
                ((TextView)findViewById(R.id.outputMAC)).setText(format.format(outMAC));

                // With y=300 this gives 120000/900 = 133.33, but outD does not feed the last
                // result. The last result adds outMAC times pcntMAC as entered, so 0.25 with the
                // numbers above gives 44.44 + 38.89 = 83.33.
                double outD = (2 * y * (b + 0.5*a)) / (3 * (a + b));
                ((TextView)findViewById(R.id.outputD)).setText(format.format(outD));

                ((TextView)findViewById(R.id.outputCG)).setText(format.format(outC + (outMAC * pcntMAC)));
            }
            catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Calculation failed, check if input is numeric", Toast.LENGTH_LONG).show();
            }
        });


    }

    @Override
    public int layoutResId() {
        return R.layout.cg_calculator;
    }

    @Override
    public int titleResId() {
        return R.string.title_cg_calculator_tool;
    }
}
