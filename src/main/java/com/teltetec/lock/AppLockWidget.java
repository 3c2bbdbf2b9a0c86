/*
 * Draws the home-screen widget from the "closelock" flag in the "applock" preferences. When the
 * flag is true, it shows the off image and a tap opens FirstSetPwdActivity. Otherwise it shows the
 * on image with no tap action. The other overrides only call super.
 */
package com.teltetec.lock;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.RemoteViews;

import com.cn.android.gavin.applock.R;

public class AppLockWidget extends AppWidgetProvider {

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {
		SharedPreferences prefs = context.getSharedPreferences(
				"applock", Context.MODE_PRIVATE);
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(),
				R.layout.widget);
		// The flag defaults to false, so a fresh install shows the widget as on.
		if(prefs.getBoolean("closelock", false)) {
			remoteViews.setImageViewResource(R.id.iv_widget,
					R.drawable.btn_widget_off);
			Intent intent = new Intent(context,
					FirstSetPwdActivity.class);
			PendingIntent appIntent = PendingIntent.getActivity(context, 0,
					intent, PendingIntent.FLAG_CANCEL_CURRENT);
			remoteViews.setOnClickPendingIntent(R.id.iv_widget,
					appIntent);

		} else {
			remoteViews.setImageViewResource(R.id.iv_widget,
					R.drawable.btn_widget_on);
		}
		// The same RemoteViews is applied to every widget id.
		appWidgetManager.updateAppWidget(appWidgetIds, remoteViews);
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
	}
	
	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
	}
	
	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		super.onDeleted(context, appWidgetIds);
	}
}
