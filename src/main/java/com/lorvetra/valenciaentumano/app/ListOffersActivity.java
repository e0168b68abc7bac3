/*
 * Hosts ListOffersFragment in the R.id.fragment container of the v_fragment layout.
 */
package com.lorvetra.valenciaentumano.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;

import com.lorvetra.iquiqueentumano.R;
import com.lorvetra.valenciaentumano.app.fragment.ListOffersFragment;

public class ListOffersActivity extends ActionBarActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v_fragment);
	
		
		 // The fragment is added only on first creation. After a configuration change the fragment
		 // manager restores the existing one, so adding again would stack a second list.
		 if (savedInstanceState == null) {
	            Fragment fragment = new ListOffersFragment();	            
	            getSupportFragmentManager().beginTransaction()
	                    .add(R.id.fragment, fragment)
	                    .commit();	          	           
		 }
	}

}
