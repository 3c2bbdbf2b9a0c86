/*
 * Drives MainActivity's tabs against a real LockHelper database. Each test starts a fresh process,
 * installs packages through TestSupport, then clicks rows, lock buttons and dialog buttons. After
 * each change it checks that the database, AppLockService.protectedApps and the protected count on
 * the main screen all agree.
 */
package com.teltetec.lock;

import static com.teltetec.lock.TestSupport.app;
import static com.teltetec.lock.TestSupport.install;
import static com.teltetec.lock.TestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.ListView;

import com.cn.android.gavin.applock.R;
import com.teltetec.lock.core.LockedApp;
import com.teltetec.lock.core.NamedItem;
import com.teltetec.lock.data.LockHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The Protected and All apps tabs: load, lock, unlock. */
@RunWith(RobolectricTestRunner.class)
public class AppTabsTest {
	@Before
	public void setUp() throws Exception {
		TestSupport.newProcess();
		LockHelper.init(app());
		// A non-null list makes addPackage and removePackage refresh it, which assertLocked relies
		// on.
		AppLockService.protectedApps = LockHelper.getLockedApps();
	}

	/**
	 * Clicks a tab button, then finds the list inside the embedded activity registered under that
	 * name.
	 */
	static ListView tab(MainActivity main, int button, String name) {
		main.findViewById(button).performClick();
		return main.getLocalActivityManager().getActivity(name).findViewById(R.id.protected_apps);
	}

	static String shown(ListView list) {
		String names = "";
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// Rows are read by package name, so two activities of one package show that name
			// twice.
			names += ((LockedApp) list.getAdapter().getItem(i)).getInfo().activityInfo.packageName + " ";
		}
		return names.trim();
	}

	static void assertLocked(String pkg, boolean locked, String count) {
		assertEquals(locked, LockHelper.isLocked(pkg));
		boolean inService = false;
		for (NamedItem item : AppLockService.protectedApps) {
			inService |= item.getTitle().equals(pkg);
		}
		assertEquals(locked, inService);
		assertEquals(count, MainActivity.protectCountView.getText().toString());
	}

	@Test
	public void protectedRowUnlocksOnOkOnly() throws Exception {
		install("com.a");
		install("com.b");
		LockHelper.addPackage("com.a");
		MainActivity main = startMain();
		ListView list = tab(main, R.id.activity_main_protected, "ProtectedActivity");
		assertEquals("com.a", shown(list));
		// The first tap is cancelled and must leave the app locked; only OK on the second tap
		// unlocks it.
		shadowOf(list).performItemClick(0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.update_cancel).performClick();
		assertFalse(dialog.isShowing());
		assertLocked("com.a", true, "1");
		shadowOf(list).performItemClick(0);
		ShadowDialog.getLatestDialog().findViewById(R.id.update_ok).performClick();
		assertLocked("com.a", false, "0");
		assertEquals("", shown(list));
		assertEquals("com.b com.a", shown(tab(main, R.id.activity_main_unprotected, "AllApps")));
	}

	@Test
	public void allAppsRowTapLocksApp() throws Exception {
		install("com.a");
		install("com.b");
		MainActivity main = startMain();
		ListView list = tab(main, R.id.activity_main_unprotected, "AllApps");
		assertEquals("com.a com.b", shown(list));
		shadowOf(list).performItemClick(1);
		assertLocked("com.b", true, "1");
		assertEquals("com.a", shown(list));
		assertEquals("com.b", shown(tab(main, R.id.activity_main_protected, "ProtectedActivity")));
	}

	@Test
	public void lockButtonMovesWholePackageBothWays() throws Exception {
		install("com.a");
		install("com.two", "com.two.A");
		install("com.two", "com.two.B");
		MainActivity main = startMain();
		ListView all = tab(main, R.id.activity_main_unprotected, "AllApps");
		// Index 1 is the first com.two row. Its lock button locks the whole package, so both
		// com.two activities leave the list and the count reads 2.
		all.getAdapter().getView(1, null, all).findViewById(R.id.app_lock).performClick();
		assertLocked("com.two", true, "2");
		assertEquals("com.a", shown(all));
		ListView locked = tab(main, R.id.activity_main_protected, "ProtectedActivity");
		locked.getAdapter().getView(1, null, locked).findViewById(R.id.app_lock).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.update_ok).performClick();
		assertLocked("com.two", false, "0");
		assertEquals("", shown(locked));
		// After unlocking, all three activity rows are back in All apps.
		assertEquals(3, all.getAdapter().getCount());
	}

	@Test
	public void loadSortsByStoreAndSkipsThisApp() throws Exception {
		// This app's own package is installed to check that it is never listed. com.gone is stored
		// as locked but never installed, so it shows on neither tab.
		install(app().getPackageName());
		install("com.a");
		install("com.two", "com.two.A");
		install("com.b");
		install("com.two", "com.two.B");
		LockHelper.addPackage("com.gone");
		LockHelper.addPackage("com.two");
		MainActivity main = startMain();
		// Both com.two activities show as protected from one stored package row.
		assertEquals("com.two com.two", shown(tab(main, R.id.activity_main_protected, "ProtectedActivity")));
		assertEquals("com.a com.b", shown(tab(main, R.id.activity_main_unprotected, "AllApps")));
	}
}
