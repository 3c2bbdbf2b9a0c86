/*
 * Handler that, for any message, posts a NotifyRunnable to the protected-apps activity's UI thread
 * so its list adapter redraws; LoadAppsTask sends it message 0.
 */
package com.teltetec.lock;

import android.os.Handler;
import android.os.Message;

final class RefreshHandler extends Handler {

	RefreshHandler(ProtectedActivity activity) {
		this.activity = activity;
	}

	public final void handleMessage(Message message) {
		super.handleMessage(message);
		activity.runOnUiThread(new NotifyRunnable(this));
	}

	final ProtectedActivity activity;
}
