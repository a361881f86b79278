/*
 * Builds the app's top screen as a tab host with four tabs: models, batteries, pilot statistics
 * and battery statistics. Each tab runs its own activity through an intent. Every tab uses the
 * launcher icon as its indicator, and the first tab is selected at start.
 */
package be.zalvitra.android.sda.rctools.old.flitelog;

import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TabHost;

import androidx.fragment.app.FragmentTabHost;

import be.zalvitra.android.sda.rctools.R;

public class MainActivity extends TabActivity {
	private FragmentTabHost mTabHost;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.main);

        TabHost tabHost = getTabHost();
        Resources res = getResources();
        TabHost.TabSpec spec;
        Intent intent;

		// Each tab gets a fixed tag string, and its content is the activity that the intent
		// starts.
		intent = new Intent().setClass(this, ModelsActivity.class);
		spec = tabHost.newTabSpec("models").setIndicator("Models", res.getDrawable(R.drawable.ic_launcher)).setContent(intent);
        tabHost.addTab(spec);

		intent = new Intent().setClass(this, BatteriesActivity.class);
        spec = tabHost.newTabSpec("batteries").setIndicator("Batteries", res.getDrawable(R.drawable.ic_launcher)).setContent(intent);
        tabHost.addTab(spec);

        intent = new Intent().setClass(this, PilotStatsActivity.class);
        spec = tabHost.newTabSpec("pilot_stats").setIndicator("Pilot Stats", res.getDrawable(R.drawable.ic_launcher)).setContent(intent);
        tabHost.addTab(spec);

		intent = new Intent().setClass(this, BatteryStatsActivity.class);        
        spec = tabHost.newTabSpec("batt_stats").setIndicator("Battery Stats", res.getDrawable(R.drawable.ic_launcher)).setContent(intent);
        tabHost.addTab(spec);

        // Index 0 is the Models tab, the first one added.
        tabHost.setCurrentTab(0);
    }
}
