/*
 * Hosts the transfer screens as child activities inside one window and keeps a stack of their
 * views. Child screens reach it through the static instance to push a screen, pop back or log off.
 * They share their picks through the static transferData map, which onCreate and startTransfer
 * fill with empty names and indexes and "false" tick flags before showing Transfer.
 */
package com.quararo.transfer;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.quararo.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TransferGroup extends ActivityGroup {

	/**
	 * Decor views of the pushed child activities, in push order; the last one is the view on
	 * screen.
	 */
	private ArrayList viewStack;

	public static HashMap transferData;

	/**
	 * Set in onCreate; Transfer and TransferFrom call pushActivity, popView and logoff through it.
	 */
	public static TransferGroup instance;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.transfer);
		
		instance = this; 
		viewStack = new ArrayList();
		
		//Create a HashMap to hold data needed in the transfer process
		transferData = new HashMap();
		
		//Set data in transfer HashMap
		this.resetTransferData();
		
		//Start transfer activity
		this.pushActivity("Transfer", new Intent(this, Transfer.class));
   		
   	}
	
	private void resetTransferData(){
		transferData.put(this.getString(R.string.FromAccountName), "");
		transferData.put(this.getString(R.string.FromAccountIndex), "");
		transferData.put(this.getString(R.string.tickFrom), "false");
		
		transferData.put(this.getString(R.string.ToAccountName), "");
		transferData.put(this.getString(R.string.ToAccountIndex), "");
	   	transferData.put(this.getString(R.string.tickTo), "false");
	}
	
	public final void startTransfer()
	{
		
		viewStack = new ArrayList();
		
		//Create a HashMap to hold data needed in the transfer process
		transferData = new HashMap();
		
		//Set data in transfer HashMap
		this.resetTransferData();
		
		//Start transfer activity
		this.pushActivity("Transfer", new Intent(this, Transfer.class));
	}
	
	public final void logoff()
    {
    	SharedPreferences settings = getSharedPreferences(getString( R.string.Settings ), Context.MODE_PRIVATE);
    	SharedPreferences.Editor PrefEditor = settings.edit();
    	// Writes "null", the same default Transfer and TransferFrom use when reading the cookie,
    	// so they then read exactly what they would if no cookie had been saved.
    	PrefEditor.putString(getString(R.string.Login_Cookies), "null" );
    	PrefEditor.commit();
    	
    	//Exit the application
		Intent intent = new Intent();
		intent.setFlags(0);
		this.setResult( RESULT_OK, intent );
		this.finish();    	
    }
    
	public final void popView() {
		
		// On an empty stack the whole group finishes.
		if (viewStack.size() > 0) {
			
			//Remove top view
			View currentView = (View) viewStack.get(viewStack.size() - 1);
			
			//REMOVE KEYBOARD
			InputMethodManager inputManager =(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
	        inputManager.hideSoftInputFromWindow(currentView.getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			
			currentView.setVisibility(View.GONE);	
			viewStack.remove(viewStack.size() - 1);
			
			
			//Set next view on top of stack
			View newTopView = (View) viewStack.get(viewStack.size() -1);
			
			// When the new top is the Transfer screen, that saved view is not reshown. For
			// example, [Transfer, TransferFrom] becomes [Transfer] and then [] before pushActivity
			// starts Transfer again under the same key.
			if(newTopView.findViewById(R.id.transferButton) != null)
			{
				viewStack.remove(0);
				//Start transfer activity
				this.pushActivity("Transfer", new Intent(this, Transfer.class));
			}
			else
				setContentView(newTopView);
		
		} else {
			finish();
		}
	}

	public final void pushActivity(String key, Intent intent) {
		// The key names the child in the local activity manager, and its decor view becomes the
		// new top of viewStack.
		Window window = getLocalActivityManager().startActivity(
				key,
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		View view = window.getDecorView();
		viewStack.add(view);
		setContentView(view);
	}
}
