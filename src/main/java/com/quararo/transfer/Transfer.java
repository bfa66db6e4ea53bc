package com.quararo.transfer;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quararo.R;
import com.quararo.AppState;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class Transfer extends Activity implements View.OnClickListener {
	
	String fromAccountName, fromAccountIndex,toAccountName,toAccountIndex;
	private String fromTicked, toTicked;
	ImageView transferButton = null;
	ProgressDialog progressDialog = null;
	ArrayList results = new ArrayList();
	String cookie = null;
	private AppState session = null;    //Session data functions or holds
	TextView fromAccountView = null;
	TextView toAccountView = null;
	EditText amountField = null;

	AlertDialog.Builder dialogBuilder = null;	
	private TransferTask transferTask = null;
	private AlertDialog.Builder errorDialogBuilder = null;
	
	//Post the transfer to the web service and keep the parsed result
	static void postTransfer(Transfer transfer) throws java.io.IOException, javax.xml.parsers.ParserConfigurationException, org.xml.sax.SAXException
	{
		// These values are read again from the shared transferData here, so the post uses the
		// current selection and not whatever onResume last cached.
		transfer.fromAccountName = (String) TransferGroup.transferData.get(transfer.getString(R.string.FromAccountName));
		transfer.fromAccountIndex = (String) TransferGroup.transferData.get(transfer.getString(R.string.FromAccountIndex));
		transfer.toAccountName = (String) TransferGroup.transferData.get(transfer.getString(R.string.ToAccountName));
		transfer.toAccountIndex = (String) TransferGroup.transferData.get(transfer.getString(R.string.ToAccountIndex));
		
		//Split the amount into dollars and cents
		String cents = "";
		// Appending "." before splitting keeps the split from returning an empty array, because
		// split drops trailing empty strings. For "12.50" this gives ["12","50"], for "12" it
		// gives ["12"], and for "" it gives [""], so dollars is always numbers[0].
		String[] numbers = transfer.amountField.getText().toString().trim().concat(".").split("\\.");
		String dollars = "";
		// The loop body gives the same result on every pass. Cents is only filled when there is
		// exactly one dot, so "1.2.3" produces three parts and leaves cents empty.
		for(int i = 0; i < numbers.length; i++)
		{
			dollars = numbers[0];
			if (numbers.length == 2)
				cents = numbers[1];
		}
		
		//Fill in the SOAP request template, escaping the inserted values
		String request = transfer.getString(R.string.TransferPostMain)
				.replace(transfer.getString(R.string.TransferPost1Replace), TextUtils.htmlEncode(transfer.fromAccountIndex))
				.replace(transfer.getString(R.string.TransferPost2Replace), TextUtils.htmlEncode(transfer.fromAccountName))
				.replace(transfer.getString(R.string.TransferPost3Replace), TextUtils.htmlEncode(transfer.toAccountIndex))
				.replace(transfer.getString(R.string.TransferPost4Replace), TextUtils.htmlEncode(transfer.toAccountName))
				.replace(transfer.getString(R.string.TransferPost5Replace), TextUtils.htmlEncode(dollars))
				.replace(transfer.getString(R.string.TransferPost6Replace), TextUtils.htmlEncode(cents));
		
		HttpClient client = new DefaultHttpClient();
		HttpPost post = new HttpPost(transfer.getString(R.string.WebService));
		StringEntity entity = new StringEntity(request, "UTF-8");
		entity.setContentType(transfer.getString(R.string.TextXml));
		post.setHeader(transfer.getString(R.string.SOAPAction), transfer.getString(R.string.TransferPostPost));
		post.setHeader(transfer.getString(R.string.ContentType), transfer.getString(R.string.charset));
		// The session cookie read in onCreate goes after the cookie prefix. If no login cookie was
		// ever saved, it is the literal text "null".
		post.setHeader(transfer.getString(R.string.Cookie), transfer.getString(R.string.ASPNETCookieOut) + transfer.cookie);
		post.setEntity(entity);
		InputStream content = client.execute(post).getEntity().getContent();
		
		XMLReader xmlReader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		TransferResultHandler handler = new TransferResultHandler();
		ArrayList tags = new ArrayList();
		tags.add(transfer.getString(R.string.PostTransferDataResult));
		tags.add(transfer.getString(R.string.nextAction));
		tags.add(transfer.getString(R.string.Details));
		handler.setTagNames(tags);
		xmlReader.setContentHandler(handler);
		
		//Read the whole response before parsing it
		StringBuilder builder = new StringBuilder();
		Reader reader = new InputStreamReader(content, "UTF-8");
		char[] buffer = new char[512];
		int read;
		// The loop stops at the first read that returns 0 or less, not only at -1. The stream is
		// decoded once as UTF-8, so a multi-byte character split across two chunks stays whole.
		while((read = reader.read(buffer, 0, buffer.length)) > 0)
			builder.append(buffer, 0, read);
		content.close();
		client.getConnectionManager().shutdown();
		
		xmlReader.parse(new InputSource(new ByteArrayInputStream(builder.toString().getBytes("UTF-8"))));
		// This replaces the activity's results list with the one the handler built. The handler
		// only collects the three tags registered above.
		transfer.results = handler.getResults();
	}
	
	//define all the buttons and clickable views
	public void onClick(View v) {
    	//Switch statement to handle all views which have onClick Activities
        switch (v.getId()) {
        
    	case R.id.logoff_btn:
       		TransferGroup.instance.logoff();
       		break;
       	
       	case R.id.transferfrom_layout:
       		//Check if network available
       		if(AppState.isNetworkAvailable(this))
        	{
       			//Start From Accounts View
                Intent intent = new Intent(v.getContext(), TransferFrom.class);
                TransferGroup.instance.pushActivity("TransferFrom", intent);
        	}
        	else
        	{
        		// Dialog id 2 is the "wireless not available" dialog from onCreateDialog, and its
        		// button also logs off.
        		this.showDialog(2);  //Show dialog saying that wireless not available
        	}
               
       		break; 
       		
       	case R.id.transferto_layout:
       		// The text is compared with the placeholder to make sure a from account has been
       		// picked before the to-account list can be opened. If the placeholder wording changes,
       		// this check and the one below must change with it.
       		if(!fromAccountView.getText().equals("Select From Account"))
       		{
	           	//Check if network available
	           	if(AppState.isNetworkAvailable(this))
	            {
	        		//Start To Accounts View
	                Intent intent = new Intent(v.getContext(), TransferTo.class);
	                TransferGroup.instance.pushActivity("TransferTo", intent);
	            }
	            else
	            {
	            	this.showDialog(2);  //Show dialog saying that wireless not available
	            }
       		}
           	break; 
           	
       	case R.id.transferButton:
       		String cents = null;
    		String dollars = null;
       		String amount = amountField.getText().toString();
       		// This split matches the one in postTransfer, but without trim. With this trick
       		// numbers has at least one element unless the amount is only dots, so the format
       		// check below also tests the trimmed amount itself.
       		String[] numbers = (amount + ".").split("\\.");
    	    for(int i = 0; i < numbers.length; i++)
    	    {
    	    	dollars = numbers[0];
    	    	if (numbers.length == 2)
    	    		cents = numbers[1];
    	    }
    	    
    	    //END OF DOLLARS AND CENTS CALCULATION
    	   
       		InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
       		inputManager.hideSoftInputFromWindow(transferButton.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);//hide keyboard
       		
       		//CHECK TO SEE THAT ALL FIELDS ARE FILLED
       		if(fromAccountView.getText().equals("Select From Account") || fromAccountView.getText().equals("") || toAccountView.getText().equals("Select To Account") || toAccountView.getText().equals("") || amount.equalsIgnoreCase(getResources().getString(R.string.enter_amount)) || amount.equalsIgnoreCase(""))
       			showDialog(4);//Show dialog box saying All Values Are Required
       		//ELSE POST
       		else{
       			//CHECK THAT AMOUNT IS IN $ 0.00 FORMAT
       			if((dollars == null && cents == null) || !amount.trim().matches("[0-9]*\\.?[0-9]*"))
       			{
       				errorDialogBuilder.setIcon(R.drawable.small_mea_icon);
       				errorDialogBuilder.setTitle("Transfer Error");
       				errorDialogBuilder.setMessage("Dollars/Cents Format Required");
       				errorDialogBuilder.setPositiveButton("Ok", new EnableAfterErrorListener(this))
       					.show();
       			}
       			else
       			{
	           		if(AppState.isNetworkAvailable(this))
	           		{
	           			//Set enabled to false when transfer is posting
	           			transferButton.setEnabled(false);
	           			transferTask = new TransferTask(this);
	           			// The network post runs in TransferTask, off the UI thread.
	           			transferTask.execute((Object[]) null);
	           		}
	           		else
	           			this.showDialog(2);  //Show dialog saying that wireless not available
       			}
       		}
           	break;	
           	
       	}
	}
	
	public void onCreate(Bundle savedInstanceState)
    {
    	super.onCreate(savedInstanceState);
     	requestWindowFeature(Window.FEATURE_NO_TITLE);
     	setContentView(R.layout.transfer);
    	
    	//Set up dialog box
        dialogBuilder = new AlertDialog.Builder(this.getParent());
        dialogBuilder.setIcon(R.drawable.small_mea_icon);
        
      //Singleton for keeping state session wide
        session = AppState.getInstance();
        
        fromAccountView = (TextView) findViewById(R.id.transferfromvalue);
        toAccountView = (TextView) findViewById(R.id.transfertovalue);
        amountField = (EditText) this.findViewById(R.id.amountvalue);
        
        errorDialogBuilder = new AlertDialog.Builder(this.getParent());
    	
        //Set onClick listeners for all the buttons
        ImageView logoffButton = (ImageView) this.findViewById(R.id.logoff_btn);
        logoffButton.setOnClickListener(this);
        
        //Set up listener for the amount field
        amountField.setOnEditorActionListener(new HideKeyboardOnDoneListener(this));

		SharedPreferences settings = this.getSharedPreferences(this.getString( R.string.Settings ), Context.MODE_PRIVATE);
        // If no login cookie is stored, the default is the literal string "null", which logoff
        // also writes. That text is then sent in the cookie header.
        cookie = settings.getString(this.getString(R.string.Login_Cookies), "null" );
        
        RelativeLayout chooseTransferFrom = (RelativeLayout) this.findViewById(R.id.transferfrom_layout);
        chooseTransferFrom.setOnClickListener(this);
        
        RelativeLayout chooseTransferTo = (RelativeLayout) this.findViewById(R.id.transferto_layout);
        chooseTransferTo.setOnClickListener(this);
        
        transferButton = (ImageView) findViewById(R.id.transferButton);
        transferButton.setOnClickListener(this);
    }

	/**
	 * There are four ids: 1 for session timeout, 2 for no network, 3 for request failed, and 4 for
	 * missing values. Any other id returns null, so no dialog is shown.
	 */
	protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getParent());
        builder.setIcon(R.drawable.small_mea_icon);//Set Small Icon
        builder.setTitle("Alert");
            switch(id) {
            case 1:
                builder.setMessage("Your session has timed out.Please Click Ok button and log in again.")
                	   .setPositiveButton("Ok", new EnableThenLogoffListener(this));
                dialog = builder.create();
                break;
            case 2:
            	builder.setMessage("Wireless network is not available.Data cannot be retrieved at this time.Please try again later. ")
            	   .setPositiveButton("Dismiss", new LogoffAndEnableListener(this));
            	dialog = builder.create();
            	break;
            case 3:
            	builder.setMessage("Request Failed! Please Try Again.")
                .setPositiveButton("Dismiss", new LogoffThenEnableListener(this));
            	dialog = builder.create();
            	break;
            case 4:
           		builder.setTitle("Transfers");
           		builder.setMessage("All Values Are Required.")
           		.setPositiveButton("Ok", new EnableOnClickListener(this));
           		dialog = builder.create();
           		break;
            	
            default:
                dialog = null;
            }
            return dialog;
        }
	
	protected void onDestroy ()
    {
		super.onDestroy();
    }
	
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press counts, so key auto-repeat does not log off more than once.
        // The back key ends the transfer session instead of just going back.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
        	transferButton.setEnabled(true);
        	//Instead of trying to go back, trying to log out
       	 	TransferGroup.instance.logoff();  
        }
        return super.onKeyDown(keyCode, event);
    }
	
	@Override
    protected void onResume()
	{
		super.onResume();
		
		// transferData is read on every resume so that choices made in TransferFrom and TransferTo
		// show up when this view comes back. The values assume resetTransferData has stored
		// strings and not nulls.
		fromAccountName = (String) TransferGroup.transferData.get(this.getString(R.string.FromAccountName));
        fromAccountIndex = (String) TransferGroup.transferData.get(this.getString(R.string.FromAccountIndex));
        fromTicked = (String) TransferGroup.transferData.get(this.getString(R.string.tickFrom));
        
        toAccountName = (String) TransferGroup.transferData.get(this.getString(R.string.ToAccountName));
        toAccountIndex = (String) TransferGroup.transferData.get(this.getString(R.string.ToAccountIndex));
        toTicked = (String) TransferGroup.transferData.get(this.getString(R.string.tickTo));
    
        //if the from name has been set, pull the name from the HashMap and set the name
        if(!fromAccountName.equalsIgnoreCase("")){
        fromAccountView.setText(fromAccountName.trim());}
        else if(fromAccountName.equalsIgnoreCase("") || fromTicked.equalsIgnoreCase("false")){
        fromAccountView.setText("Select From Account");}
        
        //if the to name has been set, pull the name from the HashMap and set the name
        if(!toAccountName.equalsIgnoreCase(""))
        {
        	// Choosing the same account on both sides is not allowed. When the names match,
        	// ignoring case and surrounding spaces, the to selection is cleared in the shared data
        	// as well as on screen.
        	if(fromAccountName.trim().equalsIgnoreCase(toAccountName.trim()))
        	{
	        	//Reset To account values
	        	TransferGroup.transferData.put(this.getString(R.string.ToAccountName), "");
	        	TransferGroup.transferData.put(this.getString(R.string.ToAccountIndex), "");
	        	TransferGroup.transferData.put(this.getString(R.string.tickTo), "false");
	        	//Also set text value on TransferTo back to default
	        	toAccountView.setText("Select To Account");
        	}
        	else
        		toAccountView.setText(toAccountName.trim());
        }
        else if(toAccountName.equalsIgnoreCase("") || toTicked.equalsIgnoreCase("false"))
        {
        	//Reset To account values
        	TransferGroup.transferData.put(this.getString(R.string.ToAccountName), "");
        	TransferGroup.transferData.put(this.getString(R.string.ToAccountIndex), "");
        	TransferGroup.transferData.put(this.getString(R.string.tickTo), "false");
        	
        	toAccountView.setText("Select To Account");
        }
	}
}
