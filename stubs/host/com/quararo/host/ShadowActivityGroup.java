/*
 * Stand-in for what the Robolectric host lacks: Robolectric's own ActivityGroup shadow fakes the current
 * activity. This shadow implements nothing else, so the real ActivityGroup code runs.
 */
package com.quararo.host;

import android.app.Activity;
import android.app.ActivityGroup;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(ActivityGroup.class)
public class ShadowActivityGroup extends ShadowActivity {

	/** As the real Activity.finish: a group embedded in a parent (a tab) has the parent finish it (Robolectric's finish only marks this one). */
	@Implementation
	protected void finish() {
		Activity parent = realActivity.getParent();
		if (parent == null)
			super.finish();
		else
			parent.finishFromChild(realActivity);
	}
}
