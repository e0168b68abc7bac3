/*
 * Lists offers as cells with a title, image, distance, old and new price and discount, or one
 * message row once a loaded list turns out empty. getCount and getItem follow the same rules as
 * the item list: the count is the list size before setObjects and at least one after, and the
 * message row has no item. Prices come from each item's initial and final offer price.
 */
package com.lorvetra.valenciaentumano.app.adapter;

import android.content.Context;
import android.location.Location;
import android.text.Spannable;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvetra.iquiqueentumano.R;
import com.lorvetra.valenciaentumano.app.view.EmptyListView;
import com.lorvetra.valenciaentumano.common.Util;
import com.lorvetra.valenciaentumano.content.data.Domain;
import com.lorvetra.valenciaentumano.content.location.GPSManagerSingleLocation;
import com.lorvetra.valenciaentumano.content.model.Item;

import java.util.ArrayList;
import java.util.List;

public class OffersAdapter extends AdapterPullToRefresh<Item> {

    /**
     * One span instance is shared by the old-price text of every row.
     */
    private static final StrikethroughSpan STRIKE_THROUGH_SPAN = new StrikethroughSpan();

	List<Item> items;
	int resourceMessageEmptyList;
	Location userLocation;
	boolean dataIsSet;

	public OffersAdapter(Context context, int textViewResourceId,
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
			view = new EmptyListView(getContext(), resourceMessageEmptyList);
		} else {
			// A recycled message row has none of the cell's views, so a cell is inflated instead.
			if (view == null || view instanceof EmptyListView) {
				LayoutInflater vi = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = vi.inflate(R.layout.subview_offer_category, null);
			}

			TextView name = (TextView) view.findViewById(R.id.textViewName);
			name.setText(items.get(position).oferta_titulo);

			Domain.Singleton
					.getImageLoader(getContext())
					.displayImage(
							getContext(),
							items.get(position).oferta_imagen,
							(ImageView) view.findViewById(R.id.imageViewCategoryPhoto),
							Util.pixelWidthScreen(getContext()), R.drawable.placeholder_offer_xml, true);

			view.setTag(position);

			final Location userLocation = GPSManagerSingleLocation.SINGLETON
					.getLastBestLocation(getContext());

			if (userLocation == null) {
				view.findViewById(R.id.textViewDistance).setVisibility(View.GONE);
			} else {
				TextView d = (TextView) view.findViewById(R.id.textViewDistance);
				// Visibility is restored because a recycled row may have had it hidden.
				d.setVisibility(View.VISIBLE);
				d.setText(Util.getTextDistance(items.get(
						position).localizacion.distanceTo(userLocation)));
			}
			
			double pIni = items.get(position).oferta_precio_ini;
			double pFin = items.get(position).oferta_precio_fin;
			
			String pInicial = null;
			
			// Whole prices drop the decimals: 20.0 shows as 20, while 19.5 shows as 19.50, with
			// the decimal separator of the default locale.
			if(pIni%1 == 0) {
				int n = (int)pIni;
				pInicial = String.valueOf(n);
			}else {
				pInicial = String.format("%.2f", items.get(position).oferta_precio_ini);
			}
			
			String pFinal = null;
			
			if(pFin%1 == 0) {
				int n = (int)pFin;
				pFinal = String.valueOf(n);
			}else {
				pFinal = String.format("%.2f", items.get(position).oferta_precio_fin);
			}
			 
			// The $ sign follows the number, e.g. ANTES 20$.
			String t = "ANTES " + pInicial + "$";

	        // strike-through text
	        TextView tv_Old = (TextView) view.findViewById(R.id.textViewAntes);
	        // The SPANNABLE buffer type lets getText be cast to Spannable and struck through from
	        // the first to the last character.
	        tv_Old.setText(t, TextView.BufferType.SPANNABLE);
	        Spannable spannable = (Spannable)tv_Old.getText();
	        spannable.setSpan(STRIKE_THROUGH_SPAN, 0, t.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	        
	        TextView tv_Now = (TextView) view.findViewById(R.id.textViewAhora);
	        t = "AHORA " + pFinal + "$";
	        tv_Now.setText(t);
	        
	        
	        TextView tv_Disc = (TextView) view.findViewById(R.id.textViewDescuento);
	        // The discount is 100 minus the final price as a truncated percent of the initial one:
	        // 50 to 35 gives 70, so 30%; 30 to 20 gives 66 from 66.67, so 34%.
	        if(pIni != 0) {
	        	int n =  (int)(100*pFin/pIni);
	         	n = 100 - n;
	        	String s = String.valueOf(n);
	        	s += "% DCTO.";
	        	tv_Disc.setText(s);
	        }else {
	        	// A zero initial price would divide by zero, so 0% is shown instead.
	        	tv_Disc.setText("0% DCTO.");
	        }
		}
		return view;
	}

	@Override
	public int getCount() {
		// Before setObjects this is the list size; afterwards it is at least 1, so an empty list
		// still shows the message row.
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
		return items.isEmpty() ? null : items.get(position);
	}
	
}
