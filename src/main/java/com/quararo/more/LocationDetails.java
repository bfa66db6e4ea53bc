/*
 * Shows details of a single ATM or branch location and lets the user save it as a device contact.
 * onCreate copies the start coordinates from Locations and reads the saved login cookie and the
 * Type extra. It then starts a LocationDetailsLoadTask when the network is available, or shows
 * dialog 2 otherwise. addToContacts reads name, phone, street and the similar fields, and it needs
 * the icon bitmap loaded in onCreate. onCreateDialog builds the alerts by numeric id and attaches
 * listener objects that receive this activity.
 */
package com.quararo.more;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.Data;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;

import com.quararo.AppState;
import com.quararo.R;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class LocationDetails extends Activity implements OnClickListener {

	ProgressDialog progressDialog;

	/**
	 * startLatitude and startLongitude are copied from the static Locations fields in onCreate.
	 */
	double startLatitude;
	double startLongitude;
	double endLatitude;
	double endLongitude;

	String latitudeText;
	String longitudeText;
	String name;
	String street;
	String district;
	String city;
	String state;
	String zip;
	String phone;
	String lobbyHours;
	String driveUpHours;
	String driveUpWeekendHours;
	String address2;
	AppState appState = null;
	LocationDetailsLoadTask detailsTask = null;
	String searchType=null;

	ArrayList entries = new ArrayList();
	
	private View logoffButton = null;
	private View backButton = null;

	String loginCookies = null;
	/**
	 * Optional second number; addToContacts adds it only when it is non-null and non-empty,
	 * labelled "24hr Banking".
	 */
	String altPhone = null;

	private Bitmap icon = null;

	protected final void addToContacts(){
	  AccountManager accountManager = AccountManager.get(getApplicationContext());
	  // The accounts are only logged; the raw contact is inserted with null account values
	  // whatever is found.
	  Account accounts[] = accountManager.getAccounts();
	    for (Account ac : accounts) {
			Log.d("LocationDetails","account name = "+ac.name+", type = "+ac.type);
		}
		ArrayList<ContentProviderOperation> operationList = new ArrayList<ContentProviderOperation>();
		
		// The first operation inserts the raw contact with null account type and name. Every later
		// operation uses withValueBackReference("raw_contact_id", 0) to link to the id this insert
		// produces, so this operation must stay at index 0.
		operationList.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI)
		   .withValue("account_type", null)
		   .withValue("account_name", null)
		   .build());
		 
		operationList.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
		   .withValueBackReference("raw_contact_id",0)
		   .withValue("mimetype", "vnd.android.cursor.item/name")
		   .withValue("data1", name)
			   .build());
		
		//phone
		operationList.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
		   .withValueBackReference("raw_contact_id", 0)
		   .withValue("mimetype", "vnd.android.cursor.item/phone_v2")
		   .withValue("data1", phone)
		   .withValue("data2", ContactsContract.CommonDataKinds.Phone.TYPE_COMPANY_MAIN)
			   .build());
		//Alt phone
		if (altPhone != null && altPhone.length() != 0) {
		operationList.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
		   .withValueBackReference("raw_contact_id", 0)
		   .withValue("mimetype", "vnd.android.cursor.item/phone_v2")
		   .withValue("data1", altPhone)
		   .withValue("data2", ContactsContract.CommonDataKinds.Phone.TYPE_CUSTOM)
		   .withValue("data3", "24hr Banking")
			   .build());
		}
		//address
		String addressNotes = (searchType.equals("A"))?"ATM ":"branch ";
		operationList.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
				   .withValueBackReference("raw_contact_id",0)
				   .withValue("mimetype", "vnd.android.cursor.item/postal-address_v2")
				   .withValue("data2", ContactsContract.CommonDataKinds.StructuredPostal.TYPE_CUSTOM)
				   .withValue("data3", addressNotes +"location")
				   .withValue("data4", street)
				   .withValue("data7", city)
				   .withValue("data8", state)
				   .withValue("data9", zip)
				   .build());

		//photo - Bitmap to JPG conversion
		ByteArrayOutputStream baos = new ByteArrayOutputStream();  
		// The icon decoded in onCreate is compressed to JPEG at quality 100, and those bytes are
		// stored as the contact photo.
		icon.compress(Bitmap.CompressFormat.JPEG, 100, baos);  
		byte[] imageBytes = baos.toByteArray();
		
		try{			
		//inserting contact here
		ContentResolver cr = getContentResolver();
		ContentProviderResult[] returns = cr.applyBatch("com.android.contacts", operationList);
		// returns[0] is the result of the raw contact insert, so its URI yields the new raw
		// contact's _id, which is used below to find or create its photo row.
		Cursor queryResult = cr.query(returns[0].uri, new String[] {"_id"}, null, null, null);
		try{
			queryResult.moveToFirst();
			long contactID = Long.parseLong(queryResult.getString(0));
			ContentValues photo = new ContentValues();
			// Setup the picture
			String select = "raw_contact_id = " + contactID + " AND mimetype=='vnd.android.cursor.item/photo'";
			Cursor photoCursor = cr.query(ContactsContract.Data.CONTENT_URI, null, select, null, null);
			 final int idIdx = photoCursor.getColumnIndexOrThrow(ContactsContract.Data._ID);
			 
			 int photoId=-1;
			// photoId stays -1 when the raw contact has no photo row, and that selects insert over
			// update below.
			if (photoCursor.moveToFirst()) { photoId=photoCursor.getInt(idIdx); }
	        photoCursor.close();
			// prep the rawcontact id
	        photo.put(ContactsContract.Data.RAW_CONTACT_ID, contactID);
	        // mark the photo as super primary
	        photo.put(ContactsContract.Data.IS_SUPER_PRIMARY, 1);
	        // set the photo data into the content value
	        photo.put(ContactsContract.CommonDataKinds.Photo.PHOTO, imageBytes); // Photo.PHOTO is in data15
	        photo.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/photo");

	        // Actually copy the photo image into the new RawContact
	        if (photoId>=0) // if there was already a photo, update it
	        {
	        	cr.update(ContactsContract.Data.CONTENT_URI, photo, ContactsContract.Data._ID + " = " + photoId, null);
	        }
	        else
	        {
	        	cr.insert(ContactsContract.Data.CONTENT_URI, photo); //photo not set yet
	        }

		}finally{queryResult.close();}
		}catch (Exception e){
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 50, or any RESULT_OK from a child, makes this activity return RESULT_OK to
		// its caller and finish.
		if (requestCode == 50 || resultCode == Activity.RESULT_OK) {
			Intent intent = getIntent();

			intent.setFlags(100);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			
			setResult(Activity.RESULT_OK, intent);
			
			this.finish();
		}
}
	
	public void onClick(View view) {
		int viewId = view.getId();

		switch (viewId) {
		case R.id.logoff_btn:
			// Standalone mode returns RESULT_OK with flags 0 and finishes; logged-in mode hands
			// log-off to MoreGroup.
			if (loginCookies.equalsIgnoreCase("null")) {
			Intent intent = new Intent();
			intent.setFlags(0);
            setResult(RESULT_OK, intent);
            finish();
			} else {
				MoreGroup.current.logOff();
			}
			break;

		case R.id.back_btn:
			if (loginCookies.equalsIgnoreCase("null")) {
			finish();
			} else {
				MoreGroup.current.goBack();
			}
			break;

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

        appState = AppState.getInstance();
        SharedPreferences settings = getSharedPreferences(getString(R.string.Settings), MODE_PRIVATE);
        loginCookies = settings.getString(getString(R.string.Login_Cookies),"null");
        
        startLatitude = Locations.latitude;
        startLongitude = Locations.longitude;
		Log.e("--Locations.sLat-",""+Locations.latitude);
		Log.e("--Locations.sLng-",""+Locations.longitude);

		setContentView(R.layout.location_details);
		
		icon =  BitmapFactory.decodeResource(this.getResources(),R.drawable.mea_icon);
		
		logoffButton = this.findViewById(R.id.logoff_btn);
		backButton = findViewById(R.id.back_btn);
		if (loginCookies.equalsIgnoreCase("null")) {
			((ImageView) logoffButton).setBackgroundResource(R.drawable.home_btn_selector);
		} else {
			((ImageView) logoffButton).setBackgroundResource(R.drawable.logoff_btn_selector);
		}
		
		Bundle extras = getIntent().getExtras();
		searchType = extras.getString("Type");

		// Both branches start the same task. They differ only in the context given to the network
		// check: this activity when standalone, and its parent when a cookie is stored.
		if (loginCookies.equalsIgnoreCase("null")) {
		if(AppState.isNetworkAvailable(this)==true) {

			detailsTask = new LocationDetailsLoadTask(this);
			detailsTask.execute((Object[]) null);

		} else {
			// Dialog 2 reports that the wireless network is unavailable.
			showDialog(2);
		}
		} else {
			if(AppState.isNetworkAvailable(getParent())==true) {
			        
				detailsTask = new LocationDetailsLoadTask(this);
				detailsTask.execute((Object[]) null);

			} else {
				showDialog(2);
			}
			
		}
		backButton.setOnClickListener(this);
		logoffButton.setOnClickListener(this);
}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Each case builds with this activity when no cookie is stored and with getParent()
		// otherwise. Ids 1, 2, 4, 5 and 6 are handled; any other id returns null, so no dialog is
		// shown.
		AlertDialog.Builder builder = null;

		switch (id) {
		case 1: //Session expired

			if (loginCookies.equalsIgnoreCase("null")) {
				builder = new AlertDialog.Builder(this);
			} else {
				builder = new AlertDialog.Builder(this.getParent());
			}
			builder.setIcon(R.drawable.small_mea_icon)
					.setTitle("Alert")
					.setMessage("Your session has timed out.Please Click Ok button and log in again.")
					.setPositiveButton("Ok", new LocationDetailsResultClick(this));
					
			break;

		case 2:

			if (loginCookies.equalsIgnoreCase("null")) {
				builder = new AlertDialog.Builder(this);
			} else {
				builder = new AlertDialog.Builder(this.getParent());
			}
			builder.setIcon(R.drawable.small_mea_icon)
					.setTitle("Alert")
					.setMessage("Wireless network is not available.Please try again later.")
					.setPositiveButton("Dismiss",
							new LocationDetailsCloseClick(this));
			break;

		case 4:

			if (loginCookies.equalsIgnoreCase("null")) {
				builder = new AlertDialog.Builder(this);
			} else {
				builder = new AlertDialog.Builder(this.getParent());
			}
			builder.setIcon(R.drawable.small_mea_icon)
					.setTitle("Alert")
					.setMessage("Request Failed! Please Try Again.")
					.setPositiveButton("Dismiss",
							new LocationDetailsDismissClick(this));
			break;

		case 5:

			if (loginCookies.equalsIgnoreCase("null")) {
				builder = new AlertDialog.Builder(this);
			} else {
				builder = new AlertDialog.Builder(this.getParent());
			}
			// In dialog 5 the positive button is labelled Cancel and the negative button
			// Directions; dialog 6 likewise puts Cancel on the positive button and Add on the
			// negative one.
			builder.setIcon(R.drawable.small_mea_icon)
					.setTitle("Directions")
					.setMessage(
							"Would you like to launch get directions to the closest Bank?")
					.setCancelable(false)
					.setPositiveButton("Cancel",
							new LocationDetailsCancelClick(this))
					.setNegativeButton("Directions",
							new LocationDetailsDirectionsClick(this));
			break;
			
		case 6:

			if (loginCookies.equalsIgnoreCase("null")) {
				builder = new AlertDialog.Builder(this);
			} else {
				builder = new AlertDialog.Builder(this.getParent());
			}
			builder.setIcon(R.drawable.small_mea_icon)
					.setTitle("Add To Contacts")
					.setMessage("Do you want to add this contact to your address book?")
					.setCancelable(false)
					.setPositiveButton("Cancel",
							new LocationDetailsNeutralClick(this))
					.setNegativeButton("Add",
							new AddToContactsClick(this));
			break;

		default:
			return null;
		}
		AlertDialog alert = builder.create();
		return alert;

	}
}
