/*
 * Shows a screen of three location choices that open the type "A" or "B" finder or the full list,
 * and fetches location data from a web service. onCreate reads the stored login cookie, asks for
 * GPS updates and copies the last fix into the static coordinates, then starts LocationsLoadTask
 * if a network is available or shows dialog 2 if not. fetchLocations posts a request built from
 * string resources, reads the whole response into memory and parses it with LocationXmlHandler
 * into serverLocationData. Every navigation choice depends on the cookie: the literal "null" means
 * this activity runs standalone and uses startActivityForResult, and any other value means it runs
 * inside MoreGroup and goes through MoreGroup.current.
 */
package com.quararo.more;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quararo.AppState;
import com.quararo.R;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.SAXParserFactory;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpResponse;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class Locations extends Activity 
							implements	View.OnClickListener {

	/**
	 * Set only when onCreate finds a network; it stays null when dialog 2 is shown instead.
	 */
	LocationsLoadTask							loadTask							=		null;

	/**
	 * fetchLocations replaces this map with the handler's results rather than merging into it, so
	 * code that reads it before a fetch finishes sees the initial empty map.
	 */
	HashMap			serverLocationData = new HashMap();

	AppState appState=null;
	/**
	 * Read once in onCreate, with "null" as the default when no cookie is stored; every branch
	 * compares it to "null" with equalsIgnoreCase to choose standalone mode or MoreGroup mode.
	 */
	String loginCookies=null;
	ProgressDialog progressDialog=null;
	
	public LocationUpdateListener locationListener=null;
	
	/**
	 * The static coordinates are shared by every instance and are written only when a last known
	 * fix has both values nonzero, so otherwise they keep their earlier values (0.0 at first).
	 */
	public static double longitude;
	public static double latitude;
	
	public LocationManager	locationManager		= null;
	public Location lastLocation = null;

	private ImageView logoffButton=null;
	private ImageView backButton = null;
	
	// Posts the SOAP request and parses the returned location list into serverLocationData
	static void fetchLocations(Locations locations) throws java.io.IOException, javax.xml.parsers.ParserConfigurationException, org.xml.sax.SAXException {
		try {
			String requestBody = locations.getString(R.string.LocationMain);
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(locations.getString(R.string.WebService));
			StringEntity entity = new StringEntity(requestBody, "UTF-8");
			entity.setContentType(locations.getString(R.string.TextXml));
			post.setHeader(locations.getString(R.string.SOAPAction), locations.getString(R.string.LocationPost));
			post.setHeader(locations.getString(R.string.ContentType), locations.getString(R.string.charset));
			post.setEntity(entity);
			// The whole response body is read as a stream before any parsing starts.
			InputStream content = ((BasicHttpResponse) client.execute(post)).getEntity().getContent();
			XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			LocationXmlHandler handler = new LocationXmlHandler();
			// The tag names go to the handler in exactly this order, each one resolved from a
			// string resource.
			ArrayList list = new ArrayList();
			list.add(locations.getString(R.string.Table));
			list.add(locations.getString(R.string.nextAction));
			list.add(locations.getString(R.string.Name));
			list.add(locations.getString(R.string.Name2));
			list.add(locations.getString(R.string.Address1));
			list.add(locations.getString(R.string.Address2));
			list.add(locations.getString(R.string.City));
			list.add(locations.getString(R.string.State));
			list.add(locations.getString(R.string.Zip));
			list.add(locations.getString(R.string.Phone1));
			list.add(locations.getString(R.string.DayHours));
			list.add(locations.getString(R.string.WeekendHours));
			list.add(locations.getString(R.string.Latitude));
			list.add(locations.getString(R.string.Longitude));
			list.add(locations.getString(R.string.LocationType));
			list.add(locations.getString(R.string.DIDayHours));
			list.add(locations.getString(R.string.DIWeekendHours));
			list.add(locations.getString(R.string.FridayLobbyHours));
			list.add(locations.getString(R.string.FridayDIHours));
			list.add(locations.getString(R.string.Location));
			list.add(locations.getString(R.string.TelNumber));
			handler.setTagNames(list);
			xmlReader.setContentHandler(handler);
			StringBuilder builder = new StringBuilder();
			Reader reader = new InputStreamReader(content, "UTF-8");
			char[] buffer = new char[512];
			// Reads the response 512 chars at a time into builder; the stream is closed, the
			// client is shut down and the parse runs only when the reader reports no more data.
			while (true) {
				int read = reader.read(buffer, 0, buffer.length);
				// read returns -1 at the end of the stream, and returns 0 only for an empty
				// buffer, which this 512-char buffer never is, so this test marks the end of the
				// response.
				if (read <= 0) {
					content.close();
					client.getConnectionManager().shutdown();
					// The buffered text is encoded back to UTF-8 bytes so it can be parsed from
					// memory after the connection has already been shut down.
					xmlReader.parse(new InputSource(new ByteArrayInputStream(builder.toString().getBytes("UTF-8"))));
					// Assigned only after a parse that succeeds; if anything throws,
					// serverLocationData keeps its earlier contents.
					locations.serverLocationData = handler.getResults();
					Log.i(locations.getClass().getSimpleName(), "mServerLocationData:::" + locations.serverLocationData);
					return;
				}
				builder.append(buffer, 0, read);
			}
		} catch (Throwable t) {
			// Checked and unchecked failures both reach the caller unchanged, which is how the
			// method can declare its checked exceptions without wrapping them.
			throw rethrow(t);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The conditions are joined by ||, so request code 50 finishes this screen whatever the
		// result, and any RESULT_OK finishes it too; the children launched here use request code
		// 40, so only their RESULT_OK closes this screen.
		if(requestCode == 50 || resultCode == RESULT_OK){
			Intent intentObj = getIntent();
			intentObj.setFlags(100);
			// setFlags replaces the whole flag set, so only FLAG_ACTIVITY_CLEAR_TOP is left after
			// this line.
			intentObj.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// Returns the intent that started this activity as its result, so a caller that
			// handles RESULT_OK the same way also closes.
			setResult(RESULT_OK, intentObj);
			finish();
		}
		
		
	}
	
	public void onClick(View v) {
		switch(v.getId()) {
		
		case R.id.logoff_btn:
			// Standalone mode has no group to return to, so the logoff button just finishes this
			// screen.
			if(loginCookies.equalsIgnoreCase("null")) {
				finish();
			} 
			else {
				MoreGroup.current.logOff();
			}
			
			break;
			
		case R.id.back_btn:
			if(loginCookies.equalsIgnoreCase("null")) {
				finish();
			} 
			else {
				MoreGroup.current.goBack();
			}
			break;
			
		// Tabs 1 and 2 open Find_ATM with Type "A" and "B"; tab 3 opens AllLocations with no type.
		case R.id.tab1:
			if(loginCookies.equalsIgnoreCase("null")) {
				Intent intent = new Intent();
			      intent.setClass(this, Find_ATM.class);
			      intent.putExtra(getString(R.string.Type), "A");
			      // Request for the Activity
			      startActivityForResult(intent, 40);
			} 
			else {
				Intent intent = new Intent(v.getContext(), Find_ATM.class);
				intent.putExtra(getString(R.string.Type), "A");
				// In group mode the child is opened inside MoreGroup under a fixed id rather than
				// started for a result, so onActivityResult is not used on this path.
				MoreGroup.current.openActivity("FindATM", intent);
			}
			
			break;
			
		case R.id.tab2:
			
			if(loginCookies.equalsIgnoreCase("null")) {
				Intent intent = new Intent();
			      intent.setClass(this, Find_ATM.class);
			      intent.putExtra(getString(R.string.Type), "B");
			      // Request for the Activity
			      startActivityForResult(intent, 40);
			} 
			else {
				Intent intent = new Intent(v.getContext(), Find_ATM.class);
				intent.putExtra(getString(R.string.Type), "B");
				MoreGroup.current.openActivity("FindBranch", intent);
			}
			
			
			break;
			
		case R.id.tab3:
			if(loginCookies.equalsIgnoreCase("null")) {
				Intent intent = new Intent();
			      intent.setClass(this, AllLocations.class);
			      // Request for the Activity
			      startActivityForResult(intent, 40);
			} 
			else {
				Intent intent = new Intent(v.getContext(), AllLocations.class);
				MoreGroup.current.openActivity("AllLocations", intent);
			}
			
			break;
		}
		
	}
	
	  
	  
	  public void onCreate(Bundle savedInstanceState) {
		  
			super.onCreate(savedInstanceState);
			// Must run before setContentView, which Android requires for window features.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			
			appState = AppState.getInstance();
			SharedPreferences myPrefs = getSharedPreferences(getString(R.string.Settings), MODE_PRIVATE);	
			loginCookies=myPrefs.getString(getString(R.string.Login_Cookies), "null");

			  // If location setup throws, for example because of a missing permission or provider,
			  // the error is logged and the screen is still built without a fix.
			  try{

				  	locationListener=new LocationUpdateListener(this);
				  	locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
				  	// A minimum time and distance of 0 ask for every GPS update the provider
				  	// delivers.
				  	locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
				  	lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				  	
				  	
					if ( lastLocation==null ){
						// Used only when GPS has no cached fix.
						lastLocation=locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		        		
					}
					
					if ( lastLocation !=null ){
					// A fix with either coordinate exactly 0.0 is ignored; for example latitude
					// 0.0 with longitude 12.5 leaves both statics as they were.
					if ((lastLocation.getLongitude() != 0.0) && (lastLocation.getLatitude() != 0.0)) {
		        			Locations.longitude = lastLocation.getLongitude();
		        			Locations.latitude = lastLocation.getLatitude();
		        	}
		        }
				  	
				} catch ( Exception e){
					Log.e(this.getClass().getSimpleName(),":raised in getLocation():"+e.toString());
				}
			  
			setContentView(R.layout.locations);

			logoffButton = (ImageView)findViewById(R.id.logoff_btn);
			backButton  = (ImageView)findViewById(R.id.back_btn);
			
			// In standalone mode the logoff button shows the home image and the back button keeps
			// its layout default.
			if(loginCookies.equalsIgnoreCase("null")) {
				
				logoffButton.setBackgroundResource(R.drawable.home_btn_selector);
			}
			else {
				
				logoffButton.setBackgroundResource(R.drawable.logoff_btn_selector);
				backButton.setBackgroundResource(R.drawable.back_selector);
			}
			
			if(AppState.isNetworkAvailable(Locations.this))
			{
				this.loadTask		=		new LocationsLoadTask(this);
				// The task gets a null argument array.
				this.loadTask.execute((Object[]) null);
			}
			else
			{
				showDialog(2);
			}
	
	logoffButton.setOnClickListener(this);
	backButton.setOnClickListener(this);
	((RelativeLayout)findViewById(R.id.tab1)).setOnClickListener(this);
	((RelativeLayout)findViewById(R.id.tab2)).setOnClickListener(this);
	((RelativeLayout)findViewById(R.id.tab3)).setOnClickListener(this);

	
}
	  
	  /**
	   * Builds dialog 1 (session timeout), 2 (no network) or 3 (request failed); in group mode
	   * getParent() is used as the context in place of this embedded activity, and any other id
	   * returns null.
	   */
	  @Override
		protected Dialog onCreateDialog(int id) {
			Dialog dialog = null;
			
			switch(id) {
			
			case 1:
							if(loginCookies.equalsIgnoreCase("null")) {
								AlertDialog.Builder builder = new AlertDialog.Builder(this);
								builder.setIcon(R.drawable.small_mea_icon)
								.setTitle("Alert")
								.setMessage("Your session has timed out.Please Click Ok button and log in again.")
								.setPositiveButton("Ok", new LocationsDialogClickListener(this));
					  
								dialog=builder.create();
								// Each branch ends in break, so the cases never fall through into
								// each other.
								break;
							}
							else {
								AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
					  
								builder.setIcon(R.drawable.small_mea_icon)
								.setTitle("Alert")
								.setMessage("Your session has timed out.Please Click Ok button and log in again.")
								.setPositiveButton("Ok", new LocationsDialogClickListener(this));
					  
								dialog=builder.create();
								break;
							}
			 case 2: 
				 			if(loginCookies.equalsIgnoreCase("null")) {
				 				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				 				builder.setIcon(R.drawable.small_mea_icon)
				 						.setTitle("Alert")
				 						.setMessage("Wireless network is not available.Please try again later.")
				 						.setPositiveButton("Dismiss", new LocationsDialogClick(this));
				 				dialog=builder.create();
				 				break;
				 			}
				 			else {
				 				AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
				 				builder.setIcon(R.drawable.small_mea_icon)
				 						.setTitle("Alert")
				 						.setMessage("Wireless network is not available.Please try again later.")
				 					.setPositiveButton("Dismiss", new LocationsDialogClick(this));
				 				dialog=builder.create();
				 				break;
				 			}
				 			
			case 3:
							if(loginCookies.equalsIgnoreCase("null")) {
								AlertDialog.Builder builder = new AlertDialog.Builder(this);
								builder.setIcon(R.drawable.small_mea_icon)
									.setTitle("Alert")
									.setMessage("Request Failed! Please Try Again.")
									.setPositiveButton("Dismiss", new LocationsDialogListener(this));
							  
								dialog=builder.create();
								break;
								}
							else {
								AlertDialog.Builder builder = new AlertDialog.Builder(getParent());
							  
								builder.setIcon(R.drawable.small_mea_icon)
									.setTitle("Alert")
									.setMessage("Request Failed! Please Try Again.")
									.setPositiveButton("Dismiss", new LocationsDialogListener(this));
							  
								dialog=builder.create();
								break;
							}
				 			
			}
			return dialog;
   }
	
	 public void onDestroy() {
		 super.onDestroy();
	
		 // Location-update removal is handed to LocationUpdateRemover on its own thread, so
		 // onDestroy returns without waiting for it.
		 Thread	thread	=		new Thread(new LocationUpdateRemover(Locations.this));
		 thread.start();
	 }
	 
	 public boolean onKeyDown(int keyCode, KeyEvent event) {

			// Only the first back event finishes the screen, not repeats from a held key; the
			// event still goes to super afterward.
			if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
			{
					finish();
			}

			return super.onKeyDown(keyCode, event);		
	 }

	 // Rethrows any throwable without declaring checked exceptions
	 private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		 // The cast to T is erased at runtime, so the original throwable escapes unchanged; the
		 // RuntimeException return type is never produced and only lets callers write throw
		 // rethrow(t).
		 throw (T) thrown;
	 }
}
