package com.teltetec.lock;

import android.app.AlertDialog;
import android.view.View;

/**
 * Closes the security answer dialog and changes no settings.
 */
final class DialogDismissListener implements View.OnClickListener {

	DialogDismissListener(SettingsClickListener listener, AlertDialog dialog) {
		parent = listener;
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		dialog.cancel();
	}

	final SettingsClickListener parent;
	private final AlertDialog dialog;
}
