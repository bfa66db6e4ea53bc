/*
 * Hosts the accounts screens as embedded child activities and keeps their decor views on a stack,
 * so the visible screen is swapped in place. onCreate publishes the group in the static instance,
 * which the children use to go back or log off, and opens Accounts as the first entry. goBack pops
 * views and re-shows the one below, finishing the group when none remain. logOff clears the stored
 * cookie and finishes with RESULT_OK.
 */
package com.quararo.accounts;

import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.quararo.R;

import java.util.ArrayList;

public class AccountsGroup extends ActivityGroup {
	
    /**
     * Must already be set when a child calls it; this holds for Accounts because onCreate assigns
     * it before opening that screen.
     */
    public static AccountsGroup instance=null;
	
	private ArrayList viewStack;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
	    setContentView(R.layout.accounts);
	    
	    AccountsGroup.instance=this;
	    
	    viewStack = new ArrayList();
	    
	    openSubActivity("Accounts", new Intent(this,Accounts.class));
    }

	public final void openSubActivity(String id,Intent intent)
	{
		// addFlags changes the caller's intent itself. The returned window's decor view is pushed
		// and shown, one stack entry per call, even for an id already used.
		Window window=getLocalActivityManager().startActivity(id, intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		
		View view=window.getDecorView();
		
		viewStack.add(view);
				
		setContentView(view);
	 }
    
    /**
     * This pops the top view and shows the one below it. If the stack empties after the pop, the
     * group finishes, as it does when the stack is already empty.
     */
    public final void goBack()
    {
		if (viewStack.size() > 0) {
			
			View view = (View)viewStack.get(viewStack.size() - 1);
			
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			
			// The keyboard is hidden using the outgoing view's window token before that view is
			// removed.
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			
			view.setVisibility(View.GONE);
			
			viewStack.remove(viewStack.size() - 1);
			
			// Example: the stack [Accounts, Info] becomes [Accounts] and Accounts is shown again;
			// starting from [Accounts], the group finishes.
			if (viewStack.size() > 0)
				setContentView((View)viewStack.get(viewStack.size() - 1));
			else
				finish();

		}
		else 
		{
			finish();
		}    	
    }
    
    public final void logOff()
    {
		SharedPreferences loggedCookies = getSharedPreferences(getString(R.string.Settings), MODE_PRIVATE);
    
		Editor editor=loggedCookies.edit();
	
		// Same "null" text that Accounts writes on Back and that the screens use as their read
		// default, so the next read finds no session.
		editor.putString(getString(R.string.Login_Cookies), "null");
	
		editor.commit();
   	
		Intent intent=new Intent();
		
		intent.setFlags(0);
		
		setResult(RESULT_OK,intent);
		
		finish();
    	
    }
}
