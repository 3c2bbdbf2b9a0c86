/*
 * Opens the dialog for choosing a security question. It lists R.array.answers with the holder's
 * current index marked, and passes each tap to QuestionItemClickListener along with the question
 * array this listener was built with.
 */
package com.teltetec.lock;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.cn.android.gavin.applock.R;
import com.teltetec.lock.ui.DialogItemAdapter;

final class QuestionPickListener implements View.OnClickListener {
	QuestionPickListener(SafeQuestionHolder holder, String answers[]) {
		this.holder = holder;
		this.answers = answers;
	}

	public final void onClick(View view) {
		DialogItemAdapter adapter = new DialogItemAdapter(holder.questions.getResources().getStringArray(R.array.answers), holder.selected,holder.questions);
		LinearLayout linear = (LinearLayout) LayoutInflater.from(holder.questions).inflate(R.layout.dialogui, null);
		ListView listView = (ListView) linear.findViewById(R.id.dialog_listView);
		listView.setAdapter(adapter);
		AlertDialog dialog = new AlertDialog.Builder(holder.questions).create();
		// The window's custom content and size are set after show(), on the dialog that is already
		// displayed.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(linear);
		// The height is fixed at 250 pixels.
		window.setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, 250);
		listView.setOnItemClickListener(new QuestionItemClickListener(this, answers, dialog));
	}

	final SafeQuestionHolder holder;
	private final String answers[];
}
