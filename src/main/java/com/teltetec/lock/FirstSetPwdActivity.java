/*
 * Entry point for first setup. With no saved "pwd", it creates a SetPwdDialog with a
 * FirstSetPwdCallback. Otherwise it starts AppLockService and finishes at once.
 */
package com.teltetec.lock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.teltetec.lock.view.EmailBindDialog;
import com.teltetec.lock.view.SetPwdDialog;

public class FirstSetPwdActivity extends Activity {
	
	private SetPwdDialog setPwdDialog;
	SharedPreferences prefs;
	EmailBindDialog confirmDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = getSharedPreferences("applock", MODE_PRIVATE);
		String savedPassword = prefs.getString("pwd", "");
		// getString falls back to "" when no password is stored, so this branch runs on first
		// setup.
		if(savedPassword.equals("")) {
			setPwdDialog = new SetPwdDialog(this);
			setPwdDialog.setCallback(new FirstSetPwdCallback(this));
		} else {
			startService(new Intent(this, AppLockService.class));
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Both dialogs are dismissed and released on pause; onResume shows the set-password dialog
		// again while no password is saved.
		if(setPwdDialog != null && setPwdDialog.isShowing()) {
			setPwdDialog.dismiss();
			setPwdDialog = null;
		}
		if(confirmDialog != null && confirmDialog.isShowing()) {
			confirmDialog.dismiss();
			confirmDialog = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// On the first resume the dialog from onCreate already exists, so no second one is made. A
		// new one is made only after onPause has released a showing dialog.
		if(setPwdDialog == null && prefs.getString("pwd", "").equals("")) {
			setPwdDialog = new SetPwdDialog(this);
			setPwdDialog.setCallback(new FirstSetPwdCallback(this));
		}
	}

}
