/*
 * Small helpers shared by the screen tests. row and tap take positions counted from the first data
 * row and add the list's header count.
 */
package com.lorvetra.valenciaentumano;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvetra.iquiqueentumano.R;

import org.robolectric.Robolectric;

/** Opens the app's screens and reads their lists as a user would see them. */
public class Screens {

	public static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup takes the activity through create, start and resume and makes it visible.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	public static Intent next(Activity activity) {
		// Removes and returns the next started intent, or null. Tests that only need to wait use
		// peekNextStartedActivity, which leaves the intent in place.
		return shadowOf(activity).getNextStartedActivity();
	}

	public static ListView list(Activity activity) {
		return ((PullToRefreshListView) activity.findViewById(R.id.list_view_pull_refresh)).getRefreshableView();
	}

	/** Waits for the list's first load and returns its rows, the pull-to-refresh header and footer aside. */
	public static int rows(final ListView list) throws Exception {
		// The count includes the pull-to-refresh header and footer views, so the list has loaded
		// only once the count exceeds them.
		Cms.waitUntil(() -> list.getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	public static View row(ListView list, int position) {
		return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
	}

	public static void tap(ListView list, int position) {
		// The header offset turns a data row into the list position that the item click listener
		// receives.
		list.performItemClick(null, position + list.getHeaderViewsCount(), 0);
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
