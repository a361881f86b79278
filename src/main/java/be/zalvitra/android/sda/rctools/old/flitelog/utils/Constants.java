/*
 * Holds one shared constant, the log tag string "test".
 */
package be.zalvitra.android.sda.rctools.old.flitelog.utils;

public class Constants {
    public static final String TAG = "test";
}
