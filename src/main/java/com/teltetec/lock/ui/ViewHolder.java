/*
 * Caches one row's icon, name and lock button so getView skips repeated lookups.
 */
package com.teltetec.lock.ui;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder
{

    ViewHolder()
    {
    }

    public ImageView icon;
    public TextView name;
    public Button lockButton;
}
