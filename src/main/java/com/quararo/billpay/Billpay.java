/*
 * Shows the bill pay menu: three tab areas and a log-off image, all handled by one click method
 * that passes BillPayGroup.instance a label and an intent for the chosen screen. A result coming
 * back from a child ends this screen with RESULT_OK and the launching intent. The back key does
 * the same, but first overwrites the stored login cookie.
 */
package com.quararo.billpay;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quararo.R;

public class Billpay extends Activity implements View.OnClickListener
	{
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data)
			{
				super.onActivityResult(requestCode, resultCode, data);
				// Any RESULT_OK closes this screen whatever the request code, and request code 50
				// closes it with any result. The second setFlags call replaces the first, so only
				// FLAG_ACTIVITY_CLEAR_TOP is left on the returned intent.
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
				// Each tab builds an intent for its own screen and passes it to
				// BillPayGroup.instance with a fixed label; clicks from other ids are ignored.
				switch(v.getId())
					{	
						case R.id.tab1:
							Intent payee=new Intent(v.getContext(),Payee.class);
							BillPayGroup.instance.startSubActivity("Payees",payee);
							break;
						case R.id.tab2:
							Intent scheduledPay=new Intent(v.getContext(),ScheduledPay.class);
							BillPayGroup.instance.startSubActivity("ScheduledPay",scheduledPay);
							break;
						case R.id.tab3:
							Intent bill_history=new Intent(v.getContext(),Bill_History.class);
							BillPayGroup.instance.startSubActivity("Bill_History",bill_history);
							break;
						case R.id.logoff_btn:
							BillPayGroup.instance.logoff();
							break;
					}
			}
		
		@Override
		public void onCreate(Bundle savedInstanceState)
			{
				super.onCreate(savedInstanceState);
				requestWindowFeature(Window.FEATURE_NO_TITLE);
				setContentView(R.layout.bill_pay);
				RelativeLayout tab1=(RelativeLayout)findViewById(R.id.tab1);
				RelativeLayout tab2=(RelativeLayout)findViewById(R.id.tab2);
				RelativeLayout tab3=(RelativeLayout)findViewById(R.id.tab3);
				ImageView logoff=(ImageView)findViewById(R.id.logoff_btn);
				tab1.setOnClickListener(this);
				tab2.setOnClickListener(this);
				tab3.setOnClickListener(this);
				logoff.setOnClickListener(this);
			}
		
		@Override
		public boolean onKeyDown(int keyCode,KeyEvent event)
			{
				// Runs only on the first press, because held-key repeats have a repeat count above
				// zero. The other screens read the cookie with the literal "null" as their
				// default, so storing "null" makes it read the same as a missing cookie.
				if(keyCode==KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0)
					{	SharedPreferences settings=getSharedPreferences(getString(R.string.Settings),MODE_PRIVATE);
						SharedPreferences.Editor editor=settings.edit();
						editor.putString(getString(R.string.Login_Cookies),"null");
						// commit() writes synchronously, so the cleared cookie is saved before
						// finish() runs; the key event still goes on to super.onKeyDown
						// afterwards.
						editor.commit();
						
						Intent closeIntent=getIntent();
						closeIntent.setFlags(100);
						closeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						setResult(RESULT_OK,closeIntent);
						finish();
					}
				return super.onKeyDown(keyCode,event);
			}
	}
