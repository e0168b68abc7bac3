/*
 * Exercises the data layer against the stub CMS. Each web client is executed, its result is
 * captured by one shared listener, and the parsed models are checked against the sample data. The
 * other tests cover the failure code on a closed port, the two comparators, the distance text, the
 * last-known-location lookup and an Item Parcel round trip. The CMS start runs before each test,
 * but the server is created only once.
 */
package com.lorvetra.valenciaentumano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Parcel;

import com.lorvetra.valenciaentumano.app.ws.client.ClientCategories;
import com.lorvetra.valenciaentumano.app.ws.client.ClientEventByNotificationPush;
import com.lorvetra.valenciaentumano.app.ws.client.ClientEvents;
import com.lorvetra.valenciaentumano.app.ws.client.ClientItemByNotificationPush;
import com.lorvetra.valenciaentumano.app.ws.client.ClientItems;
import com.lorvetra.valenciaentumano.app.ws.client.generic.GenericClient;
import com.lorvetra.valenciaentumano.app.ws.client.generic.ResultClientListener;
import com.lorvetra.valenciaentumano.app.ws.result.Result;
import com.lorvetra.valenciaentumano.app.ws.result.ResultCategories;
import com.lorvetra.valenciaentumano.app.ws.result.ResultEvent;
import com.lorvetra.valenciaentumano.app.ws.result.ResultEvents;
import com.lorvetra.valenciaentumano.app.ws.result.ResultItem;
import com.lorvetra.valenciaentumano.app.ws.result.ResultItems;
import com.lorvetra.valenciaentumano.common.Util;
import com.lorvetra.valenciaentumano.content.location.GPSManagerSingleLocation;
import com.lorvetra.valenciaentumano.content.model.Category;
import com.lorvetra.valenciaentumano.content.model.Item;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
	/**
	 * A one-element array lets the lambda listener store the result, since a lambda cannot assign
	 * a local variable.
	 */
	final Result[] result = new Result[1];
	final ResultClientListener listener = r -> result[0] = r;

	@Before
	public void startCms() throws Exception {
		Cms.start();
	}

	/**
	 * Clears the previous result first, so a stale answer from an earlier client cannot end the
	 * wait. Clients are reused here after a new init call.
	 */
	Result run(GenericClient client) throws Exception {
		result[0] = null;
		client.execute();
		Cms.waitUntil(() -> result[0] != null);
		return result[0];
	}

	static List<String> ids(List<Item> items) {
		List<String> ids = new ArrayList<String>();
		for (Item item : items) {
			ids.add(item.id);
		}
		return ids;
	}

	@Test
	public void clientsParseEachAnswerOfTheCms() throws Exception {
		ClientCategories categories = new ClientCategories(listener);
		// The main feed lists three categories in this order: one with children, one with a
		// splash, and a third one; CategoriesTest relies on the same order.
		categories.initMainCategories("android_phone");
		ResultCategories main = (ResultCategories) run(categories);
		assertEquals(200, main.code);
		assertEquals(3, main.categories.size());
		Category restaurantes = main.categories.get(0);
		assertEquals("Restaurantes", restaurantes.name);
		assertTrue(restaurantes.hasChildren);
		assertEquals("1", main.categories.get(1).splash);
		// The child feed URL comes from the parsed category, so this also checks that url survives
		// parsing.
		categories.init(restaurantes.getUrl(), "android_phone");
		assertEquals("Pescados y mariscos", ((ResultCategories) run(categories)).categories.get(0).name);

		ClientItems items = new ClientItems(listener);
		items.init("http://cms.example/feed/11", "android_phone");
		Item tiburon = ((ResultItems) run(items)).items.get(0);
		assertEquals("El Tiburón", tiburon.nombre);
		assertEquals(2, tiburon.imagenes.size());
		// A delta of 0 is enough because 19.5 is exactly representable as a double.
		assertEquals(19.5, tiburon.oferta_precio_fin, 0);
		assertEquals(1924991999L, tiburon.oferta_fecha_fin);
		assertEquals(-20.2350, tiburon.localizacion.latitude, 1e-9);
		assertTrue(tiburon.oferta_activa);
		items.initViewingOffers("android_phone", "/1");
		assertEquals(Arrays.asList("1", "2"), ids(((ResultItems) run(items)).items));
		items.initSearching("android_phone", "PLAYA");
		// Search results are compared as ordered id lists, so both the matches and their order
		// count.
		assertEquals(Arrays.asList("1", "5"), ids(((ResultItems) run(items)).items));

		ClientItemByNotificationPush byKey = new ClientItemByNotificationPush(listener);
		byKey.init("android_phone", "3", "1");
		Item cafe = ((ResultItem) run(byKey)).item;
		assertEquals("Café Cavancha", cafe.nombre);
		assertFalse("its offer has ended", cafe.oferta_activa);
		// An item the stub does not know yields code 404 in the result rather than an exception.
		byKey.init("android_phone", "http://cms.example/item/SIGNIN_TOKEN_PLACEHOLDER/99");
		assertEquals(404, run(byKey).code);

		ClientEventByNotificationPush event = new ClientEventByNotificationPush(listener);
		event.init("android_phone", "2", "3");
		// startDate is compared as raw seconds since 1970.
		assertEquals(1920358800L, ((ResultEvent) run(event)).event.startDate);
		ClientEvents events = new ClientEvents(listener);
		events.init("android_phone");
		assertEquals("Fiesta de La Tirana", ((ResultEvents) run(events)).events.get(0).nombre);
	}

	@Test
	public void aFailedConnectionGivesCodeMinusOne() throws Exception {
		// Binding port 0 and closing the socket again yields a local port with nothing listening,
		// so the connection is refused.
		ServerSocket socket = new ServerSocket(0);
		int closedPort = socket.getLocalPort();
		socket.close();
		ClientItems items = new ClientItems(listener);
		items.init("http://localhost:" + closedPort + "/feed/1", "android_phone");
		// The failure has to come back through the listener as code -1; if it were thrown instead,
		// run would time out.
		assertEquals(-1, run(items).code);
	}

	/**
	 * Builds an Item from a minimal JSON object, so every other field takes its opt default.
	 */
	static Item item(String id, double latitude, double longitude) throws Exception {
		return new Item(new JSONObject().put("id", id).put("latitude", latitude).put("longitude", longitude));
	}

	static Location location(String provider, double latitude, double longitude, long time) {
		Location location = new Location(provider);
		location.setLatitude(latitude);
		location.setLongitude(longitude);
		location.setTime(time);
		return location;
	}

	@Test
	public void itemsSortNearestFirstAndCategoriesByName() throws Exception {
		// All three items share longitude -70.15, so the distance from -20.21 grows with the
		// latitude gap: 0.005 degrees for near, 0.04 for middle and 0.09 for far.
		List<Item> items = new ArrayList<Item>(Arrays.asList(item("far", -20.30, -70.15), item("near", -20.215, -70.15),
				item("middle", -20.25, -70.15)));
		Collections.sort(items, new Item.SortByDistance(location("gps", -20.21, -70.15, 0)));
		assertEquals(Arrays.asList("near", "middle", "far"), ids(items));

		List<Category> categories = new ArrayList<Category>();
		for (String name : new String[] { "Pescados", "Óptica", "comida", "Cafeterías" }) {
			categories.add(new Category(new JSONObject().put("name", name)));
		}
		Collections.sort(categories, new Category.SortCategoryByName());
		List<String> names = new ArrayList<String>();
		for (Category category : categories) {
			names.add(category.name);
		}
		// Under primary-strength Spanish collation, lowercase "comida" falls between the C and O
		// names, and the accent on "Óptica" leaves it among the O words.
		assertEquals(Arrays.asList("Cafeterías", "comida", "Óptica", "Pescados"), names);
	}

	@Test
	public void distanceTextIsMetresBelowAKilometreAndKilometresAbove() {
		Locale locale = Locale.getDefault();
		// es-CL uses a comma as the decimal separator, which the "1,5 km" expectation needs. The
		// finally block restores the default so later tests keep their locale.
		Locale.setDefault(new Locale("es", "CL"));
		try {
			assertEquals("850 m", Util.getTextDistance(850.2f));
			// 1530 m is above a kilometre and shows with one decimal, while 850.2 m below it shows
			// as whole metres.
			assertEquals("1,5 km", Util.getTextDistance(1530f));
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void lastBestLocationIsTheNewestFixOrElseTheCityCentre() {
		Context context = RuntimeEnvironment.getApplication();
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// With both fixes cleared, getLastBestLocation returns null and the never-null variant
		// falls back to the city centre latitude.
		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, null);
		shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, null);
		assertNull(GPSManagerSingleLocation.SINGLETON.getLastBestLocation(context));
		assertEquals(-20.2141, GPSManagerSingleLocation.SINGLETON.getLastBestLocationNeverNull(context).getLatitude(), 1e-9);

		shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location("gps", -20.1, -70.1, 1000));
		shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location("network", -20.2, -70.2, 2000));
		// The network fix has the later time, 2000 against 1000, so it wins over GPS.
		assertEquals("network", GPSManagerSingleLocation.SINGLETON.getLastBestLocation(context).getProvider());
	}

	@Test
	public void anItemWithItsOfferSurvivesAParcel() throws Exception {
		Item item = item("1", -20.235, -70.145);
		item.oferta_activa = true;
		item.oferta_precio_ini = 30;
		item.oferta_precio_fin = 19.5;
		item.oferta_fecha_fin = 1924991999L;
		item.imagenes.add("http://cms.example/img/azul.png");
		Parcel parcel = Parcel.obtain();
		item.writeToParcel(parcel, 0);
		// The parcel is rewound to the start before reading back what was just written.
		parcel.setDataPosition(0);
		Item copy = Item.CREATOR.createFromParcel(parcel);
		assertTrue(copy.oferta_activa);
		assertEquals(19.5, copy.oferta_precio_fin, 0);
		assertEquals(1924991999L, copy.oferta_fecha_fin);
		// The image list and the longitude sit in the middle of the field order, so they show
		// whether each value was read back at its write position.
		assertEquals(item.imagenes, copy.imagenes);
		assertEquals(-70.145, copy.localizacion.longitude, 1e-9);
	}
}
