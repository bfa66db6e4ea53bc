/*
 * Hosts the More screens as a stack of child decor views inside one ActivityGroup. openActivity
 * starts a child through the local activity manager, pushes its view and shows it. goBack pops the
 * top view and shows the one beneath it, and logOff resets the stored cookie to "null" and
 * finishes with RESULT_OK. The static current is set in onCreate so child screens can reach the
 * group.
 */
package com.quararo.more;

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

public class MoreGroup extends ActivityGroup {

	/**
	 * Each new group replaces this reference in onCreate; it is null until the first group is
	 * created.
	 */
	public static MoreGroup	current			=	null;
	private ArrayList		viewStack;
	

	public final void goBack() {
		// The last view is not popped: with one view or none, the group finishes.
		if(viewStack.size() > 1) {
			View currentView = (View) viewStack.get(viewStack.size() - 1);
			InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
			// The keyboard is hidden for the view that is being removed before it disappears.
			imm.hideSoftInputFromWindow(currentView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			currentView.setVisibility(View.GONE);
			viewStack.remove(viewStack.size()-1);
			View previousView=(View)viewStack.get(viewStack.size() - 1);
			setContentView(previousView);
		}
		else
			finish();
	}

	public final void openActivity(String id, Intent intent) {
		// The id names the child to the local activity manager, and FLAG_ACTIVITY_CLEAR_TOP is
		// added to every intent opened this way.
		Window w = getLocalActivityManager().startActivity(id, intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		View v = w.getDecorView();
		viewStack.add(v);
		setContentView(v);
	}
	
	public final void logOff() {
		SharedPreferences myPrefs = getSharedPreferences(getString(R.string.Settings), MODE_PRIVATE);	
		SharedPreferences.Editor myPrefsEditor = myPrefs.edit();
		myPrefsEditor.putString(getString(R.string.Login_Cookies), "null");
		myPrefsEditor.commit();
		Intent recreateIntent = new Intent();
		recreateIntent.setFlags(0);
		setResult(RESULT_OK, recreateIntent);
		
		finish();
	}

	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.accounts);
		
		current = this;
		viewStack = new ArrayList();
		
		// More becomes the bottom of the stack, so a goBack from it finishes the whole group.
		openActivity("More", new Intent(this, More.class));
	}
}
