/*
 * Polls the top task every 100 ms while the service is active, and locks through LockHelper
 * whenever that package is one of the service's home packages. When monitoring is off, it waits on
 * stateLock until notified, then polls again.
 */
package com.teltetec.lock;

import android.app.ActivityManager;
import android.content.Context;

/**
 * 轮询前台任务的监控线程
 */
final class TopActivityWatcher extends Thread {
	final AppLockService service;

	TopActivityWatcher(AppLockService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		ActivityManager am = (ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE);
		while (service.active) {
			if(!service.monitoring) {
				// 未在监控时等待唤醒
				synchronized(service.stateLock) {
					try {
						service.stateLock.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
			// Only the first running task is read, and its top activity's package is compared with
			// each homePackages entry.
			String topPackage = am.getRunningTasks(1).get(0).topActivity.getPackageName();
			for(String pkg : service.homePackages) {
				if(topPackage.equals(pkg)) {
					AppLockService.getLockHelper(service).lock(topPackage);
				}
			}
			
			// sleep for 100 ms
			try {
				Thread.sleep(100L);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		
	}
}
