/*
 * Generates servo-style pulse trains as stereo 16-bit PCM and streams them to an AudioTrack, with
 * four pulse widths, two alternating on each channel. The constructor sizes the buffers, sets
 * every width to mid-range and starts the track. run() loops writing the buffer until a write
 * fails, so it needs a thread of its own. setPulsePercent rewrites the channel buffers that loop
 * copies from, togglePlayback switches between signal and silence through the volatile playing
 * flag, and stop() releases the track, which ends run().
 */
package be.zalvitra.android.sda.rctools.old.helpers;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.util.Log;

import java.util.Arrays;

public class PulseGenerator implements Runnable {
	private static String TAG = "Servo Pulse Generator";
	private int bufferPulses = 2;
	private int modulation = 200;
	private int volume = 32767;
	private volatile boolean playing = false;
	private volatile boolean bufferChanged = false;
	private int sampleRate;
	public int MIN_PULSE_WIDTH;
	public int MAX_PULSE_WIDTH;
	private int[] pulseWidthArray;
	private int pulseInterval;
	private int bufferlength;
	private AudioTrack audioTrack;
	private short[] audioBuffer;
	private short[] leftChannelBuffer;
	private short[] rightChannelBuffer;

	public PulseGenerator() {
		sampleRate = AudioTrack.getNativeOutputSampleRate(AudioManager.STREAM_MUSIC);
		// Widths are counted in samples: at 48000 Hz this gives 40 minimum and 105 maximum
		// (48000/456, truncated).
		MIN_PULSE_WIDTH = sampleRate / 1200; // ~0.83ms
		MAX_PULSE_WIDTH = sampleRate / 456; // 2.2ms
		pulseWidthArray = new int[4];
		// All four start at mid-range: (40+105)/2 = 72 samples, 1.5 ms at 48000 Hz.
		Arrays.fill(pulseWidthArray, (MIN_PULSE_WIDTH + MAX_PULSE_WIDTH) / 2);
		// 960 samples at 48000 Hz; each pulse occupies one such frame.
		pulseInterval = sampleRate / 50; // 20ms
		
		bufferlength = AudioTrack.getMinBufferSize(sampleRate,
				AudioFormat.CHANNEL_CONFIGURATION_STEREO,
				AudioFormat.ENCODING_PCM_16BIT);

		audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate,
				AudioFormat.CHANNEL_CONFIGURATION_STEREO,
				AudioFormat.ENCODING_PCM_16BIT, bufferlength,
				AudioTrack.MODE_STREAM);
		
		// The rate is reread from the track after the widths were computed, and getPulseMs divides
		// by this value.
		sampleRate = audioTrack.getSampleRate();
		Log.i(TAG, "BufferLength = " + Integer.toString(bufferlength));
		Log.i(TAG, "Sample Rate = " + Integer.toString(sampleRate));

		// At least two frames of both channels, however small the device's minimum buffer is.
		audioBuffer = new short[Math.max(bufferlength, pulseInterval * bufferPulses * 2)];
		// Each channel holds half the interleaved samples, at least pulseInterval*bufferPulses,
		// which is what generatePCM fills.
		leftChannelBuffer = new short[audioBuffer.length / 2];
		rightChannelBuffer = new short[audioBuffer.length / 2];
		audioTrack.play();
	}
	
	/**
	 * Fills buffer frame by frame, pulseInterval samples per frame. Even frames hold pulse1
	 * samples at +volume, then -volume for the rest; odd frames hold pulse2 at -volume, then
	 * +volume. The parity of startIndex picks which comes first. Callers pass bufferlength as
	 * pulseInterval*bufferPulses, a whole number of frames: 1920 samples, two frames, at 48000 Hz.
	 */
	private void generatePCM(int pulse1, int pulse2, int pulseInterval,
			int volume, int modulation, short[] buffer, int bufferlength,
			int startIndex) {
		int index = 0;
		while (index < bufferlength) {
			// pulse1
			if (startIndex % 2 == 0) {
				for (int i = 0; i < pulse1; i++) {
					buffer[index] = (short) (volume);
					index++;
				}
				for (int i = pulse1; i < pulseInterval; i++) {
					buffer[index] = (short) (-volume);
					index++;
				}
			} else {
				// pulse2
				for (int i = 0; i < pulse2; i++) {
					buffer[index] = (short) (-volume);
					index++;
				}
				for (int i = pulse2; i < pulseInterval; i++) {
					buffer[index] = (short) (volume);
					index++;
				}
			}
			startIndex++;
		}
		// Flags new data for the copy loop in run().
		bufferChanged = true;
	}

	@Override
	public void run() {
		// Servos 0 and 1 go to the left buffer and 2 and 3 to the right; both start indexes are
		// even, so each buffer begins with its first pulse.
		generatePCM(this.pulseWidthArray[0], this.pulseWidthArray[1],
				this.pulseInterval, this.volume, this.modulation,
				this.leftChannelBuffer, this.pulseInterval * this.bufferPulses, 0);
		generatePCM(this.pulseWidthArray[2], this.pulseWidthArray[3],
				this.pulseInterval, this.volume, this.modulation,
				this.rightChannelBuffer, this.pulseInterval * this.bufferPulses, 2);
		
		try {
			while (true) {
				// Two frames for each of two channels: 960*2*2 = 3840 shorts at 48000 Hz, 40 ms of
				// audio per write.
				int writecount = (pulseInterval * bufferPulses) * 2;
				if (playing) {
					// Interleaves the channels as L,R pairs; i/2 is the sample index within each
					// channel buffer.
					for (int i = 0; i < writecount && bufferChanged; i += 2) {
						this.audioBuffer[i] = this.leftChannelBuffer[i / 2];
						this.audioBuffer[i + 1] = this.rightChannelBuffer[i / 2];
					}
				} else {
					// Writing silence while paused keeps the track fed and the loop running, so
					// playback resumes on the next pass.
					for (int i = 0; i < writecount; i++)
						this.audioBuffer[i] = 0;
				}
				// Once stop() has released the track, write returns an error code instead of
				// throwing, and that ends the loop.
				if (audioTrack.write(audioBuffer, 0, writecount) < 0)
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stop() {
		playing = false;
		// Releases the track, so a later write inside run() fails and ends the loop.
		audioTrack.stop();
		audioTrack.release();
	}

	public void togglePlayback() {
		// run() reads this on its next pass; volatile makes the change visible to that thread.
		this.playing = !this.playing;
	}

	public boolean isPlaying() {
		return this.playing;
	}

	/**
	 * Maps percent linearly into MIN..MAX samples with integer math: at 48000 Hz, 50 gives
	 * 65*50/100 + 40 = 72. Percent is not clamped, so values outside 0..100 give widths outside
	 * that range. Indexes 0 and 1 rebuild the left buffer, 2 and 3 the right. The index is passed
	 * as startIndex, so its parity sets which pulse leads.
	 */
	public void setPulsePercent(int percent, int index) {
		if (index < 0 || index > 3) {
			Log.e(TAG, "Servo index out of bounds, should be between 0 and 3");
			return;
		}

		pulseWidthArray[index] = ((MAX_PULSE_WIDTH - MIN_PULSE_WIDTH) * percent) / 100
				+ MIN_PULSE_WIDTH;
		if (index < 2)
			generatePCM(this.pulseWidthArray[0], this.pulseWidthArray[1],
					this.pulseInterval, this.volume, this.modulation,
					this.leftChannelBuffer, this.pulseInterval * this.bufferPulses, index);
		else
			generatePCM(this.pulseWidthArray[2], this.pulseWidthArray[3],
					this.pulseInterval, this.volume, this.modulation,
					this.rightChannelBuffer, this.pulseInterval * this.bufferPulses, index);
	}

	/**
	 * Inverse of setPulsePercent, but truncation loses a step: 72 samples gives 32*100/65 = 49,
	 * not 50. The index is not range-checked here.
	 */
	public int getPulsePercent(int index) {
		return (this.pulseWidthArray[index] - this.MIN_PULSE_WIDTH) * 100
				/ (this.MAX_PULSE_WIDTH - this.MIN_PULSE_WIDTH);
	}

	/**
	 * Width in milliseconds, e.g. 72/48000*1000 = 1.5.
	 */
	public float getPulseMs(int index) {
		return ((float) this.pulseWidthArray[index] / (float) this.sampleRate) * 1000;
	}

	public int getPulseSamples(int index) {
		return this.pulseWidthArray[index];
	}
}
