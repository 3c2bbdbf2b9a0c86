/*
 * Unlocks one app from its dialog. It moves the LockedApp from protectedApps to unprotectedApps
 * with state 1, shows a toast with the app's label, removes its package from the locked set,
 * refreshes the protected list and the main-screen count, and then closes the dialog.
 */
package com.teltetec.lock;

import android.app.AlertDialog;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.Toast;

import com.cn.android.gavin.applock.R;
import com.teltetec.lock.core.LockedApp;

final class UnlockClickListener implements View.OnClickListener {

	UnlockClickListener(ProtectedActivity activity, LockedApp info, AlertDialog dialog) {
		this.activity = activity;
		this.info = info;
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		ProtectedActivity.protectedApps.remove(info);
		info.setState(1);
		ResolveInfo resolveInfo = info.getInfo();
		ProtectedActivity.unprotectedApps.add(info);
		Toast.makeText(activity, resolveInfo.loadLabel(activity.getPackageManager()) + " " + activity.getString(R.string.unlocked), Toast.LENGTH_SHORT).show();
		ProtectedActivity.unlockPackage(info.getInfo().activityInfo.packageName, activity);
		ProtectedActivity.adapter.notifyDataSetChanged();
		// The count is read after the removal above, so it already leaves out the app just
		// unlocked.
		MainActivity.setProtectedCount(ProtectedActivity.protectedApps.size());
		dialog.cancel();
	}

	final ProtectedActivity activity;
	private final LockedApp info;
	private final AlertDialog dialog;
}
