/*
 * Keeps one shared object holding a list and maps that screens use to hand values to each other,
 * and offers a static check for whether any network is connected. getInstance creates the object
 * on its first call and returns that same object afterwards, so a later reader of items, map or
 * extras sees what an earlier caller stored. Each setter replaces the whole container rather than
 * merging into it.
 */
package com.quararo;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.ArrayList;
import java.util.HashMap;

public final class AppState {

	/**
	 * Stays null until the first getInstance call.
	 */
	private static AppState instance = null;
	
	/**
	 * Used as holder object to pass values from 1 Activity to the other.
	 */
	private ArrayList items = null;
	private HashMap map = null;
	private HashMap values = null;
	private HashMap options = null;
	private HashMap extras = null;
	
	public AppState()
	{
		super();
		// Items and map start as empty containers, so their getters return non-null until a setter
		// replaces them; extras starts null and getExtras returns null until setExtras is called.
		this.items = new ArrayList();
		this.map = new HashMap();
		this.values = null;
		this.options = null;
		this.extras = null;
	}
	
	public static AppState getInstance() {
		if (AppState.instance == null) {
			AppState.instance = new AppState();
		}
		return AppState.instance;
	}
	
	// check for internet connection
	public static boolean isNetworkAvailable(Activity activity) {
		// Stays false if getting the service or reading network info throws, because the catch
		// below swallows the exception.
		boolean connected = false;
	    try {
	    	final ConnectivityManager man = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
	        man.setNetworkPreference(ConnectivityManager.TYPE_WIFI);
			final NetworkInfo[] info = man.getAllNetworkInfo();
			// True if at least one listed network is connected; for example, Wi-Fi down and mobile
			// connected still gives true.
			for (int i = 0, valuesToCheck = info.length; i < valuesToCheck; i++) {
				// any connected network sets the flag
				String type = info[i].getTypeName();
				if (info[i].isConnected()) {
					connected = true;
				}
			}
	    } catch (Exception e) {
	        // Do nothing for now.
	    }
	    return connected;
	}
	
	public final void setItems(final ArrayList items) {
		this.items = items;
	}
	
	public final void setMap(final HashMap map) {
		this.map = map;
	}
	
	public final ArrayList getItems() {
		return  items;
	}
	
	public final void setExtras(final HashMap extras) {
		this.extras = extras;
	}
	
	public final HashMap getMap() {
		return map;
	}
	
	public final HashMap getExtras() {
		return extras;
	}
		
}
