package com.teltetec.lock;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the unlock dialog without changing any app's lock state.
 */
final class CancelClickListener implements View.OnClickListener {

	CancelClickListener(ProtectedActivity activity1, AlertDialog dialog1) {
		activity = activity1;
		dialog = dialog1;
	}

	public final void onClick(View view) {
		dialog.cancel();
	}

	final ProtectedActivity activity;
	private final AlertDialog dialog;
}
