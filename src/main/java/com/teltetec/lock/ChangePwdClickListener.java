/*
 * Routes clicks on the change-password screen by view id. Clear resets the digits, back closes the
 * screen, OK hands the activity to ChangePwd.savePassword, and forgot-password opens ForgetPwd and
 * closes this screen. Other ids are ignored.
 */
package com.teltetec.lock;

import android.content.Intent;
import android.view.View;

import com.cn.android.gavin.applock.R;

final class ChangePwdClickListener implements View.OnClickListener {
	final ChangePwd pwdActivity;

	ChangePwdClickListener(ChangePwd changePwd) {
		pwdActivity = changePwd;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.activity_start_btnclear: // 点击清空
			pwdActivity.resetInput();
			break;
		case R.id.activity_start_btnback: // 点击返回
			pwdActivity.finish();
			break;
		case R.id.activity_start_btnok: // 点击下一步
			ChangePwd.savePassword(pwdActivity);
			break;
		case R.id.activity_start_forget: // 点击忘记密码
			// 跳转到忘记密码界面
			Intent forgetIntent = new Intent(pwdActivity, ForgetPwd.class);
			pwdActivity.startActivity(forgetIntent);
			pwdActivity.finish();
			break;
		}
	}

}
