package com.teltetec.lock.view;

/**
 * PicPwdView calls this when the finger leaves the pad with dots selected.
 */
public interface PatternListener
{

    void onPatternComplete();
}
