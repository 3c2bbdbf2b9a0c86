/*
 * A Runnable that switches one digit field to a masked password input type, so a digit shown in
 * clear text is hidden once the task runs.
 */
package com.teltetec.lock;

import android.text.InputType;
import android.widget.EditText;

final class ChangePwdMaskTask implements Runnable {
	final ChangePwd pwdActivity;
	private EditText editField;

	public ChangePwdMaskTask(ChangePwd changePwd, EditText editText) {
		pwdActivity = changePwd;
		editField = editText;
	}

	@Override
	public final void run() {
		editField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);

	}

}
