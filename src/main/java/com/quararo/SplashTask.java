/*
 * Waits a given number of seconds on a background thread. Then, on the main thread, it starts
 * MainMenu with action "in" and closes the splash activity. execute must receive the seconds as an
 * Integer first argument.
 */
package com.quararo;

import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

final class SplashTask extends AsyncTask {
	private QuaraRo activity;

	SplashTask(QuaraRo bank) {
		this.activity = bank;
	}

	protected final Object doInBackground(final Object... params) {
		// The first parameter is the number of seconds, an Integer.
		return sleepSeconds((Integer) params[0]);
	}

	protected final void onPostExecute(final Object result) {
		final Intent mainIntent = new Intent();
		mainIntent.setClass(this.activity, MainMenu.class);
		mainIntent.setAction("in");
		this.activity.startActivity(mainIntent);
		this.activity.finish();
	}

	private static Long sleepSeconds(Integer... secs) {
		try {
			// Converts seconds to milliseconds, for example 3 becomes 3000; an interrupt ends the
			// wait early and is only logged.
			Thread.sleep(secs[0].intValue() * 1000);
		} catch (InterruptedException e) {
			Log.e("SplashMessage", e.getMessage());
		}
		return null;
	}
}
