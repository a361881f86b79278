/*
 * Robolectric test that walks every row of the trimming guide list. For each row it builds the row
 * view from the adapter, taps the row and follows the detail activity that is started. The detail
 * must show the row's three texts unchanged plus a non-empty fourth one. The row at index 4 is
 * also checked against fixed wording.
 */
package be.zalvitra.android.sda.rctools.old.tools;

import static be.zalvitra.android.sda.rctools.Screens.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import be.zalvitra.android.sda.rctools.R;
import be.zalvitra.android.sda.rctools.old.helpers.TrimOptionDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrimOptionsTest {

    /**
     * Reads a TextView from any view, including row views built outside the activity's own
     * hierarchy.
     */
    private static String shown(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void eachRowShowsAnOptionAndATapOpensAllFourTexts() {
        Activity guide = openFromMenu(TrimOptions.class, R.string.title_trimming_guide_tool).get();
        ListView list = guide.findViewById(R.id.listView1);
        // The guide is expected to hold 33 options.
        assertEquals(33, list.getCount());
        int[] ids = {R.id.textView1, R.id.textView2, R.id.textView3};
        for (int i = 0; i < list.getCount(); i++) {
            // Passing null as the convert view makes the adapter build a new row for position i,
            // whatever is currently on screen.
            View row = list.getAdapter().getView(i, null, list);
            tapRow(list, i, false);
            Activity detail = follow(guide, TrimOptionDetailActivity.class).get();
            for (int id : ids) {
                // Each of the three row texts must be non-empty and appear the same in the detail
                // screen.
                assertFalse(shown(row, id).isEmpty());
                assertEquals(shown(row, id), text(detail, id));
            }
            assertFalse(text(detail, R.id.textView4).isEmpty());
            // Index 4 is the fifth row.
            if (i == 4) {
                assertEquals("Engine Thrust Angle", shown(row, R.id.textView1));
                assertEquals("1. From fast straight flight, cut throttle.", shown(row, R.id.textView2));
                assertEquals("1B. Plane pitches nose up.", shown(row, R.id.textView3));
                assertEquals("1B. Decrease downthrust.", text(detail, R.id.textView4));
            }
        }
    }
}
