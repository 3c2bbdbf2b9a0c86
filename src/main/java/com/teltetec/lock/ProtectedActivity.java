/*
 * Shows the protected apps through a static adapter over the static protectedApps list, which
 * LoadAppsTask fills after onCreate resets both lists. The constructor creates ProtectedHolder and
 * RefreshHandler. List clicks go to AppItemClickListener, and showAppDialog shows an app's label
 * and icon with UnlockClickListener on yes and CancelClickListener on no. unlockPackage removes a
 * package from LockHelper's store and moves its entries to unprotectedApps.
 */
package com.teltetec.lock;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.android.gavin.applock.R;
import com.teltetec.lock.core.LockedApp;
import com.teltetec.lock.data.LockHelper;
import com.teltetec.lock.ui.AppListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Protected app list Activity
 * 
 */
public class ProtectedActivity extends Activity {

	private ListView appList;
	/**
	 * Static so other classes can refresh the list; it is replaced on every onCreate.
	 */
	public static AppListAdapter adapter;
	private boolean visible;

	/**
	 * Shared by other classes; null until onCreate first runs, which unlockPackage requires.
	 */
	public static List<LockedApp> protectedApps;
	public static List<LockedApp> unprotectedApps;
	Handler handler;

	public ProtectedActivity() {
		new ProtectedHolder(this);
		handler = new RefreshHandler(this);
	}

	/**
	 * get screen density
	 * 
	 * @param context
	 * @return
	 */
	public static float getDensity(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return metrics.density;
	}

	/**
	 * Removes the package from the protected apps and moves it to the
	 * unprotected ones.
	 * 
	 * @param packageName
	 * @param context
	 */
	public static void unlockPackage(String packageName, Context context) {
		LockHelper.init(context);
		LockHelper.removePackage(packageName);
		// Matches are gathered first and removed afterwards so the list is not changed during the
		// indexed loop; every entry with that package moves, not only the first.
		List<LockedApp> moved = new ArrayList<LockedApp>();
		for (int i = 0, j = protectedApps.size(); i < j; i++) {
			LockedApp ai = protectedApps.get(i);
			String pn = ai.getInfo().activityInfo.packageName;
			if (pn.equals(packageName)) {
				// State 1 marks an entry moved to the unprotected list.
				ai.setState(1);
				moved.add(ai);
			}
		}
		protectedApps.removeAll(moved);
		unprotectedApps.addAll(moved);
	}

	/**
	 * alert dialog
	 * 
	 * @param ai
	 */
	public final void showAppDialog(LockedApp ai) {
		View view = LayoutInflater.from(this).inflate(R.layout.dialog, null);
		// The dialog is shown before its window content is replaced, which is the order the custom
		// layout is applied in here.
		AlertDialog dlg = new AlertDialog.Builder(this).show();
		Window window = dlg.getWindow();
		window.setContentView(view);
		float density = getDensity(this);
		// Size is 300 by 250 density-independent units; at density 1.5 that is 450 by 375 pixels.
		window.setLayout((int) (300.0f * density), (int) (density * 250.0f));
		Button yesButton = (Button) view.findViewById(R.id.update_ok);
		Button noButton = (Button) view.findViewById(R.id.update_cancel);
		TextView appTitle = (TextView) view.findViewById(R.id.dialog_title);
		ResolveInfo appInfo = ai.getInfo();
		String title = appInfo.loadLabel(getPackageManager()).toString();
		appTitle.setText(title);
		Drawable appIcon = appInfo.loadIcon(getPackageManager());
		ImageView appImage = (ImageView) view.findViewById(R.id.dialog_icon);
		appImage.setImageDrawable(appIcon);

		yesButton.setOnClickListener(new UnlockClickListener(this, ai, dlg));
		noButton.setOnClickListener(new CancelClickListener(this, dlg));
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_protectedapp);
		this.appList = (ListView) findViewById(R.id.protected_apps);
		protectedApps = new ArrayList<LockedApp>();
		unprotectedApps = new ArrayList<LockedApp>();
		
		adapter = new AppListAdapter(this, protectedApps);
		this.appList.setAdapter(adapter);
		this.appList.setOnItemClickListener(new AppItemClickListener(this));
		new LoadAppsTask(this).execute();
	}

	protected void onPause() {
		super.onPause();
		this.visible = false;
	}

	protected void onResume() {
		super.onResume();
		this.visible = true;
		// Refreshes the list so changes made to the static lists while paused, for example by
		// unlockPackage, appear.
		adapter.notifyDataSetChanged();
	}
}
