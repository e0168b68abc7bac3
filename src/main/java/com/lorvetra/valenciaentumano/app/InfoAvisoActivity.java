/*
 * Hosts InfoAvisoFragment in the R.id.fragment container of the v_fragment layout.
 */
package com.lorvetra.valenciaentumano.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;

import com.lorvetra.iquiqueentumano.R;
import com.lorvetra.valenciaentumano.app.fragment.infoviews.InfoAvisoFragment;

public class InfoAvisoActivity extends ActionBarActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v_fragment);
	
		
		
		 // Without saved state the fragment is created here. With saved state the fragment manager
		 // brings back the earlier one, and adding another would duplicate it.
		 if (savedInstanceState == null) {
	            Fragment fragment = new InfoAvisoFragment();	            
	            getSupportFragmentManager().beginTransaction()
	                    .add(R.id.fragment, fragment)
	                    .commit();	         	         	           
		 }
	}
}
