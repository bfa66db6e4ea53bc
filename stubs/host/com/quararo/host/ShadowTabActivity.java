/*
 * Stand-in for what the Robolectric host lacks: Robolectric's own TabActivity shadow fakes getTabHost().
 * This shadow implements nothing, so the real TabActivity code runs.
 */
package com.quararo.host;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

@Implements(TabActivity.class)
public class ShadowTabActivity extends ShadowActivity {
}
