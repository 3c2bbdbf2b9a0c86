/*
 * Applies a choice from the lock-type dialog. Row 0 stores "changelock" as true and any other row
 * stores false; the dialog then closes and the settings screen is told the new type.
 */
package com.teltetec.lock;

import android.app.AlertDialog;
import android.content.SharedPreferences.Editor;
import android.view.View;
import android.widget.AdapterView;

final class LockTypeItemClickListener implements AdapterView.OnItemClickListener {

	LockTypeItemClickListener(SettingsClickListener listener, AlertDialog dialog, boolean isDigist) {
		parent = listener;
		this.dialog = dialog;
		this.isDigist = isDigist;
	}

	public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
		if (position == 0) {
			// The same "changelock" key is read by SettingsClickListener to pick the password
			// screen and by StartHandler to decide whether picture input is enabled.
			Editor editor = parent.settings.prefs.edit();
			editor.putBoolean("changelock", true);
			editor.commit();
		} else {
			Editor editor = parent.settings.prefs.edit();
			editor.putBoolean("changelock", false);
			editor.commit();
		}
		dialog.cancel();
		// Reports the tapped type: option 0 is digit lock.
		parent.settings.updateLockType(position == 0);
	}


	final SettingsClickListener parent;
	private final AlertDialog dialog;
	private final boolean isDigist;
}
