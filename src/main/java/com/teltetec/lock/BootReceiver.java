/*
 * Starts AppLockService on any received broadcast unless "closelock" is true in the "applock"
 * preferences. It also shows a LockNotification when the "notification" preference is true or has
 * never been set.
 */
package com.teltetec.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.teltetec.lock.util.LockNotification;

public class BootReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		SharedPreferences prefs = context.getSharedPreferences(
				"applock", Context.MODE_PRIVATE);
		boolean isCloseLock = prefs.getBoolean(
				"closelock", false);
		if(!isCloseLock) {
			Intent receiverIntent = new Intent(context,
					AppLockService.class);
			receiverIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startService(receiverIntent);
			boolean isShowNotify = prefs.getBoolean(
					"notification", true);
			if(isShowNotify) {
				LockNotification notification = new LockNotification(context);
				notification.show();
			}
		}
	}
}
