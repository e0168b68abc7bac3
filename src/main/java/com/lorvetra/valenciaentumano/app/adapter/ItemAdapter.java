/*
 * Lists business items, or a single message row once a loaded list is empty. getCount stays at the
 * list size until setObjects first runs, then reports at least one, and getView turns that extra
 * position into an EmptyListView built from the message resource. Each filled row shows the name,
 * address, town, logo, an offer marker, the distance from the last known device location, and a
 * background chosen by the item type.
 */
package com.lorvetra.valenciaentumano.app.adapter;

import android.content.Context;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvetra.iquiqueentumano.R;
import com.lorvetra.valenciaentumano.app.view.EmptyListView;
import com.lorvetra.valenciaentumano.common.Util;
import com.lorvetra.valenciaentumano.content.data.Domain;
import com.lorvetra.valenciaentumano.content.location.GPSManagerSingleLocation;
import com.lorvetra.valenciaentumano.content.model.Item;

import java.util.ArrayList;
import java.util.List;

public class ItemAdapter extends AdapterPullToRefresh<Item> {

	List<Item> items;
	int resourceMessageEmptyList;
	Location userLocation;
	/**
	 * False until setObjects runs, which keeps the list blank instead of showing the empty message
	 * before any data arrives.
	 */
	boolean dataIsSet;

	public ItemAdapter(Context context, int textViewResourceId,
			int resourceMessageEmptyList) {
		super(context, textViewResourceId);
		this.items = new ArrayList<Item>();
		this.resourceMessageEmptyList = resourceMessageEmptyList;
		dataIsSet = false;
		

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;

		if (this.items.size() == 0) {
			// The empty message is built anew on each call and is never taken from convertView.
			view = new EmptyListView(getContext(), resourceMessageEmptyList);
		} else {
			// A recycled message row has none of the cell's views, so a cell is inflated instead.
			if (view == null || view instanceof EmptyListView) {
				LayoutInflater vi = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.subview_cell_company, null);
			}
			

			TextView name = (TextView) view.findViewById(R.id.textViewName);
			name.setText(items.get(position).nombre);

			final TextView address = (TextView) view
					.findViewById(R.id.textViewAddress);
			
			final ImageView imageViewOfer = (ImageView) view
					.findViewById(R.id.imageViewOferta);
			
			address.setText(items.get(position).direccion);
			
			// With an offer, the address and the marker share the row 7 to 3 by weight, i.e. 70%
			// and 30% of the spare width; without one, the marker is gone and the address takes
			// all of it.
			if(items.get(position).oferta_activa){

				imageViewOfer.setVisibility(View.VISIBLE);

				// Marquee scrolling only runs on a selected single-line TextView, so all three
				// settings are needed.
				address.setSelected(true);
				address.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				address.setSingleLine(true);
	
				address.setLayoutParams(new LinearLayout.LayoutParams(
						0, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
						7f));
	
				// The height of 25 is in pixels, since LayoutParams takes raw sizes.
				imageViewOfer.setLayoutParams(new LinearLayout.LayoutParams(
						0, 25, 3f));
							
			}else{
				imageViewOfer.setVisibility(View.GONE);
				
				address.setSelected(true);
				address.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				address.setSingleLine(true);
	
				address.setLayoutParams(new LinearLayout.LayoutParams(
						0, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
						1f));
	
				imageViewOfer.setLayoutParams(new LinearLayout.LayoutParams(
						0, 25, 0f));
							
			}
			
			TextView city = (TextView) view.findViewById(R.id.textViewCity);
			city.setText(items.get(position).poblacion);

			ImageView imageViewLogo = (ImageView) view
					.findViewById(R.id.imageViewPhotoCompany);

			// The logo is requested at 64 dp converted to pixels.
			Domain.Singleton
					.getImageLoader(getContext())
					.displayImage(
							getContext(),
							items.get(position).logo,
							imageViewLogo,
							Util.dpToPixels(getContext(),
									64f),
							R.drawable.placeholder_android, false);

			view.setTag(position);

			// This local location, not the field stored by setObjects, decides the distance.
			final Location userLocation = GPSManagerSingleLocation.SINGLETON
					.getLastBestLocation(getContext());

			if (userLocation == null) {
				view.findViewById(R.id.layoutDistance).setVisibility(View.GONE);
			} else {
				// A recycled row may have had the block hidden.
				view.findViewById(R.id.layoutDistance).setVisibility(View.VISIBLE);
				TextView d = (TextView) view
						.findViewById(R.id.textViewDistance);

				// distanceTo gives the distance in metres between the item and the device.
				d.setText(Util.getTextDistance(items.get(
						position).localizacion.distanceTo(userLocation)));
			}

			
			
			// Type 3 gets a plain colour; other types get the default_cell bitmap tiled on both
			// axes, which replaces the colour set just before it.
			if(items.get(position).tipo == 3){
				
				view.setBackgroundColor(getContext().getResources().getColor(R.color.color_background_cell_client_3));
			}
			else{
				view.setBackgroundColor(getContext().getResources().getColor(R.color.color_background_cell_default));
				BitmapDrawable bg = (BitmapDrawable) getContext().getResources().getDrawable(R.drawable.default_cell);
				bg.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
				view.setBackgroundDrawable(bg);
			}
		}
		
		return view;

	}

	@Override
	public int getCount() {
		// Before any data, 0 items gives 0 rows; after setObjects with 0 items, it gives 1 row for
		// the message.
		return !dataIsSet ? this.items.size() : Math.max(1, this.items.size());
	}

	public void setObjects(List<Item> lista, Location userLoc) {

		this.dataIsSet = true;
		this.items.clear();
		this.items = lista;
		this.userLocation = userLoc;

	}

	@Override
	public Item getItem(int position) {
		// Returns null for the message row, since no item stands behind it.
		return items.isEmpty() ? null : items.get(position);
	}
	
}
