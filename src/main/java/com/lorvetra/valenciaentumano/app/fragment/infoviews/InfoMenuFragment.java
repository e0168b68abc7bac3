/*
 * Builds the Info tab as a plain ListView of localized titles. A tap starts the activity at the
 * same index in SCREENS.
 */
package com.lorvetra.valenciaentumano.app.fragment.infoviews;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorvetra.iquiqueentumano.R;
import com.lorvetra.valenciaentumano.app.InfoAvisoActivity;
import com.lorvetra.valenciaentumano.app.InfoContactoActivity;
import com.lorvetra.valenciaentumano.app.InfoOffersActivity;
import com.lorvetra.valenciaentumano.app.InfoPoliticaActivity;
import com.lorvetra.valenciaentumano.app.InfoPromoActivity;

/**
 * Pestana Info: lista de paginas informativas.
 */
public class InfoMenuFragment extends Fragment {
	/**
	 * TITLES and SCREENS are parallel arrays: the title at index i opens the activity at index i.
	 * Both must keep the same length and order, or a tap opens the wrong screen or goes out of
	 * bounds.
	 */
	static final int[] TITLES = { R.string.info_aviso, R.string.info_contacto, R.string.info_ofertas,
			R.string.info_promo, R.string.info_politica };
	static final Class<?>[] SCREENS = { InfoAvisoActivity.class, InfoContactoActivity.class,
			InfoOffersActivity.class, InfoPromoActivity.class, InfoPoliticaActivity.class };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The resource ids are turned into strings here because ArrayAdapter shows text, and
		// getString needs the fragment attached, which it is during onCreateView.
		String[] titles = new String[TITLES.length];
		for (int i = 0; i < TITLES.length; i++) {
			titles[i] = getString(TITLES[i]);
		}
		ListView list = new ListView(getActivity());
		list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes SCREENS directly. The list has no header rows, so the adapter
				// position equals the array index.
				startActivity(new Intent(getActivity(), SCREENS[position]));
			}
		});
		return list;
	}
}
