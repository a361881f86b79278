/*
 * Uses the same formulas as the CG tool for outC, outMAC and outD, but takes a CG field as input.
 * It reports where CG falls as a percentage of outMAC measured from outC. Results are written as
 * two-decimal text, and any parse failure shows a toast instead.
 */
package be.zalvitra.android.sda.rctools.old.tools;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import be.zalvitra.android.sda.rctools.R;
import be.zalvitra.android.sda.rctools.framework.LegacyActivity;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class MACCalculator extends LegacyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSharedPreferences("RCToolsConfig", Context.MODE_PRIVATE);

        // A new reference-image Dialog is made on each press.
        findViewById(R.id.buttonShowRef).setOnClickListener(v -> {
            Dialog refDialog = new Dialog(this);
            refDialog.setContentView(R.layout.ref_image_dialog);
            refDialog.setTitle("Reference Image");
            refDialog.show();
        });

        findViewById(R.id.buttonCalculate).setOnClickListener(v -> {
            try {
                // A blank or non-numeric field throws here, so nothing below runs and the outputs
                // keep their previous values.
                double a = Float.parseFloat(((EditText)findViewById(R.id.editTextA)).getText().toString());
                double b = Float.parseFloat(((EditText)findViewById(R.id.editTextB)).getText().toString());
                double s = Float.parseFloat(((EditText)findViewById(R.id.editTextS)).getText().toString());
                double y = Float.parseFloat(((EditText)findViewById(R.id.editTextY)).getText().toString());
                double CG = Float.parseFloat(((EditText)findViewById(R.id.editTextCG)).getText().toString());

                NumberFormat format = new DecimalFormat("#0.00");

                // Example with a=200, b=100, s=100: 44.44. The outMAC formula below then gives
                // 155.56.
                double outC = (s * (a + 2*b)) / (3 * (a + b));
                ((TextView)findViewById(R.id.outputC)).setText(format.format(outC));

                double outMAC = a - (2 * (a-b) * (b + 0.5*a)) / (3 * (a + b));
                ((TextView)findViewById(R.id.outputMAC)).setText(format.format(outMAC));

                // The percentage is (CG - outC) / outMAC * 100, so CG=83.33 with the numbers above
                // gives 25.00%. outD is shown but not used in it.
                double outD = (2 * y * (b + 0.5*a)) / (3 * (a + b));
                ((TextView)findViewById(R.id.outputD)).setText(format.format(outD));

                ((TextView)findViewById(R.id.outputPcntMAC)).setText(format.format(((CG-outC)/outMAC) * 100d) + "%");
            }
            catch (Exception e) {
                Toast.makeText(getApplicationContext(), "Calculation failed, check if input is numeric", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public int layoutResId() {
        return R.layout.mac_calculator;
    }

    @Override
    public int titleResId() {
        return R.string.title_mac_calculator_tool;
    }
}
