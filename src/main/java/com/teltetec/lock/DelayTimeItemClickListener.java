/*
 * Applies a choice from the delay-time dialog. The tapped position is stored as the "delaytime"
 * preference, turned into milliseconds for AppSettings, and its label is written into the settings
 * row, after which the dialog closes.
 */
package com.teltetec.lock;

import android.app.AlertDialog;
import android.content.SharedPreferences.Editor;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.cn.android.gavin.applock.R;
import com.teltetec.lock.config.AppSettings;

final class DelayTimeItemClickListener implements AdapterView.OnItemClickListener {

	DelayTimeItemClickListener(SettingsClickListener listener, AlertDialog dialog) {
		parent = listener;
		this.dialog = dialog;
	}

	public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
		Editor editor = parent.settings.prefs.edit();
		// The index is stored rather than the milliseconds, so SettingsClickListener can reopen
		// the dialog with this row marked.
		editor.putInt("delaytime", position);
		editor.commit();
		// Same order as the labels: 15 s, 30 s, 1 min, 2 min, 5 min. For example, position = 2 saves 2
		// and sets 60000 ms.
		long delayTimes[] = new long[5];
		delayTimes[0] = 15000L;
		delayTimes[1] = 30000L;
		delayTimes[2] = 60000L;
		delayTimes[3] = 120000L;
		delayTimes[4] = 300000L;
		String times[] = new String[5];
		times[0] = parent.settings.getString(R.string.sound15);
		times[1] = parent.settings.getString(R.string.sound30);
		times[2] = parent.settings.getString(R.string.minute1);
		times[3] = parent.settings.getString(R.string.minute2);
		times[4] = parent.settings.getString(R.string.minute5);
		AppSettings appSettings = AppSettings.getInstance(parent.settings);
		// position indexes both tables, so it must be 0 to 4, the five rows this dialog shows. The
		// delay goes to AppSettings, and the matching label goes into child 1 of settings row 2.
		appSettings.setDelay(delayTimes[position]);
		((TextView) parent.settings.items[2].getChildAt(1)).setText(times[position]);
		dialog.cancel();
	}

	final SettingsClickListener parent;
	private final AlertDialog dialog;
}
