/*
 * Shows the details of one event, which arrives either as a ready Event or as an item and type
 * that are fetched from a web service. onCreate restores whichever source is available and builds
 * the client. The client's listener stores the fetched event and posts message 1 to mLocalHandler,
 * which then fills the view. onCreateView fills the layout straight away, starts the fetch behind
 * a progress dialog, or finishes the activity when neither source exists.
 */
package com.lorvetra.valenciaentumano.app.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvetra.iquiqueentumano.R;
import com.lorvetra.valenciaentumano.app.fragment.generic.FragmentRequestClient;
import com.lorvetra.valenciaentumano.app.ws.client.ClientEventByNotificationPush;
import com.lorvetra.valenciaentumano.app.ws.client.generic.ResultClientListener;
import com.lorvetra.valenciaentumano.app.ws.result.Result;
import com.lorvetra.valenciaentumano.app.ws.result.ResultEvent;
import com.lorvetra.valenciaentumano.common.Util;
import com.lorvetra.valenciaentumano.content.data.Domain;
import com.lorvetra.valenciaentumano.content.model.Event;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EventDetailsFragment extends FragmentRequestClient {
	Event event;
	ClientEventByNotificationPush client;
	String item;
	String type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before onCreateView, which branches on event and item.
		readArguments(savedInstanceState);

		client = new ClientEventByNotificationPush(new ResultClientListener() {
			@Override
			public void resultClient(Result result) {
				dismissProgressDialog();
				if (checkStatusError(result.code)) {
					event = ((ResultEvent) result).event;
					// Filling is deferred to the handler, which skips it if the fragment no longer
					// has a view.
					mLocalHandler.sendEmptyMessage(1);
				}
			}
		});
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (event != null) {
			outState.putParcelable("event", event);
		}
		// Type is only used together with item, so both are saved under the same condition.
		if (item != null) {
			outState.putString("item", item);
			outState.putString("type", type);
		}
	}

	/**
	 * Intent extras are passed back in as if they were saved state. If there are no extras, the
	 * event falls back to mDomain.eventToShare, which may be null.
	 */
	void readArguments(Bundle savedInstanceState) {
		if (savedInstanceState == null) {
			// Intent extras use the same keys as the saved state
			if (getActivity().getIntent().getExtras() != null) {
				readArguments(getActivity().getIntent().getExtras());
			} else {
				this.event = mDomain.eventToShare;
			}
		} else {
			event = savedInstanceState.getParcelable("event");
			// A stored event takes priority, so item and type are read only when no event is
			// present, and then no fetch happens.
			if (event == null) {
				item = savedInstanceState.getString("item");
				type = savedInstanceState.getString("type");
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view;
		// With no source, the activity finishes, and the base view is still returned so the method
		// gives back a view.
		if (event == null && item == null) {
			getActivity().finish();
			view = super.onCreateView(inflater, container, savedInstanceState);
		} else {
			view = inflater.inflate(R.layout.f_event_details, container, false);

			if (item != null) {
				client.init(mDomain.getTypeDevice(getActivity()), item, type);
				showProgressDialog(R.string.pull_to_refresh_refreshing_label);
				client.execute();
			} else {
				fillView(view);
			}
		}

		return view;
	}

	void fillView(View view) {
		final SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

		((TextView) view.findViewById(R.id.textViewTitleEvent)).setText(event.nombre);
		((TextView) view.findViewById(R.id.textViewDateStart)).setText(sdf.format(new Date(event.startDate * 1000)));
		((TextView) view.findViewById(R.id.textViewDateFinish)).setText(sdf.format(new Date(event.finishDate * 1000)));

		// A null or empty town hides the field instead of leaving a blank line.
		if (event.poblacion != null && !event.poblacion.equals("")) {
			((TextView) view.findViewById(R.id.textViewPoblacion)).setText(event.poblacion);
		} else {
			view.findViewById(R.id.textViewPoblacion).setVisibility(View.GONE);
		}

		((TextView) view.findViewById(R.id.textViewDescription)).setText(event.descripcion);
		Domain.Singleton.getImageLoader(getActivity()).displayImage(getActivity(), event.image,
				(ImageView) view.findViewById(R.id.imageViewEvent), Util.pixelWidthScreen(getActivity()),
				R.drawable.placeholder_details, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (client != null) {
			// Closes the client so a pending request is not left open after the fragment is gone.
			client.close();
		}
	}

	final public Handler mLocalHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// The view may already be destroyed when the result arrives.
			if (getView() != null) {
				switch (msg.what) {
					case 1:
						if (EventDetailsFragment.this.event != null) {
							fillView(getView());
						}
						break;
				}
			}
		}
	};
}
