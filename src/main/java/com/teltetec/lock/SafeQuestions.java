/*
 * Reads a password and two flags from the launching intent and hands itself to SafeQuestionHolder.
 * saveAnswer stores the password, the question index and the answer together in "applock".
 */
package com.teltetec.lock;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.cn.android.gavin.applock.R;
import com.teltetec.lock.util.ToastHelper;

/**
 * Saves the password together with a security question and its answer.
 */
public class SafeQuestions extends Activity {

	String password;
	boolean update = false;
	boolean islock = false;

	/**
	 * save answer
	 * 
	 * @param questionIndex
	 * @param answerString
	 */
	public final void saveAnswer(int questionIndex, String answerString) {
		ToastHelper.show(this, R.string.complete);

		SharedPreferences prefs = getSharedPreferences(
				"applock", Context.MODE_PRIVATE);
		// All three values go in one commit, so they are written together.
		SharedPreferences.Editor editor = prefs.edit();
		// set password
		editor.putString("pwd", password);
		// set question
		editor.putInt("safeques", questionIndex);
		editor.putString("safeans", answerString);
		editor.commit();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bun = getIntent().getExtras();
		// If the intent has no extras, the exception is caught and the fields keep their defaults:
		// a null password and false flags.
		try {
			password = bun.getString("password");
			update = bun.getBoolean("update");
			islock = bun.getBoolean("islock");
		} catch (Exception e) {
			e.printStackTrace();
		}
		new SafeQuestionHolder(this);
	}

	public void onPause() {
		super.onPause();
	}

	public void onResume() {
		super.onResume();
	}
}
