package com.lorvetra.valenciaentumano.app;

import static com.lorvetra.valenciaentumano.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;

import com.lorvetra.iquiqueentumano.R;
import com.lorvetra.valenciaentumano.Cms;
import com.lorvetra.valenciaentumano.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class ItemDetailsTest {

	/** The intent the action bar's ShareActionProvider holds (its model class is not public). */
	static Intent sharedIntent(Context context) throws Exception {
		Method get = Class.forName("android.support.v7.widget.ActivityChooserModel")
				.getMethod("get", Context.class, String.class);
		get.setAccessible(true);
		Object model = get.invoke(null, context, "share_history.xml");
		Method getIntent = model.getClass().getMethod("getIntent");
		getIntent.setAccessible(true);
		return (Intent) getIntent.invoke(model);
	}

	@Test
	public void detailFillsTabsGalleryShareAndRouteDialog() throws Exception {
		Cms.start();
		ListItemActivity items = Screens.open(ListItemActivity.class, ItemListTest.category("11", "pescados"));
		ListView list = Screens.list(items);
		Screens.rows(list);
		Screens.tap(list, 0);
		ItemDetailsActivity details = Screens.open(ItemDetailsActivity.class, Screens.next(items));
		Fragment fragment = details.getSupportFragmentManager().findFragmentById(R.id.fragment);
		View view = fragment.getView();

		assertEquals("El Tiburón", text(view, R.id.textViewName));
		assertEquals("572411111", text(view, R.id.textViewPhone));
		assertEquals("19.50$", text(view, R.id.textViewFin));
		assertEquals(4, ((TabHost) view.findViewById(android.R.id.tabhost)).getTabWidget().getTabCount());
		final ViewPager gallery = (ViewPager) view.findViewById(R.id.pager);
		Cms.waitUntil(() -> gallery.getAdapter().getCount() == 3);

		shadowOf(Looper.getMainLooper()).idle();
		Intent share = sharedIntent(details);
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("http://cms.example/negocio/1/el-tiburón", share.getStringExtra(Intent.EXTRA_TEXT));

		fragment.getChildFragmentManager().findFragmentById(R.id.map).getView().performClick();
		AlertDialog route = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("¿Ver en Mapas la ruta hasta El Tiburón?", shadowOf(route).getTitle().toString());
		// No location is known: the walk starts from the city centre
		route.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent maps = Screens.next(details);
		assertEquals(Intent.ACTION_VIEW, maps.getAction());
		assertEquals("http://maps.google.com/maps?saddr=-20.2141,-70.1524&daddr=-20.235,-70.145&dirflg=w",
				maps.getDataString());
	}

	@Test
	public void itemOpenedByLinkLoadsAfterRecreationWhileLoading() throws Exception {
		Cms.start();
		// The first request stays pending, so the screen is recreated while the item is loading
		PausedExecutorService requests = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(requests);
		ActivityController<ItemDetailsActivity> screen = Robolectric.buildActivity(ItemDetailsActivity.class,
				new Intent().putExtra("urlItem", "5")).setup();
		screen.recreate();
		ShadowPausedAsyncTask.overrideExecutor(null);
		requests.runAll();
		final View view = screen.get().findViewById(R.id.fragment);
		Cms.waitUntil(() -> ShadowToast.getLatestToast() != null || text(view, R.id.textViewName).length() > 0);
		assertEquals("Escuela de Surf Playa Brava", text(view, R.id.textViewName));
	}
}
