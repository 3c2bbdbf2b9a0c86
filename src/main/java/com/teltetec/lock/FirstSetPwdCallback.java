/*
 * Runs when first-time password setup completes. It starts AppLockService and, if no email is
 * stored, creates an EmailBindDialog whose dismissal finishes the activity.
 */
package com.teltetec.lock;

import android.content.Intent;

import com.teltetec.lock.view.EmailBindDialog;
import com.teltetec.lock.view.SetupCompleteCallback;

final class FirstSetPwdCallback implements SetupCompleteCallback {
	final FirstSetPwdActivity activity;

	FirstSetPwdCallback(FirstSetPwdActivity firstSetPwdActivity) {
		activity = firstSetPwdActivity;
	}

	@Override
	public final void onSetupComplete() {
		this.activity.startService(new Intent(
				activity, AppLockService.class));// 开启service
		// A missing "email" reads as "", so the dialog is only built when no email has been saved;
		// otherwise the activity stays open.
		if (this.activity.prefs.getString("email", "").equals("")) {
			this.activity.confirmDialog = new EmailBindDialog(activity);
			this.activity.confirmDialog
					.setOnDismissListener(new FinishOnDismissListener(this));
		}
	}
}
