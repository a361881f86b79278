/*
 * Robolectric tests for the lap timer screen. They drive it through its buttons and volume keys
 * and read the shown text back. waitFor lets real time pass and then runs the display updates.
 * millis turns a shown time into a number, so lap times and splits can be compared. Each test gets
 * its own freshly opened screen from the field initializers.
 */
package be.zalvitra.android.sda.rctools.old.tools;

import static be.zalvitra.android.sda.rctools.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.KeyEvent;

import be.zalvitra.android.sda.rctools.R;

import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LapTimerTest {

    /**
     * JUnit makes a new instance for each test method, so this screen and the timer below are
     * opened anew for every test.
     */
    private final ActivityController<LapTimer> screen = openFromMenu(LapTimer.class, R.string.title_lap_timer_tool);
    private final LapTimer timer = screen.get();

    /** The stopwatch reads the wall clock: let real time pass, then let the display update. */
    private static void waitFor(long millis) throws InterruptedException {
        Thread.sleep(millis);
        // Advancing the main looper by 200 ms of its own clock lets the posted display refreshes
        // run after the real sleep.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * Splits on ':' and '.' into hours, minutes, seconds and milliseconds; for example
     * "00:01:02.345" gives ((0*60+1)*60+2)*1000+345 = 62345.
     */
    private static long millis(String shown) {
        String[] parts = shown.split("[:.]");
        return ((Long.parseLong(parts[0]) * 60 + Long.parseLong(parts[1])) * 60 + Long.parseLong(parts[2])) * 1000
                + Long.parseLong(parts[3]);
    }

    @Test
    public void lapsShowTheirTimesAndSplitsUntilReset() throws Exception {
        click(timer, R.id.start);
        assertEquals("Stop", text(timer, R.id.start));
        waitFor(100);
        click(timer, R.id.lap);
        waitFor(100);
        click(timer, R.id.lap);
        // The result must be exactly two lines: lap 1 with its time and a '+' split, then lap 2
        // with its time, captured as groups 1, 2 and 3.
        Matcher laps = Pattern.compile("1\\) (\\S+)\t\\+(\\S+)\n2\\) (\\S+)").matcher(text(timer, R.id.result));
        assertTrue(laps.matches());
        assertTrue(millis(laps.group(1)) >= 100);
        // The split shown on the first line is the gap from lap 1 to lap 2, so it must equal the
        // difference of the two lap times.
        assertEquals(millis(laps.group(3)) - millis(laps.group(1)), millis(laps.group(2)));

        click(timer, R.id.start);
        // Stopping must freeze the display, so the text taken now must still be shown 100 ms
        // later.
        String stopped = text(timer, R.id.time);
        waitFor(100);
        assertEquals(stopped, text(timer, R.id.time));
        // Once stopped, the lap button becomes Reset, which clears both the time and the lap list.
        assertEquals("Reset", text(timer, R.id.lap));
        click(timer, R.id.lap);
        assertEquals("00:00:00.000", text(timer, R.id.time));
        assertEquals("", text(timer, R.id.result));
    }

    @Test
    public void closingTheScreenWhileRunningEndsItsUpdates() throws Exception {
        click(timer, R.id.start);
        screen.pause().stop().destroy();
        waitFor(100);
        // The timer was started before the screen was destroyed, so a display still at zero after
        // the wait shows that no update ran.
        assertEquals("00:00:00.000", text(timer, R.id.time));
    }

    @Test
    public void volumeKeysStartStopAndLapOnRelease() throws Exception {
        // A key press alone does nothing: each action fires on release, with volume up toggling
        // Start/Stop and volume down recording a lap.
        timer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals("Start", text(timer, R.id.start));
        timer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals("Stop", text(timer, R.id.start));
        waitFor(100);
        timer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertTrue(text(timer, R.id.result).startsWith("1) 00:00:"));
        timer.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
        assertEquals("Start", text(timer, R.id.start));
    }
}
