/*
 * Shows an account's transaction screen. When the network is available, onCreate starts a
 * TransactionLoadTask for the account index from the intent; otherwise it shows dialog 2. The
 * static helpers take the activity as an argument and read its accountIndex, loginCookies and
 * imageRequestId. fetchTransactionData posts an XML request and stores the parsed map in
 * transactionData. fetchCheckImage posts the image request and fills the static imageLinkData
 * list, and backOfCheckData when the BackOfCheck resource is "true". Both helpers pass any failure
 * on with its original type through rethrowUnchecked.
 */
package com.quararo.accounts;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.quararo.R;
import com.quararo.AppState;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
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

public class Transaction extends Activity implements View.OnClickListener
{
	ProgressDialog progressDialog;
	
	/**
	 * Substituted for Image1Replace in fetchCheckImage, so it must be non-null by then or
	 * String.replace throws NullPointerException.
	 */
	String imageRequestId;
	
	/**
	 * These statics are separate from Mobile_Snapshot's lists of the same name and are shared by
	 * every Transaction instance.
	 */
	public static ArrayList imageLinkData = new ArrayList();
	public static ArrayList backOfCheckData = new ArrayList();
	
	AlertDialog.Builder dialogBuilder = null;
	
	LinearLayout transactionContainer = null;
	
	View currentRow = null;
	
	
	/**
	 * Replaced as a whole after each fetchTransactionData that parses without error.
	 */
	HashMap transactionData = new HashMap();
	
	String accountIndex = null;
	
	/**
	 * Appended after the ASPNETCookieOut prefix in each Cookie header. It is the text "null" when
	 * no cookie is saved.
	 */
	String loginCookies = null;
	
	View rowDivider = null;
	View secondDivider = null;

	//reference to the global app state
	private AppState appState = null;
	
	TransactionLoadTask transactionTask = null;
	TransactionCheckImageTask imageTask = null;
	
	/**
	 * One listener instance, holding this activity, serves every row.
	 */
	View.OnClickListener rowClickListener = new TransactionRowClickListener(this);
	
	public void onCreate(Bundle savedInstanceState)
	{	
		super.onCreate(savedInstanceState);
		// Must precede setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.transaction);
		
		appState = AppState.getInstance();
		
		// Dialogs use the embedding parent activity as their context.
		dialogBuilder = new AlertDialog.Builder(getParent());
		dialogBuilder.setIcon(R.drawable.small_mea_icon);
		dialogBuilder.setTitle("Transactions");
		
		
		//get the account selected by the user
		Bundle extras = getIntent().getExtras();
		// Throws NullPointerException if the intent lacks extras or this key.
		accountIndex = extras.getString(getString(R.string.Options2AccIndex)).trim();
		
		SharedPreferences userSettings = getSharedPreferences(getString(R.string.Settings), MODE_PRIVATE); 
		loginCookies = userSettings.getString(getString(R.string.Login_Cookies), "null");
		
		
		//load transactions
		if (AppState.isNetworkAvailable(this) == true)
		{
			transactionTask = new TransactionLoadTask(this);
			// The cast passes a null varargs array, not a one-element array holding null.
			transactionTask.execute((Object[]) null);
		}
		else
		{
			showDialog(2);
		}
		

		//register listener events for back and logoff buttons
		ImageView btnBack = (ImageView) findViewById(R.id.back_btn);
		btnBack.setOnClickListener(this);
		
		ImageView btnLogoff = (ImageView) findViewById(R.id.logoff_btn);
		btnLogoff.setOnClickListener(this);
	}

	
	
	
	/**
	 * Activity.showDialog calls this once per id and caches the dialog. Any id outside 1 to 4
	 * yields null.
	 */
	@Override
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
			.setPositiveButton("Ok", new TransactionSessionTimeoutListener(this)).create();
	        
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
	        		.setPositiveButton("Dismiss", new TransactionNetworkUnavailableListener(this)).create();
		    break;  
	    }
	    case 3:
	    {
	    	dialog = new AlertDialog.Builder(getParent())
	        .setIcon(R.drawable.small_mea_icon)
	        .setTitle("Alert")
	        .setMessage("Request Failed! Please Try Again.")
	        .setPositiveButton("Dismiss", new TransactionRequestFailedListener(this)).create();  
	    	
	    	break;  
	    }
	    case 4:
	    {
	    	dialog = new AlertDialog.Builder(getParent())
	        .setIcon(R.drawable.small_mea_icon)
	        .setTitle("Alert")
	        .setMessage("Image Not Available.")
	        .setPositiveButton("Ok", new TransactionImageUnavailableListener(this)).create(); 
	    	
	    	break;
	    }
	    }
	    
	    return dialog;
	}
	
	
	
	/**
	 * Ids other than the two buttons fall through and do nothing.
	 */
	@Override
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
	
	//posts the transaction request and parses the response into transactionData
	static void fetchTransactionData(Transaction transaction) throws java.io.IOException, org.xml.sax.SAXException, javax.xml.parsers.ParserConfigurationException
	{
		// Failures propagate with their original type through rethrowUnchecked. transactionData is
		// untouched unless the parse completes.
		try
		{
			// Every occurrence of the AcctTransReplace marker becomes accountIndex.
			String request = transaction.getString(R.string.AcctTransMain)
					.replace(transaction.getString(R.string.AcctTransReplace), transaction.accountIndex);
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(transaction.getString(R.string.WebService));
			StringEntity entity = new StringEntity(request, "UTF-8");
			entity.setContentType(transaction.getString(R.string.TextXml));
			post.setHeader(transaction.getString(R.string.SOAPAction), transaction.getString(R.string.AcctTransPost));
			post.setHeader(transaction.getString(R.string.ContentType), transaction.getString(R.string.charset));
			post.setHeader(transaction.getString(R.string.Cookie),
					transaction.getString(R.string.ASPNETCookieOut) + transaction.loginCookies);
			post.setEntity(entity);
			// A response that is not a BasicHttpResponse throws ClassCastException, which is
			// passed on unchanged.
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
			TransactionXmlHandler handler = new TransactionXmlHandler();
			// Unlike the snapshot request, this list holds only per-transaction tag names, in the
			// order the handler receives them.
			ArrayList tags = new ArrayList();
			tags.add(transaction.getString(R.string.Table1));
			tags.add(transaction.getString(R.string.nextAction));
			tags.add(transaction.getString(R.string.Details));
			tags.add(transaction.getString(R.string.TranDate));
			tags.add(transaction.getString(R.string.CheckNo));
			tags.add(transaction.getString(R.string.TransDesc));
			tags.add(transaction.getString(R.string.Debits));
			tags.add(transaction.getString(R.string.Credits));
			tags.add(transaction.getString(R.string.Balance));
			tags.add(transaction.getString(R.string.HistID));
			tags.add(transaction.getString(R.string.DbCr));
			tags.add(transaction.getString(R.string.ImageLink));
			tags.add(transaction.getString(R.string.FreeIndex));
			handler.setTags(tags);
			xmlReader.setContentHandler(handler);
			
			StringBuilder builder = new StringBuilder();
			byte[] buffer = new byte[512];
			int read;
			// Each chunk of up to 512 bytes is turned into text with the platform default charset.
			// The whole text is then encoded as UTF-8 for the parser, and a read of 0 also ends
			// the loop.
			while ((read = content.read(buffer, 0, buffer.length)) > 0)
			{
				builder.append(new String(buffer, 0, read));
			}
			
			xmlReader.parse(new InputSource(new ByteArrayInputStream(builder.toString().getBytes("UTF-8"))));
			transaction.transactionData = handler.getValues();
		}
		catch (Throwable thrown)
		{
			throw rethrowUnchecked(thrown);
		}
	}
	
	//posts the check image request and stores the parsed image data
	static void fetchCheckImage(Transaction transaction)
	{
		try
		{
			// Image1Replace is filled first with imageRequestId, then Image2Replace with
			// accountIndex, so a second marker inside imageRequestId would be replaced too.
			String request = transaction.getString(R.string.ImageMain)
					.replace(transaction.getString(R.string.Image1Replace), transaction.imageRequestId)
					.replace(transaction.getString(R.string.Image2Replace), transaction.accountIndex);
			HttpClient client = new DefaultHttpClient();
			HttpPost post = new HttpPost(transaction.getString(R.string.WebService));
			StringEntity entity = new StringEntity(request, "UTF-8");
			entity.setContentType(transaction.getString(R.string.TextXml));
			post.setHeader(transaction.getString(R.string.SOAPAction), transaction.getString(R.string.ImagePost));
			post.setHeader(transaction.getString(R.string.ContentType), transaction.getString(R.string.charset));
			post.setHeader(transaction.getString(R.string.Cookie),
					transaction.getString(R.string.ASPNETCookieOut) + transaction.loginCookies);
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
			tags.add(transaction.getString(R.string.Login));
			tags.add(transaction.getString(R.string.nextAction));
			tags.add(transaction.getString(R.string.Details));
			tags.add(transaction.getString(R.string.AccountDetails));
			tags.add(transaction.getResources().getString(R.string.BackOfCheck));
			handler.setTags(tags);
			xmlReader.setContentHandler(handler);
			
			StringBuilder builder = new StringBuilder();
			byte[] buffer = new byte[512];
			int read;
			while ((read = content.read(buffer, 0, buffer.length)) > 0)
			{
				builder.append(new String(buffer, 0, read));
			}
			
			xmlReader.parse(new InputSource(new ByteArrayInputStream(builder.toString().getBytes("UTF-8"))));
			// Overwrites the static list, so a fetch from any Transaction instance replaces it.
			imageLinkData = handler.getRows();
			// Only an exact "true" value replaces backOfCheckData. Otherwise it keeps its earlier
			// contents.
			if ("true".equals(transaction.getResources().getString(R.string.BackOfCheck)))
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
		// The erased cast rethrows the same object. T is inferred as RuntimeException at the call
		// sites, so no throws clause is forced on callers.
		throw (T) thrown;
	}
	
}
