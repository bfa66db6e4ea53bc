package com.quararo.billpay;

import android.app.ActivityGroup;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.quararo.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Hosts the bill pay screens as child activities and keeps their views in a stack for back
 * navigation.
 */
public class BillPayGroup extends ActivityGroup {

	private ArrayList viewStack;
	public static BillPayGroup instance;
	public static HashMap sharedValues;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.accounts);
		// Set before the first child starts, because children reach the group through this static
		// field.
		instance = this;

		viewStack = new ArrayList();
		sharedValues = new HashMap();
		
		Intent intent = new Intent(this, Billpay.class);
		startSubActivity("Billpay" , intent);
		
	}
	
	public final void goBack(){
		// With one view left there is nothing to go back to, so the group finishes.
		if(viewStack.size() > 1){
			((View) viewStack.get(viewStack.size()-1)).setVisibility(View.GONE);
			viewStack.remove(viewStack.size() -1);
			View view = (View) viewStack.get(viewStack.size()-1);
			// Payment and ScheduledPay screens are restarted rather than redisplayed, so their
			// view is popped and pushed again fresh. The screen is told by its content frame, whose
			// context is the screen's activity (the decor view's own context is not, from API 24).
			if(view.findViewById(android.R.id.content).getContext().toString().contains("Payment")){
				viewStack.remove(viewStack.size() -1);
				Intent intent = new Intent(this, Payment.class);
				startSubActivity("Payment" , intent);
			}else if(view.findViewById(android.R.id.content).getContext().toString().contains("ScheduledPay")){
				viewStack.remove(viewStack.size() -1);
				Intent intent = new Intent(this, ScheduledPay.class);
				startSubActivity("ScheduledPay" , intent);
			}else{
				setContentView(((View) viewStack.get(viewStack.size()-1)));
			}
		}else{
			finish();
		}
	}
	
	public final void startSubActivity(String Id, Intent intent) {
		// CLEAR_TOP makes the local activity manager reuse or rebuild the activity under the same
		// Id.
		Window window = getLocalActivityManager().startActivity(Id, intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		View view = window.getDecorView();
		viewStack.add(view);
		setContentView(view);
	}
	
	public final void logoff(){
		/*
		 * Clear previous session cookies
		 */
		SharedPreferences settings;
		settings = getSharedPreferences(getString(R.string.Settings), MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		// The cookie is overwritten with the text "null", the same default readers use when
		// nothing is stored.
		editor.putString(getString(R.string.Login_Cookies),"null");
		editor.commit();
		
		Intent intent = new Intent();
		intent.setFlags(0);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	public final void startBillpay(){
		// Fresh stack and shared values so nothing from the earlier bill pay flow is carried over.
		viewStack = new ArrayList();
		sharedValues = new HashMap();
		Intent intent = new Intent(this, Billpay.class);
		startSubActivity("Billpay" , intent);
	}
}
