/*
 * Loads the user's payees from the web service and lets the user pick one with a spinner before
 * going on to the payment screen. onCreate reads the login cookie, wires the buttons and starts
 * PayeeLoadTask when AppState reports a network, or shows dialog 2 when it does not. loadPayees
 * posts a fixed SOAP request with that cookie and replaces payeeTable with the handler's map. The
 * continue button reads rows from that map by spinner position. A valid row's name and type go
 * into BillPayGroup.sharedValues, and a Payment intent goes to BillPayGroup.instance.
 */
package com.quararo.billpay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Spinner;

import com.quararo.AppState;
import com.quararo.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpResponse;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class Payee extends Activity implements View.OnClickListener
	{
		ProgressDialog progressDialog;
		/**
		 * Its selected position is used to build the payeeTable key in onClick.
		 */
		Spinner payeeSpinner;
		private String cookie;
		private int selectedPosition;
		PayeeLoadTask loadTask=null;
		ImageView continueButton;
		private String accountStatus=null;
		private String accountName=null;
		private String payeeType=null;
		String[] names;
		AlertDialog.Builder dialogBuilder=null;
		
		/**
		 * Starts empty, so continue does nothing until loadPayees replaces it with the handler's
		 * map.
		 */
		HashMap payeeTable=new HashMap();
		ArrayList payees=new ArrayList();
		private AppState session=null;
		
		public final void loadPayees() throws IOException,ParserConfigurationException,SAXException
			{
				// The request body is the template as is; unlike the delete request, no value is
				// put into it.
				String soapTransmit=getString(R.string.PayeeMain);
				
				
				HttpClient postClient=new DefaultHttpClient();
				HttpPost postPage=new HttpPost(getString(R.string.WebService));
				
				StringEntity stringEntity=new StringEntity(soapTransmit,"UTF-8");
				stringEntity.setContentType(getString(R.string.TextXml));
				postPage.setHeader(getString(R.string.SOAPAction),getString(R.string.PayeePost));
				postPage.setHeader(getString(R.string.ContentType),getString(R.string.charset));
				// The header value is a fixed prefix followed by the cookie read in onCreate.
				postPage.setHeader(getString(R.string.Cookie),getString(R.string.ASPNETCookieOut)+cookie);
				postPage.setEntity(stringEntity);
				// Blocks until the server replies, so this method cannot run on the UI thread.
				BasicHttpResponse basicResponse=(BasicHttpResponse)postClient.execute(postPage);
				org.apache.http.HttpEntity entity=basicResponse.getEntity();
				InputStream inputStream=entity.getContent();
				SAXParserFactory spf=SAXParserFactory.newInstance();
				SAXParser sp=spf.newSAXParser();
				XMLReader xmlReader=sp.getXMLReader();
				PayeeXmlHandler handler=new PayeeXmlHandler();
				// Nine element names are handed to the handler, which builds payeeTable from them.
				ArrayList tags=new ArrayList();
				tags.add(getString(R.string.Table1));
				tags.add(getString(R.string.nextAction));
				tags.add(getString(R.string.Payee));
				tags.add(getString(R.string.AcctNumber));
				tags.add(getString(R.string.Type));
				tags.add(getString(R.string.Status));
				tags.add(getString(R.string.PayeeIndex));
				tags.add(getString(R.string.FreeIndex));
				tags.add(getString(R.string.Details));
				handler.setTagNames(tags);
				
				xmlReader.setContentHandler(handler);
				
				StringBuilder sb=new StringBuilder();
				Reader reader=new InputStreamReader(inputStream,"UTF-8");
				char buffer[]=new char[512];
				int readBytes=0;
				// Reads the full body in chunks of up to 512 chars until read returns -1.
				while((readBytes=reader.read(buffer,0,buffer.length))>0)
					{
						sb.append(buffer,0,readBytes);
					}
				inputStream.close();
				// The stream and connection are closed before parsing, which uses the in-memory
				// copy.
				postClient.getConnectionManager().shutdown();
				String toParse=sb.toString();
				ByteArrayInputStream byteInputStream=new ByteArrayInputStream(toParse.getBytes("UTF-8"));
				
				InputSource source=new InputSource(byteInputStream);
				xmlReader.parse(source);
				
				// Replaces the map outright; if the handler returns null, onClick's null check
				// keeps continue from acting.
				payeeTable=handler.getResults();
			}
		
		@Override
		protected void onActivityResult(int requestCode,int resultCode,Intent data)
			{
				super.onActivityResult(requestCode,resultCode,data);
				// Request code 50 with any result, or RESULT_OK for any request, returns RESULT_OK
				// and closes this screen.
				if(requestCode==50||resultCode==RESULT_OK)
					{
							Intent closeIntent=getIntent();
							closeIntent.setFlags(100);
							closeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							setResult(RESULT_OK,closeIntent);
							finish();
					}
				// Request 40 with result 1 (RESULT_FIRST_USER) reaches only this branch, since 1
				// is not RESULT_OK (-1) and 40 is not 50; it finishes the screen without setting a
				// result.
				if(requestCode==40)
					{
						if(resultCode==1)
							{
								this.finish();
							}
					}
			}
		
		@Override
		public void onClick(View v)
			{
				switch(v.getId())
					{	
						case R.id.logoff_btn:
							BillPayGroup.instance.logoff();
							break;
						case R.id.back_btn:
							BillPayGroup.instance.goBack(); 
							break;
						case R.id.continuebtn:
							// Read on click rather than from a selection listener, so it reflects
							// the spinner at the moment continue is pressed.
							selectedPosition=payeeSpinner.getSelectedItemPosition();
							Log.i("====pos====","===click"+selectedPosition);
							// Nothing happens while no row has the key (no list loaded).
							if(payeeTable!=null&&payeeTable.get(getString(R.string.Payee)+selectedPosition)!=null)
								{
									// The key is the Payee tag plus the spinner position, e.g.
									// position 2 looks up "<Payee>2". get(4) and get(5) need at
									// least six fields, or an exception follows.
									ArrayList payeeTableData=(ArrayList)payeeTable.get(getString(R.string.Payee)+selectedPosition);
									accountName=payeeTableData.get(0).toString().trim();
									accountStatus=payeeTableData.get(5).toString().trim();
									payeeType=payeeTableData.get(4).toString().trim();
									// A row whose name, status or type trims to empty counts as no
									// choice and shows dialog 3.
									if(accountName.equalsIgnoreCase("")||accountStatus.equalsIgnoreCase("")||payeeType.equalsIgnoreCase(""))
										{
											showDialog(3);
										}
									else
										{
											// The type from field 4 is stored under the
											// mPayeeIndex key, next to the account name from field
											// 0.
											BillPayGroup.sharedValues.put(getString(R.string.mAccountName),accountName);
											BillPayGroup.sharedValues.put(getString(R.string.mPayeeIndex),payeeType);
											Intent payment=new Intent(v.getContext(),Payment.class);
											BillPayGroup.instance.startSubActivity("Payment",payment);
										}
								}
					}
			}
		
//--------------------------------------------------------------------------- onCreate -------------------------------------------------------------------------
		@Override
		public void onCreate(Bundle savedInstanceState)
			{
				super.onCreate(savedInstanceState);
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				// The layout is inflated with the parent's inflater, so its views take the parent
				// activity's context.
				setContentView(LayoutInflater.from(getParent()).inflate(R.layout.payee,null));
				session=AppState.getInstance();
				
				// The "null" default matches the value the menu screen stores on back, so a
				// missing and a cleared cookie send the same header.
				cookie=getSharedPreferences(getString(R.string.Settings),MODE_PRIVATE).getString(getString(R.string.Login_Cookies),"null");
				
				dialogBuilder=new AlertDialog.Builder(getParent());
				dialogBuilder.setIcon(R.drawable.small_mea_icon);
				
				ImageView backButton=(ImageView)findViewById(R.id.back_btn);
				backButton.setOnClickListener(this);
				ImageView logoff=(ImageView)findViewById(R.id.logoff_btn);
				logoff.setOnClickListener(this);
				payeeSpinner=(Spinner)findViewById(R.id.spinner);
				
				if(AppState.isNetworkAvailable(this))
					{
						loadTask=new PayeeLoadTask(this);
						// The cast passes no parameters to the task.
						loadTask.execute((Void[])null);
					}
				else
					{
						// Without a network no load starts, so payeeTable stays empty and continue
						// does nothing.
						showDialog(2);
					}
				
				// Continue is wired even when no load ran; it checks for the chosen row first.
				continueButton=(ImageView)findViewById(R.id.continuebtn);
				continueButton.setOnClickListener(this);
				
			}

		@Override
		protected Dialog onCreateDialog(int id)
			{
				// Each case breaks to the single return at the end; an unmatched id leaves dialog
				// null.
				Dialog dialog=null;
				switch(id)
					{
						case 1:// Session Timed Out
							
							dialog=new AlertDialog.Builder(
									getParent())
									.setIcon(R.drawable.small_mea_icon)
									.setTitle("Alert")
									.setMessage(
											"Your session has timed out.Please Click Ok button and log in again.")
									.setPositiveButton("Ok",
											new PayeeSessionTimeoutListener(this))
									.create();
							break;
						case 2:// Wireless not Available
							dialog=new AlertDialog.Builder(
									getParent())
									.setIcon(R.drawable.small_mea_icon)
									.setTitle("Alert")
									.setMessage(
											"Wireless network is not available.Please try again later.")
									.setPositiveButton("Dismiss",
											new PayeeWirelessDismissListener(this))
									.create();
							break;
						case 3:
							dialog=new AlertDialog.Builder(
									getParent())
									.setIcon(R.drawable.small_mea_icon)
									.setTitle("Bill Pay")
									.setMessage(
											"Please Select A Payee From The List.")
									.setPositiveButton("Ok",
											new PayeeDialogListener(this))
									.create();
		           		break;
						case 4:
							dialog=new AlertDialog.Builder(
									getParent())
									.setIcon(R.drawable.small_mea_icon)
									.setTitle("Bill Pay")
									.setMessage(
											"Request Failed! Please Try Again.")
									.setPositiveButton("Dismiss",
											new PayeeRequestFailedListener(this))
									.create();
			           		break;
			           	case 5:
							dialog=new AlertDialog.Builder(
									getParent())
									.setIcon(R.drawable.small_mea_icon)
									.setTitle("Bill Pay")
									.setMessage(
											"No Payees available.")
									.setPositiveButton("Ok",
											new PayeeConfirmListener(this))
									.create();
							break;
					}
				return dialog;
			}
		
		@Override
		public boolean onKeyDown(int keyCode,KeyEvent event)
			{
				// Unlike DeleteSchedule, back finishes this activity directly instead of calling
				// goBack, and the event still goes on to super.onKeyDown.
				if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0)
					{
						this.finish();
					}
				return super.onKeyDown(keyCode,event);
			}
	}
