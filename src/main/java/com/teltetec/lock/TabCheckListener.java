/*
 * Switches the main screen's content when a bottom tab is checked. Every change first updates the
 * tab appearance; then the protected, all-apps or settings tab is shown with its title. The "more"
 * tab runs the more-apps action and leaves the title unchanged, and an unknown id gets only the
 * appearance update.
 */
package com.teltetec.lock;

import android.widget.RadioGroup;

import com.cn.android.gavin.applock.R;

final class TabCheckListener implements RadioGroup.OnCheckedChangeListener {

	TabCheckListener(MainActivity activity) {
		this.activity = activity;
	}

	public final void onCheckedChanged(RadioGroup group, int checkedId) {
		activity.updateTabs(checkedId);
		switch (checkedId) {
		default:
			return;

		case R.id.activity_main_protected:
			activity.showTab(ProtectedActivity.class);
			activity.titleView.setText(R.string.app_name);
			return;

		case R.id.activity_main_unprotected:
			activity.showTab(AllApps.class);
			activity.titleView.setText(R.string.app_name);
			return;

		case R.id.activity_main_setting:
			activity.showTab(Settings.class);
			activity.titleView.setText(R.string.setting);
			return;

		case R.id.activity_main_more:
			MainActivity.showMoreApps(activity);
			return;
		}

	}

	final MainActivity activity;
}
