/*
 * Applies a pick from the question dialog. The tapped position becomes the holder's selected
 * index, which AnswerConfirmListener later saves, and the question at that position fills the
 * question field before the dialog closes.
 */
package com.teltetec.lock;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class QuestionItemClickListener implements AdapterView.OnItemClickListener {

	QuestionItemClickListener(QuestionPickListener listener, String answers[], AlertDialog dialog) {
		owner = listener;
		this.answers = answers;
		this.dialog = dialog;
	}

	public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
		owner.holder.selected = position;
		owner.holder.questionText.setText(answers[position]);
		dialog.cancel();
	}

	final QuestionPickListener owner;
	private final String answers[];
	private final AlertDialog dialog;
}
