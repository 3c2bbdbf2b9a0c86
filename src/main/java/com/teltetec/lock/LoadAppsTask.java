/*
 * Builds, on a background thread, the two app lists used by the protected and all-apps screens.
 * Each launcher activity other than this app's own is matched by package name against LockHelper's
 * locked list. A match gets state 0 and goes into protectedApps; anything else gets state 1 and
 * goes into unprotectedApps. Each item triggers a list refresh, and the counters on the main
 * screen are set at the end.
 */
package com.teltetec.lock;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;

import com.teltetec.lock.core.LockedApp;
import com.teltetec.lock.core.NamedItem;
import com.teltetec.lock.data.LockHelper;

import java.util.ArrayList;
import java.util.List;

final class LoadAppsTask extends AsyncTask<Object, LockedApp, Object> {

	LoadAppsTask(ProtectedActivity activity) {
		this.activity = activity;
	}

	protected final Object doInBackground(Object... params) {
		LockHelper.init(activity);
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		List<ResolveInfo> appInfos = activity.getPackageManager().queryIntentActivities(intent, 0);
		ArrayList<NamedItem> lockedApps = LockHelper.getLockedApps();
		int pwdCount = lockedApps.size();
		int count = appInfos.size();
		for (int i = 0; i < count; i++) {
			LockedApp info = new LockedApp();
			info.setInfo(appInfos.get(i));
			if (!info.getInfo().activityInfo.packageName.equals(activity.getPackageName())) {
				int j = 0;
				// Linear search through the locked names. Reaching the end without a match, which
				// includes an empty locked list, marks the app as unlocked.
				do {
					if (j >= pwdCount) {
						info.setState(1);
						ProtectedActivity.unprotectedApps.add(info);
						publishProgress(info);
						break;
					}
					NamedItem item = lockedApps.get(j);
					if (info.getInfo().activityInfo.packageName.equals(item.getTitle())) {
						info.setState(0);
						publishProgress(info);
						ProtectedActivity.protectedApps.add(info);
						break;
					}
					j++;
				} while (true);
			}
		}

		return null;
	}

	protected final void onPostExecute(Object obj) {
		// Runs on the main thread after doInBackground, so the static count views can be set
		// directly from the final list sizes.
		activity.handler.sendEmptyMessage(0);
		MainActivity.protectCountView.setText(String.valueOf(ProtectedActivity.protectedApps.size()));
		MainActivity.unprotectCountView.setText(String.valueOf(ProtectedActivity.unprotectedApps.size()));
	}

	public final void onProgressUpdate(LockedApp... progress) {
		activity.handler.sendEmptyMessage(0);
		AllApps.refreshAdapter();
	}

	final ProtectedActivity activity;
}
