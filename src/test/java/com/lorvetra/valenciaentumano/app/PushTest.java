package com.lorvetra.valenciaentumano.app;

import static com.lorvetra.valenciaentumano.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import com.lorvetra.iquiqueentumano.GCMIntentService;
import com.lorvetra.iquiqueentumano.R;
import com.lorvetra.valenciaentumano.Cms;
import com.lorvetra.valenciaentumano.Screens;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	Application app;

	@Before
	public void startCms() throws Exception {
		Cms.start();
		app = RuntimeEnvironment.getApplication();
	}

	void deliver(Intent intent) {
		Robolectric.buildService(GCMIntentService.class, intent).create().get().onHandleIntent(intent);
	}

	@Test
	public void firstLaunchRegistersWithTheCmsAndLaterLaunchesDoNot() throws Exception {
		ActivitySplash first = Robolectric.setupActivity(ActivitySplash.class);
		Intent registration = shadowOf(app).getNextStartedService();
		assertEquals(GCMIntentService.class.getName(), registration.getComponent().getClassName());
		deliver(registration);
		String id = registration.getStringExtra("registration_id");
		assertEquals("android_phone", Cms.start().getRegistrations().get(id));
		assertTrue(app.getSharedPreferences("Application_Preferences", Context.MODE_PRIVATE).getBoolean("hasIdPush", false));

		ActivitySplash later = Robolectric.setupActivity(ActivitySplash.class);
		assertNull(shadowOf(app).getNextStartedService());
		first.onBackPressed();
		later.onBackPressed();
	}

	Activity openNotification(String item, String type) {
		deliver(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("message", "Novedad")
				.putExtra("item", item).putExtra("type", type));
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = shadowOf(manager).getAllNotifications().get(0);
		assertEquals("Novedad", shadowOf(notification).getContentText());
		Intent open = shadowOf(notification.contentIntent).getSavedIntent();
		try {
			return Screens.open(Class.forName(open.getComponent().getClassName()).asSubclass(Activity.class), open);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void itemMessageOpensTheItemFetchedFromTheCmsOnItsOfferTab() throws Exception {
		final Activity details = openNotification("2", "2");
		assertTrue(details instanceof ItemDetailsActivity);
		Cms.waitUntil(() -> text(details.findViewById(R.id.fragment), R.id.textViewName).length() > 0);
		assertEquals("Rincón Limeño", text(details.findViewById(R.id.fragment), R.id.textViewName));
		assertEquals("tab2", ((TabHost) details.findViewById(android.R.id.tabhost)).getCurrentTabTag());
	}

	@Test
	public void eventMessageOpensTheEventFetchedFromTheCms() throws Exception {
		final Activity details = openNotification("1", "3");
		assertTrue(details instanceof EventDetailsActivity);
		Cms.waitUntil(() -> text(details.findViewById(R.id.fragment), R.id.textViewTitleEvent).length() > 0);
		assertEquals("Fiesta de La Tirana", text(details.findViewById(R.id.fragment), R.id.textViewTitleEvent));
	}
}
