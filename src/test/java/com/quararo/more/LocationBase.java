package com.quararo.more;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.quararo.BankScreens;
import com.quararo.MEABottomTabs;
import com.quararo.MainMenu;
import com.quararo.R;
import com.quararo.Screens;

import java.util.List;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The location screens' tests: a fresh stand-in, the GPS fix at downtown Columbus, and how a user moves on. */
abstract class LocationBase extends BankScreens {

	/**
	 * Every test starts with this fix, and 39.9612,-82.9988 is also the saddr of the directions
	 * link.
	 */
	static final double LAT = 39.9612, LON = -82.9988;

	@Before
	public void start() throws Exception {
		// Locations keeps the coordinates in static fields, which live on between tests. Zeroing
		// them stops an earlier test's position from leaking in.
		Locations.latitude = Locations.longitude = 0;
		Application app = RuntimeEnvironment.getApplication();
		// Without these grants the last known location cannot be read.
		shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		fix(LAT, LON);
	}

	/** The fix GPS gives, or none (null). */
	static void fix(Double lat, Double lon) {
		Location fix = null;
		if (lat != null) {
			fix = new Location(LocationManager.GPS_PROVIDER);
			fix.setLatitude(lat);
			fix.setLongitude(lon);
		}
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	/** Main menu, Find ATM: the Locations screen once its list is loaded. */
	static Activity locations() {
		// setup() takes the menu through create, start and resume before its button is clicked.
		Activity menu = Robolectric.buildActivity(MainMenu.class).setup().get();
		return loaded(click(menu, R.id.findATM));
	}

	/** Logged in, More tab, Find Bank/ATM: the tab bar once Locations in it has its list. */
	MEABottomTabs moreTab() {
		MEABottomTabs tabs = Screens.tabs(bank, "alice");
		// Tab 3 is More.
		tabs.getTabHost().setCurrentTab(3);
		ViewGroup options = (ViewGroup) Screens.inTab(tabs).findViewById(R.id.linear_for_more);
		Screens.waitFor(() -> options.getChildCount() > 0, 10000);
		// Rows are matched by text, not by position. If no row matches, nothing is clicked and
		// loaded() waits out its 10 s.
		for (int i = 0; i < options.getChildCount(); i++)
			if (Screens.texts(options.getChildAt(i)).contains("Find Bank/ATM"))
				options.getChildAt(i).findViewById(R.id.tab1).performClick();
		loaded(Screens.inTab(tabs));
		return tabs;
	}

	static Activity loaded(Activity locations) {
		// tab2layout becomes visible only after the list has loaded.
		Screens.waitFor(() -> locations.findViewById(R.id.tab2layout).getVisibility() == View.VISIBLE, 10000);
		return locations;
	}

	/** Clicks the view and opens the screen it starts. */
	static Activity click(Activity a, int id) {
		a.findViewById(id).performClick();
		return Screens.open(Screens.nextStarted(a));
	}

	/** Enters the zip on SearchByZip and opens the search. */
	static Activity search(Activity byZip, String zip) {
		((android.widget.EditText) byZip.findViewById(R.id.zipcode_Value)).setText(zip);
		return click(byZip, R.id.search);
	}

	/** Waits for the list screen's rows and gives their texts (name, address, miles per row). */
	static List<String> rows(Activity list) {
		View rows = list.findViewById(R.id.linear_from_locationlist);
		// rows is looked up before the wait, but its texts are read only after locationlistMain
		// shows.
		Screens.waitFor(() -> list.findViewById(R.id.locationlistMain).getVisibility() == View.VISIBLE, 10000);
		return Screens.texts(rows);
	}

	/** Clicks the list's row n and opens the details. */
	static Activity row(Activity list, int n) {
		rows(list);
		// n is zero-based and counts rows, not texts.
		View row = ((ViewGroup) list.findViewById(R.id.linear_from_locationlist)).getChildAt(n);
		row.findViewById(R.id.tab1).performClick();
		Activity details = Screens.open(Screens.nextStarted(list));
		Screens.waitFor(() -> details.findViewById(R.id.main).getVisibility() == View.VISIBLE, 10000);
		return details;
	}

	static String text(Activity a, int id) {
		return ((android.widget.TextView) a.findViewById(id)).getText().toString();
	}

	/** The dialog shown last, after the main looper has run. */
	static AlertDialog dialog() {
		// Dialogs are posted, so the looper is idled to show them first.
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}
}
