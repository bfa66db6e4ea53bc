/*
 * Prepares HTML for a LoadingWebView off the UI thread behind a spinner, then loads
 * webView.htmlContent into its WebView as UTF-8 text/html only when preparation returned 0. The
 * dialog is created in onPreExecute, owned by the activity itself or, when the cookie is not
 * "null", by its parent, and it is dismissed on every outcome.
 */
package com.quararo.more;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.quararo.R;

final class WebContentLoadTask extends AsyncTask {

	private LoadingWebView webView;

	WebContentLoadTask(LoadingWebView webView) {
		this.webView = webView;
	}

	private Integer prepareData() {
		try {
			// Only a NullPointerException becomes 1; other exceptions are not caught.
			LoadingWebView.prepareHtml(webView);
		} catch (NullPointerException e) {
			Log.e("DEBUG", "Exception onEnter doInBackground "
					+ e.toString());
			return 1;
		}
		return 0;
	}

	@Override
	protected final Object doInBackground(final Object... params) {
		return prepareData();
	}

	@Override
	protected final void onPreExecute() {
		if (webView.loginCookies.equalsIgnoreCase("null")) {
			webView.progressDialog = new ProgressDialog(webView);
		} else {
			webView.progressDialog = new ProgressDialog(
					webView.getParent());
		}
		webView.progressDialog
				.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		webView.progressDialog.setMessage(webView
				.getString(R.string.Loading));
		webView.progressDialog.show();
	}

	@Override
	protected final void onPostExecute(Object result) {

		Integer returnValue = (Integer) result;
		if (returnValue == 0) {
			webView.webView.loadData(webView.htmlContent,
					"text/html", "utf-8");
		}
		webView.progressDialog.dismiss();
	}
}
