/*
 * Submits a bill payment in the background and reports the server's reply. onPreExecute shows a
 * spinner and disables submitButton, and onPostExecute enables the button again first. It then
 * reads postBillPayMessages, whose index 0 names the kind of reply and index 1 holds its text.
 */
package com.quararo.billpay;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.quararo.R;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public final class PaymentTask extends AsyncTask {

	final Payment payment;

	public PaymentTask(Payment payment) {
		this.payment = payment;
	}
	/**
	 * Returns 0 on success, 1 for a NullPointerException and 2 for I/O, parser setup or SAX
	 * errors; 1 leads to dialog 3 and 2 leads to dialog 2.
	 */
	private Integer loadPayment() {
		try {
			Payment.postBillPay(this.payment);
		} catch (NullPointerException e) {
			return 1;
		} catch (IOException e) {
			return 2;
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			return 2;
		} catch (SAXException e) {
			e.printStackTrace();
			return 2;
		}
		return 0;
	}
	@Override
	protected final Object doInBackground(Object... params) {
		return this.loadPayment();
	}
	@Override
	protected final void onPostExecute(Object value) {
		Integer result = (Integer) value;
		this.payment.submitButton.setEnabled(true);
		if (result.intValue() == 0) {
			if (this.payment.postBillPayMessages != null) {
				if (this.payment.postBillPayMessages.size() == 0) {
					this.payment.showDialog(1);
				} else if (((String) this.payment.postBillPayMessages.get(0))
						.equalsIgnoreCase(this.payment
								.getString(R.string.Message))) {
					// The error dialog is shown only while the spinner is still up; otherwise the
					// reply text goes to a toast.
					if (this.payment.progressDialog.isShowing()) {
						// A reply text containing "description" or "unsuccessful" gets the title
						// Bill Pay Error; any other Message reply is titled Bill Payment.
						if (((String) this.payment.postBillPayMessages.get(1))
								.toString().trim().contains("description")) {
							payment.errorDialogBuilder
									.setTitle("Bill Pay Error");
						} else if (((String) this.payment.postBillPayMessages
								.get(1)).toString().trim()
								.contains("unsuccessful")) {
							payment.errorDialogBuilder
									.setTitle("Bill Pay Error");
						} else {
							payment.errorDialogBuilder
									.setTitle("Bill Payment");
						}
						payment.errorDialogBuilder
								.setIcon(R.drawable.small_mea_icon);
						payment.errorDialogBuilder
								.setMessage(((String) payment.postBillPayMessages
										.get(1)).toString().trim());
						payment.errorDialogBuilder.setPositiveButton("Ok",
								new PaymentMessageListener(this)).show();
					} else {
						Toast.makeText(
								this.payment,
								((String) this.payment.postBillPayMessages
										.get(1)).toString().trim(), 1000)
								.show();
					}
				} else if (((String) this.payment.postBillPayMessages.get(0))
						.equalsIgnoreCase(this.payment
								.getString(R.string.loginfailure))) {
					// A loginfailure reply shows a fixed Login Failure dialog; a reply of any
					// other kind shows nothing.
					payment.errorDialogBuilder.setIcon(R.drawable.small_mea_icon);
					payment.errorDialogBuilder.setTitle("Bill Pay Error");
					payment.errorDialogBuilder.setMessage("Login Failure");
					payment.errorDialogBuilder.setPositiveButton("Ok",new PaymentLoginFailureListener(this)).show();
				}
			} else {
				this.payment.showDialog(3);
			}
			// On every code-0 path the spinner is dismissed after the reply dialog has been built.
			this.payment.progressDialog.dismiss();
		}
		if (result.intValue() == 1) {
			this.payment.progressDialog.dismiss();
			this.payment.showDialog(3);
		}
		if (result.intValue() == 2) {
			this.payment.progressDialog.dismiss();
			this.payment.showDialog(2);
		}
	}
	@Override
	protected final void onPreExecute() {
		this.payment.progressDialog = new ProgressDialog(this.payment.getParent());
		this.payment.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		this.payment.progressDialog.setMessage(payment.getString(R.string.Loading));
		this.payment.progressDialog.setOnDismissListener(new PaymentDismissListener(this));
		this.payment.progressDialog.show();
		this.payment.submitButton.setEnabled(false);
	}

}
