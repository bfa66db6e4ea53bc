/*
 * Hides the soft keyboard for SearchByZip's zipInput when the editor reports the Done action, and
 * returns true to mark the action consumed. Any other action returns false, leaving its default
 * handling in place. No search is started here.
 */
package com.quararo.more;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class SearchByZipEditorActionListener implements
		android.widget.TextView.OnEditorActionListener {
	private SearchByZip searchByZip;

	SearchByZipEditorActionListener(SearchByZip searchbyzip) {
		searchByZip = searchbyzip;
	}

	@Override
	public final boolean onEditorAction(TextView textview, int actionId, KeyEvent keyevent) {
		boolean handled = false;
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			((InputMethodManager) searchByZip
					.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(searchByZip.zipInput
							.getWindowToken(), 0);
			handled = true;
		}
		return handled;
	}
}
