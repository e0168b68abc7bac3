/*
 * Shows the privacy text from R.string.info_privacy_text, with a contact address filled in as its
 * format argument.
 */
package com.lorvetra.valenciaentumano.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.lorvetra.iquiqueentumano.R;

public class InfoPoliticaActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.f_info_politicaprivacidad);
		
		// getString formats the resource, so the address appears only where the string has a
		// placeholder for it.
		String info_text =	getString(R.string.info_privacy_text, "info@contact.example");
		TextView tvPolitica = (TextView)findViewById(R.id.textViewPolitica);
		tvPolitica.setText(info_text);
	}
	
	
}
