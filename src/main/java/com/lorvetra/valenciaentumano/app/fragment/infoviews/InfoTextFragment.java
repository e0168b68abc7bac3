/*
 * Shows one string resource, chosen by the subclass constructor, in the shared info page layout.
 */
package com.lorvetra.valenciaentumano.app.fragment.infoviews;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvetra.iquiqueentumano.R;

/**
 * Pagina informativa que muestra un texto.
 */
public class InfoTextFragment extends Fragment {
	int text;

	/**
	 * text is a string resource id, so setText loads it as a resource. Subclasses supply it from
	 * no-argument constructors, which the framework uses when it recreates them.
	 */
	public InfoTextFragment(int text) {
		this.text = text;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.f_info_politicaprivacidad, container, false);
		((TextView) view.findViewById(R.id.textViewPolitica)).setText(text);
		return view;
	}
}
