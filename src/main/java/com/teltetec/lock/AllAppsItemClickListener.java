/*
 * Moves a tapped app from the unprotected list into the protected set. It registers the package
 * with LockHelper, moves the LockedApp from ProtectedActivity's unprotected list to its protected
 * list with state 0, and tells AllApps to drop the package. It then shows a short toast with the
 * app's label and refreshes the list adapter and MainActivity's protected count.
 */
package com.teltetec.lock;

import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.cn.android.gavin.applock.R;
import com.teltetec.lock.core.LockedApp;
import com.teltetec.lock.data.LockHelper;

final class AllAppsItemClickListener implements AdapterView.OnItemClickListener {
	final AllApps apps;

	AllAppsItemClickListener(AllApps allApps) {
		apps = allApps;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapter, View view,
			int position, long id) {
		LockedApp lockedApp = (LockedApp) adapter.getAdapter().getItem(position);
		LockHelper.init(apps);
		String packageName = lockedApp.getInfo().activityInfo.packageName;
		LockHelper.addPackage(packageName);
		ProtectedActivity.unprotectedApps.remove(lockedApp);
		lockedApp.setState(0);
		ProtectedActivity.protectedApps.add(lockedApp);
		AllApps.unprotectPackage(packageName);
		ResolveInfo resolveInfo = lockedApp.getInfo();
		String label = resolveInfo.loadLabel(apps.getPackageManager())
				.toString();
		Toast.makeText(apps, label + " " + apps.getString(R.string.locked), Toast.LENGTH_SHORT).show();
		// The adapter is notified only after both shared lists have changed, so the redrawn list
		// reflects the move.
		AllApps.adapter.notifyDataSetChanged();
		MainActivity.setProtectedCount(ProtectedActivity.protectedApps.size());
	}

}
