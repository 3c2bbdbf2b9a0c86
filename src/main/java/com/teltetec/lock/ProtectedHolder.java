/*
 * Holds a reference to the protected-apps activity and nothing else.
 */
package com.teltetec.lock;

final class ProtectedHolder {

	ProtectedHolder(ProtectedActivity activity) {
		this.activity = activity;
	}

	final ProtectedActivity activity;
}
