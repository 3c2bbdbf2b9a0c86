/*
 * List adapter for single-choice settings dialogs: each row shows one option string, and the row
 * at the selected index gets the pressed radio icon. A new row is inflated on each call, so every
 * other row keeps the layout's default icon.
 */
package com.teltetec.lock;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn.android.gavin.applock.R;

final class OptionAdapter extends BaseAdapter {


	public OptionAdapter(Settings settings, String options[], int selected) {
		this.settings = settings;
		this.options = options;
		this.selected = selected;
	}

	public final int getCount() {
		return options.length;
	}

	public final Object getItem(int i) {
		return options[i];
	}

	public final long getItemId(int i) {
		return i;
	}

	public final View getView(int i, View view, ViewGroup viewgroup) {
		RelativeLayout relative = (RelativeLayout) LayoutInflater.from(settings).inflate(R.layout.dialogitems, null);
		TextView textView = (TextView) relative.findViewById(R.id.dialogitem_tv);
		ImageView imageView = (ImageView) relative.findViewById(R.id.dialogitem_iv);
		textView.setText(options[i]);
		// Only the matching row changes its icon; if selected is outside 0 to count minus 1, no
		// row is marked.
		if (selected == i) {
			imageView.setImageResource(R.drawable.radio_press);
		}
		return relative;
	}

	final Settings settings;
	String options[];
	int selected;
}
