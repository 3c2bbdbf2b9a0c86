/*
 * Loads lock settings from the "applock" shared preferences into one process-wide instance that
 * callers read and change in memory. getInstance builds it on the first call under a class lock,
 * and later calls return the same object and ignore their context argument. Whether locking is on
 * comes from SystemUtils rather than from preferences. The delay is turned from a stored index
 * into milliseconds. The setters change only this instance's fields.
 */
package com.teltetec.lock.config;

import android.content.Context;

import com.teltetec.lock.util.SystemUtils;

public final class AppSettings
{
    private AppSettings(Context context)
    {
        lockEnabled = SystemUtils.isEnabled(context);
        // Every boolean read here defaults to true when its key has never been stored.
        delayLock = context.getSharedPreferences("applock", Context.MODE_PRIVATE).getBoolean("delaylock", true);
        // stored "delaytime" is an index into these delays (ms)
        long delays[] = {
            15000L, 30000L, 60000L, 120000L, 300000L
        };
        // The stored index must lie between 0 and 4. With no stored value it is 0, giving 15000
        // ms, and a stored 3 gives 120000 ms, which is two minutes.
        delay = delays[context.getSharedPreferences("applock", Context.MODE_PRIVATE).getInt("delaytime", 0)];
        screenLockEnabled = context.getSharedPreferences("applock", Context.MODE_PRIVATE).getBoolean("screenlock", true);
        notification = context.getSharedPreferences("applock", Context.MODE_PRIVATE).getBoolean("notification", true);
        protectSelf = context.getSharedPreferences("applock", Context.MODE_PRIVATE).getBoolean("protectself", true);
        vibrate = context.getSharedPreferences("applock", Context.MODE_PRIVATE).getBoolean("vibrate", true);
    }

    public static AppSettings getInstance(Context context)
    {
        // Locking on the class means two threads calling at once still share one instance.
        synchronized(AppSettings.class)
        {
            if(instance == null)
                instance = new AppSettings(context);
            return instance;
        }
    }

    public final void setDelay(long delay)
    {
        this.delay = delay;
    }

    public final void setLockEnabled(boolean b)
    {
        lockEnabled = b;
    }

    public final boolean isLockEnabled()
    {
        return lockEnabled;
    }

    public final void setDelayLock(boolean b)
    {
        delayLock = b;
    }

    public final boolean isDelayLock()
    {
        return delayLock;
    }

    public final long getDelay()
    {
        return delay;
    }

    public final void setScreenLockEnabled(boolean b)
    {
        screenLockEnabled = b;
    }

    public final boolean isScreenLockEnabled()
    {
        return screenLockEnabled;
    }

    public final void setNotification(boolean b)
    {
        notification = b;
    }

    public final boolean isProtectSelf()
    {
        return protectSelf;
    }

    public final void setProtectSelf(boolean b)
    {
        protectSelf = b;
    }

    public final void setVibrate(boolean b)
    {
        vibrate = b;
    }

    private static AppSettings instance;
    private boolean lockEnabled;
    private boolean delayLock;
    private long delay;
    private boolean screenLockEnabled;
    private boolean notification;
    private boolean protectSelf;
    private boolean vibrate;
}
