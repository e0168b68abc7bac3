/*
 * Puts a placeholder in an ImageView at once, then downloads and optionally rounds the image on an
 * AsyncTask background thread and sets it on the main thread. The view's tag holds the URL it was
 * last asked to show. On delivery the download's URL is compared with that tag, so a view reused
 * for another URL keeps only the newer request's image.
 */
package com.lorvetra.valenciaentumano.content.data;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.AsyncTask;
import android.content.Context;
import android.widget.ImageView;

import com.lorvetra.valenciaentumano.app.manager.LoadImageAsynchFromURLManager;
import com.lorvetra.valenciaentumano.common.Constants;
import com.lorvetra.valenciaentumano.common.Util;

/**
 * Muestra en un ImageView una imagen descargada de una URL.
 */
public class ImageLoader {

	/**
	 * Pone el placeholder y descarga la imagen escalada a requiredSize, con las esquinas
	 * redondeadas si se pide. Una vista reciclada para otra URL entretanto no la recibe.
	 */
	public void displayImage(Context context, final String url, final ImageView imageView,
			final int requiredSize, int placeholder, final boolean rounded) {
		imageView.setImageResource(placeholder);
		// The tag is set before the empty check so that an empty URL also cancels the display of
		// any download still running for this view's previous URL.
		imageView.setTag(url);
		if (Util.isNullOrEmpty(url)) {
			return;
		}
		new AsyncTask<Void, Void, Bitmap>() {
			@Override
			protected Bitmap doInBackground(Void... params) {
				Bitmap bitmap = LoadImageAsynchFromURLManager.downloadBitmap(url, requiredSize);
				// Rounding runs here on the background thread, and only on a successful download;
				// a null bitmap passes through and the placeholder stays.
				return bitmap != null && rounded ? roundCorners(bitmap, Constants.PIXEL_REDONDEO_ESQUINAS) : bitmap;
			}

			@Override
			protected void onPostExecute(Bitmap bitmap) {
				if (bitmap != null && url.equals(imageView.getTag())) {
					imageView.setImageBitmap(bitmap);
				}
			}
		}.execute();
	}

	/**
	 * Fills a rounded rectangle the size of the source with a clamped BitmapShader on a new
	 * ARGB_8888 bitmap, so the corners outside the curve stay transparent; radius is in pixels.
	 */
	static Bitmap roundCorners(Bitmap bitmap, int radius) {
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(output).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
		return output;
	}
}
