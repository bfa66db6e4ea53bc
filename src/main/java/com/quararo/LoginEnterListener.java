/*
 * Editor-action handler for the Login screen. On the Done key it hides the soft keyboard; any
 * other action is left to the view's default handling.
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
final class LoginEnterListener implements TextView.OnEditorActionListener {

	private Login loginActivity;
	
	LoginEnterListener(Login loginActivity) {
		this.loginActivity = loginActivity;
	}
	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			// Hide the keyboard
			InputMethodManager imm = (InputMethodManager) loginActivity.getSystemService(Service.INPUT_METHOD_SERVICE);
			// The username field's window token is used whichever field fired the action.
			// Returning true marks Done as consumed.
			imm.hideSoftInputFromWindow(loginActivity.usernameInput.getWindowToken(), 0);
			return true;
		}
		return false;
	}
}
