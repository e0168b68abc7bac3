/*
 * Lists the child categories of one parent category in a pull-to-refresh list, sorted by name. The
 * parent comes from saved state, intent extras or fragment arguments; onCreate requests its URL,
 * and the callback sorts the results with Category.SortCategoryByName before filling the adapter.
 * A pull re-runs the same request. Taps are routed like the main grid but always in normal mode:
 * splash first, then another subcategory screen for parents and the item list for leaves. The
 * parent's name, first letter upper-cased, becomes the action bar subtitle.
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
import com.lorvetra.valenciaentumano.app.ActivitySplashControlado;
import com.lorvetra.valenciaentumano.app.ListItemActivity;
import com.lorvetra.valenciaentumano.app.SubCategoryActivity;
import com.lorvetra.valenciaentumano.app.adapter.CategoriesAdapter;
import com.lorvetra.valenciaentumano.app.fragment.generic.FragmentRCwithPTR;
import com.lorvetra.valenciaentumano.app.ws.client.ClientCategories;
import com.lorvetra.valenciaentumano.app.ws.client.generic.ResultClientListener;
import com.lorvetra.valenciaentumano.app.ws.result.Result;
import com.lorvetra.valenciaentumano.app.ws.result.ResultCategories;
import com.lorvetra.valenciaentumano.common.Util;
import com.lorvetra.valenciaentumano.content.model.Category;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.Collections;

public class SubCategoriesFragment extends
		FragmentRCwithPTR<ListView, Category> {

    /**
     * The parent whose children are listed; it is also saved in onSaveInstanceState for
     * recreation.
     */
    Category category;
    ClientCategories client;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Must run before category.getUrl() below; if no source supplies a category it stays null
        // and that call throws NullPointerException.
        readArguments(savedInstanceState);

        client = new ClientCategories(new ResultClientListener() {
            @Override
            public void resultClient(Result result) {
                if (checkStatusError(result.code)) {
                    // Sorted by name before reaching the adapter, so a refresh keeps the same
                    // order regardless of server order.
                    Collections.sort(((ResultCategories) result).categories, new Category.SortCategoryByName());
                    ((CategoriesAdapter)adapter).setObjects(((ResultCategories) result).categories);
                }
                // tell the pull-to-refresh view that loading has finished
                mLocalHandlerPullToRefresh.sendEmptyMessage(1);
            }
        });

        client.init(category.getUrl(),
                mDomain.getTypeDevice(getActivity()));
        client.execute();
		// Passes true where MainCategoriesFragment passes false for the same adapter.
		adapter = new CategoriesAdapter(getActivity(), 0, true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.f_list_pull_to_refresh, container, false);

		pullToRefresh = (PullToRefreshListView) view.findViewById(R.id.list_view_pull_refresh);

        final ListView lista = pullToRefresh.getRefreshableView();

        // A pull re-executes the client with the parent URL set in onCreate.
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
                Category cat = (Category)parent.getItemAtPosition(position);
                // Splash is checked before children, so a splash category opens the splash screen
                // even if it has children; a null splash makes equals throw NullPointerException.
                // No view type is sent, so the next screen opens in its default mode.
                if(cat.splash.equals("1")) {
                    startActivity(new Intent(getActivity(), ActivitySplashControlado.class)
                            .putExtra("category", cat));
                } else if(cat.hasChildren) {
                    // Opening SubCategoryActivity again lets the hierarchy be browsed to any
                    // depth, one screen per level.
                    startActivity(new Intent(getActivity(), SubCategoryActivity.class)
                            .putExtra("category", cat));
                } else {
                    startActivity(new Intent(getActivity(), ListItemActivity.class)
                            .putExtra("category", cat));
                }
            }
        });
		return view;
	}

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        ((ActionBarActivity) getActivity()).getSupportActionBar().setSubtitle(Util.upperCaseFirstLetter(category.name));
    }

    @Override
    public void onDestroy() {
        // The client is closed before the base class is destroyed.
        client.close();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under "category", the key readArguments reads back.
        outState.putParcelable("category", category);
        super.onSaveInstanceState(outState);
    }

    /**
     * Saved state is used first; with none, the activity's intent extras are read, then the
     * fragment arguments, each through one recursive call.
     */
    public void readArguments(Bundle bundle) {
        if(bundle == null) {
            if(getActivity().getIntent().getExtras() != null) {
                readArguments(getActivity().getIntent().getExtras());
            } else if(getArguments() != null) {
                readArguments(getArguments());
            }
        } else {
            category = bundle.getParcelable("category");
        }
    }

}
