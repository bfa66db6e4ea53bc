/*
 * Tests the ShowMap screen opened from a location's details. The first test renders the map for
 * real, then checks the address balloon, the blue pin under it, and that a tap on the balloon
 * hides it. The second turns the network off and runs the screen through a full stop and restart,
 * expecting its network alert to remain.
 */
package com.quararo.more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.maps.MapView;
import com.quararo.R;
import com.quararo.Screens;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes draw produce real pixels, which the pin check reads.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MapTest extends LocationBase {

	@Test
	public void theMapShowsTheBranchPinAndItsAddressBalloonWhichATapHides() throws Exception {
		// Row 2 of All Locations opens the branch whose balloon shows 560 Third Street.
		Activity details = row(click(locations(), R.id.tab3), 2);
		ShowMap map = (ShowMap) click(details, R.id.showmap);
		MapView mapView = (MapView) map.findViewById(R.id.mapView);
		Screens.png(map.getWindow().getDecorView(), "map");
		assertEquals(Arrays.asList("560 Third Street", "Columbus, OH 43206"), Screens.texts(map.balloon));

		// Draws the map view into an ARGB bitmap. The pixel 5 px below the view's centre must be
		// strongly blue with little red, which is taken as the pin under the balloon.
		Bitmap drawn = Bitmap.createBitmap(mapView.getWidth(), mapView.getHeight(), Bitmap.Config.ARGB_8888);
		mapView.draw(new Canvas(drawn));
		int pin = drawn.getPixel(mapView.getWidth() / 2, mapView.getHeight() / 2 + 5);
		assertEquals("the bank pin (blue) under the balloon", true, Color.blue(pin) > 150 && Color.red(pin) < 100);

		// The tap lands in the balloon's horizontal middle, a third of the way down.
		float x = map.balloon.getLeft() + map.balloon.getWidth() / 2f, y = map.balloon.getTop() + map.balloon.getHeight() / 3f;
		long now = SystemClock.uptimeMillis();
		// A down then an up 50 ms later at the same point make a tap. Idling the main looper runs
		// any posted work before the visibility is checked.
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		mapView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, map.balloon.getVisibility());
	}

	/** Opened without a network, left and come back to: the screen still says so. */
	@Test
	public void withoutNetworkTheMapSaysSoAndSurvivesARestart() {
		Context app = RuntimeEnvironment.getApplication();
		// Marks the default network inactive before the screen is built, so it starts without a
		// connection.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(false);
		// setup creates, starts and resumes the screen. It is then paused, stopped and brought
		// back through restart, start and resume.
		Robolectric.buildActivity(ShowMap.class, new Intent(app, ShowMap.class)).setup().pause().stop().restart().start().resume();
		assertEquals("Alert: Wireless network is not available.Please try again later.", alert());
	}
}
