/*
 * Shows the top-level categories in a pull-to-refresh grid and sends a tap to the next screen.
 * onCreate reads an optional TYPE_VIEW argument, requests the main categories and fills a
 * CategoriesAdapter when the callback's status check passes. A tapped category flagged for splash
 * opens the splash activity; otherwise, in normal mode, a parent opens its subcategories and a
 * leaf opens its item list. In offers mode, both parent and leaf categories go straight to the
 * item list set to ListItemsFragment.VIEW_SHOW_OFFERS. The action bar title is cleared once the
 * activity exists.
 */
package com.lorvetra.valenciaentumano.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.lorvetra.iquiqueentumano.R;
import com.lorvetra.valenciaentumano.app.ActivitySplashControlado;
import com.lorvetra.valenciaentumano.app.ListItemActivity;
import com.lorvetra.valenciaentumano.app.SubCategoryActivity;
import com.lorvetra.valenciaentumano.app.adapter.CategoriesAdapter;
import com.lorvetra.valenciaentumano.app.fragment.generic.FragmentRCwithPTR;
import com.lorvetra.valenciaentumano.app.ws.client.ClientCategories;
import com.lorvetra.valenciaentumano.app.ws.client.generic.ResultClientListener;
import com.lorvetra.valenciaentumano.app.ws.result.Result;
import com.lorvetra.valenciaentumano.app.ws.result.ResultCategories;
import com.lorvetra.valenciaentumano.content.model.Category;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

public class MainCategoriesFragment extends
		FragmentRCwithPTR<GridView, Category> {

    ClientCategories client;
	GridView gridView;
    /**
     * 0 is normal browsing; any other value switches taps to offers mode. Read only from fragment
     * arguments, so a recreated fragment reads it again from them.
     */
    int typeView = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        if(getArguments() != null) {
            typeView = getArguments().getInt("TYPE_VIEW", 0);
        }

        client = new ClientCategories(new ResultClientListener() {
            @Override
            public void resultClient(Result result) {
                // Categories are shown in the order received; unlike SubCategoriesFragment, no
                // sort is applied.
                if (checkStatusError(result.code)) {
                    ((CategoriesAdapter)adapter).setObjects(((ResultCategories) result).categories);
                }
                // tell the pull-to-refresh view that loading has finished
                mLocalHandlerPullToRefresh.sendEmptyMessage(1);
            }
        });

        client.initMainCategories(mDomain.getTypeDevice(getActivity()));
        client.execute();
		// Passes false where SubCategoriesFragment passes true for the same adapter.
		adapter = new CategoriesAdapter(getActivity(), 0, false);
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.f_main_categories, container, false);

        pullToRefresh = (PullToRefreshGridView) view.findViewById(R.id.pull_refresh_grid);

        gridView = pullToRefresh.getRefreshableView();

        pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<GridView>() {
            @Override
            public void onRefresh(PullToRefreshBase<GridView> refreshView) {
                client.execute();
            }
        });

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Category cat = (Category) parent.getItemAtPosition(position);

                // Splash is checked first, so a splash category opens the splash screen even when
                // it has children. splash must be non-null here or equals throws
                // NullPointerException. The view type travels under "typeView", not the
                // "TYPE_VIEW" key used for the item list.
                if(cat.splash.equals("1")) {
                    startActivity(new Intent(getActivity(), ActivitySplashControlado.class)
                            .putExtra("category", cat).putExtra("typeView", typeView));
                } else if(cat.hasChildren) {
                    // In normal mode a parent category opens its subcategory screen.
                    if(typeView == 0){
                        startActivity(new Intent(getActivity(), SubCategoryActivity.class)
                                .putExtra("category", cat));
                    } else {
                        // In offers mode a parent category skips its subcategories and lists offers
                        // directly.
                        startActivity(new Intent(getActivity(), ListItemActivity.class)
                                .putExtra("category", cat).putExtra("TYPE_VIEW", ListItemsFragment.VIEW_SHOW_OFFERS));
                    }
                } else {
                    // A leaf category opens its item list, in offers mode when typeView is
                    // non-zero.
                    if(typeView == 0){
                        startActivity(new Intent(getActivity(), ListItemActivity.class)
                                .putExtra("category", cat));
                    } else {
                        startActivity(new Intent(getActivity(), ListItemActivity.class)
                                .putExtra("category", cat).putExtra("TYPE_VIEW", ListItemsFragment.VIEW_SHOW_OFFERS));
                    }
                }

            }
        });
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ((ActionBarActivity) getActivity()).getSupportActionBar().setTitle("");
    }

    @Override
    public void onDestroy() {
        // The client is closed before the base class is destroyed.
        client.close();
        super.onDestroy();
    }

}
