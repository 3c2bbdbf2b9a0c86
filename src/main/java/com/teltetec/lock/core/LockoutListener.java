/*
 * Callback that LockManager calls when its lockout timer finishes and failures reset.
 */
package com.teltetec.lock.core;

public interface LockoutListener
{

    void onLockoutEnded();
}
