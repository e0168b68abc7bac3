/*
 * Callback that LoadImageAsynchFromURLManager calls on the main thread with the id it was given.
 */
package com.lorvetra.valenciaentumano.app.manager;

public interface ListenerImageAsynchFromURL {
	/**
	 * La imagen con ese id se ha descargado (o ha fallado, y entonces es null).
	 */
	void loadDone(int id);
}
