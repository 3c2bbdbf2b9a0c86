/*
 * Checks LockManager's failure lockout and AppSettings' delay lookup directly, without any screen,
 * through the "applock" preferences.
 */
package com.teltetec.lock;

import static com.teltetec.lock.TestSupport.app;
import static com.teltetec.lock.TestSupport.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.teltetec.lock.config.AppSettings;
import com.teltetec.lock.core.LockManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the screens rest on: the lockout and the stored delay. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	@Before
	public void setUp() throws Exception {
		TestSupport.newProcess();
	}

	@Test
	public void threeFailuresLockOutForThreeMinutes() {
		LockManager manager = new LockManager(app());
		manager.setListener(() -> { });
		manager.loadState();
		// recordFailure returns true only on the third failure, which starts the lockout.
		assertFalse(manager.recordFailure());
		assertFalse(manager.recordFailure());
		assertTrue(manager.recordFailure());
		assertFalse(manager.canAttempt());
		manager.saveState();

		LockManager later = new LockManager(app());
		// lft holds when the lockout began. 170000 ms ago is still inside the 180000 ms window,
		// while 180000 ms ago ends it, and the next failure then starts no new lockout.
		prefs().edit().putLong("lft", System.currentTimeMillis() - 170000L).commit();
		later.loadState();
		assertFalse(later.canAttempt());
		later.saveState();
		prefs().edit().putLong("lft", System.currentTimeMillis() - 180000L).commit();
		later.loadState();
		assertTrue(later.canAttempt());
		assertFalse(later.recordFailure());
	}

	@Test
	public void storedDelayIndexGivesItsDelay() {
		// Delay index 3 maps to 120000 ms, which is two minutes.
		prefs().edit().putInt("delaytime", 3).commit();
		assertEquals(120000L, AppSettings.getInstance(app()).getDelay());
	}
}
