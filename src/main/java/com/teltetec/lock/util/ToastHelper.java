/*
 * Shows a string resource as a short toast in the given context.
 */
package com.teltetec.lock.util;

import android.content.Context;
import android.widget.Toast;

public final class ToastHelper
{

    public static void show(Context context, int resId)
    {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
