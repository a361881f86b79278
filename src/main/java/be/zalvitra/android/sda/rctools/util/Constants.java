/*
 * Holds constants shared across the app: separator symbols, key strings, the database name and
 * version, shared format objects and the pound to kilogram factor. Several separators are built
 * from the single symbols, so changing a symbol also changes them.
 */
package be.zalvitra.android.sda.rctools.util;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;

public class Constants {

	public static final String SYMBOL_COMMA = ",";
	public static final String SYMBOL_DOT = ".";
	public static final String SYMBOL_SCORE = "-";
	public static final String SYMBOL_SLASH = "/";
	public static final String SYMBOL_SPACE = " ";
	public static final String SYMBOL_UNDERSCORE = "_";
	/**
	 * Read from the system property once, when the class loads, so it follows the platform line
	 * ending rather than being fixed to one character.
	 */
	public static final String SYMBOL_NEW_LINE = System
			.getProperty("line.separator");

	public static final String RC_TOOLS_CONFIG = "RCToolsConfig";

	public static final String ANDROID_INTENT_ACTION_VIEW = "android.intent.action.VIEW";

	public static final String STORED_ITEMS_SEPARATOR = "#";
	public static final String DELIMITER = ";";
	public static final String ITEM_REPLACOR = SYMBOL_UNDERSCORE;
	/**
	 * Composed values: this is "//" and SINGLE_LINK_ITEM_SEPARATOR is "/-/", so editing
	 * SYMBOL_SLASH or SYMBOL_SCORE changes both.
	 */
	public static final String SINGLE_ITEM_SEPARATOR = SYMBOL_SLASH
			+ SYMBOL_SLASH;
	public static final String SINGLE_LINK_ITEM_SEPARATOR = SYMBOL_SLASH
			+ SYMBOL_SCORE + SYMBOL_SLASH;

	public static final String BY_NETWORK = "by network";
	public static final String BY_GPS = "by gps";
	public static final String IMAGE = "image/*";

	public static final String TAG_RC_TOOLS = "RCTools";

	// Database information
	public static final String DATABASE_NAME = "rctools";
	public static final int DATABASE_VERSION = 7;

	public static final String PARAM_PACKAGE = "package";
	public static final String PARAM_VERSION = "version";
	public static final String PARAM_FEEDBACK = "feedback";
	public static final String PARAM_FROM = "from";

	// Properties
	public static final String PROP_FULL_SCREEN = "prop-full-screen";

	public static final String PROP_DEBUG_MODE = "debug-mode";
	public static final String PROP_EXCLUDED_TOOLS = "excluded-tools";

	/**
	 * Key values do not follow the constant names word for word, for example
	 * PROP_STOPWATCH_LAST_TIME holds "prop-last-stopwatch-time", so search by value when tracing a
	 * key.
	 */
	public static final String PROP_STOPWATCH_LAST_TIME = "prop-last-stopwatch-time";
	public static final String PROP_STOPWATCH_LAST_SELECTED_TIME = "prop-stopwatch-last-selected-time";
	public static final String PROP_STOPWATCH_TIMES = "prop-stopwatch-times";
	public static final String PROP_STOPWATCH_TIMER_RUNNING = "prop-stopwatch-timer-running";
	public static final String PROP_STOPWATCH_TIMER_STATE = "prop-stopwatch-timer-state";

	public static final String PROP_TIMER_LAST_TIME = "prop-last-timer-time";
	public static final String PROP_TIMER_TIMES = "prop-timer-stored-times";

	public static final String PROP_CHECKLIST_LAST_ITEM = "prop-checklist-last-item";

	public static final String PROP_SUN_LAST_LOCATION = "prop-last-location";

	public static final String PROP_UNIT_LAST_INPUT = "prop-unit-last-input";
	public static final String PROP_UNIT_LAST_SEL_UNIT_A = "prop-unit-last-sel-unit-a";
	public static final String PROP_UNIT_LAST_SEL_UNIT_B = "prop-unit-last-sel-unit-b";

	/**
	 * Unlike most keys above, this value has no "prop-" prefix.
	 */
	public static final String PROP_WEB_LINKS = "weblinks";

	/**
	 * Shared static instances; SimpleDateFormat and DecimalFormat keep internal state and are not
	 * synchronized, so callers on several threads need their own copies or locking.
	 */
	public static final DateFormat FORMAT_DATE = new SimpleDateFormat(
			"dd/MM/yyyy");
	/**
	 * The "0.00" pattern always prints two decimals and no grouping, so 1234.567 becomes
	 * "1234.57"; separators come from the default locale, so some locales print "1234,57".
	 */
	public static final NumberFormat FORMAT_NR_DECIMAL = new DecimalFormat(
			"0.00");
	/**
	 * Rounds to whole numbers half to even: 2.5 prints "2" and 3.5 prints "4".
	 */
	public static final NumberFormat FORMAT_NR_INTEGER = new DecimalFormat("0");
	public static final DateFormat FORMAT_TIME = new SimpleDateFormat(
			"HH:mm:ss");

	/**
	 * Same pattern as FORMAT_NR_DECIMAL but a separate instance with its own state.
	 */
	public static final NumberFormat decimalFormat = new DecimalFormat("0.00");
	/**
	 * Kilograms per pound, 1/2.2, about 0.4545; a per-pound rate is divided by it.
	 */
	public static final double convert_lb_kg = 1d / 2.2d;

	public static final String LAST_SELECTED_TOOL_INDEX = "lastselectedtoolindex";

	/**
	 * These key values use underscores and a "last_" prefix, unlike the hyphenated keys above.
	 */
	public static final String PROP_GLOW_TO_ELEC_DISPL = "last_glow_to_elec_displ";
	public static final String PROP_GLOW_TO_ELEC_WATTS = "last_glow_to_elec_watts";
	public static final String PROP_WATTS_LAST_BATTERY_INPUT = "last_watts_battery";
	public static final String PROP_WATTS_LAST_BATTERY_INPUT_POWER = "last_watts_battery_power";
	public static final String PROP_WATTS_LAST_MOTOR_INPUT = "last_watts_motor";
	public static final String PROP_WATTS_LAST_MOTOR_INPUT_POWER = "last_watts_motor_power";
}
