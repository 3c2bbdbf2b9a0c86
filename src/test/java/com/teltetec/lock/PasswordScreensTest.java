/*
 * Drives the ChangePwd and ForgetPwd screens under Robolectric and checks what they leave in the
 * "applock" preferences and in toasts. setUp clears the app's singletons through
 * TestSupport.newProcess and stores PIN "1234" under "pwd", so every test starts from one known
 * old PIN. Digits go in through StartActivityTest.type, which clicks one keypad button per digit.
 */
package com.teltetec.lock;

import static com.teltetec.lock.StartActivityTest.type;
import static com.teltetec.lock.TestSupport.app;
import static com.teltetec.lock.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.cn.android.gavin.applock.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** ChangePwd as Settings opens it, and ForgetPwd. */
@RunWith(RobolectricTestRunner.class)
public class PasswordScreensTest {
	@Before
	public void setUp() throws Exception {
		TestSupport.newProcess();
		prefs().edit().putString("pwd", "1234").commit();
	}

	private static ChangePwd fromSettings() {
		// An empty but non-null extras Bundle reproduces how Settings starts ChangePwd; ForgetPwd
		// starts it with no extras at all, as the last test checks.
		Intent intent = new Intent(app(), ChangePwd.class).putExtras(new Bundle());
		return Robolectric.buildActivity(ChangePwd.class, intent).setup().get();
	}

	@Test
	public void oldPinThenNewPinTwiceSavesIt() {
		ChangePwd change = fromSettings();
		type(change, "1111");
		assertEquals(app().getString(R.string.failure), ShadowToast.getTextOfLatestToast());
		// Old PIN 1234 first, then new PIN 5678 twice; the OK press below commits 5678 and
		// finishes the screen.
		type(change, "123456785678");
		change.findViewById(R.id.activity_start_btnok).performClick();
		assertEquals("5678", prefs().getString("pwd", ""));
		assertTrue(change.isFinishing());
	}

	@Test
	public void differentNewPinsKeepOldPin() {
		ChangePwd change = fromSettings();
		// The new PIN 5678 and its repeat 8765 differ, so after OK the stored PIN is still 1234.
		type(change, "123456788765");
		change.findViewById(R.id.activity_start_btnok).performClick();
		assertEquals(app().getString(R.string.pwdnotequal), ShadowToast.getTextOfLatestToast());
		assertEquals("1234", prefs().getString("pwd", ""));
	}

	@Test
	public void onlyRightAnswerClearsFailuresAndOpensChangePwd() {
		prefs().edit().putString("safeans", "Paris").putInt("failure_count", 2).commit();
		ForgetPwd forget = Robolectric.setupActivity(ForgetPwd.class);
		EditText answer = forget.findViewById(R.id.activity_start_safe_ansinput);
		// Lowercase "paris" is refused against the stored "Paris", so the check is case-sensitive
		// and the failure count stays at 2.
		answer.setText("paris");
		forget.findViewById(R.id.activity_start_safe_ok).performClick();
		assertEquals(app().getString(R.string.wrong_ans), ShadowToast.getTextOfLatestToast());
		assertEquals(2, prefs().getInt("failure_count", 0));
		answer.setText("Paris");
		forget.findViewById(R.id.activity_start_safe_ok).performClick();
		// The default of 2 makes this pass only if 0 was actually written.
		assertEquals(0, prefs().getInt("failure_count", 2));
		assertTrue(forget.isFinishing());
		Intent next = shadowOf(forget).getNextStartedActivity();
		assertEquals(ChangePwd.class.getName(), next.getComponent().getClassName());
		assertNull(next.getExtras());
	}
}
