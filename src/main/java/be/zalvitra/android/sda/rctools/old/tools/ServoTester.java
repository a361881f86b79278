/*
 * Sets four servo pulse widths with sliders and starts or stops the pulses from one button.
 * onCreate runs a PulseGenerator on a thread of its own and ties slider i and label i to generator
 * channel i. A slider move writes its percent to the generator, then the label reads back the
 * width in milliseconds. onDestroy calls the generator's stop before the activity is torn down.
 */
package be.zalvitra.android.sda.rctools.old.tools;

import android.os.Bundle;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import be.zalvitra.android.sda.rctools.R;
import be.zalvitra.android.sda.rctools.framework.LegacyActivity;
import be.zalvitra.android.sda.rctools.old.helpers.PulseGenerator;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * Drives four servo channels through the audio output: a slider per channel sets its pulse width,
 * the button starts and stops the pulse train, and leaving the screen stops the generator.
 */
public class ServoTester extends LegacyActivity {

	/**
	 * SLIDERS and LABELS pair up by position with generator channels, so both arrays must keep the
	 * same length and order.
	 */
	private static final int[] SLIDERS = { R.id.seekBarServo0, R.id.seekBarServo1, R.id.seekBarServo2, R.id.seekBarServo3 };
	private static final int[] LABELS = { R.id.textServo0, R.id.textServo1, R.id.textServo2, R.id.textServo3 };
	private static final String LBL_START = "Start", LBL_STOP = "Stop";

	private final NumberFormat format = new DecimalFormat("0.00");
	private PulseGenerator generator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		generator = new PulseGenerator();
		// The generator is run on a new thread named "servo-pulses". onDestroy stops it.
		new Thread(generator, "servo-pulses").start();

		for (int i = 0; i < SLIDERS.length; i++) {
			// The loop index is copied into a final local so that each listener keeps its own
			// channel number.
			final int index = i;
			final TextView label = findViewById(LABELS[i]);
			SeekBar slider = findViewById(SLIDERS[i]);
			// Slider and label start from the generator's current values, so the screen matches it
			// before any touch.
			slider.setProgress(generator.getPulsePercent(index));
			label.setText(format.format(generator.getPulseMs(index)) + " ms");
			slider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					generator.setPulsePercent(progress, index);
					label.setText(format.format(generator.getPulseMs(index)) + " ms");
				}

				public void onStartTrackingTouch(SeekBar seekBar) {
				}

				public void onStopTrackingTouch(SeekBar seekBar) {
				}
			});
		}

		final Button playback = findViewById(R.id.buttonPlayback);
		playback.setOnClickListener(view -> {
			generator.togglePlayback();
			// The button text follows isPlaying after the toggle, so it shows the generator's own
			// state.
			playback.setText(generator.isPlaying() ? LBL_STOP : LBL_START);
		});
	}

	@Override
	protected void onDestroy() {
		generator.stop();
		super.onDestroy();
	}

	@Override
	public int layoutResId() {
		return R.layout.servo_tester;
	}

	@Override
	public int titleResId() {
		return R.string.title_servo_tester_tool;
	}
}
