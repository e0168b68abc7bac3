/*
 * Info page whose only content is the info_contact_text string.
 */
package com.lorvetra.valenciaentumano.app.fragment.infoviews;

import com.lorvetra.iquiqueentumano.R;

public class InfoContactFragment extends InfoTextFragment {

	public InfoContactFragment() {
		super(R.string.info_contact_text);
	}
}
