/*
 * Shows category cells in a list, each with an upper-cased name and a remotely loaded image. The
 * large flag is fixed at construction and picks the cell layout, the requested image width, the
 * placeholder and which image field is loaded. Because of that, every row of one adapter uses the
 * same layout and recycled rows fit. The list comes from the constructor or is swapped in with
 * setObjects, and getCount and getItem read that same list.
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
import com.lorvetra.valenciaentumano.content.model.Category;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CategoriesAdapter extends AdapterPullToRefresh<Category> {

	/**
	 * Backing list; it starts empty unless the four-argument constructor supplies one.
	 */
	List<Category> categories;
	boolean large;

	public CategoriesAdapter(Context context, int textViewResourceId,
			boolean isImportant) {
		super(context, textViewResourceId);
		this.categories = new ArrayList<Category>();
		this.large = isImportant;
	}

	public CategoriesAdapter(Context context, int textViewResourceId,
			boolean isImportant, List<Category> objects) {
		this(context, textViewResourceId, isImportant);
		this.categories = objects;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;

		if (view == null) {
			LayoutInflater vi = (LayoutInflater) getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			if (!large) {
				view = vi.inflate(R.layout.subview_cell_category, null);
			} else {
				view = vi.inflate(R.layout.subview_cell_subcategory, null);
			}

		}
		TextView textViewName = (TextView) view
				.findViewById(R.id.textViewCategoryName);
		// The English locale keeps the upper-casing independent of the device language.
		textViewName.setText(categories.get(position).name.toUpperCase(Locale.ENGLISH));

		int required_width = 0;

		if (large) {
			required_width = Util.pixelWidthScreen(getContext());
		} else {
			// Small cells request a third of the screen width, e.g. a 1080 px wide screen gives
			// 360.
			required_width = Util.pixelWidthScreen(getContext()) / 3;
		}
		
		int resource = 0;

		if (large) {
			resource = R.drawable.placeholder_subcategory_xml;
		} else {
			resource = R.drawable.placeholder_maincategory_xml;
		}

		if (large) {
			Domain.Singleton
			.getImageLoader(getContext())
			.displayImage(
					getContext(),
					categories.get(position).image_subcat,
					(ImageView) view
							.findViewById(R.id.imageViewCategoryPhoto),
							required_width, resource, true);
		}

		else {
			Domain.Singleton
			.getImageLoader(getContext())
			.displayImage(
					getContext(),
					categories.get(position).image_cat,
					(ImageView) view
							.findViewById(R.id.imageViewCategoryPhoto),
							required_width, resource, true);
		}
		return view;
	}

	@Override
	public int getCount() {
		return this.categories.size();
	}

	/**
	 * The old list is emptied before it is replaced, so a caller still holding it sees it empty;
	 * the new list is held by reference, not copied.
	 */
	public void setObjects(List<Category> lista) {
		this.categories.clear();
		this.categories = lista;
	}

	@Override
	public Category getItem(int position) {
		return this.categories.get(position);
	}
}
