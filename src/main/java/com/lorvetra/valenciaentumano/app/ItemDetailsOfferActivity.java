/*
 * Hosts ItemDetailsOffersFragment inside the v_fragment layout's R.id.fragment container.
 */
package com.lorvetra.valenciaentumano.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;

import com.lorvetra.iquiqueentumano.R;
import com.lorvetra.valenciaentumano.app.fragment.ItemDetailsOffersFragment;

public class ItemDetailsOfferActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v_fragment);
		 // The fragment is added only when savedInstanceState is null. A recreated activity gets
		 // its fragment back from the fragment manager, so it is not added a second time.
		 if (savedInstanceState == null) {
	            Fragment fragment = new ItemDetailsOffersFragment();	            
	            getSupportFragmentManager().beginTransaction()
	                    .add(R.id.fragment, fragment)
	                    .commit();	          	           
		 }
	}
}
