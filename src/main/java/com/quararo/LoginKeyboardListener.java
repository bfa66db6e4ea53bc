/*
 * Editor-action handler for the Login screen. When the Done key is pressed it hides the soft
 * keyboard; every other action is passed on by returning false.
 */
package com.quararo;

import android.app.Service;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

/**
 * Listener for keyboard navigation.
 *
 */
 final class LoginKeyboardListener implements TextView.OnEditorActionListener {

	private Login loginActivity;
	
	LoginKeyboardListener(Login loginActivity) {
		this.loginActivity = loginActivity;
	}
	
	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			// Hide the keyboard
			InputMethodManager imm = (InputMethodManager) loginActivity.getSystemService(Service.INPUT_METHOD_SERVICE);
			// The keyboard is hidden using the username field's window token, whatever view fired
			// the action. True tells the framework that Done was handled.
			imm.hideSoftInputFromWindow(loginActivity.usernameInput.getWindowToken(), 0);
			return true;
		}
		return false;
	}
}
