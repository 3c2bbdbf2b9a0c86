/*
 * Closes the first-time password activity, reached through the callback, as soon as the dialog
 * this listener is attached to is dismissed.
 */
package com.teltetec.lock;

import android.content.DialogInterface;

final class FinishOnDismissListener implements DialogInterface.OnDismissListener {
	final FirstSetPwdCallback callback;

	FinishOnDismissListener(FirstSetPwdCallback firstSetPwdCallback) {
		callback = firstSetPwdCallback;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		callback.activity.finish();
	}
}
