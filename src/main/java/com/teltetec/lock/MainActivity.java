/*
 * Hosts the app's tabbed main screen: each tab's activity is started through the
 * LocalActivityManager, and its window view is embedded in the container layout. onCreate wires
 * the RadioGroup to TabCheckListener, shows ProtectedActivity first and highlights its tab by
 * calling updateTabs directly. It then starts AppLockService and its notification according to the
 * "applock" preferences. The two static count views let other classes update the counters through
 * setProtectedCount, but only after onCreate has assigned them.
 */
package com.teltetec.lock;

import android.app.ActivityGroup;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cn.android.gavin.applock.R;
import com.teltetec.lock.util.LockNotification;

/**
 * Main Entry
 * 
 */
public class MainActivity extends ActivityGroup {
	private RadioGroup tabGroup;
	private LinearLayout container;
	/**
	 * Static so code outside this activity can reach them; they stay null until onCreate runs.
	 */
	public static TextView protectCountView;
	public static TextView unprotectCountView;
	TextView titleView;
	
	private LinearLayout adLayout;

	public static void setProtectedCount(int cnt) {
		// Appending an empty string turns the int into text, so 5 shows as "5" rather than being
		// read as a resource id.
		protectCountView.setText(cnt + "");
	}

	/**
	 * Updates background and icon of every tab for the checked tab id.
	 * 
	 * @param checkedId id of the checked tab
	 */
	final void updateTabs(int checkedId) {
		// Every child of the RadioGroup is cast to RadioButton, so the layout must hold only
		// RadioButtons.
		RadioButton[] tabButtons = new RadioButton[tabGroup.getChildCount()];
		for (int k = 0; k < tabButtons.length; k++) {
			tabButtons[k] = (RadioButton) tabGroup.getChildAt(k);
		}
		Resources res = getResources();
		// Icons are picked by child position, not by id: positions 0 to 2 get a pressed or normal
		// icon, position 3 keeps the same icon either way, and any later child only gets its
		// background changed. For example, if checkedId matches the second child, index 1 gets
		// bottom_tab_act and unlock_bottom_press while the rest get bottom_btnbg and their normal
		// icons.
		for (int i = 0; i < tabButtons.length; i++) {
			if (checkedId == tabButtons[i].getId()) {
				tabButtons[i].setBackgroundResource(R.drawable.bottom_tab_act);
				switch (i) {
				case 0:
					tabButtons[0]
							.setCompoundDrawablesWithIntrinsicBounds(
									null,
									res.getDrawable(R.drawable.lcok_bottom_press),
									null, null);
					break;
				case 1:
					tabButtons[1]
							.setCompoundDrawablesWithIntrinsicBounds(
									null,
									res.getDrawable(R.drawable.unlock_bottom_press),
									null, null);
					break;
				case 2:
					tabButtons[2]
							.setCompoundDrawablesWithIntrinsicBounds(
									null,
									res.getDrawable(R.drawable.settings_bottom_press),
									null, null);
					break;
				case 3:
					tabButtons[3].setCompoundDrawablesWithIntrinsicBounds(null,
							res.getDrawable(R.drawable.indent_more), null, null);
				}
			} else {
				tabButtons[i].setBackgroundResource(R.drawable.bottom_btnbg);
				switch (i) {
				case 0:
					tabButtons[0].setCompoundDrawablesWithIntrinsicBounds(null,
							res.getDrawable(R.drawable.lock_bottom_state),
							null, null);
					break;
				case 1:
					tabButtons[1]
							.setCompoundDrawablesWithIntrinsicBounds(
									null,
									res.getDrawable(R.drawable.unlock_bottom_state),
									null, null);
					break;
				case 2:
					tabButtons[2]
							.setCompoundDrawablesWithIntrinsicBounds(
									null,
									res.getDrawable(R.drawable.settings_bottom_state),
									null, null);
					break;
				case 3:
					tabButtons[3].setCompoundDrawablesWithIntrinsicBounds(null,
							res.getDrawable(R.drawable.indent_more), null, null);
				}
			}
		}
	}

	/**
	 * Opens the publisher's page in the market app.
	 * 
	 * @param activity
	 */
	static void showMoreApps(MainActivity activity) {
		try {
			// If no installed app handles the market scheme, the exception below is printed and
			// nothing else happens.
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse("market://search?q=pub:\"Example Studio\"")));
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	public final void showTab(Class<?> clazz) {
		// Clearing the container first keeps exactly one embedded tab view showing.
		this.container.removeAllViews();
		Intent intent = new Intent(this, clazz);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// Keying by the class's simple name lets the manager reuse an already started tab
		// activity, and the reorder flag brings that instance forward rather than stacking a new
		// one.
		View v = getLocalActivityManager().startActivity(
				clazz.getSimpleName(), intent).getDecorView();
		this.container.addView(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		this.tabGroup = (RadioGroup) findViewById(R.id.activity_main_rg);
		// The listener is attached before the first tab is shown; no check is triggered here, so
		// the first tab's highlight comes from the explicit updateTabs call below.
		this.tabGroup.setOnCheckedChangeListener(new TabCheckListener(this));
		this.container = (LinearLayout) findViewById(R.id.container);
		this.titleView = (TextView) findViewById(R.id.main_title);
		this.titleView.setText(R.string.app_name);
		protectCountView = (TextView) findViewById(R.id.protect_count);
		unprotectCountView = (TextView) findViewById(R.id.unprotect_count);
		showTab(ProtectedActivity.class);
		updateTabs(R.id.activity_main_protected);
		
		// start lock service
		SharedPreferences prefs = getSharedPreferences(
			"applock", MODE_PRIVATE);
		// The defaults mean a fresh install starts the lock service and shows the notification.
		boolean isShowNotify = prefs.getBoolean("notification",
			true);
		boolean isCloseLock = prefs.getBoolean("closelock", false);
		if (!isCloseLock) {
			startService(new Intent(this, AppLockService.class));
			if(isShowNotify){
				LockNotification ln = new LockNotification(this);
				ln.show();
			}
		}
		
		this.adLayout = (LinearLayout) findViewById(R.id.adlayout);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		String share = getResources().getString(R.string.share);
		// Uses item id 3, which onOptionsItemSelected handles as the share action.
		menu.add(0, 3, 0, share).setIcon(android.R.drawable.ic_menu_share);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// For ids 2 and 4, the market is opened directly only when locking is switched off;
		// otherwise a custom broadcast is sent.
		switch (item.getItemId()) {
		case 2:
			SharedPreferences prefs = getSharedPreferences(
					"applock", MODE_PRIVATE);
			boolean isCloseLock = prefs.getBoolean("closelock",
					false);
			if (isCloseLock) {
				Intent it = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://search?q=pub:\"Example Studio\""));
				startActivity(it);
			} else {
				Intent it = new Intent("com.teltetec.lock.more");
				sendBroadcast(it);
			}
			break;
		case 3:
			try {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT,
						getText(R.string.share_subject));
				intent.putExtra(Intent.EXTRA_TEXT, getText(R.string.share_content));
				// Any exception, including a missing share target, is caught and printed.
				startActivity(Intent.createChooser(intent, getTitle()));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 4:
			SharedPreferences prefs1 = getSharedPreferences(
					"applock", MODE_PRIVATE);
			boolean isCloseLock1 = prefs1.getBoolean("closelock",
					false);
			if (isCloseLock1) {
				Intent it = new Intent(Intent.ACTION_VIEW, Uri
						.parse("market://details?id=" + getPackageName()));
				startActivity(it);
			} else {
				Intent it = new Intent("com.teltetec.lock.rate");
				sendBroadcast(it);
			}
			break;
		default:
			break;
		}
		return true;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
