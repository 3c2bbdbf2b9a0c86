/*
 * Click handler that cancels the alert dialog it was built with, so any cancel listener set on
 * that dialog also runs.
 */
package com.teltetec.lock;

import android.app.AlertDialog;
import android.view.View;

final class CancelClickListener implements View.OnClickListener {

	CancelClickListener(ProtectedActivity activity, AlertDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		dialog.cancel();
	}

	final ProtectedActivity activity;
	private final AlertDialog dialog;
}
