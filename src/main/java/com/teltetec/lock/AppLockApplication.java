package com.teltetec.lock;

import android.app.Application;

/**
 * Keeps the last package, watched package and unlocked flag in memory. The last package and the
 * flag are read and written under the instance lock, and the flag only ever changes from false
 * to true.
 */
public class AppLockApplication extends Application {

	private String lastPackage = "";
	private String watchedPackage = "";
	private boolean unlocked = false;


	public final boolean isUnlocked() {
		synchronized (this) {
			return unlocked;
		}
	}


	public final String getWatchedPackage() {
		return watchedPackage;
	}


	public final void setWatchedPackage(String watchedPackage) {
		this.watchedPackage = watchedPackage;
	}



	public final String getLastPackage() {
		synchronized (this) {
			return lastPackage;
		}
	}


	public final void setLastPackage(String lastPackage) {
		synchronized (this) {
			this.lastPackage = lastPackage;
		}
	}


	public final void markUnlocked() {
		synchronized (this) {
			unlocked = true;
		}
	}


	@Override
	public void onCreate() {
		super.onCreate();
	}
}
