/*
 * Restarts AppLockService after a package-replaced broadcast whose data contains this app's
 * package name. It applies the same "closelock" and "notification" preferences, with the same
 * defaults, as MainActivity.onCreate.
 */
package com.teltetec.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.teltetec.lock.util.LockNotification;

public class PackagereplaceReciver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
			// The data URI text includes a scheme prefix before the package name, so contains is
			// used rather than equals.
			String pkg = intent.getData().toString();
			if(null != pkg && pkg.contains(context.getPackageName())){
			Intent service = new Intent(context, AppLockService.class);
			// Stopping first makes the following start create the service anew; if locking is
			// closed, it stays stopped.
			context.stopService(service);
			// restart the lock service
			SharedPreferences prefs = context.getSharedPreferences(
					"applock", Context.MODE_PRIVATE);
			boolean isCloseLock = prefs.getBoolean("closelock",
					false);
			boolean isShowNotify = prefs.getBoolean(
					"notification", true);
			if (!isCloseLock) {
				context.startService(service);
				if (isShowNotify) {
					new LockNotification(context).show();
				}
			}
		}
 }
}
}
