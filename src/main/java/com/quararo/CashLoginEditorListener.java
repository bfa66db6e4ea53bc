/*
 * Hides the soft keyboard on the Done action for a CashManagementLogin text field. The username
 * field's window token names the window.
 */
package com.quararo;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class CashLoginEditorListener implements TextView.OnEditorActionListener {
	private CashManagementLogin owner;

	CashLoginEditorListener(CashManagementLogin login) {
		this.owner = login;
	}

	public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_DONE) {            
	        InputMethodManager mgr = (InputMethodManager) owner.getSystemService(Context.INPUT_METHOD_SERVICE);
	        mgr.hideSoftInputFromWindow(owner.usernameField.getWindowToken(), 0);
	        // True consumes Done; any other action returns false and is left to the default
	        // handling.
	        handled = true;
	    }
		return handled;
	}
}
