/*
 * Info page whose only content is the info_offers_text string.
 */
package com.lorvetra.valenciaentumano.app.fragment.infoviews;

import com.lorvetra.iquiqueentumano.R;

public class InfoOffersFragment extends InfoTextFragment {

	public InfoOffersFragment() {
		super(R.string.info_offers_text);
	}
}
