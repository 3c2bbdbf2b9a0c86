/*
 * Exercises the Settings screen row by row through its items array. Row 0 is the lock switch, 2
 * the delay time, 6 the lock type, 7 change password and 10 the safe question; the rest are plain
 * switches. Each check reads the "applock" preferences, the row's icon or text children, and the
 * activity, dialog, service or notification the click produced. setUp resets singletons before
 * building the screen, so every test starts from defaults.
 */
package com.teltetec.lock;

import static com.teltetec.lock.TestSupport.app;
import static com.teltetec.lock.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cn.android.gavin.applock.R;
import com.teltetec.lock.config.AppSettings;
import com.teltetec.lock.util.LockNotification;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Settings rows: switches, dialogs and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private Settings settings;

	@Before
	public void setUp() throws Exception {
		TestSupport.newProcess();
		settings = Robolectric.setupActivity(Settings.class);
	}

	private void click(int... rows) {
		for (int row : rows) {
			settings.items[row].performClick();
		}
	}

	private int icon(int row) {
		// Child 1 of a switch row is its ImageView, and the drawable's resource id tells btn_on
		// from btn_off.
		return shadowOf(((ImageView) settings.items[row].getChildAt(1)).getDrawable()).getCreatedFromResId();
	}

	/**
	 * Child 1 holds the subtitle of rows 2 and 6, and child 2 holds the lock row's On or Off.
	 */
	private String text(int row, int child) {
		return ((TextView) settings.items[row].getChildAt(child)).getText().toString();
	}

	private String started() {
		Intent next = shadowOf(settings).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	/**
	 * Clicks an entry in the list inside the most recent dialog, such as the delay or lock-type
	 * choices.
	 */
	private static void pick(int position) {
		shadowOf((ListView) ShadowDialog.getLatestDialog().getWindow().findViewById(R.id.dialog_listView))
				.performItemClick(position);
	}

	private static int notifications() {
		return shadowOf(app().getSystemService(NotificationManager.class)).getAllNotifications().size();
	}

	@Test
	public void switchRowsFlipPreferenceAndIcon() {
		// rows and keys pair by index; one click from the default stores false and shows btn_off.
		int[] rows = { 1, 3, 4, 5, 8, 9 };
		String[] keys = { "delaylock", "screenlock", "notification", "protectself", "pathvisiable", "vibrate" };
		for (int i = 0; i < rows.length; i++) {
			click(rows[i]);
			assertFalse(prefs().getBoolean(keys[i], true));
			assertEquals(R.drawable.btn_off, icon(rows[i]));
		}
		assertFalse(AppSettings.getInstance(app()).isProtectSelf());
		// A new Settings screen must read the off states back from preferences before each switch
		// is turned on again.
		settings = Robolectric.setupActivity(Settings.class);
		for (int i = 0; i < rows.length; i++) {
			assertEquals(R.drawable.btn_off, icon(rows[i]));
			click(rows[i]);
			assertTrue(prefs().getBoolean(keys[i], false));
			assertEquals(R.drawable.btn_on, icon(rows[i]));
		}
	}

	@Test
	public void lockSwitchTurnsLockingOffAndOn() {
		// A notification is posted first, so turning locking off can be seen removing it.
		new LockNotification(app()).show();
		click(0);
		assertTrue(prefs().getBoolean("closelock", false));
		assertEquals(0, notifications());
		assertEquals(AppLockService.class.getName(), shadowOf(settings).getNextStoppedService().getComponent().getClassName());
		assertEquals("Off", text(0, 2));
		click(0);
		assertFalse(prefs().getBoolean("closelock", true));
		assertEquals(1, notifications());
		assertEquals(AppLockService.class.getName(), shadowOf(settings).getNextStartedService().getComponent().getClassName());
		assertEquals("On", text(0, 2));
	}

	@Test
	public void notificationShowsOnlyWhileLockingAndItsSwitchAreOn() {
		// Lock off, then notification off and on: none shows while locking is off. Then
		// notification off and lock on: still none. Only with both on is one posted.
		click(0, 4, 4);
		assertEquals(0, notifications());
		click(4, 0);
		assertEquals(0, notifications());
		click(4);
		assertEquals(1, notifications());
	}

	@Test
	public void delayTimeDialogStoresChoice() {
		click(2);
		// Entry 3 stores index 3, which is shown as "2 minutes" and read back as 120000 ms.
		pick(3);
		assertEquals(3, prefs().getInt("delaytime", 0));
		assertEquals("2 minutes", text(2, 1));
		assertEquals(120000L, AppSettings.getInstance(app()).getDelay());
	}

	@Test
	public void lockTypeFollowsTappedOption() {
		// Entry 0 picks digit lock: changelock becomes true and no screen is started.
		click(6);
		pick(0);
		assertTrue(prefs().getBoolean("changelock", false));
		assertEquals("Current:Digit lock", text(6, 1));
		assertNull(started());
		// With a pattern already stored, picking pattern lock starts no setup screen.
		prefs().edit().putString("picpwd", "0124").commit();
		click(6);
		pick(1);
		assertEquals("Current:Pattern lock", text(6, 1));
		assertNull(started());
	}

	@Test
	public void patternChoiceAndChangePasswordFollowLockType() {
		// Under the default digit lock, change password opens ChangePwd with a non-null extras
		// bundle.
		click(7);
		Intent next = shadowOf(settings).getNextStartedActivity();
		assertEquals(ChangePwd.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getExtras() != null);
		click(6);
		// With no pattern stored, choosing pattern lock opens PicPwdActivity, and so does change
		// password afterwards.
		pick(1);
		assertFalse(prefs().getBoolean("changelock", true));
		assertEquals("Current:Pattern lock", text(6, 1));
		assertEquals(PicPwdActivity.class.getName(), started());
		click(7);
		assertEquals(PicPwdActivity.class.getName(), started());
	}

	@Test
	public void safeQuestionRowShowsStoredQuestionAndAnswer() {
		// Question index 1 is looked up in R.array.answers to give the dialog's question text.
		prefs().edit().putInt("safeques", 1).putString("safeans", "Paris").commit();
		click(10);
		android.view.Window window = ShadowDialog.getLatestDialog().getWindow();
		assertEquals(app().getResources().getStringArray(R.array.answers)[1],
				((TextView) window.findViewById(R.id.ansdialog_question)).getText().toString());
		assertEquals("Paris", ((TextView) window.findViewById(R.id.ansdialog_ans)).getText().toString());
	}
}
