package com.quararo.transfer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quararo.R;
import com.quararo.AppState;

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
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class TransferFrom extends Activity implements View.OnClickListener {

	
	TransferFromLoader loadTask;
	String[] accountNames;
	Spinner accountSpinner;
	ProgressDialog progressDialog;
	private AppState session = null;
	HashMap accountMap = null;
	private ImageView submitButton = null;
	ImageView continueButton = null;
	private int selectedIndex;
	private String selectedAccountName = null;
	private String selectedAccountIndex = null;
	private String savedAccountIndex = null;
	String cookie = null;
	AlertDialog.Builder dialogBuilder = null;
	ArrayList accountList = new ArrayList();

	//Request the transfer-from accounts from the web service and keep the parsed map
	static void loadAccounts(TransferFrom from) throws java.io.IOException, javax.xml.parsers.ParserConfigurationException, org.xml.sax.SAXException
	{
		String request = from.getString(R.string.TransferFromMain);
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(from.getString(R.string.WebService));
		StringEntity entity = new StringEntity(request, "UTF-8");
		entity.setContentType(from.getString(R.string.TextXml));
		post.setHeader(from.getString(R.string.SOAPAction), from.getString(R.string.TransferFromPost));
		post.setHeader(from.getString(R.string.ContentType), from.getString(R.string.charset));
		// This uses the same cookie scheme as Transfer.postTransfer. It is the stored cookie, or
		// "null" if none was stored.
		post.setHeader(from.getString(R.string.Cookie), from.getString(R.string.ASPNETCookieOut) + from.cookie);
		post.setEntity(entity);
		InputStream content = client.execute(post).getEntity().getContent();
		
		XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		TransferFromAccountsHandler handler = new TransferFromAccountsHandler();
		ArrayList tags = new ArrayList();
		tags.add(from.getString(R.string.Account));
		tags.add(from.getString(R.string.nextAction));
		tags.add(from.getString(R.string.AccountIndex));
		tags.add(from.getString(R.string.TransferFrom));
		tags.add(from.getString(R.string.Details));
		handler.setTagNames(tags);
		xmlReader.setContentHandler(handler);
		
		//Read the whole response before parsing it
		StringBuilder builder = new StringBuilder();
		Reader reader = new InputStreamReader(content, "UTF-8");
		char[] buffer = new char[512];
		int read;
		// Reading and decoding work the same way as in Transfer: the loop stops on a read of 0 or
		// less, and the stream is decoded once as UTF-8.
		while((read = reader.read(buffer, 0, buffer.length)) > 0)
			builder.append(buffer, 0, read);
		content.close();
		client.getConnectionManager().shutdown();
		
		xmlReader.parse(new InputSource(new ByteArrayInputStream(builder.toString().getBytes("UTF-8"))));
		// This stays null until the load task finishes. The continue handler checks for that
		// before reading from it.
		from.accountMap = handler.getResults();
	}

	//Define All On Click Listeners For Each Defined View
    public void onClick(View v) {
    	//Switch statement to handle all views which have onClick Activities
        switch (v.getId()) {
        
        //When continueButton is hit
    	case R.id.continuebtn:
    		//Get the current index from the user pick
    		selectedIndex = accountSpinner.getSelectedItemPosition();
    		
    		if(accountMap != null)
    		{
    			//Get the Name and Index from the HashMap
    			ArrayList accountNameIndex = (ArrayList) accountMap.get(this.getString(R.string.Account_From) + selectedIndex);
    			
    			//set name and index to String
    			selectedAccountName = accountNameIndex.get(0).toString().trim();
    			selectedAccountIndex = accountNameIndex.get(1).toString().trim();
    			
    			//Place the account name and index into transferData for later pickup
    			TransferGroup.transferData.put(this.getString(R.string.FromAccountName), selectedAccountName);
    			TransferGroup.transferData.put(this.getString(R.string.FromAccountIndex), selectedAccountIndex);
    			// tickFrom is set to "true" to mark that a from account was chosen here. Transfer
    			// reads these three keys when it resumes.
    			TransferGroup.transferData.put(this.getString(R.string.tickFrom), "true");
    		}
    		
    		TransferGroup.instance.popView();  //pop current view
    		            	
           	break;	
           	
    	case R.id.back_btn:
    		// The back button clears the from choice and sets tickFrom to "false". The hardware
    		// back key below sets it to "true" instead.
    		TransferGroup.transferData.put(this.getString(R.string.FromAccountName), "");//reset
			TransferGroup.transferData.put(this.getString(R.string.FromAccountIndex), "");//reset
			TransferGroup.transferData.put(this.getString(R.string.tickFrom), "false");//reset
    		TransferGroup.instance.popView();
    		break;
    		
    	case R.id.logoff_btn:
       		TransferGroup.instance.logoff();
       		break;
       			
        }
    }

    //Create initial objects needed to load view
	public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
     	requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = LayoutInflater.from(this.getParent());
        // The view is inflated with the parent's context because this activity runs embedded in
        // TransferGroup.
        View transferView = inflater.inflate(R.layout.transferfrom, null);
        setContentView(transferView);

    	//Set up dialogBuilder
        dialogBuilder = new AlertDialog.Builder(this.getParent());
        dialogBuilder.setIcon(R.drawable.small_mea_icon);

        //Set custom title of activity
    	((TextView)findViewById(R.id.topbartext)).setText(this.getString(R.string.select_account));
    	
    	//set cookie
    	SharedPreferences settings = this.getSharedPreferences(this.getString( R.string.Settings ), Context.MODE_PRIVATE);
        cookie = settings.getString(this.getString(R.string.Login_Cookies), "null" );
        
        //Get the previously saved from-account index
        savedAccountIndex = (String)TransferGroup.transferData.get(this.getString(R.string.FromAccountIndex));

        //Define continue button
        continueButton = (ImageView) this.findViewById(R.id.continuebtn);
        // The continue button stays hidden until the accounts have loaded, so a tap cannot reach
        // an empty spinner.
        continueButton.setVisibility(View.INVISIBLE);
               
        //Define accounts spinner
        accountSpinner = (Spinner) this.findViewById(R.id.spinner);
      
        //Singleton for keeping state session wide
        session = AppState.getInstance();
               
        //Access the network to pull transfer accounts from the web service
        if(AppState.isNetworkAvailable(this))
        {
        	// Accounts are fetched in the background. Without a network, dialog 2 is shown and the
        	// list stays empty.
        	loadTask = new TransferFromLoader(this);
        	loadTask.execute((Void[]) null);
        }
        else
        	this.showDialog(2);  //Show dialog saying that wireless not available
        
        //Set onClick Listeners on the buttons
        ImageView backButton = (ImageView) this.findViewById(R.id.back_btn);
        backButton.setOnClickListener(this);
        
        ImageView logoffButton = (ImageView) this.findViewById(R.id.logoff_btn);
        logoffButton.setOnClickListener(this);
        
        
    }
	
	//Create Dialogs to be shown to the user
	protected Dialog onCreateDialog(int id) {

	   	AlertDialog.Builder builder = new AlertDialog.Builder(this.getParent());
        builder.setIcon(R.drawable.small_mea_icon);//Set Small Icon
        builder.setTitle("Alert");
		
		switch (id) {
        case 1:
            builder.setMessage("Your session has timed out.Please Click Ok button and log in again.")
            	   .setPositiveButton("Ok", new TransferFromSessionTimeoutListener(this));
            break;
        case 2:
        	builder.setMessage("Wireless network is not available.Data cannot be retrieved at this time.Please try again later. ")
        	   .setPositiveButton("Dismiss", new TransferFromNoNetworkListener(this));
        	break;
        case 3:
        	builder.setMessage("Request Failed! Please Try Again.")
            .setPositiveButton("Dismiss", new TransferFromRequestFailedListener(this));
        	break;
        case 4:
        	builder.setMessage("No Accounts were found for Transfers.")
            .setPositiveButton("Dismiss", new TransferFromNoAccountsListener(this));
        	break;
        default:
            break;
        }
        
		// Unknown ids still return a dialog, with only the title and icon set.
		return builder.create();
		
	}
	//On the back key, reset the from account and return to the previous view
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        	TransferGroup.transferData.put(this.getString(R.string.FromAccountName), "");//reset
			TransferGroup.transferData.put(this.getString(R.string.FromAccountIndex), "");//reset
			TransferGroup.transferData.put(this.getString(R.string.tickFrom), "true");//reset
	        TransferGroup.instance.popView();
	        return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
