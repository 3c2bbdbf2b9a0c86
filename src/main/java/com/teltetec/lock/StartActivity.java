/*
 * Acts as both the lock screen and the first-password entry screen. onResume reads the "applock"
 * preferences, rebuilds a LockManager and picks a layout: a pattern view checked through
 * onPatternComplete when "changelock" is false, or else a ten-key keypad filling four digit
 * fields. When started with a "nowPackage" extra, a correct entry unlocks that package through
 * AppLockApplication instead of opening MainActivity. With no stored "pwd", two four-digit entries
 * are collected for StartActivityClickListener to compare. Failures go to LockManager, and
 * onLockoutEnded notifies the handler.
 */
package com.teltetec.lock;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.cn.android.gavin.applock.R;
import com.teltetec.lock.core.LockManager;
import com.teltetec.lock.core.LockoutListener;
import com.teltetec.lock.util.ToastHelper;
import com.teltetec.lock.util.Vibrator;
import com.teltetec.lock.view.PatternListener;
import com.teltetec.lock.view.PicPwdView;

import java.util.ArrayList;

public class StartActivity extends Activity implements View.OnClickListener,
		LockoutListener, PatternListener {
	/**
	 * Indexed by digit: keyButtons[d] is the button for digit d.
	 */
	Button[] keyButtons;
	private EditText[] pwdEdits;
	/**
	 * Set when the intent carries a "nowPackage" extra.
	 */
	boolean launchedForPackage;
	/**
	 * True when no "pwd" is stored, which switches the keypad to setting a new password with two
	 * entries.
	 */
	boolean noPwdSet = false;
	SharedPreferences prefs;
	/**
	 * Digits collected so far: four when checking a password, or eight in setup mode, with the
	 * first entry followed by the repeat.
	 */
	String enteredPwd = "";
	private String savedPwd;
	private Button btnClear;
	private Button btnBack;
	private Button btnOk;
	TextView titleText;
	private Button btnForget;
	boolean isUpdate = false;// 标记是否为更新密码，默认为false
	private LockManager lockManager;

	private AppLockApplication app;
	private boolean unlocked = false;
	private String lockedPackage;
	private boolean vibrateEnabled;

	/**
	 * The handler receives the message sent by onLockoutEnded, so the end of a lockout reaches
	 * this activity through its message queue.
	 */
	private Handler handler = new StartHandler(this);

	/**
	 * Needs the keypad layout set and lockManager created, which onResume and onKeyDown do first.
	 * Every field gets TYPE_NULL so no soft keyboard opens and digits come only from the keypad,
	 * and only the first field starts enabled.
	 */
	private void initViews() {
		keyButtons = new Button[10];
		keyButtons[0] = (Button) findViewById(R.id.activity_start_btn00);
		keyButtons[1] = (Button) findViewById(R.id.activity_start_btn01);
		keyButtons[2] = (Button) findViewById(R.id.activity_start_btn02);
		keyButtons[3] = (Button) findViewById(R.id.activity_start_btn03);
		keyButtons[4] = (Button) findViewById(R.id.activity_start_btn04);
		keyButtons[5] = (Button) findViewById(R.id.activity_start_btn05);
		keyButtons[6] = (Button) findViewById(R.id.activity_start_btn06);
		keyButtons[7] = (Button) findViewById(R.id.activity_start_btn07);
		keyButtons[8] = (Button) findViewById(R.id.activity_start_btn08);
		keyButtons[9] = (Button) findViewById(R.id.activity_start_btn09);
		pwdEdits = new EditText[4];
		pwdEdits[0] = (EditText) findViewById(R.id.activity_start_edit01);
		pwdEdits[1] = (EditText) findViewById(R.id.activity_start_edit02);
		pwdEdits[2] = (EditText) findViewById(R.id.activity_start_edit03);
		pwdEdits[3] = (EditText) findViewById(R.id.activity_start_edit04);
		// 设置EditText的初始状态
		int len = pwdEdits.length;
		for (int i = 0; i < len; i++) {
			pwdEdits[i].setInputType(InputType.TYPE_NULL);
			if (i > 0) {
				pwdEdits[i].setEnabled(false);
			}
		}

		int kLen = keyButtons.length;
		for (int i = 0; i < kLen; i++) {
			keyButtons[i].setOnClickListener(this);
		}

		btnClear = (Button) findViewById(R.id.activity_start_btnclear);
		btnBack = (Button) findViewById(R.id.activity_start_btnback);
		btnOk = (Button) findViewById(R.id.activity_start_btnok);
		btnForget = (Button) findViewById(R.id.activity_start_forget);
		titleText = (TextView) findViewById(R.id.activity_start_titleText);
		// 添加Button事件监听器
		btnClear.setOnClickListener(new StartActivityClickListener(this));
		btnBack.setOnClickListener(new StartActivityClickListener(this));
		btnOk.setOnClickListener(new StartActivityClickListener(this));
		btnForget.setOnClickListener(new StartActivityClickListener(this));
		// 隐藏确定按钮
		if (!noPwdSet) {
			// When a password exists, the OK button is hidden, since the digits are checked
			// automatically after the fourth press.
			titleText.setText(R.string.input_pwd);
			btnOk.setVisibility(Button.GONE);
			btnForget.setVisibility(Button.VISIBLE);
		}
		// 设置确定按钮为假
		btnOk.setEnabled(false);
		// The keys start disabled when LockManager reports that no attempt is allowed.
		if (lockManager.canAttempt()) {
			setKeysEnabled(true);
		} else {
			setKeysEnabled(false);
		}
	}

	/**
	 * 收集用户输入的密码
	 */
	private void collectInput() {
		// Appends to enteredPwd rather than replacing it, so in setup mode the second four digits
		// land after the first.
		for (int i = 0; i < pwdEdits.length; i++)
			enteredPwd = enteredPwd + pwdEdits[i].getText();
	}

	/**
	 * 清空用户输入
	 */
	private void clearInputs() {
		int len = pwdEdits.length;
		for (int i = 0; i < len; i++) {
			pwdEdits[i].setText("");
			// 去除没有焦点的editText
			if (i > 0)
				pwdEdits[i].setEnabled(false);
		}
	}

	// 已输入的位数，两次输入共8位
	private int inputCount = 0;
	/**
	 * When stage is 1, Back rebuilds the keypad layout and sets stage back to 0.
	 */
	private int stage = 0;

	// 重置输入
	final void resetInput() {
		// Used by the clear buttons and after a wrong entry. It also resets enteredPwd, which
		// collectInput appends to, and disables OK so a partial entry cannot be submitted.
		clearInputs();
		enteredPwd = "";
		inputCount = 0;
		pwdEdits[0].requestFocus();
		setInputHidden();
		btnOk.setEnabled(false);
	}

	/**
	 * 将输入框设为可见密码类型，新输入的数字先显示出来
	 */
	private void setInputHidden() {
		int i = pwdEdits.length;
		for (int j = 0; j < i; j++)
			pwdEdits[j].setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
	}

	PicPwdView picView;
	TextView oldPwdText;

	@Override
	public final void onPatternComplete() {
		// The pattern becomes a string by joining the selected point numbers in order, so points
		// 0, 3, 6, 7 give "0367" for LockManager to check.
		StringBuilder sb = new StringBuilder();
		ArrayList<Integer> pwd = picView.getSelectedPoints();
		for (int i = 0; i < pwd.size(); i++) {
			sb.append(pwd.get(i));

		}
		if (lockManager.checkPassword(sb.toString())) {
			unlocked = true;
			if (!launchedForPackage) {
				startActivity(new Intent(this, MainActivity.class));
			} else {
				app.setLastPackage(lockedPackage);
				app.markUnlocked();
				if (lockedPackage != null) {
					app.setWatchedPackage(lockedPackage);
				}
			}
			finish();
		} else {
			// When recordFailure returns true, the pattern is cleared and touch disabled with the
			// too-many-failures text. Otherwise the pattern is only marked wrong.
			if (lockManager.recordFailure()) {
				picView.clearPattern();
				picView.invalidate();
				picView.setCanTouch(false);
				oldPwdText.setText(R.string.more_failure);
			} else {
				picView.markWrong();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Disabling shows the too-many-failures title. Enabling restores the enter-password title only
	 * when a password exists, so setup mode keeps its own title.
	 */
	public final void setKeysEnabled(boolean enable) {
		if (!enable) {
			titleText.setText(R.string.more_failure);
		} else {
			if (!noPwdSet)
				titleText.setText(R.string.input_pwd);
		}
		int len = keyButtons.length;
		for (int i = 0; i < len; i++) {
			keyButtons[i].setEnabled(enable);
		}
	}

	@Override
	public final void onLockoutEnded() {
		// Only posts an empty message; no views are touched from this callback.
		handler.sendEmptyMessage(0);
	}

	@Override
	public void onClick(View v) {
		// 振动器
		if (vibrateEnabled) {
			Vibrator vibrator = new Vibrator(this);
			vibrator.vibrate();
		}
		// 遍历所有按键ID
		switch (v.getId()) {
		case R.id.activity_start_btn01:
			// inputCount % 4 picks the field: presses 1 to 4 fill fields 0 to 3, and in setup mode
			// presses 5 to 8 fill them again for the repeat.
			pwdEdits[inputCount % 4].setText("1");
			break;
		case R.id.activity_start_btn02:
			pwdEdits[inputCount % 4].setText("2");
			break;
		case R.id.activity_start_btn03:
			pwdEdits[inputCount % 4].setText("3");
			break;
		case R.id.activity_start_btn04:
			pwdEdits[inputCount % 4].setText("4");
			break;
		case R.id.activity_start_btn05:
			pwdEdits[inputCount % 4].setText("5");
			break;
		case R.id.activity_start_btn06:
			pwdEdits[inputCount % 4].setText("6");
			break;
		case R.id.activity_start_btn07:
			pwdEdits[inputCount % 4].setText("7");
			break;
		case R.id.activity_start_btn08:
			pwdEdits[inputCount % 4].setText("8");
			break;
		case R.id.activity_start_btn09:
			pwdEdits[inputCount % 4].setText("9");
			break;
		case R.id.activity_start_btn00:
			pwdEdits[inputCount % 4].setText("0");
			break;
		default:
			break;
		}

		/**
		 * 将当前input的数字显示1秒在隐藏
		 */
		Handler pwdHandler = new Handler();
		// Each digit stays visible for one second before PasswordMaskTask masks its field.
		pwdHandler.postDelayed(
				new PasswordMaskTask(this, pwdEdits[inputCount % 4]), 1000L);
		inputCount++;
		// After four digits, setup mode keeps them in enteredPwd and clears the fields for the
		// repeat, while check mode compares them with savedPwd.
		if (inputCount == 4) {// 第一次输入密码完毕
			if (noPwdSet) {
				// 更换标题
				titleText.setText(R.string.activity_start_second);
				// 1 首先收集第一次输入的数据到enterdPwd中
				collectInput();
				// 2 清空输入框
				clearInputs();
				// 3 隐藏输入的数据
				setInputHidden();
			} else {// 校验已保存的密码
				// 1 首先收集第一次输入的数据到enterdPwd中
				collectInput();
				if (savedPwd.equals(enteredPwd)) {
					// On a match, LockManager's timer is finished and its state saved before the
					// activity leaves.
					lockManager.onTimerFinished();
					lockManager.saveState();
					if (!launchedForPackage) {
						startActivity(new Intent(this, MainActivity.class));
					} else {
						app.setLastPackage(lockedPackage);
						app.markUnlocked();
						if (lockedPackage != null) {
							app.setWatchedPackage(lockedPackage);
						}
					}
					finish();
					return;
				} else {// 失败更新显示密码
					// A wrong entry clears input and shows a toast, and if recordFailure returns
					// true the keys are disabled.
					resetInput();
					ToastHelper.show(this, R.string.failure);
					if (lockManager.recordFailure()) {
						setKeysEnabled(false);
					}
					return;
				}
			}
		}

		// At eight digits, collectInput appends the repeat, so enteredPwd holds both halves, such
		// as "12341234", for the OK listener to compare.
		if (inputCount == 8) {// 两次密码输入完毕
			// 确定按钮为真
			btnOk.setEnabled(true);
			collectInput();
		}

		// Enables and focuses the next field until all eight presses are in.
		if (inputCount <= 7) {
			// enable 下一位数字
			pwdEdits[inputCount % 4].setEnabled(true);
			pwdEdits[inputCount % 4].requestFocus();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_start);
		// Only preferences are loaded here; views and LockManager are set up in onResume, on every
		// return to the screen.
		prefs = getSharedPreferences("applock", MODE_PRIVATE);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (stage == 1) {
				setContentView(R.layout.activity_start);
				initViews();
				resetInput();
				stage = 0;
				return false;
			}
			// When locking another app, Back opens the home screen and finishes this activity.
			if (launchedForPackage) {
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.addCategory(Intent.CATEGORY_HOME);
				startActivity(intent);
				finish();
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// LockManager state is saved on each pause, so the fresh LockManager made in the next
		// onResume can reload it.
		lockManager.saveState();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// "changelock" defaults to true, so the keypad is used unless pattern mode has been
		// stored.
		boolean change = prefs.getBoolean("changelock", true);
		vibrateEnabled = prefs.getBoolean("vibrate", true);
		// A new LockManager is created and loaded on every resume, and set to report lockout ends
		// to this activity.
		lockManager = new LockManager(this);
		lockManager.loadState();
		lockManager.setListener(this);

		Intent intent = getIntent();
		lockedPackage = intent.getStringExtra("nowPackage");
		if (lockedPackage != null) {
			launchedForPackage = true;
			app = (AppLockApplication) getApplication();
		}
		/*
		 * changelock为false时使用手势解锁
		 */
		if (!change) {
			setContentView(R.layout.applockpic);
			btnForget = (Button) findViewById(R.id.forgetpwd);
			oldPwdText = (TextView) findViewById(R.id.tv_old_pwd);
			boolean pathVisible = prefs.getBoolean("pathvisiable", true);
			picView = (PicPwdView) findViewById(R.id.pic_view);
			picView.setPatternListener(this);
			picView.setPath(pathVisible);
			picView.setVibrate(vibrateEnabled);
			if (!lockManager.canAttempt()) {
				picView.setCanTouch(false);
				oldPwdText.setText(R.string.more_failure);
			}
			// The pattern layout returns early without calling initViews, so keyButtons and
			// pwdEdits stay unset in this mode.
			btnForget.setOnClickListener(new ForgetPwdClickListener(this));
			return;
		}

		// An absent or empty "pwd" turns on setup mode before initViews, which reads noPwdSet.
		savedPwd = prefs.getString("pwd", "");
		if (savedPwd.equals("")) {
			noPwdSet = true;
		}
		initViews();

	}

}
