/*
 * Robolectric test that the about screen's info text starts with the app name and version. The
 * text must contain no '$' and exactly one link. It must also use a link movement method, so the
 * link responds to taps.
 */
package be.zalvitra.android.sda.rctools.view;

import static be.zalvitra.android.sda.rctools.Screens.*;
import static org.junit.Assert.*;

import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import be.zalvitra.android.sda.rctools.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void aboutShowsNameAndVersionWithLiveLinks() {
        AboutActivity about = openFromMenu(AboutActivity.class, R.string.title_about).get();
        TextView info = about.findViewById(R.id.text_info);
        String shown = info.getText().toString();
        // Passing the shown text as the message prints it if the check fails.
        assertTrue(shown, shown.startsWith("RC Tools version 3.9.0"));
        assertFalse(shown, shown.contains("$"));
        URLSpan[] links = ((Spanned) info.getText()).getSpans(0, shown.length(), URLSpan.class);
        // getSpans over the whole text finds every URLSpan, so this count covers all links in the
        // text.
        assertEquals(1, links.length);
        assertEquals("https://jcp.org/en/jsr/detail?id=275", links[0].getURL());
        // A URLSpan in a TextView only reacts to taps when LinkMovementMethod is set.
        assertTrue(info.getMovementMethod() instanceof LinkMovementMethod);
    }
}
