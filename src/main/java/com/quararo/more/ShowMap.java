/*
 * Shows one bank or ATM location on a map as a pin with an address balloon. The coordinates,
 * address lines and type come from intent extras. onCreate reads the login cookie, picks the pin
 * image by type, places the pin in an ItemOverlay, anchors a BalloonOverlayView to the same
 * GeoPoint, and centers and zooms the map. Without a network it shows dialog 2 instead. onRestart
 * nudges the zoom so the map redraws, and the back and log-off buttons either finish the activity
 * or defer to MoreGroup.current.
 */
package com.quararo.more;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;
import com.quararo.AppState;
import com.quararo.R;

import java.util.List;

public class ShowMap extends MapActivity implements OnClickListener 
{
	private AppState session = null;
	private MapView mapView = null;
	private ImageView logoffButton = null;
	private ImageView backButton = null;
	String loginCookies = null;
	private String type = null;
	/**
	 * Assigned only when onCreate finds a network, which is why onRestart checks it for null.
	 */
	private MapController mapController = null;
	/**
	 * Package-visible so the anonymous click listener below can hide it.
	 */
	com.quararo.balloon.BalloonOverlayView balloon = null;
	private View balloonLayout = null;
	private int balloonBottomOffset = 0;
	private boolean balloonAttached = false;
	private List overlays = null;
	private Drawable pinDrawable = null;
	private ItemOverlay pinOverlay = null;
	
	protected boolean isRouteDisplayed() {
		return false;
	}
	
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Either request code 50 or any RESULT_OK also closes this activity. Because setFlags
		// replaces all flags, only FLAG_ACTIVITY_CLEAR_TOP is left on the returned intent.
		if (requestCode == 50 || resultCode == RESULT_OK) 
		{
			Intent intent = getIntent();
			intent.setFlags(100);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			setResult(RESULT_OK,intent);
			finish();
		}
	}
	
	public void onClick(View v) 
	{
		switch(v.getId())
		{
			case R.id.logoff_btn:
				//if login cookies retrieve is null that means we are currently at 
				//more group page so just close this page
				if(loginCookies.equalsIgnoreCase("null"))
				{
					Intent intent = new Intent();
					intent.setFlags(0);
					setResult(RESULT_OK,intent);
					finish();
				}
				else
				{
					MoreGroup.current.logOff();
				}
				break;
			
			case R.id.back_btn:
				if(loginCookies.equalsIgnoreCase("null"))
				{
					finish();
				}
				else
				{
					MoreGroup.current.goBack();
				}
				break;
		}
	}
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);	
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		session = AppState.getInstance();

		//Retrieve Login Cookies from shared Preferences
		SharedPreferences prefs = getSharedPreferences(getString(R.string.Settings),MODE_PRIVATE);
		loginCookies = prefs.getString(getString(R.string.Login_Cookies),"null");
		
		setContentView(R.layout.showmap);
		
		//layout objects		
		logoffButton = (ImageView)findViewById(R.id.logoff_btn);
		backButton = (ImageView)findViewById(R.id.back_btn);
		
		if(loginCookies.equalsIgnoreCase("null"))
		{
			logoffButton.setBackgroundResource(R.drawable.home_btn_selector);
		}
		else
		{
			logoffButton.setBackgroundResource(R.drawable.logoff_btn_selector);
		}

		if (session.isNetworkAvailable(this)) 
		{ 
			Bundle extras = this.getIntent().getExtras();
			String latitude = extras.getString(getString(R.string.Latitude));
			String longitude = extras.getString(getString(R.string.Longitude));
			String address = extras.getString(getString(R.string.Address));
			String address2 = extras.getString(getString(R.string.Address2));
			// type must be present, since equalsIgnoreCase is called on it.
			type = extras.getString(getString(R.string.Type));
			
			// "B" selects the bank pin and "A" the ATM pin; any other type leaves pinDrawable null
			// when it is passed to ItemOverlay.
			if(type.equalsIgnoreCase("B")){
				pinDrawable = this.getResources().getDrawable(R.drawable.destination_pin_bank);
			}
			else if(type.equalsIgnoreCase("A")){
				pinDrawable = this.getResources().getDrawable(R.drawable.destination_pin_atm);
			}
			mapView = (MapView)findViewById(R.id.mapView);
			mapController = mapView.getController();
			overlays = mapView.getOverlays();
			pinOverlay = new ItemOverlay(this,pinDrawable,mapView);
			
			double lat = Double.parseDouble(latitude);
			double lon = Double.parseDouble(longitude);
			
			GeoPoint point = new GeoPoint((int) (lat * 1E6),(int) (lon* 1E6));
			// The title is address and the snippet is address2, both trimmed, so both extras must
			// be present.
			OverlayItem overlayItem = new OverlayItem(point, address.trim(), address2.trim());
			
			pinOverlay.addItem(overlayItem);
			overlays.add(pinOverlay);
			
			// create a balloon overlay view
			if (balloon == null) 
			{
				// In a new activity balloon starts out null, so this branch runs and
				// balloonAttached stays false, which means the balloon is added to the map below.
				balloon = new com.quararo.balloon.BalloonOverlayView(this, balloonBottomOffset);
				balloonLayout = balloon.findViewById(R.id.balloon_inner_layout);
				balloonAttached = false;
			} 
			else 
			{
				balloonAttached = true;
			}
			
			balloon.setVisibility(View.GONE);

			mapView.getOverlays();
			//set Balloon
			balloon.showItem(overlayItem);
			MapView.LayoutParams mapParams = new MapView.LayoutParams(
			MapView.LayoutParams.WRAP_CONTENT,MapView.LayoutParams.WRAP_CONTENT, point,
			MapView.LayoutParams.BOTTOM_CENTER);
			// MODE_MAP ties the balloon to the GeoPoint with its bottom center on the pin, so it
			// moves when the map pans.
			mapParams.mode = MapView.LayoutParams.MODE_MAP;
			balloon.setVisibility(View.VISIBLE);
			balloon.setOnClickListener(new OnClickListener()
			{
				public void onClick(View v) 
				{
					balloon.setVisibility(View.GONE);
				}
			});

			// A balloon that is already attached gets the new layout params and is removed from
			// the map; a new one is added with those params.
			if (balloonAttached) 
			{
				 balloon.setLayoutParams(mapParams);
				 mapView.removeView(balloon);
			}
			 else 
			 {
				 mapView.addView(balloon, mapParams);
			 }
		
			/*
			 * Use the MapController to position the map, this code
			 * centers the map and zooms in.
			 */
			MapController mapControl = mapView.getController();
			// get the built in zoom controls (The + - symbols)
			View zoomControls = mapView.getZoomControls();
			// get the zoom container layout
			LinearLayout zoomLayout = (LinearLayout)findViewById(R.id.myzoom); 
			// add the zoom controls to the bottom of the screen (in our layout)
			zoomLayout.addView(zoomControls);
			mapView.displayZoomControls(true);
	
			// The map animates to the pin and then zooms to level 16.
			mapControl.animateTo(point);
			mapControl.setZoom(16);
			mapView.invalidate();
		}
		else{
			// The button listeners below are attached after this branch, so they work whether or
			// not a network was found.
			showDialog(2);
		}
			
		backButton.setOnClickListener(this);
		logoffButton.setOnClickListener(this);
	}
	
	@Override
	protected Dialog onCreateDialog(int id) 
	{
		Dialog dialog;
		switch (id) 
		{
		// The cookie check in each case decides whether the alert is built on this activity or on
		// its parent, and each dialog has its own click-listener class.
		case 1:
			AlertDialog.Builder timeoutBuilder = null;
			if (loginCookies.equalsIgnoreCase("null")) 
			{
				timeoutBuilder = new AlertDialog.Builder(this);
			} 
			else 
			{
				timeoutBuilder = new AlertDialog.Builder(getParent());
			}
			timeoutBuilder.setIcon(R.drawable.small_mea_icon).setTitle("Alert")
					.setMessage("Your session has timed out.Please Click Ok button and log in again.")
					.setPositiveButton("Ok",new ShowMapCloseClick(this));
			dialog = timeoutBuilder.create();
			break;
			
	    case 2:
	    	AlertDialog.Builder networkBuilder = null;
			if (loginCookies.equalsIgnoreCase("null")) 
			{
				networkBuilder = new AlertDialog.Builder(this);
			} 
			else 
			{
				networkBuilder = new AlertDialog.Builder(getParent());
			}
	    	networkBuilder.setIcon(R.drawable.small_mea_icon).setTitle("Alert")
	    		.setMessage("Wireless network is not available.Please try again later.")
		    	.setPositiveButton("Dismiss",new ShowMapDoneClick(this));
	    	
	    	dialog = networkBuilder.create();
	    	break;
	    case 4:
			AlertDialog.Builder failureBuilder = null;
			if (loginCookies.equalsIgnoreCase("null")) 
			{
				failureBuilder = new AlertDialog.Builder(this);
			} 
			else 
			{
				failureBuilder = new AlertDialog.Builder(getParent());
			}
		    	failureBuilder.setIcon(R.drawable.small_mea_icon).setTitle("Alert")
			    .setMessage("Request Failed! Please Try Again.")
			    .setPositiveButton("Dismiss",new ShowMapBackClick(this));
		    	
		    	dialog = failureBuilder.create();		    	
		    	break;
	    default:
	    	dialog = null;
		}
	    	return dialog;
	}
	
	@Override
	protected void onRestart()
	{
		super.onRestart();
		// Zooming in and back out forces the map to redraw after a restart; there is no map to
		// redraw if onCreate skipped it because there was no network.
		if (mapController != null)
		{
			mapController.zoomIn();
			mapController.zoomOut();
		}
	}
	
}
