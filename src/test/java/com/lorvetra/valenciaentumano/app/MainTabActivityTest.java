package com.lorvetra.valenciaentumano.app;

import static com.lorvetra.valenciaentumano.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvetra.iquiqueentumano.R;
import com.lorvetra.valenciaentumano.Cms;
import com.lorvetra.valenciaentumano.Screens;
import com.lorvetra.valenciaentumano.content.data.Domain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainTabActivityTest {
	MainTabActivity main;

	@Before
	public void startCms() throws Exception {
		Cms.start();
	}

	View selectTab(int index, String tag) {
		main = Robolectric.setupActivity(MainTabActivity.class);
		ActionBar bar = main.getSupportActionBar();
		bar.selectTab(bar.getTabAt(index));
		shadowOf(Looper.getMainLooper()).idle();
		return main.getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	@Test
	public void opensOnOffersWithTheirPricesAndDiscount() throws Exception {
		main = Robolectric.setupActivity(MainTabActivity.class);
		assertEquals(1, main.getSupportActionBar().getSelectedNavigationIndex());
		ListView list = Screens.list(main);
		assertEquals(3, Screens.rows(list));
		View nearest = Screens.row(list, 0);
		assertEquals("Menú del día", text(nearest, R.id.textViewName));
		assertEquals("ANTES 30$", text(nearest, R.id.textViewAntes));
		assertEquals("AHORA 20$", text(nearest, R.id.textViewAhora));
		assertEquals("34% DCTO.", text(nearest, R.id.textViewDescuento));

		Screens.tap(list, 0);
		assertEquals(ItemDetailsOfferActivity.class.getName(), Screens.next(main).getComponent().getClassName());
		assertEquals("Rincón Limeño", Domain.Singleton.itemToShare.nombre);
	}

	@Test
	public void aTabShownAgainKeepsItsListWithoutRefreshing() throws Exception {
		main = Robolectric.setupActivity(MainTabActivity.class);
		Screens.rows(Screens.list(main));
		ActionBar bar = main.getSupportActionBar();
		bar.selectTab(bar.getTabAt(3));
		bar.selectTab(bar.getTabAt(1));
		shadowOf(Looper.getMainLooper()).idle();
		PullToRefreshListView offers = (PullToRefreshListView) main.findViewById(R.id.list_view_pull_refresh);
		assertFalse(offers.isRefreshing());
		assertEquals(3, Screens.rows(offers.getRefreshableView()));
	}

	@Test
	public void afterRecreationOnlyTheSelectedTabsListShows() throws Exception {
		ActivityController<MainTabActivity> controller = Robolectric.buildActivity(MainTabActivity.class).setup();
		ActionBar bar = controller.get().getSupportActionBar();
		bar.selectTab(bar.getTabAt(2));
		shadowOf(Looper.getMainLooper()).idle();
		main = controller.recreate().get();
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup shown = (ViewGroup) main.findViewById(R.id.fragment);
		assertEquals(1, shown.getChildCount());
		assertSame(main.getSupportFragmentManager().findFragmentByTag("Ofertas").getView(), shown.getChildAt(0));

		bar = main.getSupportActionBar();
		bar.selectTab(bar.getTabAt(2));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shown.getChildCount());
		assertSame(main.getSupportFragmentManager().findFragmentByTag("Eventos").getView(), shown.getChildAt(0));
	}

	@Test
	public void offersTheLocationSettingsWhenLocationIsOff() {
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		main = Robolectric.setupActivity(MainTabActivity.class);
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(main.getString(R.string.GPSsettingsText), dialog.getMessage());
		assertEquals(main.getString(R.string.location_title_off), dialog.getTitle());
	}

	@Test
	public void eventsTabOpensTheTappedEvent() throws Exception {
		ListView list = (ListView) selectTab(2, "Eventos").findViewById(android.R.id.list);
		assertEquals(2, Screens.rows(list));
		assertEquals("Fiesta de La Tirana", text(Screens.row(list, 0), R.id.textViewTitleEvent));

		Screens.tap(list, 1);
		EventDetailsActivity details = Screens.open(EventDetailsActivity.class, Screens.next(main));
		assertEquals("Campeonato de Surf Playa Cavancha", text(details.findViewById(R.id.fragment), R.id.textViewTitleEvent));
		assertEquals("Iquique", text(details.findViewById(R.id.fragment), R.id.textViewPoblacion));
	}

	@Test
	public void infoTabOpensEachPage() {
		ListView menu = (ListView) selectTab(3, "Info");
		Class<?>[] pages = { InfoAvisoActivity.class, InfoContactoActivity.class, InfoOffersActivity.class,
				InfoPromoActivity.class, InfoPoliticaActivity.class };
		for (int i = 0; i < pages.length; i++) {
			menu.performItemClick(null, i, 0);
			Intent page = Screens.next(main);
			assertEquals(pages[i].getName(), page.getComponent().getClassName());
			@SuppressWarnings("unchecked")
			android.app.Activity shown = Screens.open((Class<android.app.Activity>) pages[i], page);
			assertFalse(text(shown.getWindow().getDecorView(), R.id.textViewPolitica).isEmpty());
		}
	}
}
