package com.lorvetra.valenciaentumano.app;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBarActivity;

import com.lorvetra.iquiqueentumano.R;
import com.lorvetra.valenciaentumano.app.fragment.ItemDetailsFragmentv2;

/**
 * Pantalla que contiene el detalle de un "Item" determinado, mostrado por ItemDetailsFragmentv2.
 */
public class ItemDetailsActivity extends ActionBarActivity {
	
	/**
	 * Establece el layout v_fragment y, si no hay estado guardado, agrega el fragment
	 * que muestra el detalle (ItemDetailsFragmentv2) al contenedor R.id.fragment.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v_fragment);		
		// A restored activity already has its fragment back from the fragment manager, so adding
		// another here would stack a second detail view.
		if (savedInstanceState == null) {
	            Fragment fragment = new ItemDetailsFragmentv2();
	            getSupportFragmentManager().beginTransaction()
	                    .add(R.id.fragment, fragment)
	                    .commit();
	     }
	}
}
