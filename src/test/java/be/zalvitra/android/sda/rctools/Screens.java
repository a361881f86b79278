package be.zalvitra.android.sda.rctools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

/**
 * What a person does in the tests: open a tool from its main menu row, follow the screens it
 * starts, use options menus, tap list rows and read what is shown.
 */
public final class Screens {

    private Screens() {
    }

    /** The app's MAIN/LAUNCHER entries, as a launcher queries them. */
    public static List<ResolveInfo> launcherEntries() {
        Context context = RuntimeEnvironment.getApplication();
        // setPackage limits the query to this app's own launcher entries.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        return context.getPackageManager().queryIntentActivities(launch, 0);
    }

    /** Starts a launcher entry as the launcher does. */
    public static Activity launch(ResolveInfo entry) throws ClassNotFoundException {
        ActivityInfo info = entry.activityInfo;
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClassName(info.packageName, info.name);
        // The entry must name an Activity class on the test classpath, or forName or asSubclass
        // throws. setup runs create, start and resume.
        Activity activity = Robolectric.buildActivity(Class.forName(info.name).asSubclass(Activity.class), intent).setup().get();
        // Runs the work posted to the main looper, so the screen is in its settled state when
        // returned.
        idle();
        return activity;
    }

    /** Starts the launcher, taps the row titled titleRes and starts the screen it opens. */
    public static <T extends Activity> ActivityController<T> openFromMenu(Class<T> screen, int titleRes) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        String title = main.getString(titleRes);
        RecyclerView rows = main.findViewById(R.id.recycler_view);
        for (int i = 0; i < main.getMenuItems().size(); i++) {
            // The RecyclerView binds holders only for laid-out rows, so each row is scrolled into
            // view before its holder is looked up.
            rows.scrollToPosition(i);
            idle();
            RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(i);
            // A row can still have no holder after the scroll, so null is skipped rather than
            // dereferenced.
            if (row != null && title.contentEquals(((TextView) row.itemView.findViewById(R.id.textView)).getText())) {
                row.itemView.performClick();
                return follow(main, screen);
            }
        }
        throw new AssertionError("No menu row " + title);
    }

    /** Starts the screen that from has just started, which must be of the class given. */
    public static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> screen) {
        // getNextStartedActivity takes the intent off the queue, so each start can be followed
        // only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Built from the started intent itself, so its extras reach the new screen.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        idle();
        return controller;
    }

    /** Chooses the options menu entry with this title, as the screen builds its menu now. */
    public static void chooseMenu(Activity activity, String title) {
        RoboMenu menu = new RoboMenu(activity);
        // The menu is built fresh on each call, so entries that depend on the screen's current
        // state match it.
        activity.onCreateOptionsMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (title.contentEquals(item.getTitle())) {
                activity.onOptionsItemSelected(item);
                idle();
                return;
            }
        }
        throw new AssertionError("No menu entry " + title);
    }

    /** Taps (or with hold, long-presses) the list row at position. */
    public static void tapRow(AdapterView<?> list, int position, boolean hold) {
        idle();
        // The row view comes from the adapter, not from the list's children, so rows that are not
        // laid out can be tapped too.
        View row = list.getAdapter().getView(position, null, list);
        long id = list.getAdapter().getItemId(position);
        if (hold) {
            // Calls the long-click listener directly, so the list must have one set.
            list.getOnItemLongClickListener().onItemLongClick(list, row, position, id);
        } else {
            list.performItemClick(row, position, id);
        }
        idle();
    }

    /** The text shown by the view with this id. */
    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Types text into the field with this id, replacing what it held. */
    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Runs posted work after the click so its effects can be checked straight away.
     */
    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
