/*
 * Passes a tap on an app-list row to the protected-apps screen, which shows a dialog for the
 * tapped app.
 */
package com.teltetec.lock;

import android.view.View;
import android.widget.AdapterView;

import com.teltetec.lock.core.LockedApp;

final class AppItemClickListener implements AdapterView.OnItemClickListener {

	AppItemClickListener(ProtectedActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView adapterview, View view, int position, long id) {
		// The list's adapter must hold LockedApp items, or this cast throws.
		LockedApp info = (LockedApp) adapterview.getAdapter().getItem(position);
		activity.showAppDialog(info);
	}

	final ProtectedActivity activity;
}
