/*
 * Robolectric test for the servo tester screen. Opening the screen starts a thread named
 * servo-pulses before any playback, and the sliders set each servo's shown pulse width. Playback
 * writes the matching pulses to the two audio channels, and destroying the screen ends that
 * thread. playedWidths measures the pulses in the buffer last handed to DeviceAudioTrack. The test
 * polls it, because the generator fills buffers on its own thread.
 */
package be.zalvitra.android.sda.rctools.old.tools;

import static be.zalvitra.android.sda.rctools.Screens.*;
import static org.junit.Assert.*;

import android.widget.SeekBar;

import audio.DeviceAudioTrack;
import be.zalvitra.android.sda.rctools.R;

import java.util.Set;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ServoTesterTest {

    /** Pulse widths in samples, at 48000 Hz, of the 20 ms frames of one channel as last played. */
    private static Set<Integer> playedWidths(int channel) {
        // Before anything is played this can be null; the loop guard then returns an empty set.
        short[] played = DeviceAudioTrack.lastPlayed();
        Set<Integer> widths = new TreeSet<>();
        // Samples are interleaved stereo, two shorts each, so there are length/2 samples; frames
        // step 960 samples, which is 20 ms at 48000 Hz.
        for (int frame = 0; played != null && frame < played.length / 2; frame += 960) {
            int width = 0;
            while (width < 960 && played[2 * (frame + width) + channel] == played[2 * frame + channel]) width++;
            // The width is the number of samples from the frame start that keep the first sample's
            // value, capped at 960. The set keeps the distinct widths across all frames.
            widths.add(width);
        }
        return widths;
    }

    @Test
    public void slidersSetEachChannelsPulseAndLeavingStopsTheGenerator() throws Exception {
        ActivityController<ServoTester> screen = openFromMenu(ServoTester.class, R.string.title_servo_tester_tool);
        ServoTester tester = screen.get();
        Thread pulses = null;
        // The generator thread is found by its name among all live threads.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("servo-pulses")) pulses = thread;
        }
        assertTrue(pulses.isAlive());
        assertEquals("1.50 ms", text(tester, R.id.textServo0));

        ((SeekBar) tester.findViewById(R.id.seekBarServo0)).setProgress(100);
        ((SeekBar) tester.findViewById(R.id.seekBarServo3)).setProgress(0);
        // The expected widths follow at 48000 Hz: 105 samples is about 2.19 ms, 72 is 1.50 ms for
        // the untouched servos, and 40 is about 0.83 ms.
        assertEquals("2.19 ms", text(tester, R.id.textServo0));
        assertEquals("1.50 ms", text(tester, R.id.textServo1));
        assertEquals("0.83 ms", text(tester, R.id.textServo3));

        click(tester, R.id.buttonPlayback);
        assertEquals("Stop", text(tester, R.id.buttonPlayback));
        // Servos 0 and 1 share the left channel, 2 and 3 the right, frame by frame.
        Set<Integer> left = Set.of(105, 72), right = Set.of(72, 40);
        // Polls up to 50 times, 40 ms apart (about 2 s), until both channels show the expected
        // widths.
        for (int wait = 0; wait < 50 && !(left.equals(playedWidths(0)) && right.equals(playedWidths(1))); wait++) {
            Thread.sleep(40);
        }
        assertEquals(left, playedWidths(0));
        assertEquals(right, playedWidths(1));
        click(tester, R.id.buttonPlayback);
        assertEquals("Start", text(tester, R.id.buttonPlayback));

        screen.pause().stop().destroy();
        // Waits at most 5 s for the generator to end after the screen is destroyed.
        pulses.join(5000);
        assertFalse(pulses.isAlive());
    }
}
