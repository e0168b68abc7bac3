/*
 * Shows CMS events in a pull-to-refresh list. onCreate builds the ClientEvents request and starts
 * the first load before any view exists. The listener fills the EventAdapter only on a 200
 * response, but always sends message 1 to the inherited handler, which refreshes the list and ends
 * the spinner. Pulling the list runs the same request again.
 */
package com.lorvetra.valenciaentumano.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorvetra.iquiqueentumano.R;
import com.lorvetra.valenciaentumano.app.EventDetailsActivity;
import com.lorvetra.valenciaentumano.app.adapter.EventAdapter;
import com.lorvetra.valenciaentumano.app.fragment.generic.FragmentRCwithPTR;
import com.lorvetra.valenciaentumano.app.ws.client.ClientEvents;
import com.lorvetra.valenciaentumano.app.ws.client.generic.ResultClientListener;
import com.lorvetra.valenciaentumano.app.ws.result.Result;
import com.lorvetra.valenciaentumano.app.ws.result.ResultEvents;
import com.lorvetra.valenciaentumano.content.model.Event;

/**
 * Lista de eventos; un toque abre su detalle a traves de mDomain.eventToShare.
 */
public class ListEventsFragment extends FragmentRCwithPTR<ListView, Event> {

	ClientEvents client;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The listener runs on the main thread when the request finishes. On any other code the
		// adapter keeps its previous rows, and checkStatusError shows the error toast.
		client = new ClientEvents(new ResultClientListener() {
			@Override
			public void resultClient(Result result) {
				if (checkStatusError(result.code)) {
					((EventAdapter) adapter).setObjects(((ResultEvents) result).events);
				}
				// tell the pull-to-refresh view that loading has finished
				mLocalHandlerPullToRefresh.sendEmptyMessage(1);
			}
		});
		// init must come before execute, because it fixes the events URL with this device's type.
		client.init(mDomain.getTypeDevice(getActivity()));
		client.execute();

		// adapter is assigned after execute starts. This still works because onPostExecute is
		// posted to the main thread and can only run after onCreate returns.
		adapter = new EventAdapter(getActivity(), 0);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.f_list_pull_to_refresh, container, false);

		// The layout must contain a PullToRefreshListView with this id, or the cast fails.
		pullToRefresh = (PullToRefreshListView) view.findViewById(R.id.list_view_pull_refresh);

		final ListView lista = pullToRefresh.getRefreshableView();

		pullToRefresh.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// execute cancels any pending request first, so repeated pulls deliver only the
				// latest result.
				client.execute();
			}
		});

		lista.setAdapter(adapter);
		lista.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				mDomain.eventToShare = (Event) parent.getItemAtPosition(position);
				startActivity(new Intent(getActivity(), EventDetailsActivity.class));
			}
		});
		return view;
	}

	@Override
	public void onDestroy() {
		// Cancelling here keeps a late result from reaching the listener after the fragment is
		// gone.
		client.close();
		super.onDestroy();
	}
}
