/*
 * Info page whose only content is the info_aviso_text string.
 */
package com.lorvetra.valenciaentumano.app.fragment.infoviews;

import com.lorvetra.iquiqueentumano.R;

public class InfoAvisoFragment extends InfoTextFragment {

	public InfoAvisoFragment() {
		super(R.string.info_aviso_text);
	}
}
