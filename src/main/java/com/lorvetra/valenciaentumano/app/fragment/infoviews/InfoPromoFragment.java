/*
 * Info page whose only content is the info_promo_text string.
 */
package com.lorvetra.valenciaentumano.app.fragment.infoviews;

import com.lorvetra.iquiqueentumano.R;

public class InfoPromoFragment extends InfoTextFragment {

	public InfoPromoFragment() {
		super(R.string.info_promo_text);
	}
}
