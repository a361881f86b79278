/*
 * Builds the about screen by replacing the ${app_name} and ${app_version} placeholders in the
 * info_about string, rendering the result as HTML, and then turning web, email, phone and map text
 * into links.
 */
package be.zalvitra.android.sda.rctools.view;

import android.os.Bundle;
import android.text.Html;
import android.text.util.Linkify;
import android.widget.TextView;

import be.zalvitra.android.sda.rctools.R;
import be.zalvitra.android.sda.rctools.framework.LegacyActivity;

public class AboutActivity extends LegacyActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final TextView textInfo = findViewById(R.id.text_info);
        final String infoText = getString(R.string.info_about)
                .replace("${app_name}", getString(R.string.app_name))
                .replace("${app_version}", "3.9.0");
        //noinspection deprecation
        textInfo.setText(Html.fromHtml(infoText));
        // Linking runs after setText because it scans the text already set on the view.
        Linkify.addLinks(textInfo, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS | Linkify.MAP_ADDRESSES);
    }

    @Override
    public int layoutResId() {
        return R.layout.activity_about;
    }

    @Override
    public int titleResId() {
        return R.string.title_about;
    }

}
