/*
 * Toggles the remember-login setting on a CashManagementLogin screen. The clicked view shows the
 * current state, so clicking the on view switches the display to off, and clicking off switches it
 * to on. Each branch updates the display first and then writes the flag and the saved login ID to
 * private shared preferences.
 */
package com.quararo;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

final class CashManagementSwitchListener implements View.OnClickListener {
	private CashManagementLogin owner;

	CashManagementSwitchListener(CashManagementLogin cashManagementLogin) {
		this.owner = cashManagementLogin;
	}

	public final void onClick(View view) {
		switch (view.getId()) {
			case R.id.on: {
				CashManagementLogin.showRememberOff(owner);
				try {
			    	SharedPreferences preferences = owner.getSharedPreferences(owner.getString(R.string.cashsettings), Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putBoolean(owner.getString(R.string.onoff), false);
					// Turning the setting off stores an empty login ID.
					editor.putString(owner.getString(R.string.SettingsLoginID), "");
					editor.commit();
			    } catch (Exception e) {
			    }			
			    // Views with any other id fall through and change nothing.
			    break;
			}
			case R.id.off: {
				CashManagementLogin.showRememberOn(owner);
				try {
			    	SharedPreferences preferences = owner.getSharedPreferences(owner.getString(R.string.cashsettings), Context.MODE_PRIVATE);
					SharedPreferences.Editor editor = preferences.edit();
					editor.putBoolean(owner.getString(R.string.onoff), true);
					// Turning the setting on saves the username, trimmed, as it reads at the
					// moment of the click. commit writes synchronously, and any exception is
					// swallowed after the display has already changed.
					editor.putString(owner.getString(R.string.SettingsLoginID), owner.usernameField.getText().toString().trim());
					editor.commit();
			    } catch (Exception e) {
			    }
			    break;
			}
		}
	}

}
