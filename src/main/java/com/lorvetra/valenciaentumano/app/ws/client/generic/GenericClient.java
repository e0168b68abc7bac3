/*
 * Subclasses call setUrl from their init methods. execute then runs request on an AsyncTask, which
 * opens the URL and, on HTTP 200, reads the body as UTF-8 JSON and hands it to the subclass's
 * parse. The listener gets the Result on the main thread unless the task is cancelled through
 * close. execute also calls close, so only the latest request reports.
 */
package com.lorvetra.valenciaentumano.app.ws.client.generic;

import android.net.Uri;
import android.os.AsyncTask;

import com.lorvetra.valenciaentumano.app.ws.result.Result;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Base de los clientes del CMS: pide la URL fijada por init en segundo plano y entrega el
 * resultado al listener. Result.code es el estado HTTP, o -1 si la conexion falla.
 */
public abstract class GenericClient {
	protected static final String URL_CMS = "http://cms.example/";

	ResultClientListener listener;
	String url;
	AsyncTask<Void, Void, Result> task;

	public GenericClient(ResultClientListener listener) {
		this.listener = listener;
	}

	/**
	 * Fija la URL a pedir, con el tipo de dispositivo como parametro "device".
	 */
	protected void setUrl(String url, String device) {
		// Example: a URL ending in ?q=a becomes ?q=a&device=android_phone. Uri keeps any existing
		// parameters.
		this.url = Uri.parse(url).buildUpon().appendQueryParameter("device", device).build().toString();
	}

	public void execute() {
		close();
		// A new task is built every time because an AsyncTask instance can run only once.
		task = new AsyncTask<Void, Void, Result>() {
			@Override
			protected Result doInBackground(Void... params) {
				return request();
			}

			@Override
			protected void onPostExecute(Result result) {
				listener.resultClient(result);
			}
		};
		task.execute();
	}

	/**
	 * Cancela la peticion en curso; su resultado ya no llega al listener.
	 */
	public void close() {
		if (task != null) {
			// cancel(true) also interrupts the background thread, and a cancelled task does not
			// call onPostExecute.
			task.cancel(true);
		}
	}

	Result request() {
		Result result;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
			int code = connection.getResponseCode();
			result = code == HttpURLConnection.HTTP_OK
					? parse(new JSONObject(new String(readAll(connection.getInputStream()), "UTF-8")))
					: new Result();
			// code is set after parse, so subclass results carry it too.
			result.code = code;
		} catch (IOException | JSONException e) {
			// Network and JSON errors both become code -1, so listeners cannot tell them apart.
			result = new Result();
			result.code = -1;
		}
		return result;
	}

	protected abstract Result parse(JSONObject json) throws JSONException;

	public static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// Reads in 8 KB chunks until end of stream. The finally closes the stream even when
			// reading fails.
			for (int n; (n = in.read(buffer)) != -1;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
