package com.teltetec.lock;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.cn.android.gavin.applock.R;
import com.teltetec.lock.config.AppSettings;
import com.teltetec.lock.data.LockHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** Test helpers: a fresh process's singletons, the app's preferences and installed apps. */
final class TestSupport {

	/** Robolectric keeps static fields between tests; a new process starts without them. */
	static void newProcess() throws Exception {
		for (Field f : new Field[] { LockHelper.class.getDeclaredField("instance"),
				AppSettings.class.getDeclaredField("instance"), AppLockService.class.getDeclaredField("protectedApps") }) {
			f.setAccessible(true);
			f.set(null, null);
		}
		AppLockService.lastAccessTimes.clear();
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences prefs() {
		return app().getSharedPreferences("applock", Context.MODE_PRIVATE);
	}

	/** Installs an app with a launcher activity. */
	static void install(String packageName) {
		install(packageName, packageName + ".Main");
	}

	/** Adds a launcher activity to an app. */
	static void install(String packageName, String activityName) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = packageName;
		info.activityInfo.name = activityName;
		info.activityInfo.applicationInfo = new ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = packageName;
		info.nonLocalizedLabel = packageName;
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app().getPackageManager()).addResolveInfoForIntent(intent, info);
	}

	/** Starts the main screen and waits until its apps are loaded. */
	static MainActivity startMain() throws Exception {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		TextView count = main.findViewById(R.id.protect_count);
		long end = System.currentTimeMillis() + 5000L;
		while (count.length() == 0 && System.currentTimeMillis() < end) {
			Thread.sleep(50L);
			idle();
		}
		return main;
	}

	/** Runs what the main thread has been handed. */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
