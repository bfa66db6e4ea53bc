/*
 * Editor-action listener for the UserID screen: on Done it hides the soft keyboard using the
 * window token of the static usernameInput field and returns true, so the action counts as
 * handled.
 */
package com.quararo;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class UserIdEditorListener
implements android.widget.TextView.OnEditorActionListener
{

	UserIdEditorListener(UserID userId)
	{
		this.userId = userId;
	}

	public final boolean onEditorAction(TextView textview, int actionId, KeyEvent keyevent)
	{
		// Other actions return false, so default handling still runs.
		if(actionId != EditorInfo.IME_ACTION_DONE)
		{
			return false;
		} else
		{
			((InputMethodManager)userId.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(UserID.usernameInput.getWindowToken(), 0);
			return true;
		}
	}

	private UserID userId;
}
