/*
 * Pairs an installed activity's ResolveInfo with an integer state; the list code treats 0 as
 * locked and sets 1 when an app is unlocked.
 */
package com.teltetec.lock.core;

import android.content.pm.ResolveInfo;

public final class LockedApp
{
    public final ResolveInfo getInfo()
    {
        return info;
    }

    public final void setState(int state)
    {
        this.state = state;
    }

    public final void setInfo(ResolveInfo info)
    {
        this.info = info;
    }

    public final int getState()
    {
        return state;
    }

    public LockedApp()
    {
    }

    private ResolveInfo info;
    private int state;
}
