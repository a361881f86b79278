package be.zalvitra.android.sda.rctools;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "be.zalvitra.android.sda";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 30;
  public static final String VERSION_NAME = "3.9.0";
  public static final String LOG_TAG="rctools";
  public static final String RCTOOLS_CONFIG ="rctools_config";
}
