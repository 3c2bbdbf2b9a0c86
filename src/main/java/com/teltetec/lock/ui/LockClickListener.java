/*
 * Handles a row's lock button: an app with state 0 opens the unlock dialog, and any other state
 * locks it. The package name is read once when the listener is made, so app.getInfo() and its
 * activityInfo must be set by then.
 */
package com.teltetec.lock.ui;

import android.view.View;
import android.widget.Toast;

import com.cn.android.gavin.applock.R;
import com.teltetec.lock.AllApps;
import com.teltetec.lock.MainActivity;
import com.teltetec.lock.ProtectedActivity;
import com.teltetec.lock.core.LockedApp;
import com.teltetec.lock.data.LockHelper;

final class LockClickListener
    implements View.OnClickListener
{

    public LockClickListener(AppListAdapter adapter, LockedApp app)
    {
        this.adapter = adapter;
        packageName = app.getInfo().activityInfo.packageName;
        this.app = app;
    }

    @Override
    public final void onClick(View v)
    {
        // LockHelper is initialised with the adapter's context on every click, before any package
        // is added.
        LockHelper.init(adapter.context);
        if(app.getState() == 0)
        {
            // already locked: ask before unlocking
            adapter.showUnlockDialog(app);
        } else
        {
            // Locking registers the package with LockHelper and moves the app from this list to
            // ProtectedActivity.protectedApps. The shown count follows that list's size.
            LockHelper.addPackage(packageName);
            // LockedApp does not override equals, so this removes this exact instance from the
            // adapter's list.
            adapter.apps.remove(app);
            app.setState(0);
            String label = app.getInfo().loadLabel(adapter.context.getPackageManager()).toString();
            ProtectedActivity.protectedApps.add(app);
            AllApps.unprotectPackage(app.getInfo().activityInfo.packageName);
            // The message is the app label, a space, then the locked string resource.
            Toast.makeText(adapter.context, label + " " + adapter.context.getString(R.string.locked), Toast.LENGTH_SHORT).show();
            adapter.notifyDataSetChanged();
            MainActivity.setProtectedCount(ProtectedActivity.protectedApps.size());
        }
    }

    final AppListAdapter adapter;
    String packageName;
    LockedApp app;
}
