/*
 * Shows the feature, maneuvre, observation and correction text of one trim option. The option is
 * chosen by the int extra OPTION_INDEX and looked up in TrimOptions.options.
 */
package be.zalvitra.android.sda.rctools.old.helpers;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import be.zalvitra.android.sda.rctools.R;
import be.zalvitra.android.sda.rctools.framework.LegacyActivity;
import be.zalvitra.android.sda.rctools.old.model.TrimOption;
import be.zalvitra.android.sda.rctools.old.tools.TrimOptions;

public class TrimOptionDetailActivity extends LegacyActivity {
	/**
	 * Key for the int extra that the launching intent must carry.
	 */
	public static final String OPTION_INDEX =  "OPTION_INDEX";
	private SharedPreferences prefs;
	
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = getSharedPreferences("RCToolsConfig", MODE_PRIVATE);
		
		// The intent must carry extras; within them, a missing OPTION_INDEX reads as 0.
		Bundle extras = getIntent().getExtras();
		int selectedOption = extras.getInt(OPTION_INDEX);
		
		TrimOption option = TrimOptions.options.get(selectedOption);
		
		((TextView)findViewById(R.id.textView1)).setText(option.getFeature());
		((TextView)findViewById(R.id.textView2)).setText(option.getManeuvre());
		((TextView)findViewById(R.id.textView3)).setText(option.getObservation());
		((TextView)findViewById(R.id.textView4)).setText(option.getCorrection());
    }
    
	@Override
	public int layoutResId() {
		return R.layout.detail_trim_option;
	}

	@Override
	public int titleResId() {
		return R.string.app_title;
	}
}
