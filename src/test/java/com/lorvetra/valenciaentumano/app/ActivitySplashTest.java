/*
 * Checks that the splash screen opens MainTabActivity only after at least three seconds. It also
 * checks that pressing back leaves splashTask finished without starting anything.
 */
package com.lorvetra.valenciaentumano.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;

import com.lorvetra.valenciaentumano.Cms;
import com.lorvetra.valenciaentumano.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivitySplashTest {

	@Test
	public void splashOpensTheMainTabsAfterItsWait() throws Exception {
		final ActivitySplash splash = Robolectric.setupActivity(ActivitySplash.class);
		long start = System.currentTimeMillis();
		// peek leaves the intent in the queue so Screens.next can still take it for the assertion.
		Cms.waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
		assertEquals(MainTabActivity.class.getName(), Screens.next(splash).getComponent().getClassName());
		assertEquals(true, System.currentTimeMillis() - start >= 3000);
	}

	@Test
	public void backPressCancelsTheSplash() throws Exception {
		final ActivitySplash splash = Robolectric.setupActivity(ActivitySplash.class);
		splash.onBackPressed();
		// Waiting for FINISHED gives the cancelled task time to end before the test checks that
		// nothing was started.
		Cms.waitUntil(() -> splash.splashTask.getStatus() == AsyncTask.Status.FINISHED);
		assertNull(Screens.next(splash));
	}
}
