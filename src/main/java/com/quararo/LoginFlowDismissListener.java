/*
 * On dialog dismissal, re-enables the login button of the LoginTask's login activity and calls
 * cancel(true) on that activity's login task.
 */
package com.quararo;

import android.content.DialogInterface;

final class LoginFlowDismissListener implements DialogInterface.OnDismissListener {

	private LoginTask loginFlow;
	
	LoginFlowDismissListener(LoginTask loginFlow) {
		this.loginFlow = loginFlow;
	}
	
	@Override
	public final void onDismiss(DialogInterface dialog) {
		loginFlow.login.loginButton.setEnabled(true);
		loginFlow.login.loginTask.cancel(true);
	}
	
}
