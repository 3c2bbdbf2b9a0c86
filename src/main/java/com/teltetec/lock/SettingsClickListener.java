/*
 * Handles clicks on every row of the settings screen by comparing the clicked view against
 * settings.items[0] to [10]. Switch rows read a boolean from settings.prefs, write its opposite
 * and update the row's switch icon, and most also pass the new state to AppSettings. Choice rows
 * open a dialog built on OptionAdapter whose item handler stores the result. The remaining rows
 * open the password screen or show the saved security answer, and a view matching no row is
 * ignored.
 */
package com.teltetec.lock;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.android.gavin.applock.R;
import com.teltetec.lock.config.AppSettings;
import com.teltetec.lock.util.LockNotification;

final class SettingsClickListener implements View.OnClickListener {

	SettingsClickListener(Settings settings) {
		this.settings = settings;
	}
	public final void onClick(View view) {
		AppSettings appSettings = AppSettings.getInstance(settings);
		// Row 0 turns the whole lock on or off, with "closelock" true meaning off. Switching off
		// cancels the notification and stops AppLockService; switching on starts the service and
		// shows the notification only if "notification" is true.
		if (view == settings.items[0]) {
			TextView nameText = (TextView) settings.items[0].getChildAt(2);
			boolean isCloseLock = settings.prefs.getBoolean("closelock", false);
			if (!isCloseLock) {
				Editor editor = settings.prefs.edit();
				editor.putBoolean("closelock", true);
				editor.commit();
				settings.setSwitchIcon(settings.items[0], false);
				new LockNotification(settings).cancel();
				nameText.setText(R.string.off);
				settings.stopService(new Intent(settings, AppLockService.class));
			} else {
				Editor editor = settings.prefs.edit();
				editor.putBoolean("closelock", false);
				editor.commit();
				settings.startService(new Intent(settings, AppLockService.class));
				settings.setSwitchIcon(settings.items[0], true);
				if (settings.prefs.getBoolean("notification", true)) {
					new LockNotification(settings).show();
				}
				nameText.setText(R.string.on);
				settings.startService(new Intent(settings, AppLockService.class));
			}
			// isCloseLock is the old "closelock" value, which equals the new enabled state: if the
			// lock was off (true), it is now on, so true is passed.
			appSettings.setLockEnabled(isCloseLock);
		} else if (view == settings.items[1]) {
			// Row 1 toggles delayed locking. Turning it off greys out and disables row 2 (delay
			// time) and the lock-screen button; turning it on restores them.
			boolean isEnable = settings.prefs.getBoolean("delaylock", true);
			if (isEnable) {
				Editor editor = settings.prefs.edit();
				editor.putBoolean("delaylock", false);
				editor.commit();
				settings.setSwitchIcon(settings.items[1], false);
				settings.items[2].setEnabled(false);
				settings.items[2].setBackgroundResource(R.drawable.gray_bg);
				settings.lockScreenButton.setEnabled(false);
				settings.lockScreenButton.setBackgroundResource(R.drawable.more_state_enable);
				// Colours are ARGB: opaque mid-grey here, and opaque black when the row is
				// re-enabled.
				settings.timeLockText.setTextColor(0xff666666);
			} else {
				Editor editor = settings.prefs.edit();
				editor.putBoolean("delaylock", true);
				editor.commit();
				settings.setSwitchIcon(settings.items[1], true);
				settings.items[2].setEnabled(true);
				settings.items[2].setBackgroundResource(R.drawable.settingsitem_selector);
				settings.lockScreenButton.setEnabled(true);
				settings.lockScreenButton.setBackgroundResource(R.drawable.more_state);
				settings.timeLockText.setTextColor(0xff000000);
			}
			appSettings.setDelayLock(!isEnable);
		} else if (view == settings.items[2]) {
			// Row 2 opens the delay-time dialog with the stored index marked, or 0, the 15-second
			// option, when nothing is stored. The labels must stay in the same order as the
			// millisecond table in DelayTimeItemClickListener.
			int select = settings.prefs.getInt("delaytime", 0);
			String delayTimes[] = new String[5];
			delayTimes[0] = settings.getString(R.string.sound15);
			delayTimes[1] = settings.getString(R.string.sound30);
			delayTimes[2] = settings.getString(R.string.minute1);
			delayTimes[3] = settings.getString(R.string.minute2);
			delayTimes[4] = settings.getString(R.string.minute5);
			OptionAdapter dialogAdapter = new OptionAdapter(settings, delayTimes, select);
			LinearLayout linear = (LinearLayout) LayoutInflater.from(settings).inflate(R.layout.dialogui, null);
			ListView dialogList = (ListView) linear.findViewById(R.id.dialog_listView);
			dialogList.setAdapter(dialogAdapter);
			AlertDialog dialog = new AlertDialog.Builder(settings).create();
			dialog.show();
			Window window = dialog.getWindow();
			window.setContentView(linear);
			// The width comes from settings.
			window.setLayout(settings.dialogWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
			dialogList.setOnItemClickListener(new DelayTimeItemClickListener(this, dialog));
		} else if (view == settings.items[3]) {
			// Rows 3, 5 and 9 are plain switches: each flips "screenlock", "protectself" or
			// "vibrate" (all default true), updates its icon and tells AppSettings the new value.
			boolean isEnable = settings.prefs.getBoolean("screenlock", true);
			if (isEnable) {
				Editor editor = settings.prefs.edit();
				editor.putBoolean("screenlock", false);
				editor.commit();
				settings.setSwitchIcon(settings.items[3], false);
			} else {
				Editor editor = settings.prefs.edit();
				editor.putBoolean("screenlock", true);
				editor.commit();
				settings.setSwitchIcon(settings.items[3], true);
			}
			appSettings.setScreenLockEnabled(!isEnable);
		} else if (view == settings.items[4]) {
			// Row 4 toggles the notification preference; the notification is shown again only
			// while the lock is on, that is while "closelock" is false.
			boolean isEnable = settings.prefs.getBoolean("notification", true);
			if (isEnable) {
				Editor editor = settings.prefs.edit();
				editor.putBoolean("notification", false);
				editor.commit();
				settings.setSwitchIcon(settings.items[4], false);
				new LockNotification(settings).cancel();
			} else {
				Editor editor = settings.prefs.edit();
				editor.putBoolean("notification", true);
				editor.commit();
				settings.setSwitchIcon(settings.items[4], true);
				if (!settings.prefs.getBoolean("closelock", false)) {
					new LockNotification(settings).show();
				}
			}
			appSettings.setNotification(!isEnable);
		} else if (view == settings.items[5]) {
			boolean isEnable = settings.prefs.getBoolean("protectself", true);
			if (isEnable) {
				Editor editor = settings.prefs.edit();
				editor.putBoolean("protectself", false);
				editor.commit();
				settings.setSwitchIcon(settings.items[5], false);
			} else {
				Editor editor = settings.prefs.edit();
				editor.putBoolean("protectself", true);
				editor.commit();
				settings.setSwitchIcon(settings.items[5], true);
			}
			appSettings.setProtectSelf(!isEnable);
		} else if (view == settings.items[6]) {
			// Row 6 opens the lock-type dialog. "changelock" true, the default, means digit lock
			// and marks row 0; false marks row 1. The height is 180 times Settings.getDensity, so
			// a factor of 1.5 gives 270 pixels.
			String lockTypes[] = new String[2];
			lockTypes[0] = settings.getString(R.string.digital_lock);
			lockTypes[1] = settings.getString(R.string.pic_lock);
			boolean isdigist = settings.prefs.getBoolean("changelock", true);
			int lockType = 0;
			if (!isdigist) {
				lockType = 1;
			}
			OptionAdapter lockAdapter = new OptionAdapter(settings, lockTypes, lockType);
			LinearLayout linear = (LinearLayout) LayoutInflater.from(settings).inflate(R.layout.dialogui, null);
			ListView dialogList = (ListView) linear.findViewById(R.id.dialog_listView);
			dialogList.setAdapter(lockAdapter);
			AlertDialog dialog = new AlertDialog.Builder(settings).create();
			dialog.show();
			Window window = dialog.getWindow();
			window.setContentView(linear);
			window.setLayout(settings.dialogWidth, (int) (180F * Settings.getDensity(settings)));
			dialogList.setOnItemClickListener(new LockTypeItemClickListener(this, dialog, isdigist));
		} else if (view == settings.items[7]) {
			// Row 7 opens the password-change screen for the current type: ChangePwd for digit
			// lock and PicPwdActivity for picture lock.
			if (settings.prefs.getBoolean("changelock", true)) {
				Bundle bundle = new Bundle();
				Intent intent = new Intent(settings, ChangePwd.class);
				intent.putExtras(bundle);
				settings.startActivity(intent);
			} else {
				settings.startActivity(new Intent(settings, PicPwdActivity.class));
			}
		} else if (view == settings.items[8]) {
			// Row 8 flips "pathvisiable" and its icon but, unlike the other switches, passes
			// nothing to AppSettings.
			boolean pathVisiable = settings.prefs.getBoolean("pathvisiable", true);
			if (pathVisiable) {
				Editor editor = settings.prefs.edit();
				editor.putBoolean("pathvisiable", false);
				editor.commit();
			} else {
				Editor editor = settings.prefs.edit();
				editor.putBoolean("pathvisiable", true);
				editor.commit();
			}
			settings.setSwitchIcon(settings.items[8], !pathVisiable);
		} else if (view == settings.items[9]) {
			boolean vibrateEnabled = settings.prefs.getBoolean("vibrate", true);
			if (vibrateEnabled) {
				Editor editor = settings.prefs.edit();
				editor.putBoolean("vibrate", false);
				editor.commit();
				settings.setSwitchIcon(settings.items[9], false);
			} else {
				Editor editor = settings.prefs.edit();
				editor.putBoolean("vibrate", true);
				editor.commit();
				settings.setSwitchIcon(settings.items[9], true);
			}
			appSettings.setVibrate(!vibrateEnabled);
		} else if (view == settings.items[10]) {
			// Row 10 shows the saved question and answer from the "applock" preferences; when
			// nothing is saved, it shows question 0 and an empty answer.
			RelativeLayout relative = (RelativeLayout) LayoutInflater.from(settings).inflate(R.layout.ansdialog, null);
			TextView questionText = (TextView) relative.findViewById(R.id.ansdialog_question);
			TextView answerText = (TextView) relative.findViewById(R.id.ansdialog_ans);
			Button quitButton = (Button) relative.findViewById(R.id.dialog_btn);
			String answers[] = settings.getResources().getStringArray(R.array.answers);
			SharedPreferences preferences = settings.getSharedPreferences("applock", Context.MODE_PRIVATE);
			int idx = preferences.getInt("safeques", 0);
			String answer = preferences.getString("safeans", "");
			questionText.setText(answers[idx]);
			answerText.setText(answer);
			AlertDialog dialog = new AlertDialog.Builder(settings).show();
			Window window = dialog.getWindow();
			// The height is 315 times Settings.getDensity, so a factor of 1.5 gives 472 pixels
			// after the int cast drops 472.5's fraction.
			window.setLayout(settings.dialogWidth, (int) (315F * Settings.getDensity(settings)));
			window.setContentView(relative);
			quitButton.setText(R.string.isee);
			quitButton.setOnClickListener(new DialogDismissListener(this, dialog));
		}
	}

	/**
	 * The settings activity whose rows, preferences, views and dialog width every branch uses.
	 */
	final Settings settings;


}
