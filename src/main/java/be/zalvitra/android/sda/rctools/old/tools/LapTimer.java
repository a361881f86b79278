/*
 * Stopwatch with lap recording, driven by two buttons or by the volume keys. Each button's label
 * doubles as the run state: handleStartStop and handleLapReset read it to decide what to do, then
 * rewrite it. While running, a Runnable re-posts itself on a Handler every 100 ms to refresh the
 * display. The millis field carries elapsed time across stop and restart, and laps keeps the
 * elapsed time at each lap press so splits can be derived.
 */
package be.zalvitra.android.sda.rctools.old.tools;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import be.zalvitra.android.sda.rctools.R;
import be.zalvitra.android.sda.rctools.framework.LegacyActivity;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class LapTimer extends LegacyActivity {

    /**
     * Shifted so that now minus startTime is the elapsed run time, including earlier runs before a
     * stop.
     */
    private long startTime = 0L;

    /**
     * Cumulative elapsed times, one per lap press, in press order.
     */
    private List<Long> laps = new ArrayList<>();

    private TextView time;
    private EditText result;

    private Button startStop;
    private Button lapReset;

    private Handler mHandler = new Handler();

    private long millis;

    //Runs without a timer by reposting this handler at the end of the runnable
    private Runnable mUpdateTimeTask = new Runnable() {
        @Override
        public void run() {

            // millis is shared with the lap and start handlers, so it holds the elapsed time of
            // the last tick, lap or stop.
            millis = System.currentTimeMillis() - startTime;

            time.setText(formatTime(millis));

            // Re-posting keeps the loop alive until removeCallbacks is called.
            mHandler.postDelayed(mUpdateTimeTask, 100);
        }
    };

    private NumberFormat nr2 = new DecimalFormat("00");
    private NumberFormat nr3 = new DecimalFormat("000");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        time = findViewById(R.id.time);
        result = findViewById(R.id.result);
        startStop = findViewById(R.id.start);
        lapReset = findViewById(R.id.lap);

        startStop.setOnClickListener(v -> handleStartStop());

        lapReset.setOnClickListener(v -> handleLapReset());

    }

    private void handleStartStop () {
        //Start Stopwatch
        if (startStop.getText().equals("Start")) {
            // continue the session
            startTime = System.currentTimeMillis() - millis;
            // Removing first keeps a second refresh loop from starting if the callback is already
            // queued.
            mHandler.removeCallbacks(mUpdateTimeTask);
            mHandler.postDelayed(mUpdateTimeTask, 100);
            startStop.setText("Stop");
            lapReset.setText("Lap");
        }
        //Stop Stopwatch
        else
        {
            //stop
            mHandler.removeCallbacks(mUpdateTimeTask);
            // Stores the exact elapsed time at stop so that a later start resumes from it.
            millis = System.currentTimeMillis() - startTime;
            startStop.setText("Start");
            lapReset.setText("Reset");
        }
    }

    private void handleLapReset () {
        //Lap
        if (lapReset.getText().equals("Lap")) {
            millis = System.currentTimeMillis() - startTime;
            // Example: presses at 10 s and 25 s append 10000, then 25000.
            laps.add(millis);
            if (laps.size()>1){
                // The split between the last two laps is appended to the previous line, e.g.
                // "\t+00:00:15.000".
                long lapTime = laps.get(laps.size() - 1) - laps.get(laps.size() - 2);
                result.setText(result.getText() +  "\t+" + formatTime(lapTime));
            }
            // A newline is added only when text already exists, so the first entry reads "1)
            // 00:00:10.000".
            result.setText(result.getText() + (result.getText().length() >= 1 ? "\n" : "") + laps.size() + ") " + formatTime(millis));
        }
        else
        {
            // Reset is reachable only while stopped, when the label reads "Reset". It clears the
            // display, the log and the laps, and zeroes both time fields.
            mHandler.removeCallbacks(mUpdateTimeTask);
            startTime = 0L;
            millis = 0L;
            time.setText("00:00:00.000");
            result.setText("");
            laps.clear();
        }



    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        int keyCode = event.getKeyCode();
        // Volume up acts as start/stop and volume down as lap/reset. Both key-down and key-up are
        // consumed, so the system volume does not change. The action runs only on release, so each
        // press counts once.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (action == KeyEvent.ACTION_UP) {
                    handleStartStop();
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (action == KeyEvent.ACTION_UP) {
                    handleLapReset();
                }
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the repeating callback so it does not outlive the activity.
        mHandler.removeCallbacks(mUpdateTimeTask);
        super.onDestroy();
    }

    private String formatTime(long time)
    {
        // Example: 3723456 ms gives 456 ms and 3723 s, then 62 min and 3 s, then 1 h and 2 min, so
        // "01:02:03.456". Hours are not wrapped.
        long millis = time % 1000;
        int seconds = (int) (time / 1000);
        int minutes = seconds / 60;
        seconds = seconds % 60;
        int hours = minutes / 60;
        minutes = minutes % 60;
        return nr2.format(hours) + ":" + nr2.format(minutes) + ":" + nr2.format(seconds) + "." + nr3.format(millis);
    }


    @Override
    public int layoutResId() {
        return R.layout.stopwatch;
    }

    @Override
    public int titleResId() {
        return R.string.title_lap_timer_tool;
    }
}
