/*
 * A Runnable that StartActivity posts one second after a keypad press, to switch that digit field
 * to a masked password input type.
 */
package com.teltetec.lock;

import android.text.InputType;
import android.widget.EditText;

final class PasswordMaskTask implements Runnable {
	final StartActivity activity;
	private EditText editField;

	public PasswordMaskTask(StartActivity activity, EditText editText) {
		this.activity = activity;
		editField = editText;
	}

	@Override
	public final void run() {
		editField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
	}
}
