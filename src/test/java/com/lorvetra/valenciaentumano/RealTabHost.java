/*
 * Declares shadows with no methods of their own for TabHost and TabHost.TabSpec. Under
 * Robolectric, the framework's TabHost code then runs while ViewGroup behaviour stays shadowed.
 */
package com.lorvetra.valenciaentumano;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Runs the framework's own TabHost under Robolectric: its built-in shadow finds the TabWidget only
 * through the activity, so a TabHost filled before its view is attached (ItemDetailsFragmentv2
 * fills its item in onCreateView) would have none.
 */
@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}
}
