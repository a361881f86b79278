/*
 * Robolectric tests for the countdown timer screen. They cover saving times through the add
 * dialog, choosing a saved row, start/stop, reset, behaviour over pause and resume, and deleting
 * rows. waitFor only advances the main looper's clock, so the countdown follows looper time and no
 * real time passes. As the tests use them, button3 opens the add dialog, button2 toggles
 * Start/Stop and button1 resets to the chosen time. addTime returns its dialog, so a test can see
 * that bad input leaves it open.
 */
package be.zalvitra.android.sda.rctools.old.tools;

import static be.zalvitra.android.sda.rctools.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import be.zalvitra.android.sda.rctools.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TimerTest {

    private ActivityController<Timer> screen = openFromMenu(Timer.class, R.string.title_timer_tool);
    private Timer timer = screen.get();
    private ListView list = timer.findViewById(R.id.listView1);

    /**
     * Fills hours, minutes and seconds, then submits, so callers pass the parts as text exactly as
     * a user would type them.
     */
    private Dialog addTime(String hours, String minutes, String seconds) {
        click(timer, R.id.button3);
        // The dialog opened by the click is taken as the latest dialog shown.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.editText1)).setText(hours);
        ((TextView) dialog.findViewById(R.id.editText2)).setText(minutes);
        ((TextView) dialog.findViewById(R.id.editText3)).setText(seconds);
        dialog.findViewById(R.id.buttonSubmit).performClick();
        // Idles after submitting so the outcome of the submit is in place before the caller checks
        // the list or a toast.
        idle();
        return dialog;
    }

    private static void waitFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private String shown() {
        return text(timer, R.id.textView1);
    }

    @Test
    public void savedTimeCountsDownStopsResumesAndResets() {
        // Before any time is chosen, the display shows a default of three minutes.
        assertEquals("0:03:00.0", shown());
        addTime("0", "0", "5");
        assertEquals("0:00:05.0", list.getAdapter().getItem(0).toString());
        tapRow(list, 0, false);
        assertEquals("0:00:05.0", shown());

        click(timer, R.id.button2);
        assertEquals("Stop", text(timer, R.id.button2));
        waitFor(2000);
        // 5 s minus 2 s of looper time leaves 3 s; once stopped, that value holds through the next
        // 2 s.
        assertEquals("0:00:03.0", shown());
        click(timer, R.id.button2);
        waitFor(2000);
        assertEquals("0:00:03.0", shown());

        click(timer, R.id.button2);
        // 3.5 s covers the 3 s left, so the countdown finishes and the button goes back to Start.
        waitFor(3500);
        assertEquals("DONE!", shown());
        assertEquals("Start", text(timer, R.id.button2));

        click(timer, R.id.button1);
        // Reset restores the chosen time, not zero.
        assertEquals("0:00:05.0", shown());
    }

    @Test
    public void runningCountdownComesBackAfterPauseAndResume() {
        addTime("0", "1", "0");
        tapRow(list, 0, false);
        click(timer, R.id.button2);
        waitFor(10000);
        screen.pause();
        waitFor(20000);
        screen.resume();
        idle();
        // 60 s minus the 10 s run before the pause gives 50 s: the 20 s spent paused are not
        // counted, and the timer is still running.
        assertEquals("0:00:50.0", shown());
        assertEquals("Stop", text(timer, R.id.button2));

        click(timer, R.id.button2);
        waitFor(5000);
        assertEquals("0:00:50.0", shown());
        click(timer, R.id.button1);
        assertEquals("0:01:00.0", shown());

        // Reset while running leaves it stopped over a pause.
        click(timer, R.id.button2);
        // Resetting while running also stops it: after pause, resume and 5 s, the full minute and
        // Start are still shown.
        click(timer, R.id.button1);
        screen.pause().resume();
        waitFor(5000);
        assertEquals("0:01:00.0", shown());
        assertEquals("Start", text(timer, R.id.button2));
    }

    @Test
    public void addDialogChecksItsInputAndRowsAreDeletedAndReselected() {
        addTime("0", "0", "0");
        // An all-zero entry is saved as one second.
        assertEquals("0:00:01.0", list.getAdapter().getItem(0).toString());

        Dialog dialog = addTime("1", "x", "0");
        assertTrue(dialog.isShowing());
        // A non-numeric field keeps the dialog open and shows the parse error text in a toast.
        assertEquals("Error: For input string: \"x\"", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.buttonCancel).performClick();
        addTime("1", "2", "3");
        assertEquals(2, list.getAdapter().getCount());

        // Choosing another time while a countdown exists asks first.
        tapRow(list, 0, false);
        click(timer, R.id.button2);
        // Row 0's countdown is running, so tapping row 1 brings up a confirmation. Accepting it
        // switches to row 1's time and leaves the timer stopped, even across pause and resume.
        tapRow(list, 1, false);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        screen.pause().resume();
        assertEquals("1:02:03.0", shown());
        assertEquals("Start", text(timer, R.id.button2));

        // A long tap on row 0 asks to delete it; confirming leaves only the other saved time.
        tapRow(list, 0, true);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("1:02:03.0", list.getAdapter().getItem(0).toString());

        chooseMenu(timer, "Exit");
        assertTrue(timer.isFinishing());
    }
}
