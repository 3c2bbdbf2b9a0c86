package com.teltetec.lock.util;

/**
 * LockTimer calls this once the stored lockout is three minutes old.
 */
public interface LockTimerListener
{

    void onTimerFinished();
}
