package com.lorvetra.valenciaentumano.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;

import com.lorvetra.iquiqueentumano.R;
import com.lorvetra.valenciaentumano.app.fragment.SubCategoriesFragment;

/**
 * Hosts SubCategoriesFragment in the R.id.fragment container of the v_fragment layout.
 */
public class SubCategoryActivity extends ActionBarActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v_fragment);
		
		 // The fragment is created only when there is no saved state. A recreated activity already
		 // has its fragment restored, and adding one more would show two.
		 if (savedInstanceState == null) {
	            Fragment fragment = new SubCategoriesFragment();
	            
	            getSupportFragmentManager().beginTransaction()
	                    .add(R.id.fragment, fragment)
	                    .commit();
	         
	            
	        }
		
		
		
	}

}
