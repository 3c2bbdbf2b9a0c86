package com.teltetec.lock.view;

/**
 * SetPwdDialog calls this once the first password is saved.
 */
public interface SetupCompleteCallback
{

    void onSetupComplete();
}
