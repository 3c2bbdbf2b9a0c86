/*
 * Shows the settings rows, collected in layout order into items, and refreshes their switch icons
 * and labels from the "applock" preferences on every onResume. Row indices are fixed: 0 shows
 * locking on when "closelock" is false, 1 "delaylock", 2 the delay time, 3 "screenlock", 4
 * "notification", 5 "protectself", 6 the lock type, 8 "pathvisiable" and 9 "vibrate". Clicks on
 * any row go to a single SettingsClickListener.
 */
package com.teltetec.lock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.android.gavin.applock.R;
import com.teltetec.lock.config.Constants;

/**
 * Settings (activity_settings) Activity
 *
 */
public class Settings extends Activity {

	RelativeLayout items[];

	SharedPreferences prefs;
	/**
	 * Set in onCreate to 300 density-independent units in pixels; at density 2.0 that is 600.
	 */
	int dialogWidth = 0;

	Button lockScreenButton = null;
	TextView timeLockText = null;

	/**
	 * get screen density
	 * 
	 * @param context
	 * @return
	 */
	public static float getDensity(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.density;
	}

	/**
	 * Sets the first ImageView child of the item to the on or off icon.
	 * 
	 * @param layout
	 * @param on
	 */
	public static void setSwitchIcon(RelativeLayout layout, boolean on) {
		for (int i = 0, j = layout.getChildCount(); i < j; i++) {
			// Children that are not ImageViews throw on the cast and are skipped; only the first
			// ImageView is updated, and nothing changes if there is none.
			try {
				ImageView toggle = (ImageView) layout.getChildAt(i);
				if (on)
					toggle.setImageResource(R.drawable.btn_on);
				else
					toggle.setImageResource(R.drawable.btn_off);
			} catch (Exception e) {
				e.printStackTrace();
				continue;
			}
			break;
		}
	}

	/**
	 * Update the current lock type text
	 * 
	 * @param isDigital true for the digital lock, false for the pattern lock
	 */
	final void updateLockType(boolean isDigital) {
		// Row 6's second child shows text such as the "current" string, a colon and the lock name.
		TextView lockTypeText = (TextView) items[6].getChildAt(1);
		String lockTag = getString(R.string.pic_lock);
		if (isDigital)
			lockTag = getString(R.string.digital_lock);
		String text = getString(R.string.current) + ":" + lockTag;
		lockTypeText.setText(text);
		SharedPreferences prefs = getSharedPreferences(
				"applock", Context.MODE_PRIVATE);
		if (!isDigital) {
			String pwd = prefs.getString("picpwd",
					Constants.defaultPicPassword);
			// Opens PicPwdActivity to set a pattern when neither a stored pattern nor the default
			// exists.
			if (pwd == null) {
				Intent intent = new Intent(this, PicPwdActivity.class);
				startActivity(intent);
			}
		}
	}


	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		timeLockText = (TextView) findViewById(R.id.setting_time_lock);
		lockScreenButton = (Button) findViewById(R.id.settings_btn_lockscreen);
		LinearLayout container = (LinearLayout) findViewById(R.id.setting_father);
		items = new RelativeLayout[11];
		SettingsClickListener listener = new SettingsClickListener(this);
		int index = 0;
		for (int i = 0, j = container.getChildCount(); i < j; i++) {
			// Non-RelativeLayout children fail the cast and do not advance index, so items indices
			// count only RelativeLayout rows.
			try {
				items[index] = (RelativeLayout) container.getChildAt(i);
				items[index].setOnClickListener(listener);
				index++;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		prefs = getSharedPreferences("applock",
				Context.MODE_PRIVATE);
		dialogWidth = (int) (300.0f * ProtectedActivity.getDensity(this));
	}

	public void onPause() {
		super.onPause();
	}

	protected void onResume() {
		super.onResume();

		boolean isCloseLock = prefs.getBoolean("closelock", false);
		setSwitchIcon(items[0], !isCloseLock);

		boolean isDelayLock = prefs.getBoolean("delaylock",
				true);
		setSwitchIcon(items[1], isDelayLock);

		// With delay lock off, row 2 is disabled and greyed so the delay time cannot be picked.
		if (!isDelayLock) {
			items[2].setEnabled(false);
			items[2].setBackgroundResource(R.drawable.gray_bg);
			timeLockText.setTextColor(0xff666666);

			lockScreenButton.setBackgroundResource(R.drawable.more_state_enable);
		} else {
			items[2].setEnabled(true);
			items[2].setBackgroundResource(R.drawable.settingsitem_selector);
			timeLockText.setTextColor(0xff000000);
			lockScreenButton.setBackgroundResource(R.drawable.more_state);
		}

		boolean screenIsShowLock = prefs.getBoolean("screenlock",
				true);
		setSwitchIcon(items[3], screenIsShowLock);

		// The stored value indexes the five labels below, so it must be between 0 and 4; the
		// default 0 shows the first label.
		int delaytime = prefs.getInt("delaytime", 0);
		String[] timeStrings = new String[] { getString(R.string.sound15),
				getString(R.string.sound30), getString(R.string.minute1),
				getString(R.string.minute2), getString(R.string.minute5) };
		((TextView) items[2].getChildAt(1)).setText(timeStrings[delaytime]);

		boolean isShowNotify = prefs.getBoolean("notification",
				true);
		setSwitchIcon(items[4], isShowNotify);

		boolean isProtectPkg = prefs.getBoolean("protectself",
				true);
		setSwitchIcon(items[5], isProtectPkg);

		boolean isVibrate = prefs.getBoolean("vibrate",
				true);
		setSwitchIcon(items[9], isVibrate);

		// Defaults to true, meaning the digital lock, until PicPwdActivity saves a pattern and
		// sets it false.
		boolean isDigtalLock = prefs.getBoolean("changelock",
				true);
		updateLockType(isDigtalLock);

		boolean isShowLockPath = prefs.getBoolean("pathvisiable",
				true);
		setSwitchIcon(items[8], isShowLockPath);

	}
}
