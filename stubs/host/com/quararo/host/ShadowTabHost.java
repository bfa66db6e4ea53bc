/*
 * Stand-in for what the Robolectric host lacks: Robolectric's own TabHost and TabSpec shadows fake the tabs.
 * These shadows implement nothing, so the real TabHost code runs.
 */
package com.quararo.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class ShadowTabHost extends ShadowViewGroup {

	@Implements(TabHost.TabSpec.class)
	public static class ShadowTabSpec {
	}
}
