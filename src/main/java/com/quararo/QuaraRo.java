/*
 * Splash screen that starts each run with no session. onCreate resets the stored login cookie to
 * the text "null" and shows the splash layout. It then starts SplashMessageTask, or shows a dialog
 * handled by QuaraRoExitListener when no network is available.
 */
package com.quararo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

public class QuaraRo extends Activity {

	/* Declarations */
	private AppState appState = null;
	ProgressBar progressBar = null;
	TextView titleView  = null;
	TextView messageView  = null;
	private static int pixelSize;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);  
		SharedPreferences sharedPreferences = getSharedPreferences(getString(R.string.Settings), MODE_PRIVATE);
		Editor editor = sharedPreferences.edit();
		editor.putString(getString(R.string.Login_Cookies), "null");
		editor.commit();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.splashscreen);
		progressBar = (ProgressBar)findViewById(R.id.Progess);
		titleView  = (TextView)findViewById(R.id.Title);
		messageView  = (TextView)findViewById(R.id.Message);
		// Converts 45 dp to pixels, rounding to the nearest pixel. At density 1.5 this gives
		// 45*1.5+0.5 = 68.0, so 68; at density 2.0 it gives 90.5, which truncates to 90.
		pixelSize = (int) (45*getResources().getDisplayMetrics().density + 0.5f);		
		appState = AppState.getInstance();
		if(AppState.isNetworkAvailable(this))
		{
			SplashMessageTask task = new SplashMessageTask(this);

			// The views are assigned before this point, and the task receives this activity plus
			// one empty-string argument.
			task.execute( "" );
		}
		else
		{
			showDialog(1);
		}
	}

	/* method to know on errorDialog is Created */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog returnDialog = null;
		// Only id 1 is built here; any other id returns null.
		switch (id) {
		case 1:
			returnDialog = new AlertDialog.Builder(QuaraRo.this)
			.setIcon(R.drawable.small_mea_icon)
			.setTitle("Alert")
			.setMessage(
			"Wireless network is not available.Please try again later.")
			.setPositiveButton("Dismiss", new QuaraRoExitListener(this)).create();
			break;

		}
		return returnDialog;
	}

	/* method to know onKeyDown */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			if (event.getRepeatCount() == 0) {
			}
			break;
		}
		return super.onKeyDown(keyCode, event); 
	}
}
