/*
 * Estimates propeller static thrust, tip speed, required power and flying speed from the diameter,
 * pitch, rpm and air density the user types in, and lists the results in a table. onCreate wires
 * up the views and fills the blade-count and temperature spinners. It also makes a temperature
 * choice write a preset density into the density field. The Calculate button runs calculate, which
 * parses all four fields, applies the blade-count factor and fills the table row by row through
 * addRowToTable.
 */
package be.zalvitra.android.sda.rctools.old.tools;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import be.zalvitra.android.sda.rctools.R;
import be.zalvitra.android.sda.rctools.framework.LegacyActivity;
import be.zalvitra.android.sda.rctools.util.Constants;

public class StaticThrustEstimator extends LegacyActivity
{
	/**
	 * Diameter and pitch are read as inches and rpm as revolutions per minute, as the speed
	 * formulas in calculate treat them; density is free text that the temperature spinner can
	 * overwrite.
	 */
	private EditText inputDia, inputPitch, inputRPM, inputDensity;
	private Spinner spinnerBlades, spinnerTemp;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        
        // Keeps the soft keyboard hidden when the window gains focus, so it does not open over the
        // form when the screen is entered.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
        spinnerBlades= this.findViewById(R.id.spinnerBlades);
        spinnerTemp= this.findViewById(R.id.spinnerTemp);
        inputDensity= this.findViewById(R.id.inputDensity);
        inputDia= this.findViewById(R.id.inputPropDia);
        inputPitch= this.findViewById(R.id.inputPropPitch);
        inputRPM= this.findViewById(R.id.inputRPM);
                
        // The adapters must be in place before the temperature listener below can read items
        // through the spinner's adapter.
        loadSpinners();
        
        spinnerTemp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {

			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) 
			{
				// The density is chosen by matching the exact label text from the air_temps array;
				// a label that matches none of these leaves the density field as it was, and the
				// user can still type any density by hand.
				String selectedItem= (String) spinnerTemp.getAdapter().getItem(position);
				if (selectedItem.equals("32F / 0C"))				
					inputDensity.setText("1.2928");
				else if (selectedItem.equals("50F / 10C"))				
					inputDensity.setText("1.2471");
				else if (selectedItem.equals("59F / 15C"))				
					inputDensity.setText("1.2255");
				else if (selectedItem.equals("68F / 20C"))				
					inputDensity.setText("1.2045");
				else if (selectedItem.equals("77F / 25C"))				
					inputDensity.setText("1.1843");
				else if (selectedItem.equals("86F / 30C"))				
					inputDensity.setText("1.1648");
			}

			public void onNothingSelected(AdapterView<?> parent)
			{}
		});
        
        findViewById(R.id.buttonCalculate).setOnClickListener(view -> calculate());
    }
    
    private void loadSpinners()
    {
    	// calculate maps blade spinner positions 0, 1 and 2 to factors, so the order of the
    	// propeller_nr_blades array decides which factor each entry gets.
    	ArrayAdapter<CharSequence> adapter= ArrayAdapter.createFromResource(
                this, R.array.propeller_nr_blades, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerBlades.setAdapter(adapter);
        
        adapter= ArrayAdapter.createFromResource(this, R.array.air_temps, android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerTemp.setAdapter(adapter);
    }
    
    private void calculate()
    {
    	String dia= inputDia.getText().toString();
    	String pitch= inputPitch.getText().toString();
    	String rpm= inputRPM.getText().toString();
    	String density= inputDensity.getText().toString();
    	// Any parse failure, such as an empty or non-numeric field, jumps to the catch and shows a
    	// toast; since the table is cleared only after all four values parse, earlier results stay
    	// on screen.
    	try
    	{    	
	    	// Commas become dots so a decimal typed as 2,5 parses as 2.5; a value with both, such
	    	// as 1,234.5, then holds two dots and fails to parse.
	    	dia= dia.replace(",", ".");
	    	pitch= pitch.replace(",", ".");
	    	rpm= rpm.replace(",", ".");
	    	density= density.replace(",", ".");
	    	double diaNr= Double.parseDouble(dia);
	    	double pitchNr= Double.parseDouble(pitch);
	    	double rpmNr= Double.parseDouble(rpm);
	    	double densityNr= Double.parseDouble(density);
	    	
	    	//first get preassure correction rate
	    	double afvoer= 23.936;
	    	double airPreassure= 29.92;
	    	double prCorrection= (densityNr * afvoer) / airPreassure;
	    	//then get the estimated air thrust
	    	double formFactor= 2.83e-12;
	    	// Thrust grows with rpm squared and diameter to the fourth power; for example 6000
	    	// rpm, a 10 inch diameter and density 1.2255 give a correction of about 0.980 and a
	    	// thrust of about 0.999 before the blade factor.
	    	double thrust= Math.pow(rpmNr, 2) * formFactor * Math.pow(diaNr, 4) * prCorrection;
	    	
			//tip speed in m/s, diameter given in inches
			double speedMS= 2.54 * diaNr / 100 / 2 * 2 * 3.14 * (rpmNr / 60);
			//pitch speed in m/s, pitch given in inches
			double pitchSpeedMS= 2.54 * pitchNr / 100 * (rpmNr / 60);
			
			// The warning does not stop the calculation; all results are still shown.
			if (speedMS > 320)
				Toast.makeText(getApplicationContext(), " > SpeedOfSound!", Toast.LENGTH_SHORT).show();
			
			double corFactor= 1;
			int selectedOption= spinnerBlades.getSelectedItemPosition();
			// Any position other than 0, 1 or 2 keeps the factor at 1.
			switch(selectedOption)
			{
				case 0: corFactor= 1d; break;
				case 1: corFactor= 1.4d; break;
				case 2:	corFactor= 1.7d; break;
			}
			//required power from rpm, diameter and pitch, corrected for the number of blades
			double power= ((Math.pow(rpmNr, 3) * Math.pow(diaNr, 4) * pitchNr) / Math.pow(10.23, 17)) * corFactor;

			// Power already took the same factor inline above, so each result is scaled exactly
			// once.
			thrust= thrust * corFactor;//correction factor
	    	
	    	//pound=thrust; kg=0.4536
			double pound= thrust;
			double thrustKG= pound * 0.4536;
			
			TableLayout table= this.findViewById(R.id.resultTable);
	    	// Old rows are removed first so a repeated calculation replaces the table instead of
	    	// adding to it.
	    	table.removeAllViews();    
	    		    	
	    	String thrustDesc= "Static Thrust (";
	    	// The ounce row is computed back from kilograms at 35.273962 per kg.
	    	addRowToTable(thrustDesc + "oz)", (thrustKG * 35.273962), table);
	    	addRowToTable(thrustDesc + "pound)", pound, table);
	    	addRowToTable(thrustDesc + "kg)", thrustKG, table);
	    	addRowToTable("Perimeter Speed (m/s)", speedMS, table);
	    	// The shown wattage equals power times 735.5, since the division and multiplication by
	    	// 1000 cancel.
	    	addRowToTable("Required Engine Power (Watt)", ((power * 735.5) / 1000) * 1000, table);//power needed is multiplied by .7355 to give kw
	    	
	    	// All three flying speeds come from the pitch speed: m/s times 3.6 for kph, 2.23693629
	    	// for mph and 1.94384449 for knots.
	    	addRowToTable("Estimated Flying Speed (Kph)", pitchSpeedMS * 3.6, table);
	    	addRowToTable("Estimated Flying Speed (Mph)", pitchSpeedMS * 2.23693629, table);
			addRowToTable("Estimated Flying Speed (Knots)", pitchSpeedMS * 1.94384449, table);
    	}
    	catch(Exception e)
    	{
    		Toast.makeText(getApplicationContext(), "Input not numeric or incomplete", Toast.LENGTH_SHORT).show();
    	}
    }
    
    /**
     * Builds one row of two text views, the label in the alternative text colour and the value in
     * the shared decimal format, and appends it below the rows already in the table.
     */
    private void addRowToTable(String label, double value, TableLayout table)
	{
		TableRow row= new TableRow(getApplicationContext());		
		
		TextView txt= new TextView(getApplicationContext());		
		txt.setText(label);		
		txt.setTextColor(getResources().getColor(R.color.primary_text_alternative));
		row.addView(txt);
		
		txt= new TextView(getApplicationContext());
		txt.setText(Constants.FORMAT_NR_DECIMAL.format(value));
		txt.setTextColor(getResources().getColor(R.color.primary_text));
		row.addView(txt);
		
		table.addView(row);
	}


	@Override
	public int layoutResId()
	{
		return R.layout.static_thrust_estimator;
	}


	@Override
	public int titleResId()
	{
		return R.string.title_static_thrust_tool;
	}
}
