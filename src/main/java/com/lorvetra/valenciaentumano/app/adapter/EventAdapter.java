/*
 * Renders event rows showing a name, start and finish dates, an optional town and an image, read
 * from a list that setObjects replaces. Each getView call builds a fresh row and fills it from the
 * event at that position.
 */
package com.lorvetra.valenciaentumano.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvetra.iquiqueentumano.R;
import com.lorvetra.valenciaentumano.common.Util;
import com.lorvetra.valenciaentumano.content.data.Domain;
import com.lorvetra.valenciaentumano.content.model.Event;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class EventAdapter extends AdapterPullToRefresh<Event>{

	public EventAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
		this.events = new ArrayList<Event>();
	}

	List<Event> events;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view;
		
		// convertView is ignored and every call inflates a new row, so the town view hidden below
		// never has to be made visible again.
		LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = vi.inflate(R.layout.subview_cell_event, null);
		
		Date date = null;
		
		// Dates print as day/month/year with a four-digit year, in the device time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

		TextView textViewTitle = (TextView) view.findViewById(R.id.textViewTitleEvent);
		textViewTitle.setText(events.get(position).nombre);

		TextView textViewDateStart = (TextView) view.findViewById(R.id.textViewDateStart);
		// The stored time is in seconds; multiplying by 1000 gives the milliseconds Date expects.
		date = new Date(events.get(position).startDate*1000);
		textViewDateStart.setText(sdf.format(date));

		TextView textViewDateFinish = (TextView) view.findViewById(R.id.textViewDateFinish);
		date = new Date(events.get(position).finishDate*1000);
		textViewDateFinish.setText(sdf.format(date));
		
		// A null or empty town removes the line with GONE so it takes no space.
		if(events.get(position).poblacion != null && !events.get(position).poblacion.equals("")) {
			TextView poblacion = (TextView) view.findViewById(R.id.textViewPoblacion);
			poblacion.setText(events.get(position).poblacion);
		}
		else {
			view.findViewById(R.id.textViewPoblacion).setVisibility(View.GONE);
		}

		Domain.Singleton.getImageLoader(getContext()).displayImage(
				getContext(),
				events.get(position).image,
				(ImageView) view.findViewById(R.id.imageViewEvent),
				Util.pixelWidthScreen(getContext()),
				R.drawable.placeholder_android,
				false);
		
		// The tag holds the row position for code that receives the view.
		view.setTag(position);

		return view;
	}

	@Override
	public int getCount() {
		return this.events.size();
	}

	public void setObjects(List<Event> lista) {
		this.events.clear();
		this.events = lista;
	}

	@Override
	public Event getItem(int position) {
		return events.get(position);
	}

}
