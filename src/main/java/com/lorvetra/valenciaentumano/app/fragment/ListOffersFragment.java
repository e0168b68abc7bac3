/*
 * Shows a pull-to-refresh list of offers from one fixed feed, sorted by distance from the last
 * known location. onCreate builds a client whose callback sorts the results and passes them to an
 * OffersAdapter, then starts the request; pulling down runs the same request again. Tapping an
 * offer stores it in mDomain.itemToShare and opens the offer details activity. Unlike the category
 * and item screens it reads no arguments and saves no instance state.
 */
package com.lorvetra.valenciaentumano.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvetra.iquiqueentumano.R;
import com.lorvetra.valenciaentumano.app.ItemDetailsOfferActivity;
import com.lorvetra.valenciaentumano.app.adapter.OffersAdapter;
import com.lorvetra.valenciaentumano.app.fragment.generic.FragmentRCwithPTR;
import com.lorvetra.valenciaentumano.app.ws.client.ClientOffers;
import com.lorvetra.valenciaentumano.app.ws.client.generic.ResultClientListener;
import com.lorvetra.valenciaentumano.app.ws.result.Result;
import com.lorvetra.valenciaentumano.app.ws.result.ResultItems;
import com.lorvetra.valenciaentumano.content.location.GPSManagerSingleLocation;
import com.lorvetra.valenciaentumano.content.model.Category;
import com.lorvetra.valenciaentumano.content.model.Item;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Collections;

public class ListOffersFragment extends
		FragmentRCwithPTR<ListView, Item> {

    public static final int VIEW_NORMAL = 0;
    public static final int VIEW_SHOW_OFFERS = 1;
    public static final int VIEW_SEARCH = 2;

    Category category;
    ClientOffers client;
    /**
     * Not assigned in this class, so it holds 0, the VIEW_NORMAL value, unless set from outside.
     */
    int typeView;
    String cadenaABuscar;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        client = new ClientOffers(new ResultClientListener() {
            @Override
            public void resultClient(Result result) {
                // Results are sorted and shown only when checkStatusError accepts the code; the
                // finished message is sent in both cases so the refresh indicator stops.
                if (checkStatusError(result.code)) {
                    Collections.sort(((ResultItems) result).items,
                            new Item.SortByDistance(GPSManagerSingleLocation.SINGLETON.getLastBestLocationNeverNull(getActivity())));
                    ((OffersAdapter)adapter).setObjects(((ResultItems) result).items,
                            GPSManagerSingleLocation.SINGLETON.getLastBestLocationNeverNull(getActivity()));
                }
                // tell the pull-to-refresh view that loading has finished
                mLocalHandlerPullToRefresh.sendEmptyMessage(1);
            }
        });

        // The feed address is fixed; only the device type from mDomain varies between requests.
        client.init("http://cms.example/feednocat/efa8365ab33c927fd519446a59220ac0/filter-20141011112222",
                mDomain.getTypeDevice(getActivity()));
        client.execute();

        // Shows the no-offers message while the list is empty.
        adapter = new OffersAdapter(getActivity(), 0, R.string.no_offers);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.f_list_pull_to_refresh, container, false);

		pullToRefresh = (PullToRefreshListView) view.findViewById(R.id.list_view_pull_refresh);

        final ListView lista = pullToRefresh.getRefreshableView();

        // A pull re-executes the client with the feed set in onCreate.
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
                // Tapping a null entry does nothing; otherwise the offer is placed in mDomain
                // before its details screen opens.
                if(mDomain.itemToShare != null) {
                    if (typeView == VIEW_SHOW_OFFERS) {
                        startActivity(new Intent(getActivity(), ItemDetailsOfferActivity.class).putExtra("OPEN_TAB", ItemDetailsOffersFragment.TAB_OFFER));
                    } else {
                        startActivity(new Intent(getActivity(), ItemDetailsOfferActivity.class));
                    }
                }

            }
        });
		return view;
	}

    @Override
    public void onDestroy() {
        client.close();
        super.onDestroy();
    }

    /**
     * Returns the URL tail from the last '/' on, slash included: "x/y" gives "/y"; a URL without
     * '/' makes substring throw.
     */
    String getHashCategoryURL(String url) {
        int posicionUltimaBarra = url.lastIndexOf('/');

        return url.substring(posicionUltimaBarra);
    }

}
