/*
 * Shows an account snapshot screen. When the network is available, onCreate starts a
 * MobileSnapshotLoadTask for the account index passed in the intent; otherwise it shows dialog 2.
 * The static helpers take the activity as an argument. They read its accountIndex, loginCookies
 * and imageRequestId, and write back snapshotData or the static imageLinkData and backOfCheckData
 * lists. fetchSnapshotData and fetchCheckImage each post an XML body to the WebService address
 * with the saved cookie and parse the reply with a SAX handler. showWithdrawals and showDeposits
 * dereference withdrawals, deposits and both containers, so those must be set before either runs.
 */
package com.quararo.accounts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quararo.R;
import com.quararo.AppState;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.SAXParserFactory;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpResponse;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class Mobile_Snapshot extends Activity implements View.OnClickListener
{
	ProgressDialog progressDialog;
	
	/**
	 * Holds the most recently inflated withdrawal row, or the no-data row. showWithdrawals
	 * overwrites it for every row, so afterwards it points at the last row added.
	 */
	View currentRow = null;
	/**
	 * Holds the most recently inflated deposit row, overwritten the same way by showDeposits.
	 */
	View depositRow = null;
	
	/**
	 * Trimmed account index from the launching intent. It replaces the placeholder in both request
	 * templates.
	 */
	String accountIndex = null;
	
	/**
	 * Cookie value from the settings preferences, appended after the ASPNETCookieOut prefix in
	 * every request's Cookie header. When nothing is saved it is the four-character text "null".
	 */
	String loginCookies = null;
	/**
	 * Substituted for Image1Replace in fetchCheckImage, so it must be non-null by then.
	 * String.replace throws NullPointerException on a null replacement.
	 */
	String imageRequestId;
	
	
	/**
	 * Replaced as a whole by the handler's map after each fetchSnapshotData that parses without
	 * error; it is never merged.
	 */
	HashMap snapshotData = new HashMap();
	
	/**
	 * Divider of the latest inflated withdrawal row. Only the first row's divider is hidden.
	 */
	View withdrawalDivider = null;
	View depositDivider = null;
	
	LinearLayout withdrawalContainer = null;
	LinearLayout depositContainer = null;
	
	Integer rowCount = 0;
	ArrayList transactionList = null;
	/**
	 * Static, so the image rows from the latest fetchCheckImage are shared by every
	 * Mobile_Snapshot instance and outlive any single one.
	 */
	public static ArrayList imageLinkData = new ArrayList();
	public static ArrayList backOfCheckData = new ArrayList();
	/**
	 * Each element is an ArrayList of strings read by position. Position 0 is the date, 1 the
	 * check or reference number, 2 the description, 3 the text for a withdrawal row's balance
	 * field, 4 the text for a deposit row's balance field, and 8 the image link.
	 */
	ArrayList withdrawals = new ArrayList();
	ArrayList deposits = new ArrayList();
	
	SnapshotCheckImageTask imageTask = null;
	
	//reference to the global app state
	private AppState appState = null;
	
	MobileSnapshotLoadTask snapshotTask = null;
	AlertDialog.Builder dialogBuilder = null;
	
	Boolean balanceShown = false;
	Boolean fundsShown = false;
	
	
	/**
	 * Created at field initialisation, so every row in both lists shares this one listener, which
	 * holds this activity.
	 */
	View.OnClickListener rowClickListener = new SnapshotRowClickListener(this);
	public void onCreate(Bundle savedInstanceState)
	{	
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mobile_snapshot);
		
		// Dialogs are built on getParent(), the activity this one is embedded in, rather than on
		// this activity.
		dialogBuilder = new AlertDialog.Builder(getParent());
		dialogBuilder.setIcon(R.drawable.small_mea_icon);
		dialogBuilder.setTitle("Transactions");
		
		appState = AppState.getInstance();
		
		//get the account selected by the user
		Bundle extras = getIntent().getExtras();
		// Precondition: the intent must carry this extra. A missing extras bundle or key makes
		// this line throw NullPointerException.
		accountIndex = extras.getString(getString(R.string.Options2AccIndex)).trim();
		
		SharedPreferences userSettings = getSharedPreferences(getString(R.string.Settings), MODE_PRIVATE); 
		loginCookies = userSettings.getString(getString(R.string.Login_Cookies), "null");
		
		
		if (AppState.isNetworkAvailable(this) == true)
		{
			//load transactions
			snapshotTask = new MobileSnapshotLoadTask(this);
			// The cast passes a null varargs array rather than an array holding one null element.
			snapshotTask.execute((Object[]) null);
		}
		else
		{
			// Dialog ids: 1 session timeout, 2 network unavailable, 3
			// request failed, 4 image not available.
			showDialog(2);
		}
		
		
		ImageView btnBack = (ImageView) findViewById(R.id.back_btn);
		btnBack.setOnClickListener(this);
		
		ImageView btnLogoff = (ImageView) findViewById(R.id.logoff_btn);
		btnLogoff.setOnClickListener(this);
	}
	
	
	/**
	 * Only the back and log-off buttons are registered here. Any other id falls through the switch
	 * and does nothing, and both actions go through the static AccountsGroup.instance.
	 */
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.back_btn:
			{	
				AccountsGroup.instance.goBack();
				break;
			}
			case R.id.logoff_btn:
			{
				AccountsGroup.instance.logOff();
				break;
			}
		}
	}
	
	/**
	 * Activity.showDialog calls this once per id and caches the result. Ids other than 1 to 4
	 * return null.
	 */
	protected Dialog onCreateDialog(int id) 
	{
	    Dialog dialog = null;
	    switch(id) 
	    {
	    case 1:
	    {
	        dialog = new AlertDialog.Builder(getParent())
	        .setIcon(R.drawable.small_mea_icon)
	        .setTitle("Alert")
	        .setMessage("Your session has timed out." +
			"Please Click Ok button and log in again.")
			.setPositiveButton("Ok", new SnapshotSessionTimeoutListener(this)).create();
	        
	        break;
	    }
	    case 2:
	    {
	    	dialog = new AlertDialog.Builder(getParent())
	        .setIcon(R.drawable.small_mea_icon)
	        .setTitle("Alert")
	        .setMessage("Wireless network is not available." +
	        		"Data cannot be retrieved at this time." +
	        		"Please try again later. ")
	        		.setPositiveButton("Dismiss", new SnapshotNetworkUnavailableListener(this)).create();
		    break;  
	    }
	    case 3:
	    {
	    	dialog = new AlertDialog.Builder(getParent())
	        .setIcon(R.drawable.small_mea_icon)
	        .setTitle("Alert")
	        .setMessage("Request Failed! Please Try Again.")
	        .setPositiveButton("Dismiss", new SnapshotRequestFailedListener(this)).create();  
	    	
	    	break;  
	    }
	    case 4:
	    {
	    	dialog = new AlertDialog.Builder(getParent())
	        .setIcon(R.drawable.small_mea_icon)
	        .setTitle("Alert")
	        .setMessage("Image Not Available.")
	        .setPositiveButton("Ok", new SnapshotImageUnavailableListener(this)).create(); 
	    	
	    	break;
	    }
	    }
	    
	    return dialog;
	}
	
	//posts the snapshot request and parses the response into snapshotData
	static void fetchSnapshotData(Mobile_Snapshot snapshot) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
	{
		// Any failure, checked or not, leaves through rethrowUnchecked with its original type.
		// snapshotData stays unchanged on failure because it is assigned only after a full parse.
		try
		{
			// Every occurrence of the mSnapReplace marker in the template is replaced by
			// accountIndex. A marker that appears twice gets the index twice.
			String request = snapshot.getString(R.string.mSnapMain)
					.replace(snapshot.getString(R.string.mSnapReplace), snapshot.accountIndex);
			// A new client is made per call, so no cookie store or connection carries over between
			// requests. The session travels only in the explicit Cookie header.
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(snapshot.getString(R.string.WebService));
			StringEntity entity = new StringEntity(request, "UTF-8");
			entity.setContentType(snapshot.getString(R.string.TextXml));
			post.setHeader(snapshot.getString(R.string.SOAPAction), snapshot.getString(R.string.mSnapPost));
			post.setHeader(snapshot.getString(R.string.ContentType), snapshot.getString(R.string.charset));
			post.setHeader(snapshot.getString(R.string.Cookie),
					snapshot.getString(R.string.ASPNETCookieOut) + snapshot.loginCookies);
			post.setEntity(entity);
			// The cast expects a BasicHttpResponse. Any other response type throws
			// ClassCastException, which the catch passes on unchanged.
			InputStream content = ((BasicHttpResponse) client.execute(post)).getEntity().getContent();
			
			XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			//never resolve external entities
			xmlReader.setEntityResolver(new EntityResolver()
			{
				public InputSource resolveEntity(String publicId, String systemId)
				{
					// An empty reader makes each external entity or DTD reference expand to
					// nothing, and parsing continues.
					return new InputSource(new StringReader(""));
				}
			});
			MobileSnapshotXmlHandler handler = new MobileSnapshotXmlHandler();
			// Tag names reach the handler in this order. Balance is added twice, so it sits at two
			// positions in the list.
			ArrayList tags = new ArrayList();
			tags.add(snapshot.getString(R.string.Table1));
			tags.add(snapshot.getString(R.string.AccountTransBalance));
			tags.add(snapshot.getString(R.string.nextAction));
			tags.add(snapshot.getString(R.string.Details));
			tags.add(snapshot.getString(R.string.Balance));
			tags.add(snapshot.getString(R.string.AvaBalance));
			tags.add(snapshot.getString(R.string.TranDate));
			tags.add(snapshot.getString(R.string.CheckNo));
			tags.add(snapshot.getString(R.string.TransDesc));
			tags.add(snapshot.getString(R.string.Debits));
			tags.add(snapshot.getString(R.string.Credits));
			tags.add(snapshot.getString(R.string.Balance));
			tags.add(snapshot.getString(R.string.HistID));
			tags.add(snapshot.getString(R.string.DbCr));
			tags.add(snapshot.getString(R.string.ImageLink));
			tags.add(snapshot.getString(R.string.FreeIndex));
			handler.setTags(tags);
			xmlReader.setContentHandler(handler);
			
			StringBuilder builder = new StringBuilder();
			Reader reader = new InputStreamReader(content, "UTF-8");
			char[] buffer = new char[512];
			int read;
			// Reads until read returns 0 or -1. The stream is decoded once as UTF-8, so a
			// multi-byte character is never split between chunks.
			while ((read = reader.read(buffer, 0, buffer.length)) > 0)
			{
				builder.append(buffer, 0, read);
			}
			
			// The text is encoded again as UTF-8 for the parser.
			xmlReader.parse(new InputSource(new ByteArrayInputStream(builder.toString().getBytes("UTF-8"))));
			// Runs only if parse returned without throwing.
			snapshot.snapshotData = handler.getValues();
		}
		catch (Throwable thrown)
		{
			// rethrowUnchecked never returns. The throw keyword only tells the compiler that this
			// path ends here.
			throw rethrowUnchecked(thrown);
		}
	}
	
	//adds a row for each of the first five withdrawals
	static void showWithdrawals(Mobile_Snapshot snapshot)
	{
		int count;
		// count is min(size, 5). Eight withdrawals give 5 rows, three give 3, and none gives a
		// single no-data row.
		if (snapshot.withdrawals.size() > 5)
		{
			count = 5;
		}
		else
		{
			count = snapshot.withdrawals.size();
		}
		
		if (count == 0)
		{
			// When the list is empty, one no-data row stands in for all entries.
			snapshot.currentRow = LayoutInflater.from(snapshot).inflate(R.layout.mobile_snap_nodata, null);
			snapshot.currentRow.findViewById(R.id.nodata);
			snapshot.withdrawalContainer.addView(snapshot.currentRow);
		}
		else
		{
			// index walks withdrawals and rowNumber stays one ahead of it, so rowNumber == 1
			// exactly on the first row.
			int index = 0;
			int rowNumber = 1;
			while (index < count)
			{
				snapshot.currentRow = LayoutInflater.from(snapshot).inflate(R.layout.mobile_snapshot_row, null);
				snapshot.withdrawalDivider = snapshot.currentRow.findViewById(R.id.view1);
				// Hiding the first row's divider leaves no line above the list's top entry.
				if (rowNumber == 1)
				{
					snapshot.withdrawalDivider.setVisibility(View.GONE);
				}
				
				ArrayList transaction = (ArrayList) snapshot.withdrawals.get(index);
				
				TextView dateText = (TextView) snapshot.currentRow.findViewById(R.id.date);
				TextView descriptionText = (TextView) snapshot.currentRow.findViewById(R.id.description);
				TextView balanceText = (TextView) snapshot.currentRow.findViewById(R.id.balance);
				TextView checkNoText = (TextView) snapshot.currentRow.findViewById(R.id.ref_check_no);
				
				// An empty check number makes the field GONE, removing it from the layout so the
				// row closes up around it.
				if (!((String) transaction.get(1)).equalsIgnoreCase(""))
				{
					checkNoText.setText("Chk/Ref # :" + (String) transaction.get(1));
				}
				else
				{
					checkNoText.setText("");
					checkNoText.setVisibility(View.GONE);
				}
				
				dateText.setText(((String) transaction.get(0)).trim());
				descriptionText.setText(((String) transaction.get(2)).trim());
				balanceText.setText(((String) transaction.get(3)).trim());
				
				// A non-empty image link marks the row as having an image. When the link is empty,
				// arrow is removed from the layout while arrow1 only turns invisible and keeps its
				// space.
				String imageLink = (String) transaction.get(8);
				
				ImageView arrow = (ImageView) snapshot.currentRow.findViewById(R.id.arrow);
				ImageView arrow1 = (ImageView) snapshot.currentRow.findViewById(R.id.arrow1);
				if (!imageLink.equalsIgnoreCase(""))
				{
					arrow.setVisibility(View.VISIBLE);
					arrow1.setVisibility(View.VISIBLE);
				}
				else
				{
					arrow.setVisibility(View.GONE);
					arrow1.setVisibility(View.INVISIBLE);
				}
				
				snapshot.withdrawalContainer.addView(snapshot.currentRow);
				
				RelativeLayout clickableRow = (RelativeLayout) snapshot.currentRow.findViewById(R.id.tab1);
				// The tag is the zero-based index, a comma, then the list name. The third
				// withdrawal row gets "2,Withdrawal", which points back into withdrawals.
				clickableRow.setTag(index + "," + "Withdrawal");
				clickableRow.setOnClickListener(snapshot.rowClickListener);
				
				index++;
				rowNumber++;
			}
		}
	}
	
	//adds a row for each of the first five deposits
	static void showDeposits(Mobile_Snapshot snapshot)
	{
		int count;
		// Applies the same min(size, 5) rule as withdrawals: twelve deposits give 5 rows, two give
		// 2.
		if (snapshot.deposits.size() > 5)
		{
			count = 5;
		}
		else if (snapshot.deposits.size() <= 5)
		{
			count = snapshot.deposits.size();
		}
		else
		{
			count = 0;
		}
		
		Log.i("=======Deposite looping ----===========", "===================" + count);
		
		if (count == 0)
		{
			snapshot.depositRow = LayoutInflater.from(snapshot).inflate(R.layout.mobile_snap_nodata, null);
			snapshot.depositRow.findViewById(R.id.nodata);
			snapshot.depositContainer.addView(snapshot.depositRow);
		}
		else
		{
			int index = 0;
			int rowNumber = 1;
			while (index < count)
			{
				snapshot.depositRow = LayoutInflater.from(snapshot).inflate(R.layout.mobile_snapshot_row, null);
				snapshot.depositDivider = snapshot.depositRow.findViewById(R.id.view1);
				if (rowNumber == 1)
				{
					snapshot.depositDivider.setVisibility(View.GONE);
				}
				
				ArrayList transaction = (ArrayList) snapshot.deposits.get(index);
				
				TextView dateText = (TextView) snapshot.depositRow.findViewById(R.id.date);
				TextView descriptionText = (TextView) snapshot.depositRow.findViewById(R.id.description);
				TextView balanceText = (TextView) snapshot.depositRow.findViewById(R.id.balance);
				TextView checkNoText = (TextView) snapshot.depositRow.findViewById(R.id.ref_check_no);
				
				if (!((String) transaction.get(1)).equalsIgnoreCase(""))
				{
					checkNoText.setText("Chk/Ref # :" + (String) transaction.get(1));
				}
				else
				{
					checkNoText.setText("");
					checkNoText.setVisibility(View.GONE);
				}
				
				dateText.setText(((String) transaction.get(0)).trim());
				descriptionText.setText(((String) transaction.get(2)).trim());
				// Deposit rows draw this field in dark gray and read position 4. Withdrawal rows
				// keep the layout's default color and read position 3.
				balanceText.setTextColor(Color.DKGRAY);
				balanceText.setText(((String) transaction.get(4)).trim());
				
				String imageLink = (String) transaction.get(8);
				
				ImageView arrow = (ImageView) snapshot.depositRow.findViewById(R.id.arrow);
				ImageView arrow1 = (ImageView) snapshot.depositRow.findViewById(R.id.arrow1);
				if (!imageLink.equalsIgnoreCase(""))
				{
					arrow.setVisibility(View.VISIBLE);
					arrow1.setVisibility(View.VISIBLE);
				}
				else
				{
					arrow.setVisibility(View.GONE);
					arrow1.setVisibility(View.INVISIBLE);
				}
				
				snapshot.depositContainer.addView(snapshot.depositRow);
				
				RelativeLayout clickableRow = (RelativeLayout) snapshot.depositRow.findViewById(R.id.tab1);
				// Uses the same index format with "Deposit" as the list name, so the first deposit
				// row gets "0,Deposit" and never carries the same tag as the first withdrawal row.
				clickableRow.setTag(index + "," + "Deposit");
				clickableRow.setOnClickListener(snapshot.rowClickListener);
				
				index++;
				rowNumber++;
			}
		}
	}
	
	//posts the check image request and stores the parsed image data
	static void fetchCheckImage(Mobile_Snapshot snapshot)
	{
		// Declares no checked exceptions, yet rethrowUnchecked still lets the original checked
		// exception reach the caller. Errors are not caught here and propagate directly.
		try
		{
			// Two placeholders are filled in turn: Image1Replace with imageRequestId, then
			// Image2Replace with accountIndex. If imageRequestId itself contains the second
			// marker, that text is replaced as well.
			String request = snapshot.getString(R.string.ImageMain)
					.replace(snapshot.getString(R.string.Image1Replace), snapshot.imageRequestId)
					.replace(snapshot.getString(R.string.Image2Replace), snapshot.accountIndex);
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(snapshot.getString(R.string.WebService));
			StringEntity entity = new StringEntity(request, "UTF-8");
			entity.setContentType(snapshot.getString(R.string.TextXml));
			post.setHeader(snapshot.getString(R.string.SOAPAction), snapshot.getString(R.string.ImagePost));
			post.setHeader(snapshot.getString(R.string.ContentType), snapshot.getString(R.string.charset));
			post.setHeader(snapshot.getString(R.string.Cookie),
					snapshot.getString(R.string.ASPNETCookieOut) + snapshot.loginCookies);
			post.setEntity(entity);
			InputStream content = ((BasicHttpResponse) client.execute(post)).getEntity().getContent();
			
			XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
			//never resolve external entities
			xmlReader.setEntityResolver(new EntityResolver()
			{
				public InputSource resolveEntity(String publicId, String systemId)
				{
					return new InputSource(new StringReader(""));
				}
			});
			ImageLinkXmlHandler handler = new ImageLinkXmlHandler();
			ArrayList tags = new ArrayList();
			tags.add(snapshot.getString(R.string.Login));
			tags.add(snapshot.getString(R.string.nextAction));
			tags.add(snapshot.getString(R.string.Details));
			tags.add(snapshot.getString(R.string.AccountDetails));
			// The BackOfCheck resource is both the last tag name here and, below, the switch that
			// decides whether image rows are read.
			tags.add(snapshot.getResources().getString(R.string.BackOfCheck));
			handler.setTags(tags);
			xmlReader.setContentHandler(handler);
			
			StringBuilder builder = new StringBuilder();
			Reader reader = new InputStreamReader(content, "UTF-8");
			char[] buffer = new char[512];
			int read;
			while ((read = reader.read(buffer, 0, buffer.length)) > 0)
			{
				builder.append(buffer, 0, read);
			}
			
			xmlReader.parse(new InputSource(new ByteArrayInputStream(builder.toString().getBytes("UTF-8"))));
			// Assigns the static list, replacing it rather than appending. A later fetch from any
			// instance overwrites it.
			imageLinkData = handler.getRows();
			// backOfCheckData is replaced only when the BackOfCheck resource equals "true"
			// exactly. Otherwise it keeps whatever an earlier fetch left.
			if ("true".equals(snapshot.getResources().getString(R.string.BackOfCheck)))
			{
				backOfCheckData = handler.getImageRows();
			}
		}
		catch (Exception e)
		{
			throw rethrowUnchecked(e);
		}
	}
	
	//throws a checked exception without declaring it
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
	{
		// The cast to T is unchecked and erased at run time, so the original Throwable is thrown
		// unchanged. At the call sites T is inferred as RuntimeException, so callers are not
		// forced to declare or catch it.
		throw (T) thrown;
	}
}
