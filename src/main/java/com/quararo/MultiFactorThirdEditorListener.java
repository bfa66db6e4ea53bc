/*
 * Editor-action handler for the multi-factor screen. On Done it hides the soft keyboard using the
 * third answer field's window token; other actions are not consumed.
 */
package com.quararo;

import android.app.Service;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class MultiFactorThirdEditorListener implements TextView.OnEditorActionListener {

	private MultiFactor multiFactor;
	
	MultiFactorThirdEditorListener(MultiFactor multiFactor) {
		this.multiFactor = multiFactor;
	}
	
	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			// Hide the keyboard
			InputMethodManager imm = (InputMethodManager) multiFactor.getSystemService(Service.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(multiFactor.answer3Field.getWindowToken(), 0);
			// Returning true consumes Done, so the framework does not apply its default action for
			// that key.
			return true;
		}
		return false;
	}

}
