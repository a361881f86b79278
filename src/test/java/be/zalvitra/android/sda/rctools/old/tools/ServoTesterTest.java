package be.zalvitra.android.sda.rctools.old.tools;

import static be.zalvitra.android.sda.rctools.Screens.*;
import static org.junit.Assert.*;

import android.media.AudioTrack;
import android.widget.SeekBar;

import be.zalvitra.android.sda.rctools.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioTrack;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ServoTesterTest.DeviceAudioTrack.class)
public class ServoTesterTest {

    /** The host has no audio output: this one plays at a device's 48000 Hz. */
    @Implements(AudioTrack.class)
    public static class DeviceAudioTrack extends ShadowAudioTrack {
        @Implementation
        protected static int getNativeOutputSampleRate(int streamType) {
            return 48000;
        }
    }

    @Test
    public void slidersSetEachChannelsPulseAndLeavingStopsTheGenerator() throws Exception {
        ShadowAudioTrack.setMinBufferSize(3840);
        ActivityController<ServoTester> screen = openFromMenu(ServoTester.class, R.string.title_servo_tester_tool);
        ServoTester tester = screen.get();
        Thread pulses = null;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("servo-pulses")) pulses = thread;
        }
        assertTrue(pulses.isAlive());
        assertEquals("1.50 ms", text(tester, R.id.textServo0));

        ((SeekBar) tester.findViewById(R.id.seekBarServo0)).setProgress(100);
        ((SeekBar) tester.findViewById(R.id.seekBarServo3)).setProgress(0);
        assertEquals("2.19 ms", text(tester, R.id.textServo0));
        assertEquals("1.50 ms", text(tester, R.id.textServo1));
        assertEquals("0.83 ms", text(tester, R.id.textServo3));

        click(tester, R.id.buttonPlayback);
        assertEquals("Stop", text(tester, R.id.buttonPlayback));
        click(tester, R.id.buttonPlayback);
        assertEquals("Start", text(tester, R.id.buttonPlayback));

        screen.pause().stop().destroy();
        pulses.join(5000);
        assertFalse(pulses.isAlive());
    }
}
