/*
 * Hosts InfoContactFragment inside the v_fragment layout's R.id.fragment container.
 */
package com.lorvetra.valenciaentumano.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;

import com.lorvetra.iquiqueentumano.R;
import com.lorvetra.valenciaentumano.app.fragment.infoviews.InfoContactFragment;

public class InfoContactoActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v_fragment);
		 // The check on savedInstanceState prevents a second InfoContactFragment after rotation,
		 // because the restored fragment is already attached to the container.
		 if (savedInstanceState == null) {
	            Fragment fragment = new InfoContactFragment();	            
	            getSupportFragmentManager().beginTransaction()
	                    .add(R.id.fragment, fragment)
	                    .commit();	          	           
		 }
	}

}
