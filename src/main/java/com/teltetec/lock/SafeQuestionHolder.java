/*
 * Builds and wires the security-question screen. It sets the layout on the question activity,
 * finds the question field, picker button, answer field and confirm button by their position among
 * the children of ques_father, and loads the saved question index. The picker is disabled when the
 * activity was started without extras.
 */
package com.teltetec.lock;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.cn.android.gavin.applock.R;

final class SafeQuestionHolder {

	public SafeQuestionHolder(SafeQuestions questions) {
		selected = 0;
		this.questions = questions;
		questions.setContentView(R.layout.activity_start_safeques);
		LinearLayout quesView = (LinearLayout) questions.findViewById(R.id.ques_father);
		// Children are addressed by index: child 2 holds the picker and the question field, child
		// 4 must be the answer EditText and child 5 the confirm Button, so reordering the layout
		// breaks these casts.
		View views[] = new View[quesView.getChildCount()];
		for (int i = 0; i < views.length; i++) {
			views[i] = quesView.getChildAt(i);
		}
		spinnerButton = (Button) views[2].findViewById(R.id.spinnerBtn);
		questionText = (EditText) views[2].findViewById(R.id.safe_ques_spinners);
		SharedPreferences pref = questions.getSharedPreferences("applock", Context.MODE_PRIVATE);
		// Stored index into R.array.answers, or 0 when nothing is saved.
		selected = pref.getInt("safeques", 0);
		if (questions.getIntent().getExtras() == null) {
			spinnerButton.setEnabled(false);
		}
		String answers[] = questions.getResources().getStringArray(R.array.answers);
		questionText.setText(answers[selected]);
		answerEdit = (EditText) views[4];
		confirmButton = (Button) views[5];
		confirmButton.setOnClickListener(new AnswerConfirmListener(this));
		spinnerButton.setOnClickListener(new QuestionPickListener(this, answers));
	}

	final SafeQuestions questions;
	EditText answerEdit;
	EditText questionText;
	Button spinnerButton;
	Button confirmButton;
	int selected;
}
