/*
 * Plain mutable holder of four texts named feature, maneuvre, observation and correction. The
 * constructor sets all four at once, and each has its own getter and setter, with no checks on
 * null or empty values.
 */
package be.zalvitra.android.sda.rctools.old.model;

public class TrimOption {

    private String feature;
    private String maneuvre;
    private String observation;
    private String correction;

    /**
     * Arguments are stored in the order given, so callers must pass feature, maneuvre,
     * observation, correction in that order.
     */
    public TrimOption(String feature, String maneuvre, String observation, String correction) {
        this.feature = feature;
        this.maneuvre = maneuvre;
        this.observation = observation;
        this.correction = correction;
    }

    public String getFeature() {
        return feature;
    }

    public void setFeature(String feature) {
        this.feature = feature;
    }

    public String getManeuvre() {
        return maneuvre;
    }

    public void setManeuvre(String maneuvre) {
        this.maneuvre = maneuvre;
    }

    public String getObservation() {
        return observation;
    }

    public void setObservation(String observation) {
        this.observation = observation;
    }

    public String getCorrection() {
        return correction;
    }

    public void setCorrection(String correction) {
        this.correction = correction;
    }
}
