/*
 * Click handler for the remember-login switch. The clicked view's id picks the new state, the
 * Login activity redraws the switch, and the choice is written to the private Settings
 * preferences.
 */
package com.quararo;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

/**
 * Listener for switch.
 *
 */
 final class LoginSwitchClickListener implements View.OnClickListener {
	
	private Login loginActivity;
	
	LoginSwitchClickListener(Login loginActivity) {
		this.loginActivity = loginActivity;
	}

	@Override
	public final void onClick(View v) {
		int id = v.getId();

		// Views with ids other than on and off fall through the switch with no effect.
		switch (id) {
			case R.id.on:
				// Tapping the on view turns remembering off. The flag is stored as false and the
				// saved login ID is blanked.
				Login.showRememberOff(loginActivity);
				try {
					final SharedPreferences.Editor editor = loginActivity.getSharedPreferences(
							loginActivity.getString(R.string.Settings), Context.MODE_PRIVATE).edit();
					editor.putBoolean(loginActivity.getString(R.string.onoff), false);
					editor.putString(loginActivity.getString(R.string.SettingsLoginID), "");
					// commit() writes before returning. Any exception is dropped after the display
					// has already changed.
					editor.commit();
				} catch (Exception e) {
					// preferences could not be saved; ignore
				}
				break;
			case R.id.off:
				// Tapping off turns remembering on and saves the typed username trimmed, so " abc
				// " is stored as "abc".
				Login.showRememberOn(loginActivity);
				try {
					final SharedPreferences.Editor editor = loginActivity.getSharedPreferences(
							loginActivity.getString(R.string.Settings), Context.MODE_PRIVATE).edit();
					editor.putBoolean(loginActivity.getString(R.string.onoff), true);
					editor.putString(loginActivity.getString(R.string.SettingsLoginID), 
							loginActivity.usernameInput.getText().toString().trim());
					editor.commit();
				} catch (Exception e) {
					// preferences could not be saved; ignore
				}
				break;
		}
	}

	
}
