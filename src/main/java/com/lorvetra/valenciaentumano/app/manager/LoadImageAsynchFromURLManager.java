/*
 * Downloads one image on an AsyncTask and keeps it in the public image field. onPostExecute then
 * passes only the id to the listener, which reads image from the task. The static downloadBitmap
 * does the fetch and decode, and can also be called directly with a target size.
 */
package com.lorvetra.valenciaentumano.app.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.lorvetra.valenciaentumano.app.ws.client.generic.GenericClient;

import java.io.IOException;
import java.net.URL;

/**
 * Descarga una imagen en segundo plano en image y avisa al listener con su id.
 */
public class LoadImageAsynchFromURLManager extends AsyncTask<Void, Void, Bitmap> {
	int id;
	String url;
	ListenerImageAsynchFromURL listener;
	public Bitmap image;

	public LoadImageAsynchFromURLManager(int id, String url, ListenerImageAsynchFromURL listener) {
		this.id = id;
		this.url = url;
		this.listener = listener;
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		// A size of 0 skips all scaling. On failure image stays null and loadDone is still called.
		image = downloadBitmap(url, 0);
		return image;
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		listener.loadDone(id);
	}

	/**
	 * Descarga y decodifica una imagen; con requiredSize mayor que 0 la escala para que su lado
	 * mayor mida eso. Devuelve null si no se puede.
	 */
	public static Bitmap downloadBitmap(String url, int requiredSize) {
		try {
			byte[] data = GenericClient.readAll(new URL(url).openStream());
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the dimensions, so the full image is not decoded just to
			// measure it.
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			int side = Math.max(options.outWidth, options.outHeight);
			options.inJustDecodeBounds = false;
			// Se decodifica reducida a la potencia de dos que aun supera el tamano pedido
			options.inSampleSize = 1;
			// Example: side 1000, requiredSize 200. 1000/2=500 and 1000/4=250 pass, 1000/8=125
			// fails, so inSampleSize is 4 and the decode is about 250 pixels on its long side.
			while (requiredSize > 0 && side / (options.inSampleSize * 2) >= requiredSize) {
				options.inSampleSize *= 2;
			}
			Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
			if (bitmap == null || requiredSize <= 0) {
				return bitmap;
			}
			// Continuing the example, a 250x188 bitmap gets scale 0.8 and becomes 200x150.
			// Math.max(1, ...) keeps a very thin side from rounding to 0.
			float scale = (float) requiredSize / Math.max(bitmap.getWidth(), bitmap.getHeight());
			return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
					Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
		} catch (IOException e) {
			// Only I/O failures reach here. A bitmap that cannot be decoded already came back as
			// null from the check above.
			return null;
		}
	}
}
