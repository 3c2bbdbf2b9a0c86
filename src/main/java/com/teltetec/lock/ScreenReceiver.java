package com.teltetec.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.teltetec.lock.config.AppSettings;

/**
 * Registered by AppLockService: pauses the watchers while the screen is off, asks again for the
 * app in front when "lock on screen" is on, and opens the market pages for "more" and "rate".
 */
final class ScreenReceiver extends BroadcastReceiver {
	final AppLockService service;

	ScreenReceiver(AppLockService service) {
		this.service = service;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		boolean screenLock = AppSettings.getInstance(service).isScreenLockEnabled();
		if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			service.monitoring = false;
			if (screenLock) {
				AppLockService.getAppLockApplication(service).setLastPackage("");
			}
		} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
			service.monitoring = true;
			synchronized (service.stateLock) {
				service.stateLock.notifyAll();
			}
			if (screenLock) {
				service.lockTopActivity();
			}
		} else {
			String uri = "com.teltetec.lock.more".equals(action) ? "market://search?q=pub:\"Example Studio\""
					: "market://details?id=" + service.getPackageName();
			Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
			market.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			service.startActivity(market);
		}
	}
}
