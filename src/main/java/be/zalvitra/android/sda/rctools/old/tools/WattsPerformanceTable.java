/*
 * Builds a table of suggested power ranges for one weight entered by the user. Each model type
 * from one string array is paired by index with a min-max per-pound rate from a second array,
 * scaled by the weight and shown in two columns. The table is filled only from the update or reset
 * button, not at creation, and each fill clears it and adds rows through addRowToTable, a header
 * row first. Input or parsing errors end in a short toast.
 */
package be.zalvitra.android.sda.rctools.old.tools;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import be.zalvitra.android.sda.rctools.R;
import be.zalvitra.android.sda.rctools.framework.LegacyActivity;
import be.zalvitra.android.sda.rctools.util.Constants;

public class WattsPerformanceTable extends LegacyActivity {

	private TableLayout table;

	private EditText weight;

	@Override protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		table = findViewById(R.id.performanceTable);
		weight = findViewById(R.id.inputWeight);

		// Reset writes 1 into the field before updating, so the first column then shows the array
		// rates themselves, rounded.
		findViewById(R.id.buttonReturn).setOnClickListener((view) -> finish());
		findViewById(R.id.updateButton).setOnClickListener((view) -> updateData());
		findViewById(R.id.reset).setOnClickListener((view) -> {
            weight.setText("1");
            updateData();
        });
	}

	/**
	 * Update the table with new data.
	 */
	private void updateData() {
		// A comma decimal separator is swapped for a dot first, so "2,5" parses as 2.5; an empty
		// or non-numeric field throws and reaches the toast.
		String w = weight.getText().toString();
		try {
			double weightVal = Double.parseDouble(w.replace(Constants.SYMBOL_COMMA, Constants.SYMBOL_DOT));

			// Cleared only after the weight parses, so bad input leaves the previous table on
			// screen, while a failure later in the loop leaves a partly built one.
			table.removeAllViews();
			String[] types = getResources().getStringArray(R.array.watts_model_type);
			String[] watts = getResources().getStringArray(R.array.watts_performance);
			// i walks watts in step with types, so both arrays must list models in the same order
			// and watts needs at least as many entries.
			int i = 0;

			addRowToTable("Model Type", "watts/lb.", "watts/kg.", table);

			for (String type : types) {
				String wattsVal =  watts[i];

				// Each watts entry must be two numbers joined by "-", such as "50-70"; a missing
				// half throws and is caught below.
				double minWattsPerPound = Double.parseDouble(wattsVal.split(Constants.SYMBOL_SCORE)[0]);
				double maxWattsPerPound = Double.parseDouble(wattsVal.split(Constants.SYMBOL_SCORE)[1]);
				// With weight 3 and "50-70" this gives "150-210"; the "0" pattern rounds half to
				// even, so 2.5 shows as 2.
				String watt = Constants.FORMAT_NR_INTEGER.format(minWattsPerPound * weightVal) + Constants.SYMBOL_SCORE + Constants.FORMAT_NR_INTEGER.format(maxWattsPerPound * weightVal);

				// Divides by 1/2.2, as a kg is 2.2 lb; with weight 3 and entry 50-70 this gives 330-462
				// in the kg column.
				double minWattsPerKg = minWattsPerPound * weightVal / Constants.convert_lb_kg;
				double maxWattsPerKg = maxWattsPerPound * weightVal / Constants.convert_lb_kg;
				String kg = Constants.FORMAT_NR_INTEGER.format(minWattsPerKg) + Constants.SYMBOL_SCORE + Constants.FORMAT_NR_INTEGER.format(maxWattsPerKg);

				addRowToTable(type, watt, kg, table);

				i++;
			}
		} catch (Exception ex) {
			// Any exception in the block, not only a parse error, ends here with the same message.
			Toast.makeText(getApplicationContext(), "Input incomplete or not numeric", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Add a row to the table.
	 * 
	 * @param type
	 * @param watts
	 * @param kg
	 * @param table
	 */
	private void addRowToTable(String type, String watts, String kg, TableLayout table) {
		// Cells use the application context and fixed colours, and the label column takes the
		// alternative text colour, header included.
		TableRow row = new TableRow(getApplicationContext());

		TextView label = new TextView(getApplicationContext());
		label.setTextColor(getResources().getColor(R.color.primary_text_alternative));
		label.setText(type);
		row.addView(label);

		TextView wattsTextView = new TextView(getApplicationContext());
		wattsTextView.setTextColor(getResources().getColor(R.color.primary_text));
		wattsTextView.setText(watts);
		row.addView(wattsTextView);

		TextView kgTextView = new TextView(getApplicationContext());
		kgTextView.setText(kg);
		kgTextView.setTextColor(getResources().getColor(R.color.primary_text));
		row.addView(kgTextView);

		table.addView(row);
	}

	@Override
	public int layoutResId() {
		return R.layout.watts_performance_table;
	}

	@Override
	public int titleResId() {
		return R.string.title_watts_performance_table_tool;
	}
}
