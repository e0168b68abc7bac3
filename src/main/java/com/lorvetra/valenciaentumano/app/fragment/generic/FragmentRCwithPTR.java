/*
 * Holds the adapter and pull-to-refresh view that subclasses assign. It also holds a main-thread
 * Handler through which their request listeners report that a load has ended. The loaded flag, set
 * by the first message 1, decides whether a newly created view starts in the refreshing state.
 */
package com.lorvetra.valenciaentumano.app.fragment.generic;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lorvetra.valenciaentumano.app.adapter.AdapterPullToRefresh;

/**
 * Base de las listas con "tirar para recargar". Muestra la cabecera de recarga mientras llega la
 * primera carga; el mensaje 1 de mLocalHandlerPullToRefresh refresca la lista y la oculta.
 */
public class FragmentRCwithPTR<V extends View, T> extends FragmentRequestClient {
	protected AdapterPullToRefresh<T> adapter;
	protected PullToRefreshBase<V> pullToRefresh;
	boolean loaded;

	/**
	 * Other message codes are ignored. adapter must already be set when message 1 arrives, while
	 * pullToRefresh may still be null if no view has been built yet.
	 */
	public final Handler mLocalHandlerPullToRefresh = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				loaded = true;
				adapter.notifyDataSetChanged();
				if (pullToRefresh != null) {
					pullToRefresh.onRefreshComplete();
				}
			}
		}
	};

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Al volver a su pestana la lista ya cargada no espera nada
		if (!loaded) {
			// pullToRefresh must be assigned in the subclass's onCreateView, which runs before
			// onViewCreated.
			pullToRefresh.setRefreshing();
		}
	}
}
