/*
 * Handles taps on the on and off views of the UserID screen's remember-ID switch, updating the
 * view and the Settings preferences.
 */
package com.quararo;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

final class ToggleClickListener
implements android.view.View.OnClickListener
{

	ToggleClickListener(UserID userId)
	{
		this.userId = userId;
	}

	// Flips the toggle and stores the new state together with the login ID to keep
	public final void onClick(View view)
	{
		switch(view.getId())
		{
		// Tapping on turns remembering off: the flag is stored false and the saved login ID is
		// replaced by an empty string.
		case R.id.on:
			UserID.showRememberOff(userId);
			try
			{
				// Save errors are ignored after the view has already switched.
				SharedPreferences settings = userId.getSharedPreferences(userId.getString(R.string.Settings), Context.MODE_PRIVATE);
				SharedPreferences.Editor prefEditor = settings.edit();
				prefEditor.putBoolean(userId.getString(R.string.onoff), false);
				prefEditor.putString(userId.getString(R.string.SettingsLoginID), "");
				prefEditor.commit();
			}
			catch (Exception e) { }
			break;
		// Tapping off stores true together with the current trimmed text of the static
		// usernameInput field.
		case R.id.off:
			UserID.showRememberOn(userId);
			try
			{
				SharedPreferences settings = userId.getSharedPreferences(userId.getString(R.string.Settings), Context.MODE_PRIVATE);
				SharedPreferences.Editor prefEditor = settings.edit();
				prefEditor.putBoolean(userId.getString(R.string.onoff), true);
				prefEditor.putString(userId.getString(R.string.SettingsLoginID), UserID.usernameInput.getText().toString().trim());
				prefEditor.commit();
			}
			catch (Exception e) { }
			break;
		default:
			break;
		}
	}

	private UserID userId;
}
