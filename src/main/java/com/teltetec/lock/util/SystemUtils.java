package com.teltetec.lock.util;

import android.content.Context;

public final class SystemUtils
{

    /**
     * Locking is on unless "closelock" is stored as true.
     */
    public static boolean isEnabled(Context context)
    {
        return !context.getSharedPreferences("applock", Context.MODE_PRIVATE).getBoolean("closelock", false);
    }
}
