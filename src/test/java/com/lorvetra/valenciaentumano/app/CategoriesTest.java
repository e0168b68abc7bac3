/*
 * Drives the categories grid of MainTabActivity against the stub CMS and checks where each kind of
 * category leads. A category with children opens SubCategoryActivity, one with a splash opens
 * ActivitySplashControlado, and a plain one opens ListItemActivity. Each test starts from the grid
 * opened and loaded in the @Before method, reads the intent a tap starts, and opens that intent as
 * the next screen where needed. Reading an intent removes it, so each tap is followed by exactly
 * one read.
 */
package com.lorvetra.valenciaentumano.app;

import static com.lorvetra.valenciaentumano.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.widget.GridView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.lorvetra.iquiqueentumano.R;
import com.lorvetra.valenciaentumano.Cms;
import com.lorvetra.valenciaentumano.Screens;
import com.lorvetra.valenciaentumano.content.model.Category;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {
	MainTabActivity main;
	GridView grid;

	@Before
	public void openCategoriesGrid() throws Exception {
		Cms.start();
		main = Robolectric.setupActivity(MainTabActivity.class);
		ActionBar bar = main.getSupportActionBar();
		// Tab 0 holds the categories grid. Idling the main looper lets the tab change run before
		// the grid is looked up.
		bar.selectTab(bar.getTabAt(0));
		shadowOf(Looper.getMainLooper()).idle();
		grid = ((PullToRefreshGridView) main.findViewById(R.id.pull_refresh_grid)).getRefreshableView();
		// Waiting for all three categories keeps tap positions 0 to 2 valid.
		Cms.waitUntil(() -> grid.getCount() == 3);
	}

	Intent tapCategory(int position) {
		// The grid has no header views, so the position is used as is, unlike the list helpers in
		// Screens.
		grid.performItemClick(null, position, 0);
		return Screens.next(main);
	}

	@Test
	public void gridTapOpensSplashSubcategoriesOrItems() {
		Intent children = tapCategory(0);
		assertEquals(SubCategoryActivity.class.getName(), children.getComponent().getClassName());
		assertEquals("Restaurantes", ((Category) children.getParcelableExtra("category")).name);
		Intent splash = tapCategory(1);
		assertEquals(ActivitySplashControlado.class.getName(), splash.getComponent().getClassName());
		assertEquals(0, splash.getIntExtra("typeView", -1));
		Intent leaf = tapCategory(2);
		assertEquals(ListItemActivity.class.getName(), leaf.getComponent().getClassName());
		assertEquals("Compras", ((Category) leaf.getParcelableExtra("category")).name);
	}

	@Test
	public void subcategoriesAreSortedByName() throws Exception {
		SubCategoryActivity children = Screens.open(SubCategoryActivity.class, tapCategory(0));
		ListView list = Screens.list(children);
		assertEquals(3, Screens.rows(list));
		// The rows show the names in upper case, in the order SortCategoryByName gives rather than
		// the feed order, which has "Pescados y mariscos" first.
		String[] expected = { "CAFETERÍAS", "COMIDA PERUANA", "PESCADOS Y MARISCOS" };
		for (int i = 0; i < expected.length; i++) {
			assertEquals(expected[i], text(Screens.row(list, i), R.id.textViewCategoryName));
		}
		// After sorting, row 0 is the Cafeterías category, not the feed's first child.
		Screens.tap(list, 0);
		Intent items = Screens.next(children);
		assertEquals(ListItemActivity.class.getName(), items.getComponent().getClassName());
		assertEquals("Cafeterías", ((Category) items.getParcelableExtra("category")).name);
	}

	@Test
	public void categorySplashOpensItsItemsOrTheLinkedItem() throws Exception {
		Intent intent = tapCategory(1);
		// Left alone, the splash starts ListItemActivity by itself when its wait ends.
		final ActivitySplashControlado waiting = Screens.open(ActivitySplashControlado.class, intent);
		Cms.waitUntil(() -> shadowOf(waiting).peekNextStartedActivity() != null);
		Intent items = Screens.next(waiting);
		assertEquals(ListItemActivity.class.getName(), items.getComponent().getClassName());
		// The automatic path adds no TYPE_VIEW extra.
		assertNull(items.getExtras().get("TYPE_VIEW"));

		// A second splash from the same intent, tapped at once, opens the item the category's
		// splash links to, whose id arrives as urlItem "5".
		ActivitySplashControlado tapped = Screens.open(ActivitySplashControlado.class, intent);
		tapped.findViewById(R.id.imageViewSplash).performClick();
		Intent link = Screens.next(tapped);
		assertEquals("5", link.getStringExtra("urlItem"));
		final ItemDetailsActivity details = Screens.open(ItemDetailsActivity.class, link);
		// The details fragment fills its views only after the item request returns, so the wait
		// checks both that the name view exists and that it has text.
		Cms.waitUntil(() -> details.findViewById(R.id.textViewName) != null
				&& text(details.findViewById(R.id.fragment), R.id.textViewName).length() > 0);
		assertEquals("Escuela de Surf Playa Brava", text(details.findViewById(R.id.fragment), R.id.textViewName));
	}

	@Test
	public void backPressCancelsTheCategorySplash() throws Exception {
		// Same check as in ActivitySplashTest, now for the category splash: back is pressed before
		// the wait ends, and then no activity is started.
		final ActivitySplashControlado splash = Screens.open(ActivitySplashControlado.class, tapCategory(1));
		splash.onBackPressed();
		Cms.waitUntil(() -> splash.splashTask.getStatus() == AsyncTask.Status.FINISHED);
		assertNull(Screens.next(splash));
	}
}
