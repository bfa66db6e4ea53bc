/*
 * Hides the soft keyboard when the user presses the Done action in a text field of a
 * CashManagementLogin screen. The username field's window token identifies the window to hide it
 * from.
 */
package com.quararo;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class CashLoginEditorActionListener implements TextView.OnEditorActionListener {
	private CashManagementLogin owner;

	CashLoginEditorActionListener(CashManagementLogin login) {
		this.owner = login;
	}

	public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			InputMethodManager mgr = (InputMethodManager) owner.getSystemService(Context.INPUT_METHOD_SERVICE);
			mgr.hideSoftInputFromWindow(owner.usernameField.getWindowToken(), 0);
			// Returning true marks Done as consumed; any other action returns false, so the
			// default handling still runs.
			handled = true;
		}
		return handled;
	}
}
