/*
 * Backs a list view of apps, each row showing the app's icon, its label and a lock button. The
 * list of LockedApp objects is held by reference. The click listeners change it through the
 * package-visible apps and context fields and then call notifyDataSetChanged. A row's button goes
 * to LockClickListener, which locks the app or, if it is already locked, opens the dialog built by
 * showUnlockDialog. That dialog's buttons go to UnlockClickListener and CancelClickListener.
 */
package com.teltetec.lock.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn.android.gavin.applock.R;
import com.teltetec.lock.ProtectedActivity;
import com.teltetec.lock.core.LockedApp;

import java.util.List;

public final class AppListAdapter extends BaseAdapter
{

    public AppListAdapter(Context context, List<LockedApp> apps)
    {
        this.apps = apps;
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.context = context;
    }

    public void showUnlockDialog(LockedApp app)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog, null);
        // The dialog is shown first, and its window content is then replaced by the inflated
        // layout, so the builder adds no title or buttons of its own.
        AlertDialog dialog = new AlertDialog.Builder(context).show();
        Window window = dialog.getWindow();
        window.setContentView(view);
        ResolveInfo info = app.getInfo();
        float scale = ProtectedActivity.getDensity(context);
        // Fixed 300 by 250 scaled by the screen density. For example, a scale of 2.0 gives 600 by
        // 500 pixels.
        window.setLayout((int)(300F * scale), (int)(250F * scale));
        Button ok = (Button)view.findViewById(R.id.update_ok);
        Button cancel = (Button)view.findViewById(R.id.update_cancel);
        TextView title = (TextView)view.findViewById(R.id.dialog_title);
        ImageView iv = (ImageView)view.findViewById(R.id.dialog_icon);
        iv.setImageDrawable(info.loadIcon(context.getPackageManager()));
        String label = info.loadLabel(context.getPackageManager()).toString();
        title.setText(label);
        // The label loaded here is passed on so the confirm handler can use it in its message.
        ok.setOnClickListener(new UnlockClickListener(this, app, label, dialog));
        cancel.setOnClickListener(new CancelClickListener(this, dialog));
    }

    @Override
    public int getCount()
    {
        return apps.size();
    }

    @Override
    public Object getItem(int index)
    {
        return apps.get(index);
    }

    @Override
    public long getItemId(int index)
    {
        // The position doubles as the id, so the ids of later rows shift when an app is removed.
        return index;
    }

    @Override
    public View getView(int index, View view, ViewGroup parent)
    {
        View result = view;
        ViewHolder holder;
        if(result == null)
        {
            result = inflater.inflate(R.layout.lockapp_adapter, null);
            holder = new ViewHolder();
            holder.icon = (ImageView)result.findViewById(R.id.app_icon);
            holder.name = (TextView)result.findViewById(R.id.app_name);
            holder.lockButton = (Button)result.findViewById(R.id.app_lock);
            result.setTag(holder);
        } else
        {
            // A recycled row carries its ViewHolder as its tag, so its child views are not looked
            // up again.
            holder = (ViewHolder)view.getTag();
        }
        LockedApp app = apps.get(index);
        // state 0 marks a locked app
        if(app.getState() == 0)
            holder.lockButton.setBackgroundResource(R.drawable.applocked_selector);
        // A new listener is set on every call, so a recycled row acts on the app it now shows.
        holder.lockButton.setOnClickListener(new LockClickListener(this, app));
        // If loading the icon or label throws, the stack trace is printed and the row is still
        // returned.
        try
        {
            ResolveInfo info = app.getInfo();
            holder.icon.setImageDrawable(info.loadIcon(context.getPackageManager()));
            holder.name.setText(info.loadLabel(context.getPackageManager()).toString());
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        return result;
    }

    List<LockedApp> apps;
    private LayoutInflater inflater;
    Context context;
}
