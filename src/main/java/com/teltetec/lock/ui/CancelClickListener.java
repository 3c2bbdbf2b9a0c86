/*
 * Cancel button handler for the unlock dialog: it closes the dialog and leaves the app and both
 * lists as they were.
 */
package com.teltetec.lock.ui;

import android.app.AlertDialog;
import android.view.View;

final class CancelClickListener
    implements View.OnClickListener
{

    CancelClickListener(AppListAdapter adapter, AlertDialog dialog)
    {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v)
    {
        dialog.cancel();
    }

    private final AlertDialog dialog;
    final AppListAdapter adapter;
}
