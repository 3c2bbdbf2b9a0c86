/*
 * Refreshes the shared adapter of the protected-apps list; RefreshHandler posts it to the UI
 * thread.
 */
package com.teltetec.lock;

final class NotifyRunnable implements Runnable {

	NotifyRunnable(RefreshHandler handler) {
		this.handler = handler;
	}

	public final void run() {
		ProtectedActivity.adapter.notifyDataSetChanged();
	}

	final RefreshHandler handler;
}
