/*
 * Posts and removes a single ongoing notification under the fixed id 1, so repeated show() calls
 * replace one notification instead of stacking, and cancel() removes it whether or not it is
 * showing. The system manager is looked up once in the constructor and kept with the context for
 * later calls.
 */
package com.teltetec.lock.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.cn.android.gavin.applock.R;
import com.teltetec.lock.StartActivity;

/**
 * The ongoing notification that the app lock is on; a tap opens StartActivity.
 */
public final class LockNotification
{

    public LockNotification(Context context)
    {
        this.context = context;
        manager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public final void show()
    {
        // Request code and flags are both 0, so the system hands back the same PendingIntent for
        // this matching Intent on every call.
        PendingIntent intent = PendingIntent.getActivity(context, 0, new Intent(context, StartActivity.class), 0);
        Notification notification = new Notification.Builder(context)
            .setSmallIcon(R.drawable.btn_widget_on)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(context.getString(R.string.lock_on))
            .setContentIntent(intent)
            .setOngoing(true)
            .build();
        manager.notify(ID, notification);
    }

    public final void cancel()
    {
        manager.cancel(ID);
    }

    private static final int ID = 1;
    private final Context context;
    private final NotificationManager manager;
}
