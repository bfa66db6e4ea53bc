/*
 * Robolectric tests for the locations screens, all reached from locations() in LocationBase by
 * chaining click and search, each of which hands back the screen it opens. They check the Find
 * ATMs / Find Branches / All Locations menu, the near-me list and its mile filters, the
 * all-locations list with its icons, and the details screen's directions and add-to-contacts
 * actions. They also check the GPS prompt shown when fix has no position, and lists built from an
 * emptied location table. Lists come back from rows as flat text, with three entries for each
 * location.
 */
package com.quararo.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.quararo.AppState;
import com.quararo.MEABottomTabs;
import com.quararo.R;
import com.quararo.Screens;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationTest extends LocationBase {

	@Test
	public void locationsLoadFromTheMainMenuAndFromTheMoreTab() {
		Activity locations = locations();
		assertTrue(Screens.texts(locations.getWindow().getDecorView())
				.containsAll(Arrays.asList("Find ATMs", "Find Branches", "All Locations")));
		// App state holds the location count under "LocationSize". Its 8 matches the eight
		// locations the all-locations test reads below.
		assertEquals(8, AppState.getInstance().getMap().get("LocationSize"));

		// The same Locations screen is also expected as the first screen of the More tab.
		assertTrue(Screens.inTab(moreTab()) instanceof Locations);
	}

	@Test
	public void nearMeListsByDistanceWithTheMileFilters() {
		// tab1 on the menu opens the find screen, and its tab2 opens the near-me list, sorted by
		// distance as distance, name, address triples.
		Activity near = click(click(locations(), R.id.tab1), R.id.tab2);
		assertEquals(Arrays.asList("0.28 Miles", "Main Street ATM", "100 Main Street", "1.32 Miles", "High Street ATM",
				"820 High Street", "3.32 Miles", "Bexley ATM", "2300 Main Street", "6.21 Miles", "Airport ATM",
				"4600 International Gateway"), rows(near));
		// The filters are tapped in widening order, so each adds one more ATM from the list above.
		// The 1-mile filter keeps 0.28 (3 rows), 3 miles adds 1.32 (6), 5 miles adds 3.32 (9), and
		// All adds 6.21 (12), which is (i + 1) * 3.
		int[] buttons = { R.id.mile1, R.id.mile3, R.id.mile5, R.id.all };
		for (int i = 0; i < buttons.length; i++) {
			near.findViewById(buttons[i]).performClick();
			assertEquals((i + 1) * 3, rows(near).size());
		}
	}

	@Test
	public void allLocationsListsEveryLocationNearestFirstWithItsIcon() {
		Activity all = click(locations(), R.id.tab3);
		List<String> rows = rows(all);
		// Each location takes three rows with its name in the middle, so names sit at 1, 4, 7 …
		// 22, that is i * 3 + 1.
		assertEquals(Arrays.asList("Main Street Branch", "Main Street ATM", "German Village Branch", "High Street ATM",
				"Grandview Branch", "Bexley ATM", "Airport ATM", "Worthington Branch"),
				Arrays.asList(rows.get(1), rows.get(4), rows.get(7), rows.get(10), rows.get(13), rows.get(16),
						rows.get(19), rows.get(22)));
		ViewGroup list = (ViewGroup) all.findViewById(R.id.linear_from_locationlist);
		// Child i of the list is location i. Its buildingImage background must come from the atm
		// drawable when the name ends in "ATM" and from the branch drawable otherwise, and the
		// shadow reports which resource built it.
		for (int i = 0; i < 8; i++)
			assertEquals(rows.get(i * 3 + 1).endsWith("ATM") ? R.drawable.atm : R.drawable.branch, shadowOf(
					list.getChildAt(i).findViewById(R.id.buildingImage).getBackground()).getCreatedFromResId());
	}

	@Test
	public void detailsShowTheRowAndGiveDirectionsAndAContact() {
		// A zip search for 43215 from the find screen, then its first row, opens the details
		// screen of the nearest location.
		Activity details = row(search(click(click(locations(), R.id.tab2), R.id.tab1), "43215"), 0);
		assertEquals(Arrays.asList("Main Street Branch", "100 Main Street", "Suite 1 Columbus, OH 43215", "6145550100",
				"Mon-Thu 9am-5pm", "Mon-Thu 8am-6pm", "Sat 8am-12pm"), Arrays.asList(text(details, R.id.buildingName),
				text(details, R.id.addressvalue), text(details, R.id.addressvalue1), text(details, R.id.phonevalue),
				text(details, R.id.lobby_hrsvalue), text(details, R.id.driveupvalue), text(details, R.id.driveupvalue1)));

		// The directions action asks first, and its negative button starts a view intent for a
		// maps URL from the current fix (saddr) to the branch (daddr).
		details.findViewById(R.id.showdirection).performClick();
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Intent directions = Screens.nextStarted(details);
		assertEquals(Intent.ACTION_VIEW, directions.getAction());
		assertEquals("http://maps.google.com/maps?saddr=39.9612,-82.9988&daddr=39.965,-82.999",
				directions.getDataString());

		// Add-to-contacts also asks first, and after its negative button one more dialog must
		// appear.
		details.findViewById(R.id.addToContacts).performClick();
		dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		dialog();
		List<String> contact = new ArrayList<String>();
		// The shadow resolver records the insert operations without running them. A fake first
		// result with a raw-contact URI lets values that refer back to that insert resolve.
		ContentProviderResult[] raw = { new ContentProviderResult(Uri.parse("content://com.android.contacts/raw_contacts/1")) };
		// Collects, from each recorded operation in order, whichever contact data columns it sets.
		// The expected order is name, phone, label, street, city, region, postcode.
		for (ContentProviderOperation op : shadowOf(details.getContentResolver())
				.getContentProviderOperations("com.android.contacts"))
			for (String field : new String[] { "data1", "data3", "data4", "data7", "data8", "data9" })
				if (op.resolveValueBackReferences(raw, 1).containsKey(field))
					contact.add(op.resolveValueBackReferences(raw, 1).getAsString(field));
		assertEquals(Arrays.asList("Main Street Branch", "6145550100", "branch location", "100 Main Street", "Columbus", "OH",
				"43215"), contact);
	}

	@Test
	public void withNoFixEachSearchAsksForGpsAndItsButtonClosesTheScreen() {
		// With fix given no position, each of the three searches must show the GPS prompt instead
		// of results.
		fix(null, null);
		Activity locations = locations();
		// i = 0 opens All Locations, i = 1 the near-me list, and i = 2 a zip search. Each time the
		// prompt's positive button must finish the screen that showed it.
		for (int i = 0; i < 3; i++) {
			Activity find = click(locations, R.id.tab1);
			Activity screen = i == 0 ? click(locations, R.id.tab3) : i == 1 ? click(find, R.id.tab2)
					: search(click(find, R.id.tab1), "43215");
			AlertDialog gps = dialog();
			assertEquals("Please activate GPS ", shadowOf(gps).getTitle());
			gps.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// A further dialog is expected after the button press.
			dialog();
			assertTrue(screen.isFinishing());
		}
		// in the More tab, the button goes back to Locations
		MEABottomTabs tabs = moreTab();
		Screens.inTab(tabs).findViewById(R.id.tab3).performClick();
		dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		dialog();
		// Rather than finishing, the tab returns to the Locations menu, and the tab bar stays
		// open.
		assertTrue(Screens.texts(tabs.getWindow().getDecorView()).contains("Find ATMs"));
		assertTrue(!tabs.isFinishing());
	}

	@Test
	public void withNoLocationsTheListsStayEmpty() {
		// Empties the location table before any screen loads.
		bank.data.rows("location").clear();
		Activity locations = locations();
		// Both the All Locations list and the near-me list must then show no rows.
		assertEquals(0, rows(click(locations, R.id.tab3)).size());
		assertEquals(0, rows(click(click(locations, R.id.tab2), R.id.tab2)).size());
	}
}
