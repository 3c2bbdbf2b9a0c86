/*
 * Handles StartActivity's clear, back, forgot-password and OK buttons. OK is only enabled after
 * eight digits, so enteredPwd then holds the first entry in its first four characters and the
 * repeat after them. Matching halves are passed to SafeQuestions with the update and islock flags.
 */
package com.teltetec.lock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cn.android.gavin.applock.R;
import com.teltetec.lock.util.ToastHelper;

final class StartActivityClickListener implements View.OnClickListener {
	final StartActivity activity;

	StartActivityClickListener(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.activity_start_btnclear: // 点击清空
			activity.resetInput();
			// In setup mode, clearing also restores the first-entry title.
			if (activity.noPwdSet) {
				activity.titleText.setText(R.string.activity_start_titleText);
			}
			break;
		case R.id.activity_start_btnback:
			// When locking another app, back opens the home screen before this activity finishes.
			if(activity.launchedForPackage) {
				Intent intent = new Intent(Intent.ACTION_MAIN);  
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
                intent.addCategory(Intent.CATEGORY_HOME);  
                activity.startActivity(intent);
			}
			activity.finish();
			break;
		case R.id.activity_start_forget:// 点击忘记密码
			// 跳转到忘记密码界面
			Intent forgetIntent = new Intent(activity, ForgetPwd.class);
			activity.startActivity(forgetIntent);
			activity.finish();
			break;

		case R.id.activity_start_btnok:
			// "12341234" passes and sends "1234", while "12341243" shows a mismatch and starts the
			// entry over.
			if (activity.enteredPwd.substring(0, 4).equals(
					activity.enteredPwd.substring(4))) {
				ToastHelper.show(activity, R.string.pwd_pass);
			} else {
				activity.titleText.setText(R.string.activity_start_titleText);
				ToastHelper.show(activity, R.string.pwdnotequal);
				activity.resetInput();
				return;
			}
			// 跳转到SafeQuestions界面
			Intent intent = new Intent(activity, SafeQuestions.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("update", activity.isUpdate);// 标记是否为更新密码
			bundle.putString("password", activity.enteredPwd.substring(4));
			bundle.putBoolean("islock", activity.launchedForPackage);
			intent.putExtras(bundle);
			activity.startActivity(intent);
			activity.finish();
			break;
		}
	}
}
