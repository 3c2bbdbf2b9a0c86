/*
 * Tests MainActivity started in a fresh process. One test clicks each tab and checks the embedded
 * activity, the container and the title, then the More button's market intent. The other checks
 * the counts after loading, the started lock service, the notification and the share menu item.
 */
package com.teltetec.lock;

import static com.teltetec.lock.TestSupport.app;
import static com.teltetec.lock.TestSupport.install;
import static com.teltetec.lock.TestSupport.startMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn.android.gavin.applock.R;
import com.teltetec.lock.data.LockHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MainActivity: tabs, counts, menu, and the lock service it starts. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
	@Before
	public void setUp() throws Exception {
		TestSupport.newProcess();
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void tabsSwitchContentAndTitleAndMoreOpensMarket() throws Exception {
		MainActivity main = startMain();
		LinearLayout container = main.findViewById(R.id.container);
		// The three arrays run in parallel: tab button, the activity it must embed, and its title.
		// The protected tab shows the app name rather than a title of its own.
		int[] tabs = { R.id.activity_main_unprotected, R.id.activity_main_setting, R.id.activity_main_protected };
		Class<?>[] shown = { AllApps.class, Settings.class, ProtectedActivity.class };
		int[] titles = { R.string.app_name, R.string.setting, R.string.app_name };
		for (int i = 0; i < tabs.length; i++) {
			main.findViewById(tabs[i]).performClick();
			Activity current = main.getLocalActivityManager().getCurrentActivity();
			assertEquals(shown[i], current.getClass());
			assertEquals(1, container.getChildCount());
			// Switching replaces the container's content, so exactly one child remains, and it is
			// the current activity's decor view.
			assertSame(current.getWindow().getDecorView(), container.getChildAt(0));
			assertEquals(app().getString(titles[i]), text(main, R.id.main_title));
		}
		main.findViewById(R.id.activity_main_more).performClick();
		Intent more = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertTrue(more.getDataString().startsWith("market://search"));
	}

	@Test
	public void countsShowAfterLoadAndShareOpensChooser() throws Exception {
		install("com.a");
		install("com.b");
		install("com.c");
		LockHelper.init(app());
		LockHelper.addPackage("com.b");
		MainActivity main = startMain();
		// Three packages with com.b locked give counts of 1 and 2.
		assertEquals("1", text(main, R.id.protect_count));
		assertEquals("2", text(main, R.id.unprotect_count));
		assertEquals(AppLockService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());
		// Id 1 is the fixed id of the ongoing lock notification.
		assertNotNull(shadowOf(app().getSystemService(NotificationManager.class)).getNotification(1));

		// Menu item 3 must open a chooser that wraps an ACTION_SEND intent.
		shadowOf(main).clickMenuItem(3);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals(Intent.ACTION_SEND, chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getAction());
	}
}
