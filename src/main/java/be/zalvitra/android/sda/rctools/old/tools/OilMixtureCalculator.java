/*
 * Computes the percentages of two fluids needed to reach a target viscosity, using a blend rule
 * that is linear in the logarithm of viscosity. The three input fields are saved to shared
 * preferences on pause and written back on resume, so entries persist across visits. Range and
 * parse errors are reported as toasts.
 */
package be.zalvitra.android.sda.rctools.old.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import be.zalvitra.android.sda.rctools.R;
import be.zalvitra.android.sda.rctools.framework.LegacyActivity;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class OilMixtureCalculator extends LegacyActivity {

    /**
     * Preference keys for the three saved fields in the RCToolsConfig file.
     */
    private final static String LI_OMC_FLUID_A = "li-omc-fluidA";
    private final static String LI_OMC_FLUID_B = "li-omc-fluidB";
    private final static String LI_OMC_TARGET = "li-omc-target";

    private SharedPreferences prefs;

    private TextView inputFluidA;
    private TextView inputFluidB;
    private TextView inputTarget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        prefs = getSharedPreferences("RCToolsConfig", Context.MODE_PRIVATE);

        inputFluidA = findViewById(R.id.inputFluidA);
        inputFluidB = findViewById(R.id.inputFluidB);
        inputTarget = findViewById(R.id.inputTarget);

        findViewById(R.id.buttonCalculate).setOnClickListener(v -> {
            try {
                final float fluidA = Float.valueOf(inputFluidA.getText().toString());
                final float fluidB = Float.valueOf(inputFluidB.getText().toString());
                final float target = Float.valueOf(inputTarget.getText().toString());

                // The target is accepted only between the two fluids, in either order. Equal
                // values pass.
                if (!((fluidA <= target && fluidB >= target) || (fluidB <= target && fluidA >= target))) {
                    throw new Exception("The target fluid viscosity should be between the viscosity of fluid A en B.");
                }

                // Solves ln(target) = f*ln(A) + (1-f)*ln(B) for f. Example: A=100, B=1000 and
                // target=316.2 give -1.151 / -2.303 = 0.5, so 50% of each.
                double fractionA = (Math.log(target) - Math.log(fluidB)) / (Math.log(fluidA) - Math.log(fluidB));

                NumberFormat format = new DecimalFormat("#0.00");

                // Values are rounded to whole percent before formatting, so the two-decimal output
                // always ends in ".00".
                final double pcntA = Math.round(fractionA*100);
                final double pcntB = Math.round((1-fractionA)*100);

                ((TextView)findViewById(R.id.resultFluidA)).setText(format.format(pcntA));
                ((TextView)findViewById(R.id.resultFluidB)).setText(format.format(pcntB));
            }
            catch (NumberFormatException e) {
                // This catch must come before the general one, since Java rejects a subclass
                // caught after its superclass.
                Toast.makeText(getApplicationContext(), "One of the values you entered is not a valid number." , Toast.LENGTH_LONG).show();
            }
            catch (Exception e) {
                // Also covers the range check above, whose message is shown in the toast.
                Toast.makeText(getApplicationContext(), "Error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                Log.e("RCTools", e.getMessage(), e);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();

        SharedPreferences.Editor editor = prefs .edit();
        editor.putString(LI_OMC_FLUID_A, inputFluidA.getText().toString());
        editor.putString(LI_OMC_FLUID_B, inputFluidB.getText().toString());
        editor.putString(LI_OMC_TARGET, inputTarget.getText().toString());
        // commit writes synchronously before onPause returns.
        editor.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on each resume, so saved text replaces the fields. "0.00" fills any field that was
        // never saved.
        inputFluidA.setText(prefs.getString(LI_OMC_FLUID_A, "0.00"));
        inputFluidB.setText(prefs.getString(LI_OMC_FLUID_B, "0.00"));
        inputTarget.setText(prefs.getString(LI_OMC_TARGET, "0.00"));
    }

    @Override
    public int layoutResId() {
        return R.layout.oil_mixture_calc;
    }

    @Override
    public int titleResId() {
        return R.string.title_oil_mixture_tool;
    }
}
