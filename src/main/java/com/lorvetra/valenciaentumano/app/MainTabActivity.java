/*
 * Sets the corner rounding radius and builds four custom tabs, each handled by a CustomTabListener
 * for its fragment class. It then selects the second tab, starts the shared GPS manager and shows
 * at most one location settings alert. The SearchView in the menu reports submitted text back to
 * this activity, which then starts the search list.
 */
package com.lorvetra.valenciaentumano.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvetra.iquiqueentumano.R;
import com.lorvetra.valenciaentumano.app.fragment.ListEventsFragment;
import com.lorvetra.valenciaentumano.app.fragment.ListItemsFragment;
import com.lorvetra.valenciaentumano.app.fragment.ListOffersFragment;
import com.lorvetra.valenciaentumano.app.fragment.MainCategoriesFragment;
import com.lorvetra.valenciaentumano.app.fragment.infoviews.InfoMenuFragment;
import com.lorvetra.valenciaentumano.app.view.CustomTabListener;
import com.lorvetra.valenciaentumano.common.Constants;
import com.lorvetra.valenciaentumano.common.Util;
import com.lorvetra.valenciaentumano.content.location.GPSManagerSingleLocation;

/**
 * Main screen with four action-bar tabs. Submitting a search opens ListItemActivity in search mode
 * with the query text.
 */
public class MainTabActivity extends ActionBarActivity implements SearchView.OnQueryTextListener{
	    /**
	     * This field is set only in onCreateOptionsMenu, so it is null until the menu has been
	     * built.
	     */
	    private SearchView mSearchView; 
	    /**
	     * This field points at the shared SINGLETON and is not a per-activity instance.
	     */
	    GPSManagerSingleLocation gpsManager;
	    
	    @Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.v_fragment);
			/*
			 * Calculamos el redondeo
			 */
			Constants.PIXEL_REDONDEO_ESQUINAS = Util.dpToPixels(this, 15f);
			
			/**
			 * Obtenemos la posicion gps
			 */
			gpsManager = GPSManagerSingleLocation.SINGLETON;
			
	        /**
	         * Inicializamos el actionBar
	         */
	        ActionBar  actionBar = getSupportActionBar();
	        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
	        actionBar.setLogo(R.drawable.header);
	     
	        

	   		// Add 4 tabs, specifying tab title.
	   		this.createTab(R.layout.tabs_main, getString(R.string.tab_init),  R.drawable.selector_tab_home,  new CustomTabListener<MainCategoriesFragment>(this, getString(R.string.tab_init), MainCategoriesFragment.class));
	   		this.createTab(R.layout.tabs_main, getString(R.string.tab_offers), R.drawable.selector_tab_offer,  new CustomTabListener<ListOffersFragment>(this, getString(R.string.tab_offers), ListOffersFragment.class));
	   		this.createTab(R.layout.tabs_main, getString(R.string.tab_events), R.drawable.selector_tab_event,  new CustomTabListener<ListEventsFragment>(this, getString(R.string.tab_events), ListEventsFragment.class));
	   		this.createTab(R.layout.tabs_main, getString(R.string.tab_info),   R.drawable.selector_tab_info,   new CustomTabListener<InfoMenuFragment>(this, getString(R.string.tab_info), InfoMenuFragment.class));
	   		
	    	// Tabs are added in the order home, offers, events, info, so index 1 opens the screen
	    	// on offers.
	    	actionBar.selectTab(actionBar.getTabAt(1));
	    	
	    	gpsManager.start(this);
			// Only the first failing check shows an alert. If canGetLocation is false, the
			// settings text is shown with true. Otherwise a missing GPS provider gets the
			// GPS-preferred text, and a missing network provider gets the network text. When both
			// providers are available, no alert appears.
			if (!gpsManager.canGetLocation()) {
				gpsManager.showSettingsAlert(this, getResources().getString(R.string.GPSsettingsText), true);
			} else if(!gpsManager.canGetLocationGPS()){
				gpsManager.showSettingsAlert(this, getResources().getString(R.string.GPSbetterthanNetwork), false);
			}
			else if(!gpsManager.canGetLocationNetwork()){
					gpsManager.showSettingsAlert(this, getResources().getString(R.string.NetworkDisable), false);
				}
	   		
	    }
	       
		@Override
		public boolean onCreateOptionsMenu(Menu menu) {
			getMenuInflater().inflate(R.menu.menu_search, menu);
			
			MenuItem searchItem = menu.findItem(R.id.action_search);
			// Registering this activity sends the SearchView's text events to the two query
			// callbacks below.
			mSearchView = (SearchView) MenuItemCompat.getActionView(searchItem);
	        mSearchView.setOnQueryTextListener(this);		

			return true;
		}

		@Override
		public boolean onOptionsItemSelected(MenuItem item) {
			boolean retorno = true;
			 switch (item.getItemId()) {
	          
			 case R.id.action_search:
				 // Expanding the view opens the search field for typing, and returning true marks
				 // the item as handled.
				 mSearchView.setIconified(false);
		            return retorno;
		           
	            default:
		            // Other items return false, so default menu handling still runs.
		            retorno = false;
				 }
		            
			return retorno;
		}
		
		/**
		 * The layout must contain tab_to_opine_title and tab_icon, because both are looked up and
		 * written without null checks.
		 */
		public void createTab(int layout, String title, int resourceDrawable, ActionBar.TabListener tabL){
			/**
			 * titled tabs
			 */
			ActionBar.Tab tab = getSupportActionBar().newTab();	
			tab.setTabListener(tabL);
			// The custom view must be set before the lookups below, since getCustomView returns
			// it.
			tab.setCustomView(layout);
			
			TextView title_tab = (TextView)tab.getCustomView().findViewById(R.id.tab_to_opine_title);
			title_tab.setText(title);
			
			ImageView img = (ImageView)tab.getCustomView().findViewById(R.id.tab_icon);
			img.setImageResource(resourceDrawable);
				    		    
			getSupportActionBar().addTab(tab);
		}

		@Override
		public boolean onQueryTextChange(String newText) {
			// Returning false leaves typing to the SearchView's default behaviour; only a submit
			// starts a search.
			return false;
		}

		@Override
		public boolean onQueryTextSubmit(String cadena) {
				// Each submit starts a new ListItemActivity with TYPE_VIEW set to VIEW_SEARCH and
				// the raw query. Returning true tells the SearchView the submit was handled.
				startActivity(new Intent(this, ListItemActivity.class).putExtra("TYPE_VIEW", ListItemsFragment.VIEW_SEARCH)
																	  .putExtra("search_string", cadena));
			return true;
		}
}
