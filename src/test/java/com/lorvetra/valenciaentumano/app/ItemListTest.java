package com.lorvetra.valenciaentumano.app;

import static com.lorvetra.valenciaentumano.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvetra.iquiqueentumano.R;
import com.lorvetra.valenciaentumano.Cms;
import com.lorvetra.valenciaentumano.Screens;
import com.lorvetra.valenciaentumano.app.view.EmptyListView;
import com.lorvetra.valenciaentumano.content.data.Domain;
import com.lorvetra.valenciaentumano.content.model.Category;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ItemListTest {

	@Before
	public void startCmsNearTheCentre() throws Exception {
		Cms.start();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(-20.2141);
		here.setLongitude(-70.1524);
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
	}

	static Intent category(String id, String name) throws Exception {
		Category category = new Category(new JSONObject().put("id", id).put("name", name)
				.put("url", "http://cms.example/feed/" + id));
		return new Intent().putExtra("category", category);
	}

	@Test
	public void normalListIsNearestFirstWithDistanceAndOpensTheItem() throws Exception {
		ListItemActivity items = Screens.open(ListItemActivity.class, category("13", "cafeterías"));
		assertEquals("Cafeterías", items.getSupportActionBar().getSubtitle());
		ListView list = Screens.list(items);
		assertEquals(2, Screens.rows(list));
		View nearest = Screens.row(list, 0);
		assertEquals("La Tostaduría", text(nearest, R.id.textViewName));
		assertTrue(text(nearest, R.id.textViewDistance).matches("\\d+ m"));
		assertTrue(text(Screens.row(list, 1), R.id.textViewDistance).endsWith(" km"));

		Screens.tap(list, 0);
		Intent details = Screens.next(items);
		assertEquals(ItemDetailsActivity.class.getName(), details.getComponent().getClassName());
		assertEquals("La Tostaduría", Domain.Singleton.itemToShare.nombre);
	}

	@Test
	public void offersModeListsTheOffersBelowTheCategoryAndOpensTheOfferTab() throws Exception {
		ListItemActivity offers = Screens.open(ListItemActivity.class, category("1", "restaurantes").putExtra("TYPE_VIEW", 1));
		ListView list = Screens.list(offers);
		assertEquals(2, Screens.rows(list));
		assertEquals("Rincón Limeño", text(Screens.row(list, 0), R.id.textViewName));
		assertEquals("El Tiburón", text(Screens.row(list, 1), R.id.textViewName));

		Screens.tap(list, 1);
		assertEquals(2, Screens.next(offers).getIntExtra("OPEN_TAB", 0));
	}

	@Test
	public void searchListsWhatMatchesOrSaysNothingWasFound() throws Exception {
		MainTabActivity main = Robolectric.setupActivity(MainTabActivity.class);
		main.onQueryTextSubmit("playa");
		ListView found = Screens.list(Screens.open(ListItemActivity.class, Screens.next(main)));
		assertEquals(2, Screens.rows(found));

		main.onQueryTextSubmit("zzz");
		ListView none = Screens.list(Screens.open(ListItemActivity.class, Screens.next(main)));
		assertEquals(1, Screens.rows(none));
		View message = Screens.row(none, 0);
		assertTrue(message instanceof EmptyListView);
		assertEquals(main.getString(R.string.no_search), ((TextView) message).getText().toString());
	}

	@Test
	public void aRecycledEmptyMessageRowBecomesACell() throws Exception {
		ListItemActivity items = Screens.open(ListItemActivity.class, category("13", "cafeterías"));
		ListView list = Screens.list(items);
		Screens.rows(list);
		View cell = list.getAdapter().getView(list.getHeaderViewsCount(), new EmptyListView(items, R.string.no_items), list);
		assertEquals("La Tostaduría", text(cell, R.id.textViewName));

		MainTabActivity main = Robolectric.setupActivity(MainTabActivity.class);
		ListView offers = Screens.list(main);
		Screens.rows(offers);
		cell = offers.getAdapter().getView(offers.getHeaderViewsCount(), new EmptyListView(main, R.string.no_offers), offers);
		assertEquals("Menú del día", text(cell, R.id.textViewName));
	}
}
