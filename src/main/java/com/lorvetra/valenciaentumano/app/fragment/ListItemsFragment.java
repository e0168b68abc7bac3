/*
 * Shows a pull-to-refresh list of items for one category, for that category's offers, or for a
 * search, depending on a view type read in onCreate. The client's callback sorts the returned
 * items by distance from the last known location and hands them to the ItemAdapter, and a pull
 * re-runs the same request. Tapping an item stores it in mDomain.itemToShare and opens the details
 * screen, asking for the offer tab in offers mode. Category, view type and search text are saved
 * with the instance state, so a recreated fragment repeats the same query.
 */
package com.lorvetra.valenciaentumano.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvetra.iquiqueentumano.R;
import com.lorvetra.valenciaentumano.app.ItemDetailsActivity;
import com.lorvetra.valenciaentumano.app.adapter.ItemAdapter;
import com.lorvetra.valenciaentumano.app.fragment.generic.FragmentRCwithPTR;
import com.lorvetra.valenciaentumano.app.ws.client.ClientItems;
import com.lorvetra.valenciaentumano.app.ws.client.generic.ResultClientListener;
import com.lorvetra.valenciaentumano.app.ws.result.Result;
import com.lorvetra.valenciaentumano.app.ws.result.ResultItems;
import com.lorvetra.valenciaentumano.common.Util;
import com.lorvetra.valenciaentumano.content.location.GPSManagerSingleLocation;
import com.lorvetra.valenciaentumano.content.model.Category;
import com.lorvetra.valenciaentumano.content.model.Item;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Collections;

public class ListItemsFragment extends
		FragmentRCwithPTR<ListView, Item> {

    /**
     * Values stored under the "TYPE_VIEW" key; VIEW_NORMAL is used when the key is absent, and
     * MainCategoriesFragment sends VIEW_SHOW_OFFERS for its offers mode.
     */
    public static final int VIEW_NORMAL = 0;
    public static final int VIEW_SHOW_OFFERS = 1;
    public static final int VIEW_SEARCH = 2;

    /**
     * Supplies the request URL in normal and offers modes and the action bar subtitle outside
     * search mode.
     */
    Category category;
    ClientItems client;
    int typeView;
    /**
     * Search text, sent to the client only in VIEW_SEARCH mode.
     */
    String cadenaABuscar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Must run before the client is set up, because the request branch below reads typeView,
        // category and cadenaABuscar.
        readArguments(savedInstanceState);

        client = new ClientItems(new ResultClientListener() {
            @Override
            public void resultClient(Result result) {
                // Items are sorted and shown only when checkStatusError accepts the code; the
                // finished message is sent either way so the refresh indicator stops.
                if (checkStatusError(result.code)) {
                    // The same last-known location is used for sorting and for the adapter, so the
                    // list order matches the distances the adapter gets.
                    Collections.sort(((ResultItems) result).items,
                            new Item.SortByDistance(GPSManagerSingleLocation.SINGLETON.getLastBestLocationNeverNull(getActivity())));
                    ((ItemAdapter)adapter).setObjects(((ResultItems) result).items,
                            GPSManagerSingleLocation.SINGLETON.getLastBestLocationNeverNull(getActivity()));
                }
                // tell the pull-to-refresh view that loading has finished
                mLocalHandlerPullToRefresh.sendEmptyMessage(1);
            }
        });


        if(typeView == VIEW_SEARCH) {
            client.initSearching(mDomain.getTypeDevice(getActivity()),
                    cadenaABuscar);
        } else if(typeView == VIEW_SHOW_OFFERS) {
            // Offers are requested by the last path segment of the category URL, leading slash
            // included.
            client.initViewingOffers(mDomain.getTypeDevice(getActivity()),
                    getHashCategoryURL(category.getUrl()));
        } else {
            client.init(category.getUrl(),
                    mDomain.getTypeDevice(getActivity()));
        }
        client.execute();

        // The empty-list message follows the mode: no search results, no offers, or no items.
        if(typeView == VIEW_SEARCH) {
            adapter = new ItemAdapter(getActivity(), 0, R.string.no_search);
        } else if(typeView == VIEW_SHOW_OFFERS) {
            adapter = new ItemAdapter(getActivity(), 0, R.string.no_offers);
        } else {
            adapter = new ItemAdapter(getActivity(), 0, R.string.no_items);
        }
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.f_list_pull_to_refresh, container, false);

		pullToRefresh = (PullToRefreshListView) view.findViewById(R.id.list_view_pull_refresh);

        final ListView lista = pullToRefresh.getRefreshableView();

        // A pull re-executes the client with the parameters set in onCreate, so it refreshes the
        // same query.
        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                client.execute();
            }
        });

        lista.setAdapter(adapter);
        lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDomain.itemToShare = (Item)parent.getItemAtPosition(position);
                // A null item opens nothing; otherwise the chosen item is in mDomain before the
                // details activity starts.
                if(mDomain.itemToShare != null) {
                    if (typeView == VIEW_SHOW_OFFERS) {
                        // Offers mode asks the details screen for its offer tab through OPEN_TAB.
                        startActivity(new Intent(getActivity(), ItemDetailsActivity.class).putExtra("OPEN_TAB", ItemDetailsFragmentv2.TAB_OFFER));
                    } else {
                        startActivity(new Intent(getActivity(), ItemDetailsActivity.class));
                    }
                }

            }
        });
		return view;
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Search results have no category, so the subtitle is set only in the other modes.
        if(typeView != VIEW_SEARCH) {
            ((ActionBarActivity) getActivity()).getSupportActionBar().setSubtitle(Util.upperCaseFirstLetter(category.name));
        }
    }

    @Override
    public void onDestroy() {
        client.close();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Keys match those read back in readArguments.
        outState.putParcelable("category", category);
        outState.putInt("TYPE_VIEW", typeView);
        outState.putString("search_string", cadenaABuscar);
        super.onSaveInstanceState(outState);
    }

    /**
     * Saved state wins; with none, the activity's intent extras are read, then the fragment
     * arguments, each through one recursive call. If neither exists, typeView stays 0
     * (VIEW_NORMAL) and category stays null.
     */
    void readArguments(Bundle bundle) {
        if(bundle == null) {
            if(getActivity().getIntent().getExtras() != null) {
                readArguments(getActivity().getIntent().getExtras());
            } else if(getArguments() != null) {
                readArguments(getArguments());
            }
        } else {
            category = bundle.getParcelable("category");
            typeView = bundle.getInt("TYPE_VIEW", VIEW_NORMAL);
            cadenaABuscar = bundle.getString("search_string");
        }
    }

    /**
     * Returns the tail from the last '/' on, slash included: "a/b/c" gives "/c". With no '/',
     * lastIndexOf gives -1 and substring throws StringIndexOutOfBoundsException.
     */
    String getHashCategoryURL(String url) {
        int posicionUltimaBarra = url.lastIndexOf('/');

        return url.substring(posicionUltimaBarra);
    }

}
