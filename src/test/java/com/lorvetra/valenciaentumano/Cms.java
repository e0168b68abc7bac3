/*
 * One CmsServer per JVM, created on the first start call and reused by every later test class.
 */
package com.lorvetra.valenciaentumano;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

import cms.CmsServer;

/**
 * Starts the stubs/cms replacement with the sample data and points the app's http://cms.example
 * URLs at it through the JVM's proxy properties.
 */
public class Cms {
	static CmsServer server;

	public static CmsServer start() throws IOException {
		if (server == null) {
			// Port 0 lets the system pick a free port, which getPort reads back for the proxy
			// setting.
			server = new CmsServer(new File("stubs/cms/data.json"), 0);
			server.start();
			// The http.proxy properties send plain-http URL connections through the stub, so the
			// app's http URLs reach it whatever their host.
			System.setProperty("http.proxyHost", "127.0.0.1");
			System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
		}
		return server;
	}

	/** Runs the main looper until the condition holds, while background requests finish. */
	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		// The limit is 15 seconds in all. The condition is checked before each idle, so a
		// condition that already holds returns at once.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			// Idling runs tasks posted to the main looper, such as AsyncTask results; the 20 ms
			// sleep gives background threads time between checks.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}
}
