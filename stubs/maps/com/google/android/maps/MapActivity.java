/*
 * Stand-in for the Google Maps add-on API (com.google.android.maps) that the device provides.
 * No registry serves that add-on as a working library, so this small version, written from the
 * app's own calls, is compiled with the app. It is not the add-on's code.
 */
package com.google.android.maps;

import android.app.Activity;

/**
 * An activity that shows a MapView.
 */
public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();
}
