/*
 * Shows a fixed flight-trimming guide as a list. onCreate wires the list view, then updateList
 * rebuilds the data through initTrimOptions and hands it to a TrimOptionAdapter. Each entry pairs
 * a topic with a test manoeuvre, an observed result and the adjustment for it, and several entries
 * share one test string. Tapping a row starts TrimOptionDetailActivity with the row position as
 * the OPTION_INDEX extra. The entries themselves stay in the public static options list, so that
 * position has meaning only against the order in which initTrimOptions adds them.
 */
package be.zalvitra.android.sda.rctools.old.tools;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import be.zalvitra.android.sda.rctools.R;
import be.zalvitra.android.sda.rctools.framework.LegacyActivity;
import be.zalvitra.android.sda.rctools.old.adapter.TrimOptionAdapter;
import be.zalvitra.android.sda.rctools.old.helpers.TrimOptionDetailActivity;
import be.zalvitra.android.sda.rctools.old.model.TrimOption;

import java.util.ArrayList;
import java.util.List;

/**
 * Layout and title come from the layoutResId and titleResId overrides at the end rather than from
 * onCreate.
 */
public class TrimOptions extends LegacyActivity {
	private ListView list;
	/**
	 * Starts as null and is replaced by a new list on each initTrimOptions call, so anything still
	 * holding an older reference keeps the older list.
	 */
	public static List<TrimOption> options;

	@Override protected void onCreate(Bundle savedInstanceState) {
		// No setContentView call appears here, so the findViewById lookups rely on super.onCreate
		// having set the layout named by layoutResId.
		super.onCreate(savedInstanceState);

		list = findViewById(R.id.listView1);
		list.setTextFilterEnabled(true);
		list.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent(getApplicationContext(),
                    TrimOptionDetailActivity.class);
            // The position counts from 0 and indexes into options; with the order below, position
            // 3 is the first Engine Thrust Angle entry.
            intent.putExtra("OPTION_INDEX", position);
            startActivity(intent);
        });
		
		// Runs after the click listener is set, and again on every onCreate, for example when a
		// rotation recreates the activity.
		updateList();
	}
	
	private void updateList() {
		// Must run before the adapter is built, since it is what assigns options.
		initTrimOptions();
		list.setAdapter(new TrimOptionAdapter(this, options));
	}

	private void initTrimOptions() {
		// A fresh list each time means repeated calls never duplicate entries; 33 entries are
		// added in all, at indexes 0 to 32.
		options = new ArrayList<TrimOption>();

		// Fly general circles and random maneuvers.
		String mPreAdjust = "Fly general circles and random maneuvers.";

		// Try for hands off, straight and level flight.
		String mPostAdjust = "Try for hands off, straight and level flight.";

		// Readjust linkages so Tx trims are centered.
		String changeAdjust = "Readjust linkages so Tx trims are centered.";

		options.add(new TrimOption("Control Centering", mPreAdjust, mPostAdjust, changeAdjust));
		// Two entries share a topic and test, one per observation, the pattern every later group
		// follows.
		options.add(new TrimOption("Control Throws", "Random maneuvers", "A. Too sensitive.", "A. Change linkage to reduce throws."));
		options.add(new TrimOption("Control Throws", "Random maneuvers", "B. Insufficient control.", "B. Change linkage to increase throws."));

		// From fast straight flight, cut throttle.
		String throttle_pre = "1. From fast straight flight, cut throttle.";
		// Engine thrust is split over two tests, the throttle cut at indexes 3 to 5 and the
		// vertical pull at 6 and 7, each label prefixed with its test number.
		options.add(new TrimOption("Engine Thrust Angle", throttle_pre, "1A. Aircraft continues straight flight for a short distance.", "1A. Thrust angle is OK."));
		options.add(new TrimOption("Engine Thrust Angle", throttle_pre, "1B. Plane pitches nose up.", "1B. Decrease downthrust."));
		options.add(new TrimOption("Engine Thrust Angle", throttle_pre, "1C. Plane pitches nose down.", "1C. Increase downthrust."));

		// With throttle on, pull to vertical flight.
		String throttle_on = "2. With throttle on, pull to vertical flight.";
		options.add(new TrimOption("Engine Thrust Angle", throttle_on, "2A. Plane tends to yaw right", "2A. Add leftthrust."));
		options.add(new TrimOption("Engine Thrust Angle", throttle_on, "2B. Plane tends to yaw left ", "2B. Add rightthrust."));

		// From level flight at low throttle and in trim, push the nose to 45 dive and neutralize controls.
		String center_of_gravity_pre = "From level flight at low throttle and in trim, push the nose to 45 dive and neutralize controls.";

		// Indexes 8 to 10; A is the no-change outcome and B and C each name a weight change.
		options.add(new TrimOption("Center of Gravity Longitudinal Balance", center_of_gravity_pre, " A. Plane continues in dive for a short distance, and gradually pulls out.", "A. CG is good."));
		options.add(new TrimOption("Center of Gravity Longitudinal Balance", center_of_gravity_pre, "B. Nose pitches up abruptly.", "B. Add nose weight."));
		options.add(new TrimOption("Center of Gravity Longitudinal Balance", center_of_gravity_pre, "C. Nose pitches down more (tucks under).", "C. Remove nose weight."));


		// Into wind, Pull open loops using only elevator. Repeat test with outside loops to inverted entry.
		String split_elevators_pre = "Into wind, Pull open loops using only elevator. Repeat test with outside loops to inverted entry.";
		// Indexes 11 to 15, five lettered outcomes where A needs no change and B to E each name a
		// corrective action.
		options.add(new TrimOption("Split Elevators Yaw and CG", split_elevators_pre, "A. Wings are level throughout.", "A. Trim is fine."));
		options.add(new TrimOption("Split Elevators Yaw and CG", split_elevators_pre, "B. Plane tends to left when right side up, and to right when inverted.", "B. Add right rudder, or weight to right wing."));
		options.add(new TrimOption("Split Elevators Yaw and CG", split_elevators_pre, "C. Planes tends toward right when right side up and left when inverted.", "C. Add left rudder, or weight to left wing."));
		options.add(new TrimOption("Split Elevators Yaw and CG", split_elevators_pre, "D. Plane goes left, right side up and inverted.", "D. Raise right half of elevator, or lower left half of elevator."));
		options.add(new TrimOption("Split Elevators Yaw and CG", split_elevators_pre, "E. Plane goes right, right side up and inverted.", "E. Raise left half of elevator, or lower right half of elevator."));


		// Into wind, do open loops, using only elevator. Repeat tests using outside loops from inverted entry.
		String yaw2_pre = "Into wind, do open loops, using only elevator. Repeat tests using outside loops from inverted entry.";
		// Indexes 16 to 20; the test text is close to the one above but kept as its own string, so
		// editing one leaves the other as it is.
		options.add(new TrimOption("Yaw2", yaw2_pre, "A. Wings are level throughout.", "A. Trim is correct."));
		options.add(new TrimOption("Yaw2", yaw2_pre, "B. Yaws to right in both inside and outside loops.", "B. Add left rudder trim."));
		options.add(new TrimOption("Yaw2", yaw2_pre, "C. Yaws to left in both inside and outside loops.", "C. Add right rudder trim."));
		options.add(new TrimOption("Yaw2", yaw2_pre, "D. Yaws to right on inside loops, and left on outside loops.", "D. Add left aileron trim."));
		options.add(new TrimOption("Yaw2", yaw2_pre, "E. Yaws to left on inside loops, and right on outside loops.", "E. Add right aileron trim."));

		// Into wind, do tight inside loops, or pull to straight up flight into hammerheads. Repeat test from inverted entry.
		String lateral_balance_pre = "Into wind, do tight inside loops, or pull to straight up flight into hammerheads. Repeat test from inverted entry.";
		// Indexes 21 to 24, only four outcomes, A to D.
		options.add(new TrimOption("Lateral Balance", lateral_balance_pre, "A. Wings stay level and plane falls randomly in each direction from hammerheads.", "A. Trim is correct."));
		options.add(new TrimOption("Lateral Balance", lateral_balance_pre, "B. Falls off to left from both inside and outside loops.", "B. Add weight to right wing."));
		options.add(new TrimOption("Lateral Balance", lateral_balance_pre, "C. Falls off to right in both inside and outside loops.", "C. Add weight to left wing."));
		options.add(new TrimOption("Lateral Balance", lateral_balance_pre, "D. Falls off in opposite directions on inside and outside loops.", "D. Change Aileron trim."));


		// With wings level, pull to vertical climb, and neutralize controls.
		String aileron_rigging_pre = "With wings level, pull to vertical climb, and neutralize controls.";
		// Indexes 25 to 27; this topic and Aileron Differential end in a period, unlike the
		// others, and are shown as written.
		options.add(new TrimOption("Aileron Rigging.", aileron_rigging_pre, "A. Climb continues same path.", "A. Trim is correct."));
		options.add(new TrimOption("Aileron Rigging.", aileron_rigging_pre, "B. Nose tends to go to inside loop.", "B. Raise both ailerons slightly."));
		options.add(new TrimOption("Aileron Rigging.", aileron_rigging_pre, "C. Nose tends to go to outside loop.", "C. Lower both ailerons slightly."));

		// Knife edge flight.
		String e_knife_edge_pre = "Knife edge flight.";
		// Indexes 28 and 29, the only group with no outcome saying trim is correct.
		options.add(new TrimOption("Wing Incidence", e_knife_edge_pre, "A. Plane tends to nose up position (as if up elevator is applied).", "A. Reduce wing incidence."));
		options.add(new TrimOption("Wing Incidence", e_knife_edge_pre, "B. Plane tends to nose down position (as if down elevator is applied).", "B. Increase wing incidence."));


		// With wings level, roll repeatedly left or right.
		String aileron_diff_pre = "With wings level, roll repeatedly left or right.";
		// Last group, indexes 30 to 32.
		options.add(new TrimOption("Aileron Differential.", aileron_diff_pre, "A. Model stays on heading.", "A. Aileron Differential is correct."));
		options.add(new TrimOption("Aileron Differential.", aileron_diff_pre, "B. Model yaws in direction of roll (barrel roll).", "B. Too little differential (reduce down throw)."));
		options.add(new TrimOption("Aileron Differential.", aileron_diff_pre, "C. Model yaws opposite the direction of roll.", "C. Too much differential (increase down throw)."));
	}

	/**
	 * Names the layout that must contain the listView1 view looked up in onCreate.
	 */
	@Override
	public int layoutResId() {
		return R.layout.list_trim_options;
	}

	@Override
	public int titleResId() {
		return R.string.title_trimming_guide_tool;
	}
}
