/*
 * Hides the soft keyboard when the Done action fires in a field of the payment screen; any other
 * action returns false, so the default editor handling still runs.
 */
package com.quararo.billpay;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class KeyboardHideListener implements TextView.OnEditorActionListener {
	private Payment paymentScreen;
	
	KeyboardHideListener(Payment payment) {
		paymentScreen = payment;
	}
	
    @Override
    public final boolean onEditorAction(TextView textView,
			int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			InputMethodManager imm = (InputMethodManager) paymentScreen.getSystemService(Context.INPUT_METHOD_SERVICE);
	        // The window token is taken from descriptionView, so the keyboard is hidden for the
	        // window that view belongs to.
	        imm.hideSoftInputFromWindow(paymentScreen.descriptionView.getWindowToken(), 0);
			return true;
		} else {
			return false;
		}
	}
}
