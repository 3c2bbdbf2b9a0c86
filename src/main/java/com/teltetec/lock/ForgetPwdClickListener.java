/*
 * Opens the ForgetPwd screen from StartActivity's pattern-lock layout. The attached bundle is
 * empty, and unlike the keypad listeners, this one leaves StartActivity running.
 */
package com.teltetec.lock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class ForgetPwdClickListener implements View.OnClickListener {
	final StartActivity activity;

	ForgetPwdClickListener(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent = new Intent(activity, ForgetPwd.class);
		Bundle bundle = new Bundle();
		activity.startActivity(intent.putExtras(bundle));
	}
}
