/*
 * Editor action handler that hides the soft keyboard when the Done key is pressed and leaves every
 * other editor action to default handling.
 */
package com.quararo.transfer;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class HideKeyboardOnDoneListener implements
		TextView.OnEditorActionListener {

	private Transfer activity;

	HideKeyboardOnDoneListener(Transfer activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onEditorAction(TextView v, int actionId,
			KeyEvent event) {
		boolean handled = false;
		// Only IME_ACTION_DONE is consumed; returning false for any other action lets the
		// framework run its own behaviour for it.
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			InputMethodManager imm = (InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			// The window token comes from amountField rather than from v, the view that sent the
			// action.
			imm.hideSoftInputFromWindow(activity.amountField.getWindowToken(),
					0);
			handled = true;
		}
		return handled;
	}

}
