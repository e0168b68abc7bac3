/*
 * Keeps two parallel lists, image ids and bitmaps, in ascending id order, so the pages keep the
 * same sequence whatever order the images arrive in. Each page is a new center-cropped ImageView
 * added to the pager's container. Any insert or clear forces every page to be rebuilt.
 */
package com.lorvetra.valenciaentumano.app.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Paginas de la galeria de imagenes, ordenadas por el id de cada imagen.
 */
public class PageViewGalleryAdapter extends PagerAdapter {
	Context context;
	/**
	 * ids and images must stay the same length and index-aligned; getCount reads only images.
	 */
	List<Integer> ids = new ArrayList<Integer>();
	List<Bitmap> images = new ArrayList<Bitmap>();

	public PageViewGalleryAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Linear scan to the first id not smaller than the new one, so a duplicate id goes before the
	 * existing one. Example: ids [2,5], adding 4 stops at position 1 and gives [2,4,5].
	 */
	public void addImageAndSort(int id, Bitmap image) {
		int position = 0;
		while (position < ids.size() && ids.get(position) < id) {
			position++;
		}
		// Both lists are inserted at the same index so each id keeps its bitmap.
		ids.add(position, id);
		images.add(position, image);
		notifyDataSetChanged();
	}

	public void clear() {
		ids.clear();
		images.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return images.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(context);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imageView.setImageBitmap(images.get(position));
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getItemPosition(Object object) {
		// Las paginas se rehacen al llegar una imagen, que puede quedar delante de otras
		return POSITION_NONE;
	}
}
