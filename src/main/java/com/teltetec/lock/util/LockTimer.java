package com.teltetec.lock.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Waits, while running, until the lockout stored as "lft" is three minutes old, then tells the
 * listener. setRunning(false) ends it without a call.
 */
public final class LockTimer extends Thread
{

    public LockTimer(Context context)
    {
        prefs = context.getSharedPreferences("applock", Context.MODE_PRIVATE);
    }

    public final void setRunning(boolean running)
    {
        this.running = running;
    }

    public final void setListener(LockTimerListener listener)
    {
        this.listener = listener;
    }

    @Override
    public final void run()
    {
        while(running)
        {
            if(System.currentTimeMillis() - prefs.getLong("lft", 0L) >= 180000L)
            {
                listener.onTimerFinished();
                return;
            }
            try
            {
                Thread.sleep(500L);
            }
            catch(InterruptedException e)
            {
                return;
            }
        }
    }

    private final SharedPreferences prefs;
    private volatile boolean running;
    private LockTimerListener listener;
}
