/*
 * Checks the security-question answer typed into the holder's form. When the answer is 1 to 12
 * characters long, it saves the answer with the chosen question index and closes the screen. The
 * update and islock flags on the question screen decide what happens next: first-time setup also
 * locks a fixed package list and opens the main screen.
 */
package com.teltetec.lock;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.cn.android.gavin.applock.R;
import com.teltetec.lock.data.LockHelper;
import com.teltetec.lock.util.ToastHelper;

final class AnswerConfirmListener implements View.OnClickListener {

	AnswerConfirmListener(SafeQuestionHolder holder) {
		this.holder = holder;
	}

	public final void onClick(View view) {
		String ans = holder.answerEdit.getText().toString();
		// Length is counted in chars, so 13 or more is rejected and an empty answer is caught by
		// the next branch; nothing is saved outside 1 to 12.
		if (ans.length() > 12) {
			ToastHelper.show(holder.questions, R.string.safe_ans_tolong);
		} else if (ans.length() == 0) {
			ToastHelper.show(holder.questions, R.string.safe_ans_empty);
		} else {
			holder.questions.saveAnswer(holder.selected, ans);
			// If update is false, this is first-time setup. If update is true and islock is false,
			// only the main screen opens. If both are true, the screen just finishes.
			if (!holder.questions.update) {
				// Lock a default set of apps
				String packageNames[] = { "com.android.email", "com.android.mms", "com.htc.album", "com.cooliris.media", "com.android.gallery" };
				for (int i = 0; i < packageNames.length; i++) {
					LockHelper.init(holder.questions);
					LockHelper.addPackage(packageNames[i]);
				}

				Intent intent = new Intent(holder.questions, MainActivity.class);
				Bundle bundle = new Bundle();
				intent.putExtras(bundle);
				holder.questions.startActivity(intent);
			} else if (!holder.questions.islock) {
				Intent intent = new Intent(holder.questions, MainActivity.class);
				holder.questions.startActivity(intent);
			}
			holder.questions.finish();
		}
	}

	final SafeQuestionHolder holder;
}
