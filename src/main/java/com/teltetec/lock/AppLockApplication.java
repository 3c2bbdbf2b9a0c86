package com.teltetec.lock;

import android.app.Application;

/**
 * Keeps the password, safe answer and closed flag in memory. Password and closed are read and
 * written under the instance lock, and closed only ever changes from false to true.
 */
public class AppLockApplication extends Application {

	private String password = "";
	private String safeAnswer = "";
	private boolean closed = false;


	public final boolean isClosed() {
		synchronized (this) {
			return closed;
		}
	}


	public final String getSafeAnswer() {
		return safeAnswer;
	}


	public final void setSafeAnswer(String safeAnswer) {
		this.safeAnswer = safeAnswer;
	}



	public final String getPassword() {
		synchronized (this) {
			return password;
		}
	}


	public final void setPassword(String password) {
		synchronized (this) {
			this.password = password;
		}
	}


	public final void markClosed() {
		synchronized (this) {
			closed = true;
		}
	}


	@Override
	public void onCreate() {
		super.onCreate();
	}
}
