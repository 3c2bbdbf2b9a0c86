package com.teltetec.lock;

import android.view.View;
import android.widget.AdapterView;

import com.teltetec.lock.core.LockedApp;

/**
 * Opens the unlock dialog for the tapped app. The adapter's items must be LockedApp instances.
 */
final class AppItemClickListener implements AdapterView.OnItemClickListener {

	AppItemClickListener(ProtectedActivity activity1) {
		activity = activity1;
	}

	public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
		LockedApp info = (LockedApp) adapterview.getAdapter().getItem(i);
		activity.showAppDialog(info);
	}

	final ProtectedActivity activity;
}
