/*
 * Runs when OK is pressed in the dialog from AppListAdapter.showUnlockDialog. It then refreshes
 * the list view, shows a message with the stored label and updates MainActivity's protected count
 * before closing the dialog.
 */
package com.teltetec.lock.ui;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.cn.android.gavin.applock.R;
import com.teltetec.lock.MainActivity;
import com.teltetec.lock.ProtectedActivity;
import com.teltetec.lock.core.LockedApp;

/**
 * Confirms an unlock from the dialog: the app leaves this list, gets state 1 and joins
 * ProtectedActivity.unprotectedApps, and its package is removed from protection.
 */
final class UnlockClickListener
    implements View.OnClickListener
{

    UnlockClickListener(AppListAdapter adapter, LockedApp app, String label, AlertDialog dialog)
    {
        this.adapter = adapter;
        this.app = app;
        this.label = label;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        // Removal matches this exact instance, since LockedApp does not override equals.
        adapter.apps.remove(app);
        app.setState(1);
        ProtectedActivity.unprotectedApps.add(app);
        ProtectedActivity.unlockPackage(app.getInfo().activityInfo.packageName, adapter.context);
        Toast.makeText(adapter.context, label + " " + adapter.context.getString(R.string.unlocked), Toast.LENGTH_SHORT).show();
        adapter.notifyDataSetChanged();
        // The count shown is the size of protectedApps after the changes above.
        MainActivity.setProtectedCount(ProtectedActivity.protectedApps.size());
        // The dialog closes only after the list and the count have been updated.
        dialog.cancel();
    }

    private final LockedApp app;
    private final String label;
    private final AlertDialog dialog;
    final AppListAdapter adapter;
}
