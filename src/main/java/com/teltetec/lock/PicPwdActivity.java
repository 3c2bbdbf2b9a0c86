/*
 * Changes the pattern password in stages and keeps the stage in the confirm button's text and
 * visibility. When the "isfirstpic" flag is set or the intent carries extras, the old pattern
 * check is skipped. Otherwise the button stays hidden until onPatternComplete matches "picpwd".
 * Next then takes a new pattern of four or more points, and Finish must see it again before it is
 * saved. The failure count is restored from preferences, so it adds up across launches; the third
 * failure records "lft" and closes. onPause saves both and always finishes the activity.
 */
package com.teltetec.lock;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.cn.android.gavin.applock.R;
import com.teltetec.lock.config.Constants;
import com.teltetec.lock.view.PatternListener;
import com.teltetec.lock.view.PicPwdView;

import java.util.ArrayList;

/**
 * Pattern password
 * 
 */
public class PicPwdActivity extends Activity implements View.OnClickListener, PatternListener {
	private PicPwdView picView;
	private TextView tipView;
	private Button confirmButton;
	private SharedPreferences prefs;

	/**
	 * Loaded from "failure_count" in onCreate and written back in onPause.
	 */
	private int failureCount = 0;
	/**
	 * Stays -1 until the third failure, and "lft" is written only when it has changed.
	 */
	private long lockTime = -1;
	/**
	 * Holds the first entry of the new pattern until Finish compares it with the second.
	 */
	private String pendingPassword;

	/**
	 * Get the connected sequence
	 * 
	 * @return
	 */
	private String getPattern() {
		// Point indices are joined with no separator; selected points 0, 1, 2, 5 give "0125".
		StringBuilder sb = new StringBuilder();
		ArrayList<Integer> points = picView.getSelectedPoints();
		for (int i = 0; i < points.size(); i++) {
			sb.append(points.get(i));
		}
		return sb.toString();
	}

	/**
	 * Verify pattern event
	 */
	@Override
	public final void onPatternComplete() {
		// Acts only during the old-pattern check; once the button is visible, a drawn pattern
		// stays on screen until Next or Finish reads it.
		if (confirmButton.getVisibility() == View.GONE) {
			String pic = prefs.getString("picpwd", Constants.defaultPicPassword);
			if (pic.equals(getPattern())) {
				failureCount = 0;
				tipView.setText(R.string.new_pwd);
				confirmButton.setVisibility(View.VISIBLE);
				confirmButton.setText(R.string.next);
			} else {
				failureCount++;
				// For example, with a stored count of 2, one more miss reaches 3 and ends the
				// activity.
				if (failureCount >= 3) {
					lockTime = System.currentTimeMillis();
					Toast.makeText(this, getResources().getString(R.string.more_failure), Toast.LENGTH_LONG).show();
					finish();
				} else {
					Toast.makeText(this, getResources().getString(R.string.failure), Toast.LENGTH_SHORT).show();
				}
			}
			picView.clearPattern();
			picView.invalidate();
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_pic && v.getVisibility() != View.GONE) {
			// The button's label stands in for the state, so the comparison depends on the current
			// locale's string resources.
			if (((Button) v).getText().toString().equals(getResources().getString(R.string.next))) {
				// Requires at least four points.
				if (picView.getSelectedPoints().size() > 3) {
					pendingPassword = getPattern();
					tipView.setText(R.string.new_pwd_again);
					confirmButton.setText(R.string.finish);
				} else {
					Toast.makeText(this, getResources().getString(R.string.pic_count_error), Toast.LENGTH_SHORT).show();
				}
				picView.clearPattern();
				picView.invalidate();
			} else if (((Button) v).getText().toString().equals(getResources().getString(R.string.finish))) {
				if (pendingPassword.equals(getPattern())) {
					SharedPreferences.Editor editor = prefs.edit();
					editor.putString("picpwd", pendingPassword); 
					// Setting "changelock" to false switches the app to the pattern lock, which
					// Settings reads back as the current lock type.
					editor.putBoolean("changelock", false);
					if(prefs.getBoolean("isfirstpic", Constants.defaultEnabled)){
						editor.putBoolean("isfirstpic", false);
					}
					editor.commit();
					Toast.makeText(this, getResources().getString(R.string.successfully_modified), Toast.LENGTH_LONG).show();
					finish();
				} else {
					Toast.makeText(this, getResources().getString(R.string.pwdnotequal), Toast.LENGTH_SHORT).show();
					tipView.setText(R.string.new_pwd);
					confirmButton.setText(R.string.next);
					picView.clearPattern();
					picView.invalidate();
				}
			}
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.picpwd);
		this.prefs = getSharedPreferences("applock", MODE_PRIVATE);
		this.failureCount = prefs.getInt("failure_count", 0);
		this.tipView = (TextView) findViewById(R.id.tv_pic);
		this.confirmButton = (Button) findViewById(R.id.btn_pic);
		this.confirmButton.setOnClickListener(this);
		this.picView = (PicPwdView) findViewById(R.id.pic_view);
		this.picView.setPatternListener(this);
		this.picView.setHeight(3);
		if (this.prefs.getBoolean("isfirstpic", Constants.defaultEnabled) || getIntent().getExtras() != null) {
			this.tipView.setText(R.string.new_pwd);
			this.confirmButton.setText(R.string.next);
		} else {
			this.tipView.setText(R.string.old_pwd);
			this.confirmButton.setVisibility(View.GONE);
		}
	}

	protected void onDestroy() {
		super.onDestroy();
	}

	protected void onPause() {
		super.onPause();
		SharedPreferences.Editor ed = this.prefs.edit();
		ed.putInt("failure_count", this.failureCount);
		if (this.lockTime != -1) {
			ed.putLong("lft", this.lockTime);
		}
		ed.commit();
		// Finishing on every pause means the password flow never survives leaving the screen, and
		// the next launch restarts it.
		finish();
	}

	protected void onResume() {
		super.onResume();
	}
}
