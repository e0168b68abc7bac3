/*
 * Hosts InfoPromoFragment in the R.id.fragment container of the v_fragment layout, using a plain
 * FragmentActivity.
 */
package com.lorvetra.valenciaentumano.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.lorvetra.iquiqueentumano.R;
import com.lorvetra.valenciaentumano.app.fragment.infoviews.InfoPromoFragment;

public class InfoPromoActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v_fragment);
	
		
		
		 // A new fragment is created only on first launch. After recreation the fragment manager
		 // restores the earlier one, and adding again would overlap it.
		 if (savedInstanceState == null) {
	            Fragment fragment = new InfoPromoFragment();	            
	            getSupportFragmentManager().beginTransaction()
	                    .add(R.id.fragment, fragment)
	                    .commit();	         	         	           
		 }
	}
}
