/*
 * Hosts EventDetailsFragment in the R.id.fragment container of the v_fragment layout.
 */
package com.lorvetra.valenciaentumano.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;

import com.lorvetra.iquiqueentumano.R;
import com.lorvetra.valenciaentumano.app.fragment.EventDetailsFragment;

public class EventDetailsActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v_fragment);
		 // The fragment is added only on first creation. On recreation the fragment manager
		 // restores the one it already has, so adding again would stack a second copy.
		 if (savedInstanceState == null) {
	            Fragment fragment = new EventDetailsFragment();	            
	            getSupportFragmentManager().beginTransaction()
	                    .add(R.id.fragment, fragment)
	                    .commit();	          	           
		 }
	
	}
}
