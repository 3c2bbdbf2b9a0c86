/*
 * Handles messages for the start screen. Message 0 re-enables input: picture input when
 * "changelock" is false, and the key buttons when they exist. Any other message code is ignored.
 */
package com.teltetec.lock;

import android.os.Handler;
import android.os.Message;

import com.cn.android.gavin.applock.R;

final class StartHandler extends Handler {

	StartHandler(StartActivity activity) {
		this.activity = activity;
	}


	public final void handleMessage(Message message) {
		switch (message.what) {
		default:
			return;

		case 0:
			if (!activity.prefs.getBoolean("changelock", true)) {
				activity.picView.setCanTouch(true);
				activity.oldPwdText.setText(R.string.input_pwd);
			}
			if (activity.keyButtons != null) {
				activity.setKeysEnabled(true);
			}
			break;
		}
	}

	final StartActivity activity;

}
