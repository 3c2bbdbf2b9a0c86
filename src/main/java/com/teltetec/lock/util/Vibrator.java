/*
 * The platform service is fetched once per instance, and each vibrate() call buzzes for 50
 * milliseconds.
 */
package com.teltetec.lock.util;

import android.content.Context;

/**
 * A short buzz through the system vibrator.
 */
public final class Vibrator
{

    public Vibrator(Context context)
    {
        vibrator = (android.os.Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public final void vibrate()
    {
        vibrator.vibrate(50L);
    }

    private final android.os.Vibrator vibrator;
}
