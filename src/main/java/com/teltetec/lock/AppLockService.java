/*
 * Runs in the background and brings up the lock screen when a protected app comes to the front.
 * onCreate turns locking on in the "applock" preferences and in AppSettings, registers a receiver
 * for screen on/off and two custom actions, and loads the locked-app list from LockHelper into the
 * static protectedApps. It then starts a LogcatWatcher thread and a TopActivityWatcher thread.
 * lockIfProtected and lockTopActivity open StartActivity with the package in the "nowPackage"
 * extra. onDestroy sets active and listening to false and switches the widget to its off image.
 */
package com.teltetec.lock;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.cn.android.gavin.applock.R;
import com.teltetec.lock.config.AppSettings;
import com.teltetec.lock.core.NamedItem;
import com.teltetec.lock.data.LockHelper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class AppLockService extends Service {

    private SharedPreferences prefs;
    AppLockApplication app;
    private LockHelper lockHelper;
    /**
     * Static, so matchesProtectedApp can read it without an instance; it is replaced under the
     * instance lock on every onCreate.
     */
    public static ArrayList<NamedItem> protectedApps;
    private Intent launchIntent;
    private LogcatWatcher monitorThread;
    boolean active = true, listening = true, monitoring = true;
    private TopActivityWatcher watchThread;
    /**
     * Read and written only under the instance lock, through isBusy and setBusy.
     */
    private boolean busy = false;
    int sdkVersion;
    String packageName;
    static Map<String, Long> lastAccessTimes = new Hashtable<String, Long>();
    /**
     * Filled once in onCreate with the package of every activity that answers a MAIN/HOME intent.
     */
    List<String> homePackages;
    Object stateLock = new Object();
    /**
     * The first command streams only the events buffer, filtered to the listed activity-manager
     * tags; the second clears that buffer.
     */
    final String watchCommand = "logcat -b events -s am_restart_activity am_resume_activity " +
            "am_create_activity am_pause_activity am_stop_activity am_destroy_activity",

    clearCommand = "logcat -c -b events";

    private BroadcastReceiver screenReceiver = new ScreenReceiver(this);

    @Override
    public void onCreate() {
        super.onCreate();
        prefs = getSharedPreferences("applock", MODE_PRIVATE);
        // Every service start turns locking on: "closelock" false, which the widget and
        // BootReceiver read, and AppSettings' lock flag, which LogcatWatcher reads. commit writes
        // synchronously.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("closelock", false);
        editor.commit();
        AppSettings.getInstance(this).setLockEnabled(true);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction("com.teltetec.lock.more");
        intentFilter.addAction("com.teltetec.lock.rate");
        registerReceiver(screenReceiver, intentFilter);

        sdkVersion = Build.VERSION.SDK_INT;

        // false draws the "on" image and attaches no tap action.
        updateWidget(false);

        lockHelper = LockHelper.getInstance(this);
        synchronized(this) {
            protectedApps = LockHelper.getLockedApps();
        }
        packageName = getPackageName();
        // The watcher threads are given this service and started last, after protectedApps,
        // packageName and homePackages have been set.
        homePackages = getHomePackages();
        monitorThread = new LogcatWatcher(this);
        monitorThread.start();
        watchThread = new TopActivityWatcher(this);
        watchThread.start();
    }

    /**
     * Java monitors are reentrant, so lockIfProtected can call this while it already holds the
     * same lock.
     */
    private void setBusy(final boolean busy) {
        synchronized(this) {
            this.busy = busy;
        }
    }

    // Lazily resolves the application instance of the given service.
    static AppLockApplication getAppLockApplication(AppLockService service) {
        if (service.app == null) {
            service.app = (AppLockApplication) service.getApplication();
        }
        return service.app;
    }

    static LockHelper getLockHelper(AppLockService service) {
        return service.lockHelper;
    }

    /**
     * flag true draws the "off" image and makes a tap restart this service; flag false draws the
     * "on" image. Nothing happens when no AppLockWidget instance exists. FLAG_CANCEL_CURRENT
     * replaces any earlier pending intent with request code 0.
     */
    private void updateWidget(boolean flag) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(new ComponentName(
                this,AppLockWidget.class));
        if (appWidgetIds.length > 0) {
            RemoteViews remoteViews = new RemoteViews(this.getPackageName(),
                    R.layout.widget);
            remoteViews.setImageViewResource(
                    R.id.iv_widget,
                    flag ? R.drawable.btn_widget_off
                            : R.drawable.btn_widget_on);
            if(flag) {
                Intent intent = new Intent(this, AppLockService.class);
                PendingIntent pendingIntent = PendingIntent.getService(this, 0, intent,
                        PendingIntent.FLAG_CANCEL_CURRENT);
                remoteViews.setOnClickPendingIntent(
                        R.id.iv_widget,pendingIntent);
            }
            appWidgetManager.updateAppWidget(
                    new ComponentName(this, AppLockWidget.class), remoteViews);
        }
    }


    private boolean isBusy() {
        synchronized(this) {
            return busy;
        }
    }


    // True if the text contains the title of any protected app.
    static boolean matchesProtectedApp(String line) {
        for (int i = 0; i < protectedApps.size(); i++) {
            if (line.contains(protectedApps.get(i).getTitle())) {
                return true;
            }
        }
        return false;
    }


    /**
     * A package that has several home activities is added once for each of them.
     */
    private List<String> getHomePackages() {
        List<String> result = new ArrayList<String>();
        PackageManager manager = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        List<ResolveInfo> resolveInfo = manager.queryIntentActivities(intent, 0);
        for(int i = 0; i < resolveInfo.size(); i++) {
            result.add(resolveInfo.get(i).activityInfo.packageName);
        }
        return result;
    }


    /**
     * Only the first of up to two returned tasks, the most recent one, is checked. The intent is
     * built fresh each time and carries only FLAG_ACTIVITY_NEW_TASK, without the no-history flag
     * that buildLockIntent adds.
     */
    public final void lockTopActivity() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<RunningTaskInfo> runningTaskInfoList = am.getRunningTasks(2);
        RunningTaskInfo info = runningTaskInfoList.get(0);
        ComponentName cn = info.topActivity;
        String packageName = cn.getPackageName();
        if (LockHelper.isLocked(packageName)) {
            Intent intent = new Intent(this, StartActivity.class);
            intent.putExtra("name", AppLockService.class.toString());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("nowPackage", packageName);
            startActivity(intent);
        }
    }


    /**
     * The check and the set of busy happen in one synchronized block, so a concurrent second
     * caller returns at once instead of opening a second lock screen. The package name is compared
     * with each item's title, and only the first match starts the lock activity.
     */
    public final void lockIfProtected(final String packageName) {
        synchronized(this) {
            if(isBusy()) {
                return;
            }
            setBusy(true);
        }
        for(int i = 0; i < protectedApps.size(); i++) {
            if(packageName.equals(protectedApps.get(i).getTitle())) {
                startActivity(buildLockIntent(packageName));
                break;
            }
        }
        synchronized (this) {
            setBusy(false);
        }
    }


    /**
     * One cached Intent is reused, and each call overwrites its "nowPackage" extra. For example,
     * after buildLockIntent("a") and then buildLockIntent("b"), both returned references carry
     * "b".
     */
    public final Intent buildLockIntent(final String packageName) {
        if (launchIntent == null) {
            launchIntent = new Intent(this, StartActivity.class);
            launchIntent.putExtra("name", AppLockService.class.toString());
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);
        }
        launchIntent.putExtra("nowPackage", packageName);
        return launchIntent;
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service can only be started.
        return null;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // This matches the registerReceiver call in onCreate.
        unregisterReceiver(screenReceiver);
        listening = false;
        active = false;
        updateWidget(true);
    }
}
