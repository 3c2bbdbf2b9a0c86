/*
 * Runs the real AppLockService, whose watcher thread follows the buffer file. Each test starts a
 * fresh process with two locked packages and the email app as the top task, and it empties the
 * buffer before the service starts. asked() waits on a home-screen marker and then drains the
 * activities started, so assertions see only what one batch of lines caused.
 */
package com.teltetec.lock;

import static com.teltetec.lock.TestSupport.app;
import static com.teltetec.lock.TestSupport.idle;
import static com.teltetec.lock.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.teltetec.lock.data.LockHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The lock service, fed event lines through the logcat stand-in's buffer (LOGCAT_BUFFER). */
@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {
	private ServiceController<AppLockService> service;

	@Before
	public void setUp() throws Exception {
		TestSupport.newProcess();
		LockHelper.init(app());
		LockHelper.addPackage("com.android.email");
		LockHelper.addPackage("com.android.mms");
		ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
		top.topActivity = new ComponentName("com.android.email", "com.android.email.Welcome");
		// The shadowed task list puts com.android.email in front, which the screen-on test expects
		// to be asked for.
		shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Arrays.asList(top));
		// A FileWriter opened without append truncates the buffer, so no lines from an earlier
		// test remain.
		new FileWriter(System.getenv("LOGCAT_BUFFER")).close();
	}

	@After
	public void tearDown() {
		if (service != null) {
			service.destroy();
		}
	}

	private void start() throws Exception {
		service = Robolectric.buildService(AppLockService.class).create();
		Thread.sleep(1000L); // the watcher clears the buffer and starts following it
	}

	private static void event(String line) throws Exception {
		try (FileWriter out = new FileWriter(System.getenv("LOGCAT_BUFFER"), true)) {
			// Turns "tag component" into a line such as I/am_resume_activity( 1234):
			// [0,...,5,com.android.email/.Welcome]. Every space is replaced, so a line must hold
			// exactly one.
			out.write("I/" + line.replace(" ", "( 1234): [0,1107469824,5,") + "]\n");
		}
	}

	/**
	 * Writes the event lines ("tag component"), then a new home screen's; once that is read, the
	 * packages the lock screen was started for. (The service reuses one Intent, so only a count
	 * and the last package can be read.)
	 */
	private static List<String> asked(String... lines) throws Exception {
		// nanoTime makes each marker package new, so the wait cannot end on a home screen left
		// from an earlier call.
		String home = "com.android.launcher" + System.nanoTime();
		for (String line : lines) {
			event(line);
		}
		event("am_create_activity " + home + "/.Launcher,android.intent.category.HOME");
		// Waits up to ten seconds, polling every 50 ms. On timeout it carries on, and the
		// assertions show what was started.
		long end = System.currentTimeMillis() + 10000L;
		while (!home.equals(((AppLockApplication) app()).getLastPackage()) && System.currentTimeMillis() < end) {
			Thread.sleep(50L);
		}
		List<String> asked = new ArrayList<>();
		for (Intent intent; (intent = shadowOf(app()).getNextStartedActivity()) != null;) {
			assertEquals(StartActivity.class.getName(), intent.getComponent().getClassName());
			asked.add(intent.getStringExtra("nowPackage"));
		}
		return asked;
	}

	private static void unlock(String packageName) {
		// Stores a known password, then types it into a real StartActivity opened for the package,
		// taking the same unlock path as a user.
		prefs().edit().putString("pwd", "4321").commit();
		Intent intent = new Intent(app(), StartActivity.class).putExtra("nowPackage", packageName);
		StartActivityTest.type(Robolectric.buildActivity(StartActivity.class, intent).setup().get(), "4321");
	}

	@Test
	public void locksLockedAppsUntilUnlockedThenAgainAfterHome() throws Exception {
		start();
		assertEquals(Arrays.asList("com.android.email"),
				asked("am_resume_activity com.android.browser/.Browser", "am_resume_activity com.android.email/.Welcome"));
		unlock("com.android.email");
		assertEquals(Arrays.asList(), asked("am_resume_activity com.android.email/.Welcome"));
		// The home marker of the previous call replaced the unlocked package, so the email app is
		// asked for again. This line also uses a full class name instead of the short form.
		assertEquals(Arrays.asList("com.android.email"),
				asked("am_restart_activity com.android.email/com.android.email.activity.Welcome"));
	}

	@Test
	public void lockTurnedBackOnFromTheWidgetLocksAgain() throws Exception {
		prefs().edit().putString("pwd", "4321").commit();
		Settings settings = Robolectric.setupActivity(Settings.class);
		settings.items[0].performClick();
		Robolectric.setupActivity(FirstSetPwdActivity.class);
		assertEquals(AppLockService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
		start();
		assertEquals(Arrays.asList("com.android.email"), asked("am_resume_activity com.android.email/.Welcome"));
	}

	@Test
	public void watcherReadsOnAfterListeningPauses() throws Exception {
		start();
		// The mms line written while listening is false is passed over even though mms is locked.
		// Reading goes on, so the later email line still asks.
		service.get().listening = false;
		event("am_resume_activity com.android.mms/.Mms");
		Thread.sleep(1000L);
		service.get().listening = true;
		assertEquals(Arrays.asList("com.android.email"), asked("am_resume_activity com.android.email/.Welcome"));
	}

	@Test
	public void delayLockSparesAnAppLeftWithinTheDelay() throws Exception {
		start();
		unlock("com.android.email");
		assertEquals(Arrays.asList(), asked());
		assertEquals(Arrays.asList(),
				asked("am_pause_activity com.android.email/.Welcome", "am_resume_activity com.android.email/.Welcome"));
		// Backdating the last access by 15 seconds puts it outside the delay, so this resume asks
		// again. The pause and resume just before it did not.
		AppLockService.lastAccessTimes.put("com.android.email", System.currentTimeMillis() - 15000L);
		assertEquals(Arrays.asList("com.android.email"), asked("am_resume_activity com.android.email/.Welcome"));
	}

	@Test
	public void protectSelfLocksAppSettingsScreens() throws Exception {
		start();
		// A line without a component does not stop the watcher. The app-details screen is asked
		// for as com.android.settings while protectself is unset.
		assertEquals(Arrays.asList("com.android.settings"),
				asked("am_resume_activity no-component", "am_resume_activity com.android.settings/.InstalledAppDetails"));

		service.destroy();
		TestSupport.newProcess();
		LockHelper.init(app());
		prefs().edit().putBoolean("protectself", false).commit();
		start();
		assertEquals(Arrays.asList(), asked("am_resume_activity com.android.settings/.InstalledAppDetails"));
	}

	@Test
	public void screenOffForgetsUnlockedAppWhenLockOnScreenIsOn() throws Exception {
		start();
		unlock("com.android.email");
		// With screenlock unset, screen off clears the last package and screen on asks for the top
		// task again.
		app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		idle();
		assertEquals("", ((AppLockApplication) app()).getLastPackage());
		app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		idle();
		assertEquals("com.android.email", shadowOf(app()).getNextStartedActivity().getStringExtra("nowPackage"));

		service.destroy();
		TestSupport.newProcess();
		prefs().edit().putBoolean("screenlock", false).commit();
		start();
		unlock("com.android.email");
		app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
		app().sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
		idle();
		assertEquals("com.android.email", ((AppLockApplication) app()).getLastPackage());
		assertEquals(null, shadowOf(app()).getNextStartedActivity());
	}
}
