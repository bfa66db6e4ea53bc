/*
 * Stand-in for what the Robolectric host lacks: Robolectric's own ActivityGroup shadow fakes the current
 * activity. This shadow implements nothing, so the real ActivityGroup code runs.
 */
package com.quararo.host;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(ActivityGroup.class)
public class ShadowActivityGroup extends ShadowActivity {
}
