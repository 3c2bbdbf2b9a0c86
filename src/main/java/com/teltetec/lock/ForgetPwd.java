/*
 * Password recovery screen. It shows the security question selected by the saved "safeques" index
 * and compares the typed answer with the saved "safeans". On a match it clears failures through
 * LockManager, opens ChangePwd and finishes; otherwise it shows a toast. The back key returns to
 * StartActivity.
 */
package com.teltetec.lock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cn.android.gavin.applock.R;
import com.teltetec.lock.core.LockManager;

public class ForgetPwd extends Activity implements View.OnClickListener {
	private EditText questionView;
	private EditText answerInput;
	private Button okButton;
	private String safeAnswer = "";
	private boolean fromLock = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start_safeques);
		questionView = (EditText) findViewById(R.id.safe_ques_spinners);
		answerInput = (EditText) findViewById(R.id.activity_start_safe_ansinput);
		okButton = (Button) findViewById(R.id.activity_start_safe_ok);
		SharedPreferences prefs = getSharedPreferences(
				"applock", MODE_PRIVATE);
		safeAnswer = prefs.getString("safeans",
				"");
		// Used directly as an index into R.array.answers, with 0 when nothing is saved.
		int safeQuestionIndex = prefs.getInt("safeques", 0);
		String[] answers = getResources().getStringArray(R.array.answers);
		questionView.setText(answers[safeQuestionIndex]);
		okButton.setOnClickListener(this);
		Intent intent = getIntent();
		if (intent.getExtras() != null) {
			this.fromLock = true;
		}
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The activity finishes, and super still receives the key event afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(this, StartActivity.class));
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}


	@Override
	public void onResume() {
		super.onResume();
	}


	@Override
	public void onPause() {
		super.onPause();
	}


	@Override
	public void onClick(View v) {
		String input = answerInput.getText().toString();
		// The match must be exact and is case-sensitive, with no trimming.
		if (!safeAnswer.equals(input)) {
			Toast toast = Toast.makeText(this, R.string.wrong_ans,
					Toast.LENGTH_SHORT);
			toast.show();
		} else {
			LockManager manager = new LockManager(this);
			manager.clearFailures();
			// ChangePwd is started without extras, so it asks for a new password directly and not
			// for the old one.
			startActivity(new Intent(this, ChangePwd.class));
			finish();
		}
	}

}
