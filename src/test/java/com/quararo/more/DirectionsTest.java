/*
 * Opens ShowDirections with a destination, waits for the route overlays and saves an image of the
 * screen. It then checks the overlay count, that the map centres on the destination, and that a
 * final RouteOverlay draws its red pin at the expected offset. Native graphics mode makes the
 * overlay draw real pixels.
 */
package com.quararo.more;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.quararo.R;
import com.quararo.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DirectionsTest extends LocationBase {

	@Test
	public void theRouteFromTheFixToTheDestinationIsFetchedAndDrawn() throws Exception {
		locations();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowDirections.class)
				.putExtra("DesLatitude", "39.9480").putExtra("DesLongitude", "-82.9900");
		ShowDirections directions = (ShowDirections) Screens.open(intent);
		MapView mapView = (MapView) directions.findViewById(R.id.mapView);
		Screens.waitFor(() -> mapView.getOverlays().size() > 0, 10000);
		Screens.png(directions.getWindow().getDecorView(), "directions");
		// the start pin, a line through each of the stand-in's 4 legs, the end pin
		assertEquals(6, mapView.getOverlays().size());
		// GeoPoints take microdegrees: degrees times 1E6, cast to int; the branch is the 39.9480,
		// -82.9900 destination.
		GeoPoint fix = new GeoPoint((int) (LAT * 1E6), (int) (LON * 1E6)), branch = new GeoPoint(39948000, -82990000);
		Point end = mapView.getProjection().toPixels(branch, null);
		// The destination's pixel is the map's centre.
		assertEquals(new Point(mapView.getWidth() / 2, mapView.getHeight() / 2), end);
		// a last leg with its destination pin (mode 3): the pin (a red disc) is drawn from the end's x, 32 px above it
		Bitmap drawn = Bitmap.createBitmap(mapView.getWidth(), mapView.getHeight(), Bitmap.Config.ARGB_8888);
		new RouteOverlay(directions, fix, branch, 3).draw(new Canvas(drawn), mapView, false, 0);
		// The sample lies 16 px right of and 16 px above the end, inside the 32 px drawn above it.
		assertEquals(true, Color.red(drawn.getPixel(end.x + 16, end.y - 16)) > 150);
	}
}
