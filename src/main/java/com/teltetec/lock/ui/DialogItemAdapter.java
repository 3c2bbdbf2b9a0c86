/*
 * Backs a single-choice list of strings and marks the entry at the selected index with a pressed
 * radio image. Each getView call inflates a new row and ignores the recycled view.
 */
package com.teltetec.lock.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.android.gavin.applock.R;

public final class DialogItemAdapter extends BaseAdapter
{

    public DialogItemAdapter(String items[], int selected, Context context)
    {
        this.items = items;
        this.selected = selected;
        this.context = context;
    }

    @Override
    public final int getCount()
    {
        return items.length;
    }

    @Override
    public final Object getItem(int index)
    {
        return items[index];
    }

    @Override
    public final long getItemId(int position)
    {
        return position;
    }

    @Override
    public final View getView(int index, View view, ViewGroup group)
    {
        RelativeLayout layout = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.dialogitems, null);
        TextView text = (TextView)layout.findViewById(R.id.dialogitem_tv);
        ImageView image = (ImageView)layout.findViewById(R.id.dialogitem_iv);
        text.setText(items[index]);
        // mark the currently selected item
        if(selected == index)
            image.setImageResource(R.drawable.radio_press);
        return layout;
    }

    String items[];
    /**
     * Index of the marked row. A value outside 0 to items.length - 1 marks no row, and after a
     * change, notifyDataSetChanged is needed to redraw.
     */
    int selected;
    private Context context;
}
