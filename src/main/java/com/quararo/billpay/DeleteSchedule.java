/*
 * Shows one scheduled bill payment, read from the launching intent's extras, and offers delete,
 * back and log-off. The delete image is wired to DeleteScheduleClickListener.
 * deleteScheduleXmlPost fills a string template with scheduleId, posts it with the saved login
 * cookie and parses the reply into results. onCreate must run before the post, because it sets
 * cookie and scheduleId, which the post reads. Alert dialogs for a timed-out session, a missing
 * network and a failed request are built on the parent activity's context.
 */
package com.quararo.billpay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.quararo.AppState;
import com.quararo.R;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpResponse;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class DeleteSchedule extends Activity implements View.OnClickListener
	{
		/**
		 * Set in onCreate from shared preferences; it holds the string "null" when no login cookie
		 * is stored.
		 */
		String cookie=null;
		/**
		 * Replaced as a whole by the handler's items after each post, not appended to.
		 */
		ArrayList results=new ArrayList();
		private String scheduleDate=null;
		private String payType=null;
		private String amount=null;
		private String accountFromName=null;
		private String payeeName=null;
		String scheduleId=null;
		private String freeIndex=null;
		ProgressDialog progressDialog;
		private AppState session=null;
		
		DeleteScheduleTask deleteTask=null;
		AlertDialog.Builder dialogBuilder=null;
		
		// Posts the delete request for the schedule's id and stores the parsed reply in results
		static void deleteScheduleXmlPost(DeleteSchedule schedule) throws IOException,ParserConfigurationException,SAXException
			{
				// The template's placeholder text is swapped for scheduleId; a null id makes
				// String.replace throw a NullPointerException, so onCreate must have read the ID
				// extra first.
				String soapTransmit=schedule.getString(R.string.BillDeleteMain).replace(schedule.getString(R.string.BillDeleteReplace),schedule.scheduleId);
				HttpClient postClient=new DefaultHttpClient();
				HttpPost postPage=new HttpPost(schedule.getString(R.string.WebService));
				StringEntity stringEntity=new StringEntity(soapTransmit,"UTF-8");
				stringEntity.setContentType(schedule.getString(R.string.TextXml));
				postPage.setHeader(schedule.getString(R.string.SOAPAction),schedule.getString(R.string.BillDeletePost));
				postPage.setHeader(schedule.getString(R.string.ContentType),schedule.getString(R.string.charset));
				// The cookie header value is a fixed prefix string followed by the saved cookie.
				postPage.setHeader(schedule.getString(R.string.Cookie),schedule.getString(R.string.ASPNETCookieOut)+schedule.cookie);
				postPage.setEntity(stringEntity);
				// Blocks until the server replies, so this call cannot run on the UI thread.
				BasicHttpResponse basicResponse=(BasicHttpResponse)postClient.execute(postPage);
				InputStream inputStream=basicResponse.getEntity().getContent();
				XMLReader xmlReader=SAXParserFactory.newInstance().newSAXParser().getXMLReader();
				XmlResponseHandler handler=new XmlResponseHandler();
				// The handler collects only these three element names; after parsing, its items
				// become results.
				ArrayList tags=new ArrayList();
				tags.add(schedule.getString(R.string.PostBillPayDeleteScheduledDataResult));
				tags.add(schedule.getString(R.string.nextAction));
				tags.add(schedule.getString(R.string.Details));
				handler.setTags(tags);
				
				xmlReader.setContentHandler(handler);
				
				StringBuilder sb=new StringBuilder();
				Reader reader=new InputStreamReader(inputStream,"UTF-8");
				char buffer[]=new char[512];
				int readBytes=0;
				// Reads the whole body in chunks of up to 512 chars; read returns -1 at end of
				// stream, which ends the loop.
				while((readBytes=reader.read(buffer,0,buffer.length))>0)
					{
						sb.append(buffer,0,readBytes);
					}
				inputStream.close();
				// The stream and connection are released before parsing, which works from the
				// in-memory copy of the body.
				postClient.getConnectionManager().shutdown();
				// The text is encoded back to UTF-8 bytes so the SAX parser gets a fresh stream
				// over the saved body.
				xmlReader.parse(new InputSource(new ByteArrayInputStream(sb.toString().getBytes("UTF-8"))));
				schedule.results=handler.getItems();
			}
		
		@Override
		protected void onActivityResult(int requestCode,int resultCode,Intent data)
			{
				super.onActivityResult(requestCode,resultCode,data);
				// Either condition is enough: request code 50 with any result, or RESULT_OK for
				// any request, ends this screen with RESULT_OK.
				if(requestCode==50||resultCode==RESULT_OK)
					{
							Intent closeIntent=getIntent();
							closeIntent.setFlags(100);
							closeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							setResult(RESULT_OK,closeIntent);
							finish();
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
					}
				
			}
		
		@Override
		public void onCreate(Bundle savedInstanceState)
			{
				super.onCreate(savedInstanceState);
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				setContentView(R.layout.delete_schedule);
				// The "null" default matches what the menu screen writes on back, so both cases
				// send the same cookie.
				cookie=getSharedPreferences(getString(R.string.Settings),MODE_PRIVATE).getString(getString(R.string.Login_Cookies),"null");
				
				// getParent() supplies the context because this activity runs embedded in a parent
				// activity.
				dialogBuilder=new AlertDialog.Builder(getParent());
				dialogBuilder.setIcon(R.drawable.small_mea_icon);
				session=AppState.getInstance();
				// The Bundle and all five display extras must be present: a null Bundle throws on
				// the next line, and a missing string throws at its trim() call below.
				Bundle extras=getIntent().getExtras();
				scheduleDate=extras.getString(getString(R.string.ScheduleDate));
				payType=extras.getString(getString(R.string.Schedule_payType));
				amount=extras.getString(getString(R.string.ScheduleAmount));
				accountFromName=extras.getString(getString(R.string.Schedule_AccountFrom_Name));
				payeeName=extras.getString(getString(R.string.SchedulePayee));
				scheduleId=extras.getString(getString(R.string.ID));
				freeIndex=extras.getString(getString(R.string.FreeIndex));
				
				TextView rowDate=(TextView)this.findViewById(R.id.row_date);
				TextView rowPayType=(TextView)this.findViewById(R.id.row_pay_type);
				TextView rowAmount=(TextView)this.findViewById(R.id.row_amount);
				TextView rowAccountFrom=(TextView)this.findViewById(R.id.row_from);
				TextView rowPayee=(TextView)this.findViewById(R.id.row_payee);
				rowDate.setText(scheduleDate.trim());
				rowPayType.setText(payType.trim());
				rowAmount.setText("Amount : "+amount.trim());
				rowAccountFrom.setText("From : "+accountFromName.trim());
				rowPayee.setText("Payee : "+payeeName.trim());
				
				ImageView backButton=(ImageView)findViewById(R.id.back_btn);
				backButton.setOnClickListener(this);
				ImageView logoff=(ImageView)findViewById(R.id.logoff_btn);
				logoff.setOnClickListener(this);
				ImageView deleteButton=(ImageView)findViewById(R.id.deleteButton);
				deleteButton.setVisibility(View.VISIBLE);
				// Only the delete image gets a separate listener, which is given this activity;
				// back and log-off share onClick.
				deleteButton.setOnClickListener(new DeleteScheduleClickListener(this));
			}
	
		@Override
		protected Dialog onCreateDialog(int id)
			{
				Dialog dialog=null;
				// Ids 1 to 3 each build and return their own dialog; any other id returns null.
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
											new DeleteScheduleSessionTimeoutListener(this))
									.create();
							return dialog;
						case 2:// Wireless not Available
							dialog=new AlertDialog.Builder(
									getParent())
									.setIcon(R.drawable.small_mea_icon)
									.setTitle("Alert")
									.setMessage(
											"Wireless network is not available.Please try again later.")
									.setPositiveButton("Dismiss",
											new DeleteScheduleNoNetworkListener(this))
									.create();
							return dialog;
						case 3:
							dialog=new AlertDialog.Builder(
									getParent())
									.setIcon(R.drawable.small_mea_icon)
									.setTitle("Alert")
									.setMessage(
											"Request Failed! Please Try Again.")
									.setPositiveButton("Dismiss",
											new DeleteScheduleRequestFailedListener(this))
									.create();
							return dialog;
					}
				return null;
			}
		
		@Override
		public boolean onKeyDown(int keyCode,KeyEvent event)
			{
				// Returning true consumes the key, so super does not handle it too; the step back
				// is the same BillPayGroup.instance.goBack call the back button makes.
				if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0)
					{
						BillPayGroup.instance.goBack();
						return true;
					}
				return super.onKeyDown(keyCode,event);
			}
	}
