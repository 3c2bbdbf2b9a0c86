/*
 * Drives StartActivity's numeric keypad through first-run PIN setup with SafeQuestions, unlock
 * from the launcher or for a named package, and the lockout after three wrong PINs. The type
 * helper, also used by PasswordScreensTest, clicks one keypad button per digit. Results are read
 * from the "applock" preferences, toasts, started activities, the application object and the
 * vibrator. setUp resets singletons, so each test starts with no PIN unless it stores one.
 */
package com.teltetec.lock;

import static com.teltetec.lock.TestSupport.app;
import static com.teltetec.lock.TestSupport.idle;
import static com.teltetec.lock.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.widget.EditText;

import com.cn.android.gavin.applock.R;
import com.teltetec.lock.data.LockHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** First run and unlock by PIN, through StartActivity's keypad. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {
	/**
	 * Indexed by digit value, so KEYS[3] is the button for 3.
	 */
	private static final int[] KEYS = { R.id.activity_start_btn00, R.id.activity_start_btn01, R.id.activity_start_btn02,
			R.id.activity_start_btn03, R.id.activity_start_btn04, R.id.activity_start_btn05, R.id.activity_start_btn06,
			R.id.activity_start_btn07, R.id.activity_start_btn08, R.id.activity_start_btn09 };

	@Before
	public void setUp() throws Exception {
		TestSupport.newProcess();
	}

	static void type(android.app.Activity activity, String digits) {
		for (char c : digits.toCharArray()) {
			// c - '0' turns a digit character into its KEYS index; any other character falls
			// outside the array and throws.
			activity.findViewById(KEYS[c - '0']).performClick();
		}
	}

	@Test
	public void firstRunSetsPinAndSafeQuestionThenLocksDefaults() {
		StartActivity start = Robolectric.setupActivity(StartActivity.class);
		// With no PIN stored, the first four digits are taken as the new PIN, and the title then
		// asks for it again.
		type(start, "1234");
		assertEquals(app().getString(R.string.activity_start_second), start.titleText.getText().toString());
		type(start, "1234");
		start.findViewById(R.id.activity_start_btnok).performClick();
		Intent next = shadowOf(start).getNextStartedActivity();
		// The PIN is not saved yet; SafeQuestions saves it only once a valid answer is given, as
		// the answer-length test shows.
		assertEquals(SafeQuestions.class.getName(), next.getComponent().getClassName());

		SafeQuestions questions = Robolectric.buildActivity(SafeQuestions.class, next).setup().get();
		questions.findViewById(R.id.spinnerBtn).performClick();
		android.app.AlertDialog picker = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
		android.widget.ListView list = picker.getWindow().findViewById(R.id.dialog_listView);
		// Picks question 2 in the picker dialog's list, which is the index safeques stores.
		shadowOf(list).performItemClick(2);
		((EditText) questions.findViewById(R.id.activity_start_safe_ansinput)).setText("Rex");
		questions.findViewById(R.id.activity_start_safe_ok).performClick();

		assertEquals("1234", prefs().getString("pwd", ""));
		assertEquals(2, prefs().getInt("safeques", 0));
		assertEquals("Rex", prefs().getString("safeans", ""));
		// Finishing setup also marks com.android.email as locked.
		assertTrue(LockHelper.isLocked("com.android.email"));
		assertEquals(MainActivity.class.getName(), shadowOf(questions).getNextStartedActivity().getComponent().getClassName());
		assertTrue(questions.isFinishing());
	}

	@Test
	public void differentPinsAreRefused() {
		StartActivity start = Robolectric.setupActivity(StartActivity.class);
		// 1234 and then 5678 do not match: the error toast shows, OK is disabled again and the
		// typed PIN is cleared.
		type(start, "12345678");
		start.findViewById(R.id.activity_start_btnok).performClick();
		assertEquals(app().getString(R.string.pwdnotequal), ShadowToast.getTextOfLatestToast());
		assertFalse(start.findViewById(R.id.activity_start_btnok).isEnabled());
		assertEquals("", start.enteredPwd);
	}

	@Test
	public void answerMustHaveOneToTwelveCharacters() {
		// Opened directly, with the PIN in the password extra.
		Intent intent = new Intent(app(), SafeQuestions.class).putExtra("password", "1234");
		SafeQuestions questions = Robolectric.buildActivity(SafeQuestions.class, intent).setup().get();
		questions.findViewById(R.id.activity_start_safe_ok).performClick();
		assertEquals(app().getString(R.string.safe_ans_empty), ShadowToast.getTextOfLatestToast());
		((EditText) questions.findViewById(R.id.activity_start_safe_ansinput)).setText("1234567890123");
		// Thirteen characters is one over the limit and gives safe_ans_tolong; the empty answer
		// before it gave safe_ans_empty.
		questions.findViewById(R.id.activity_start_safe_ok).performClick();
		assertEquals(app().getString(R.string.safe_ans_tolong), ShadowToast.getTextOfLatestToast());
		// Neither refused answer saves the PIN or leaves the screen.
		assertEquals("", prefs().getString("pwd", ""));
		assertFalse(questions.isFinishing());
	}

	@Test
	public void rightPinFromLauncherOpensMain() {
		prefs().edit().putString("pwd", "4321").commit();
		StartActivity start = Robolectric.setupActivity(StartActivity.class);
		// With a PIN stored, the fourth matching digit unlocks without an OK press and vibrates
		// for 50 ms.
		type(start, "4321");
		assertEquals(MainActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		assertTrue(start.isFinishing());
		assertEquals(50L, shadowOf((Vibrator) app().getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
	}

	@Test
	public void rightPinForPackageUnlocksIt() {
		prefs().edit().putString("pwd", "4321").commit();
		// nowPackage names the app being opened; unlocking records it on the application instead
		// of starting MainActivity.
		Intent intent = new Intent(app(), StartActivity.class).putExtra("nowPackage", "com.android.email");
		StartActivity start = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
		type(start, "4321");
		AppLockApplication application = (AppLockApplication) start.getApplication();
		assertEquals("com.android.email", application.getLastPackage());
		assertTrue(application.isUnlocked());
		assertEquals(null, shadowOf(start).getNextStartedActivity());
		assertTrue(start.isFinishing());
	}

	@Test
	public void thirdWrongPinLocksKeypadUntilLockoutEnds() throws Exception {
		prefs().edit().putString("pwd", "4321").commit();
		ActivityController<StartActivity> first = Robolectric.buildActivity(StartActivity.class).setup();
		StartActivity start = first.get();
		type(start, "1111");
		assertEquals(app().getString(R.string.failure), ShadowToast.getTextOfLatestToast());
		// Two more wrong PINs make three, which disables the keypad and shows more_failure.
		type(start, "11111111");
		assertFalse(start.findViewById(R.id.activity_start_btn05).isEnabled());
		assertEquals(app().getString(R.string.more_failure), start.titleText.getText().toString());

		// The first screen is paused before lft is overwritten, so the new screen loads the value
		// written below.
		first.pause();
		// a new screen, with the stored lockout nearly three minutes old
		prefs().edit().putLong("lft", System.currentTimeMillis() - 179000L).commit();
		ActivityController<StartActivity> again = Robolectric.buildActivity(StartActivity.class).setup();
		assertFalse(again.get().findViewById(R.id.activity_start_btn05).isEnabled());
		// 179000 ms into a 180000 ms lockout leaves about one second. The loop sleeps 100 ms and
		// runs main-thread work on each pass until the keys come back, giving up after five
		// seconds.
		long end = System.currentTimeMillis() + 5000L;
		while (!again.get().findViewById(R.id.activity_start_btn05).isEnabled() && System.currentTimeMillis() < end) {
			Thread.sleep(100L);
			idle();
		}
		assertTrue(again.get().findViewById(R.id.activity_start_btn05).isEnabled());
		// When the lockout ends, the prompt returns to input_pwd.
		assertEquals(app().getString(R.string.input_pwd), again.get().titleText.getText().toString());
	}
}
