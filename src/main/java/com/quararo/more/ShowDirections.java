/*
 * Draws a route on a map from the position held in the static Locations fields to a destination
 * passed in intent extras. onCreate builds both GeoPoints, creates a DirectionsHandler and starts
 * a DirectionsRouteRunnable thread. The static helpers do the route work. fetchRoute downloads a
 * KML document into routeDocument, and drawPath turns that document's coordinate list into
 * RouteOverlay objects on the map. drawPath reads routeDocument directly, so fetchRoute must have
 * stored a document first. Back and log-off buttons either finish the activity or defer to
 * MoreGroup.current, depending on whether a login cookie is stored.
 */
package com.quararo.more;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.quararo.AppState;
import com.quararo.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

public class ShowDirections extends MapActivity implements OnClickListener 
{
	/**
	 * Holds the connection opened by the most recent fetchRoute call.
	 */
	HttpURLConnection connection = null;
	MapView mapView = null;
	MapController mapController = null;
	GeoPoint currentPoint = null;
	GeoPoint destinationPoint = null;
	private double currentLongitude;
	private double currentLatitude;
	private String desLongitude = null;
	private String desLatitude = null;
	GeoPoint routeOrigin, routeDestination;
	/**
	 * Nonzero makes drawPath draw the whole route; zero makes it add only a mode-4 overlay at the
	 * destination.
	 */
	int drawRoute=1;
	Handler handler;
	Document routeDocument = null;
	/**
	 * Set to true only by markRouteLoaded.
	 */
	boolean routeLoaded = false;
	private AppState session = null;
	private ImageView logoffButton = null;
	private ImageView backButton = null;
	String loginCookies = null;
	
	//Download the KML route between the two points and keep the parsed document
	static void fetchRoute(ShowDirections directions, GeoPoint origin, GeoPoint destination) throws org.xml.sax.SAXException
	{
		// MalformedURLException, IOException and ParserConfigurationException are only printed,
		// which leaves routeDocument as it was. Anything else, such as a SAXException from parse
		// or a runtime exception, reaches the outer catch and is rethrown unchanged through
		// sneakyThrow.
		try
		{
			directions.routeOrigin = origin;
			directions.routeDestination = destination;
			try
			{
				// GeoPoint stores integer microdegrees, so dividing by 1E6 gives degrees. For
				// example, 40712800 becomes "40.7128".
				String originLat = Double.toString(origin.getLatitudeE6() / 1E6);
				String originLon = Double.toString(origin.getLongitudeE6() / 1E6);
				String destLat = Double.toString(destination.getLatitudeE6() / 1E6);
				String destLon = Double.toString(destination.getLongitudeE6() / 1E6);
				// The start and destination are sent as latitude,longitude pairs in saddr and
				// daddr, and output=kml asks for the route as KML.
				directions.connection = (HttpURLConnection) new URL("http://maps.google.com/maps?&saddr=" + originLat + "," + originLon
						+ "&daddr=" + destLat + "," + destLon + "&ie=UTF8&0&om=0&output=kml&dirflg=b").openConnection();
				directions.connection.setRequestMethod("GET");
				directions.connection.setDoOutput(true);
				directions.connection.setDoInput(true);
				directions.connection.connect();
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				try
				{
					//refuse DOCTYPE declarations so the response cannot pull in external entities
					factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				}
				catch (ParserConfigurationException e)
				{
					//feature not supported by this parser; entity expansion is still switched off below
				}
				factory.setExpandEntityReferences(false);
				// parse reads the whole response stream, and routeDocument is only replaced when
				// parsing succeeds.
				directions.routeDocument = factory.newDocumentBuilder()
						.parse(directions.connection.getInputStream());
			}
			catch (MalformedURLException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			catch (ParserConfigurationException e)
			{
				e.printStackTrace();
			}
		}
		catch (Throwable t)
		{
			throw sneakyThrow(t);
		}
	}
	
	//Add the route overlays from the downloaded document to the map
	static void drawPath(ShowDirections directions, MapView view) throws org.xml.sax.SAXException
	{
		// If there is no GeometryCollection, nothing is added to the map. The coordinate text is
		// the value three first-child levels below the first GeometryCollection.
		if (directions.routeDocument.getElementsByTagName("GeometryCollection").getLength() > 0)
		{
			//coordinates are "lon,lat" tuples separated by spaces
			String[] pairs = directions.routeDocument.getElementsByTagName("GeometryCollection").item(0).getFirstChild()
					.getFirstChild().getFirstChild().getNodeValue().split(" ");
			// Index 1 of each pair is latitude and index 0 is longitude. For example,
			// "-73.98,40.75,0" gives GeoPoint(40750000, -73980000).
			String[] firstPair = pairs[0].split(",");
			if (directions.drawRoute != 0)
			{
				GeoPoint point = new GeoPoint((int) (Double.parseDouble(firstPair[1]) * 1E6),
						(int) (Double.parseDouble(firstPair[0]) * 1E6));
				// A mode-1 overlay links the first point to the destination, each consecutive pair
				// of points adds a segment overlay, and a mode-3 overlay marks the destination.
				// With 3 coordinate pairs, 1 + 2 + 1 = 4 overlays are added.
				view.getOverlays().add(new RouteOverlay(directions, point, directions.routeDestination, 1));
				int i = 1;
				while (i < pairs.length)
				{
					String[] pair = pairs[i].split(",");
					GeoPoint nextPoint = new GeoPoint((int) (Double.parseDouble(pair[1]) * 1E6),
							(int) (Double.parseDouble(pair[0]) * 1E6));
					view.getOverlays().add(new RouteOverlay(directions, point, nextPoint));
					i++;
					point = nextPoint;
				}
				view.getOverlays().add(new RouteOverlay(directions, directions.routeDestination, directions.routeDestination, 3));
				directions.mapController = directions.mapView.getController();
				directions.mapController.setZoom(16);
				// After the loop, point is the last coordinate in the list, so the map centers
				// there at zoom 16.
				directions.mapController.setCenter(point);
				return;
			}
			new GeoPoint((int) (Double.parseDouble(firstPair[1]) * 1E6), (int) (Double.parseDouble(firstPair[0]) * 1E6));
			// This path is taken only when drawRoute is 0, and the destination is the only thing
			// marked.
			view.getOverlays().add(new RouteOverlay(directions, directions.routeDestination, directions.routeDestination, 4));
		}
	}
	
	static void markRouteLoaded(ShowDirections directions)
	{
		directions.routeLoaded = true;
	}
	
	protected boolean isRouteDisplayed() {
		return false;
	}
	
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		session = AppState.getInstance();

		//Retrieve Login Cookies from shared Preferences
		SharedPreferences prefs = getSharedPreferences(getString(R.string.Settings),MODE_PRIVATE);
		// The literal string "null" is the default when no cookie is stored, which is why every
		// later check compares against that text.
		loginCookies = prefs.getString(getString(R.string.Login_Cookies),"null");
		
		setContentView(R.layout.showmap);
		
		//layout objects
		logoffButton = (ImageView)findViewById(R.id.logoff_btn);
		backButton = (ImageView)findViewById(R.id.back_btn);
		
		// Without a cookie the button shows the home image; with one it shows the log-off image.
		if(loginCookies.equalsIgnoreCase("null"))
		{
			logoffButton.setBackgroundResource(R.drawable.home_btn_selector);
		}
		else
		{
			logoffButton.setBackgroundResource(R.drawable.logoff_btn_selector);
		}
		
		mapView = (MapView)findViewById(R.id.mapView);
		mapView.setBuiltInZoomControls(true);
		
		backButton.setOnClickListener(this);
		logoffButton.setOnClickListener(this);	
		
		// Without a network, dialog 1 is shown, and no points are built and no route thread is
		// started.
		if (session.isNetworkAvailable(this))
		{
			Bundle extras = this.getIntent().getExtras();
			// Both extras must be present and numeric, because Double.parseDouble below throws on
			// null or non-numeric text.
			desLatitude = extras.getString(getString(R.string.DesLatitude));
			desLongitude = extras.getString(getString(R.string.DesLongitude));
			
			// The current position comes from static fields on Locations, so it has to be set
			// before this activity starts.
			currentLongitude = Locations.longitude;
			currentLatitude = Locations.latitude;
			
			//Current Location
			currentPoint = new GeoPoint((int) (currentLatitude * 1E6),(int) (currentLongitude * 1E6));
			//destination location
			String pins[] = {desLatitude, desLongitude};		
			mapController = mapView.getController();
		
			// Both GeoPoints are set before the route thread is started further down.
			double lat = Double.parseDouble(pins[0]);
			double lon = Double.parseDouble(pins[1]);
			destinationPoint = new GeoPoint((int) (lat * 1E6),(int) (lon* 1E6));
			//Create a handler that will receive messages from the 
			//DirectionsRouteRunnable thread
			handler = new DirectionsHandler(this);
			//Start the thread that will generate the route
			new Thread(new DirectionsRouteRunnable(this)).start();

			// get the built in zoom controls (The + - symbols)
			View zoomControls = mapView.getZoomControls();
			// get the zoom container layout
			LinearLayout zoomLayout = (LinearLayout)findViewById(R.id.myzoom); 
			// add the zoom controls to the bottom of the screen (in our layout)
			zoomLayout.addView(zoomControls);
			// The built-in zoom controls are moved into the R.id.myzoom container instead of their
			// default position.
			mapView.displayZoomControls(true);
			mapView.invalidate();
		}
		else{
			showDialog(1);
		}		
		
	}
	
	@Override
	protected Dialog onCreateDialog(int id) 
	{
		Dialog dialog;
		switch (id) 
		{
	    case 1:
	    	AlertDialog.Builder builder = null;
			// When a cookie is stored, the alert is built on the parent activity instead of this
			// one.
			if (loginCookies.equalsIgnoreCase("null")) 
			{
				builder = new AlertDialog.Builder(this);
			} 
			else 
			{
				builder = new AlertDialog.Builder(getParent());
			}
	    	builder.setIcon(R.drawable.small_mea_icon).setTitle("Alert")
	    		.setMessage("Wireless network is not available.Please try again later.")
		    	.setPositiveButton("Ok",new DirectionsCloseClick(this));
	    	
	    	dialog = builder.create();
	    	break;
	    default:
	    	dialog = null;
		}
	    return dialog;
	}
	
	public void onClick(View v) 
	{
		switch(v.getId())
		{
			// Without a cookie, this activity returns RESULT_OK with an empty-flag intent and
			// finishes; with one, MoreGroup.current handles log-off and back.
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
	
	/**
	 * The cast to the type parameter T is erased at run time, so any Throwable, checked or not, is
	 * rethrown as-is without being wrapped or declared. The RuntimeException return type only
	 * allows callers to write "throw sneakyThrow(t)"; the method never actually returns.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow( Throwable t ) throws T
    {
        throw (T)t;
    }
	
}
