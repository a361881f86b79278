/*
 * Wraps a duration in milliseconds and formats it as hours, minutes, seconds and tenths.
 */
package be.zalvitra.android.sda.rctools.old.model;

public class TimerTime {

    private long time;

    public TimerTime(long time) {
        this.time = time;
    }

    /**
     * Each unit is what remains after the larger ones are subtracted, and tenths are truncated:
     * 3723450 ms gives 1:02:03.4. Minutes and seconds are padded to two digits; hours are not.
     */
    @Override
    public String toString() {
        long hours = this.time / 60 / 60 / 1000;
        long minutes = (this.time - (hours * 60 * 60 * 1000)) / 60 / 1000;
        long seconds = (this.time - (hours * 60 * 60 * 1000) - (minutes * 60 * 1000)) / 1000;
        long tenths = (this.time - (hours * 60 * 60 * 1000) - (minutes * 60 * 1000) - (seconds * 1000)) / 100;

        StringBuilder builder = new StringBuilder();
        builder.append(hours).append(":");
        builder.append(minutes < 10 ? "0" : "").append(minutes).append(":");
        builder.append(seconds < 10 ? "0" : "").append(seconds).append(".");
        builder.append(tenths);

        return builder.toString();
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
