/*
 * Hosts InfoOffersFragment inside the v_fragment layout's R.id.fragment container.
 */
package com.lorvetra.valenciaentumano.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;

import com.lorvetra.iquiqueentumano.R;
import com.lorvetra.valenciaentumano.app.fragment.infoviews.InfoOffersFragment;

public class InfoOffersActivity extends ActionBarActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v_fragment);
		 // The fragment is added only when there is no saved state. On recreation the fragment
		 // manager restores the existing one, so it is not added twice.
		 if (savedInstanceState == null) {
	            Fragment fragment = new InfoOffersFragment();	            
	            getSupportFragmentManager().beginTransaction()
	                    .add(R.id.fragment, fragment)
	                    .commit();	          	           
		 }
	}

}
