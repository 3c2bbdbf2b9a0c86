/*
 * Covers pattern locking through PicPwdActivity and StartActivity, first PIN setup in
 * FirstSetPwdActivity, the home-screen widget, and the boot and package-replaced receivers that
 * start AppLockService. Patterns are fed in as touch events by draw. Outcomes are read from the
 * "applock" preferences, toasts, started or stopped service intents and the notification count.
 * setUp resets singletons through TestSupport.newProcess, so each test starts from fresh state.
 */
package com.teltetec.lock;

import static com.teltetec.lock.TestSupport.app;
import static com.teltetec.lock.TestSupport.idle;
import static com.teltetec.lock.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.cn.android.gavin.applock.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Pattern lock, first PIN setup, widget and the receivers that start the service. */
@RunWith(RobolectricTestRunner.class)
public class PatternAndWidgetTest {
	/**
	 * Compared against the class name of started and stopped service intents.
	 */
	static final String SERVICE = AppLockService.class.getName();

	@Before
	public void setUp() throws Exception {
		TestSupport.newProcess();
	}

	/**
	 * Dots are numbered 0 to 8 row by row on a 3x3 grid, and each is touched at the centre of its
	 * cell: dot 5 is column 5 % 3 = 2, row 5 / 3 = 1. The loop runs one step past the last dot, so
	 * 0, 1, 2, 4 gives DOWN on 0, MOVE on 1, 2 and 4, then UP on 4, with the index clamped by
	 * Math.min.
	 */
	static void draw(Activity screen, int... dots) {
		View pad = screen.findViewById(R.id.pic_view);
		for (int i = 0; i <= dots.length; i++) {
			int d = dots[Math.min(i, dots.length - 1)], action = i == 0 ? 0 : i == dots.length ? 1 : 2; // DOWN, MOVEs, UP
			pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, (d % 3 + .5f) * pad.getWidth() / 3, (d / 3 + .5f) * pad.getHeight() / 3, 0));
		}
	}

	static String name(Intent intent) {
		// Null when nothing was queued, so tests can assert that no service or activity was
		// started.
		return intent == null ? null : intent.getComponent().getClassName();
	}

	static String service() {
		return name(shadowOf(app()).getNextStartedService());
	}

	/**
	 * Draws the pattern and then presses the confirm button; the StartActivity tests use draw
	 * alone.
	 */
	static void press(PicPwdActivity pic, int... dots) {
		draw(pic, dots);
		pic.findViewById(R.id.btn_pic).performClick();
	}

	@Test
	public void patternDrawnTwiceBecomesTheLock() {
		PicPwdActivity pic = Robolectric.setupActivity(PicPwdActivity.class);
		press(pic, 0, 1, 2, 4);
		press(pic, 0, 1, 2, 4);
		// The pattern is stored as the digits of its dots in order, and changelock false marks
		// pattern lock as the chosen type.
		assertEquals("0124", prefs().getString("picpwd", null));
		assertFalse(prefs().getBoolean("changelock", true));
		assertTrue(pic.isFinishing());
	}

	@Test
	public void shortOrUnrepeatedPatternIsRefused() {
		PicPwdActivity pic = Robolectric.setupActivity(PicPwdActivity.class);
		// Three dots are rejected with pic_count_error, while the four-dot patterns used elsewhere
		// are accepted.
		press(pic, 0, 1, 2);
		assertEquals(app().getString(R.string.pic_count_error), ShadowToast.getTextOfLatestToast());
		press(pic, 0, 1, 2, 5);
		// 0125 and then 0124 do not match, so nothing is stored under picpwd.
		press(pic, 0, 1, 2, 4);
		assertEquals(app().getString(R.string.pwdnotequal), ShadowToast.getTextOfLatestToast());
		assertNull(prefs().getString("picpwd", null));
	}

	static StartActivity patternLocked() {
		// changelock false selects pattern lock, and 0124 is the pattern the unlock screen
		// compares against.
		prefs().edit().putBoolean("changelock", false).putString("picpwd", "0124").commit();
		return Robolectric.setupActivity(StartActivity.class);
	}

	@Test
	public void rightPatternOpensMain() {
		StartActivity start = patternLocked();
		// No confirm press is needed here: the drawing alone unlocks, and with no package extra
		// the screen opens MainActivity.
		draw(start, 0, 1, 2, 4);
		assertEquals(MainActivity.class.getName(), name(shadowOf(start).getNextStartedActivity()));
		assertTrue(start.isFinishing());
	}

	@Test
	public void thirdWrongPatternLocksPadOut() {
		StartActivity start = patternLocked();
		draw(start, 0, 1, 2);
		// A wrong pattern stays on the pad after the finger lifts, so its selected points are
		// still [0, 1, 2].
		assertEquals("[0, 1, 2]", start.picView.getSelectedPoints().toString());
		draw(start, 0, 1, 2, 4, 5);
		draw(start, 4, 2, 1, 0);
		// After the third wrong pattern, the prompt switches to more_failure.
		assertEquals(app().getString(R.string.more_failure), start.oldPwdText.getText().toString());
		draw(start, 0, 1, 2, 4);
		// During the lockout the pad takes no points, so even the right pattern neither shows nor
		// unlocks.
		assertTrue(start.picView.getSelectedPoints().isEmpty());
		assertFalse(start.isFinishing());
	}

	@Test
	public void patternLockWithNoStoredPatternRefusesIt() {
		// Pattern lock is chosen but picpwd is unset, so no drawing can match.
		prefs().edit().putBoolean("changelock", false).commit();
		StartActivity start = Robolectric.setupActivity(StartActivity.class);
		draw(start, 0, 1, 2, 4);
		assertFalse(start.isFinishing());
	}

	static ImageView widget() {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app()));
		// Creates a new widget instance on each call, so its image reflects the preferences at
		// that moment.
		return widgets.getViewFor(widgets.createWidget(AppLockWidget.class, R.layout.widget)).findViewById(R.id.iv_widget);
	}

	@Test
	public void widgetShowsLockStateAndOffOpensSetup() {
		// With closelock unset, the widget shows the on image; after closelock is stored true, a
		// new instance shows off, and tapping it opens first PIN setup.
		assertEquals(R.drawable.btn_widget_on, shadowOf(widget().getDrawable()).getCreatedFromResId());
		prefs().edit().putBoolean("closelock", true).commit();
		ImageView off = widget();
		assertEquals(R.drawable.btn_widget_off, shadowOf(off.getDrawable()).getCreatedFromResId());
		off.performClick();
		assertEquals(FirstSetPwdActivity.class.getName(), name(shadowOf(app()).getNextStartedActivity()));
	}

	/**
	 * Fills both PIN fields of the latest dialog and presses OK; the dialog is returned so callers
	 * can see whether it stayed open.
	 */
	static Dialog pins(String first, String second) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.setpwd_first)).setText(first);
		((EditText) dialog.findViewById(R.id.setpwd_second)).setText(second);
		dialog.findViewById(R.id.setpwd_ok).performClick();
		return dialog;
	}

	@Test
	public void firstPinStartsServiceThenBindsEmail() {
		FirstSetPwdActivity first = Robolectric.setupActivity(FirstSetPwdActivity.class);
		pins("1234", "1234");
		assertEquals("1234", prefs().getString("pwd", ""));
		assertEquals(SERVICE, service());
		Dialog email = ShadowDialog.getLatestDialog();
		((EditText) email.findViewById(R.id.email_input)).setText("a@b.c");
		email.findViewById(R.id.email_ok).performClick();
		// Runs work posted to the main thread before the saved email and the finishing state are
		// checked.
		idle();
		assertEquals("a@b.c", prefs().getString("email", ""));
		assertTrue(first.isFinishing());
	}

	@Test
	public void pinDialogComesBackAfterPause() {
		// Pausing and then resuming the setup screen must show the PIN dialog again.
		Robolectric.buildActivity(FirstSetPwdActivity.class).setup().pause().resume();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void unequalOrShortPinsAreRefused() {
		Robolectric.setupActivity(FirstSetPwdActivity.class);
		pins("1234", "1235");
		assertEquals(app().getString(R.string.pwdnotequal), ShadowToast.getTextOfLatestToast());
		// Three-digit PINs leave the dialog open and store nothing, even when both fields match.
		assertTrue(pins("123", "123").isShowing());
		assertEquals("", prefs().getString("pwd", ""));
	}

	@Test
	public void savedPinJustStartsService() {
		prefs().edit().putString("pwd", "1234").commit();
		// With a PIN already saved, the setup screen only starts the service and finishes at once.
		assertTrue(Robolectric.setupActivity(FirstSetPwdActivity.class).isFinishing());
		assertEquals(SERVICE, service());
	}

	static int notified() {
		return shadowOf(app().getSystemService(NotificationManager.class)).size();
	}

	static void boot() {
		new BootReceiver().onReceive(app(), new Intent(Intent.ACTION_BOOT_COMPLETED));
	}

	static void replaced(String pkg) {
		// The package travels as a package: URI, which is how this app's own replacement is told
		// apart from others in the test below.
		new PackagereplaceReciver().onReceive(app(), new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + pkg)));
	}

	@Test
	public void bootStartsServiceWithNotification() {
		boot();
		assertEquals(SERVICE, service());
		assertEquals(1, notified());
	}

	@Test
	public void closedLockStaysOffOnBootAndReplacement() {
		// With closelock true, neither boot nor this app's replacement starts the service or posts
		// a notification.
		prefs().edit().putBoolean("closelock", true).commit();
		boot();
		replaced(app().getPackageName());
		assertNull(service());
		assertEquals(0, notified());
	}

	@Test
	public void ownReplacementRestartsServiceOthersIgnored() {
		replaced("com.android.email");
		assertNull(service());
		// Replacing this app stops the service before starting it again, with one notification
		// posted.
		replaced(app().getPackageName());
		assertEquals(SERVICE, name(shadowOf(app()).getNextStoppedService()));
		assertEquals(SERVICE, service());
		assertEquals(1, notified());
	}
}
