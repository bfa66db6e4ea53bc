/*
 * Editor-action listener for the token field: on the keyboard's Done action it hides the soft
 * keyboard and reports the action as handled. Any other action returns false, so the default
 * handling still runs.
 */
package com.quararo;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class TokenVerifyEditorListener implements TextView.OnEditorActionListener 
{
	private TokenVerify tverify;
	TokenVerifyEditorListener(TokenVerify tokenVerify)
	{
		tverify=tokenVerify;
	}
	public final boolean onEditorAction(TextView v, int actionId,
            KeyEvent event) 
	{
		boolean consumed=false;
		if (actionId==EditorInfo.IME_ACTION_DONE) 
		{ 
			((InputMethodManager)tverify.getSystemService(TokenVerify.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(tverify.tokenInput.getWindowToken(), 0);
			consumed=true;
		}
		return consumed;
	}
	
}
