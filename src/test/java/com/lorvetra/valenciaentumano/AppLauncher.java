/*
 * Runs the app under Robolectric against the local CMS stub and prints its main screen. It lets
 * the splash screen start its next activity, opens MainTabActivity with that intent, and prints
 * each action-bar tab title with the selected one in brackets. It then waits for the first list to
 * load and prints one line per row. Nothing is asserted, so the test fails only on a timeout or a
 * missing view.
 */
package com.lorvetra.valenciaentumano;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvetra.iquiqueentumano.R;
import com.lorvetra.valenciaentumano.app.ActivitySplash;
import com.lorvetra.valenciaentumano.app.MainTabActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as its launcher does, against stubs/cms, and prints the main screen:
 * mvn -B test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void start() throws Exception {
		Cms.start();
		final ActivitySplash splash = Robolectric.setupActivity(ActivitySplash.class);
		// A one-element array lets the lambda keep the intent it pops, since
		// getNextStartedActivity removes it from the queue.
		final Intent[] next = new Intent[1];
		Cms.waitUntil(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
		final MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next[0]).setup().get();
		ActionBar bar = main.getSupportActionBar();
		for (int i = 0; i < bar.getTabCount(); i++) {
			TextView title = (TextView) bar.getTabAt(i).getCustomView().findViewById(R.id.tab_to_opine_title);
			System.out.println((bar.getSelectedTab() == bar.getTabAt(i) ? "[" : " ") + title.getText()
					+ (bar.getSelectedTab() == bar.getTabAt(i) ? "]" : " "));
		}
		final ListView list = (ListView) main.findViewById(R.id.list_view_pull_refresh).findViewById(android.R.id.list);
		// Rows beyond the pull-to-refresh header and footer appear only after the background load
		// has been delivered on the main looper.
		Cms.waitUntil(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		// Adapter positions include the header views, so the loop starts after them and stops
		// before the footers.
		for (int i = list.getHeaderViewsCount(); i < list.getCount() - list.getFooterViewsCount(); i++) {
			android.view.View row = list.getAdapter().getView(i, null, list);
			System.out.println("  " + text(row, R.id.textViewName) + " | " + text(row, R.id.textViewAntes) + " | "
					+ text(row, R.id.textViewAhora) + " | " + text(row, R.id.textViewDescuento) + " | "
					+ text(row, R.id.textViewDistance));
		}
	}

	static CharSequence text(android.view.View row, int id) {
		return ((TextView) row.findViewById(id)).getText();
	}
}
