/*
 * Hides the soft keyboard when the user presses the Done action in a text field of a Password
 * screen. The password field's window token identifies the window.
 */
package com.quararo;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class PasswordEditorActionListener implements TextView.OnEditorActionListener {
	private Password owner;

	PasswordEditorActionListener(Password password) {
		this.owner = password;
	}

	public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_DONE) {            
            InputMethodManager mgr = (InputMethodManager) owner.getSystemService(Context.INPUT_METHOD_SERVICE);
            mgr.hideSoftInputFromWindow(owner.passwordField.getWindowToken(), 0);
            // True marks Done as consumed; other actions return false and keep their default
            // handling.
            handled = true;
        }
		return handled;
	}
}
