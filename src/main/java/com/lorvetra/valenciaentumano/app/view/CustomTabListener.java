/*
 * Links an ActionBar tab to one fragment found by its tag. The instance is kept in the field, so
 * its state survives switches between tabs. The action bar supplies each FragmentTransaction, and
 * this class only adds the add, attach or detach step to it.
 */
package com.lorvetra.valenciaentumano.app.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;

import com.lorvetra.iquiqueentumano.R;

/**
 * Pestana del ActionBar que muestra su fragment en R.id.fragment: lo crea la primera vez que se
 * elige, lo vuelve a adjuntar despues y lo separa al elegir otra.
 */
public class CustomTabListener<T extends Fragment> implements ActionBar.TabListener {
	FragmentActivity activity;
	String tag;
	Class<T> fragmentClass;
	Fragment fragment;

	public CustomTabListener(FragmentActivity activity, String tag, Class<T> fragmentClass) {
		this.activity = activity;
		this.tag = tag;
		this.fragmentClass = fragmentClass;
		// Tras recrear la actividad, retoma el fragment restaurado con su tag y lo separa si esta adjunto
		fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
		if (fragment != null && !fragment.isDetached()) {
			activity.getSupportFragmentManager().beginTransaction().detach(fragment).commit();
		}
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		if (fragment == null) {
			// Fragment.instantiate needs a public no-argument constructor on fragmentClass.
			fragment = Fragment.instantiate(activity, fragmentClass.getName());
			ft.add(R.id.fragment, fragment, tag);
		} else {
			ft.attach(fragment);
		}
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
		if (fragment != null) {
			ft.detach(fragment);
		}
	}

	/**
	 * Reselecting leaves the fragment as it is.
	 */
	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}
}
