/*
 * Loads the excluded payment dates in the background and then picks the first payable date,
 * starting from today. doInBackground runs Payment.loadExcludedDates and turns its outcome into a
 * code; onPostExecute dismisses the spinner, checks the nextAction entry of payment.excludedDates,
 * and walks a candidate date forward past weekends and excluded dates. The candidate lives in
 * Payment fields (paymentDateText, its split parts and the parsed paymentDay, paymentMonth and
 * paymentYear), which each step rebuilds from the formatted text. The chosen date is shown in
 * dateView, and its day, month text and year are put into BillPayGroup.sharedValues.
 */
package com.quararo.billpay;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import com.quararo.R;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

final class PaymentDateTask extends AsyncTask {

	private Payment payment;

	PaymentDateTask(Payment payment) {
		this.payment = payment;
	}

	/**
	 * Returns 0 on success, 1 for a SAX error and 2 for parser setup, null pointer or I/O errors;
	 * onPostExecute shows dialog 3 for 1 and dialog 2 for 2.
	 */
	private Integer loadData() {
		try {
			Payment.loadExcludedDates(this.payment);
		} catch (SAXException e) {
			e.printStackTrace();
			return 1;
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			return 2;
		} catch (NullPointerException e) {
			return 2;
		} catch (IOException e) {
			return 2;
		}
		return 0;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		return this.loadData();
	}

	@Override
	protected final void onPostExecute(Object value) {
		Integer result = (Integer) value;
		// The spinner is dismissed once, before any branch, so none of the branches below dismiss
		// it.
		this.payment.progressDialog.dismiss();
		if (result.intValue() == 0) {
			if (this.payment.excludedDates != null) {
				if (this.payment.excludedDates.size() == 0) {
					this.payment.showDialog(1);
				} else {
					// Only an ExcludedDates nextAction picks a date; a loginfailure nextAction
					// shows dialog 3, and any other value leaves the screen unchanged.
					if (!this.payment.excludedDates
							.get(this.payment.getString(R.string.nextAction))
							.toString()
							.equalsIgnoreCase(
									this.payment
											.getString(R.string.ExcludedDates))) {
						if (this.payment.excludedDates
								.get(this.payment
										.getString(R.string.nextAction))
								.toString()
								.equalsIgnoreCase(
										this.payment
												.getString(R.string.loginfailure))) {
							this.payment.showDialog(3);
						}
					} else if (this.payment.excludedDates.size() != 0) {
						// The number of excluded dates is stored under the ExcludedDates string
						// plus "Size".
						Integer excludedCount = (Integer) this.payment.excludedDates
								.get(this.payment
										.getString(R.string.ExcludedDates)
										+ "Size");
						// Dates are formatted as day, abbreviated month and four-digit year joined
						// by dashes, so split("-") gives three parts; with no Locale given, the
						// month text follows the device's default locale.
						SimpleDateFormat dateFormat = new SimpleDateFormat(
								"dd-MMM-yyyy");
						Date today = new Date();
						this.payment.paymentDateText = dateFormat.format(today);
						this.payment.paymentDateParts = this.payment.paymentDateText
								.split("-");
						this.payment.paymentDayText = this.payment.paymentDateParts[0];
						this.payment.month = this.payment.paymentDateParts[1];
						// paymentMonthText comes from getMonthNumber(), which is called after
						// month has been set to the month text.
						this.payment.paymentMonthText = this.payment.getMonthNumber();
						this.payment.paymentYearText = this.payment.paymentDateParts[2];
						// A leading zero is dropped from each part, so a day text of "07" becomes
						// "7" before it is parsed.
						if (this.payment.paymentDayText.startsWith("0")) {
							this.payment.paymentDayText = this.payment.paymentDayText
									.subSequence(1,
											this.payment.paymentDayText.length())
									.toString();
						}

						if (this.payment.paymentMonthText.startsWith("0")) {
							this.payment.paymentMonthText = this.payment.paymentMonthText
									.subSequence(1,
											this.payment.paymentMonthText.length())
									.toString();
						}

						if (this.payment.paymentYearText.startsWith("0")) {
							this.payment.paymentYearText = this.payment.paymentYearText
									.subSequence(1,
											this.payment.paymentYearText.length())
									.toString();
						}

						this.payment.paymentDay = Integer
								.parseInt(this.payment.paymentDayText);
						this.payment.paymentMonth = Integer
								.parseInt(this.payment.paymentMonthText);
						this.payment.paymentYear = Integer
								.parseInt(this.payment.paymentYearText);
						// With no excluded dates the handler stores no count.
						if (excludedCount != null && excludedCount.intValue() != 0) {
							// Each pass compares the current candidate date with one excluded
							// date, in the order the server sent them. When the candidate moves,
							// the list is checked again from its start.
							for (int i = 1; i <= excludedCount.intValue(); ++i) {
								// Each excluded entry holds the year at index 0, the month at 1
								// and the day at 2; the month is compared directly with
								// paymentMonth, which counts from 1.
								ArrayList excludedDate = (ArrayList) this.payment.excludedDates
										.get(this.payment
												.getString(R.string.ExcludedDates)
												+ i);
								String excludedYear = ((String) excludedDate.get(0)).toString()
										.trim();
								String excludedMonth = ((String) excludedDate.get(1)).toString()
										.trim();
								String excludedDay = ((String) excludedDate.get(2)).toString()
										.trim();
								this.payment.excludedYear = Integer
										.parseInt(excludedYear);
								this.payment.excludedMonth = Integer
										.parseInt(excludedMonth);
								this.payment.excludedDay = Integer
										.parseInt(excludedDay);
								// GregorianCalendar takes a month counted from 0, hence
								// paymentMonth - 1.
								this.payment.paymentDate = new GregorianCalendar(
										this.payment.paymentYear,
										this.payment.paymentMonth - 1,
										this.payment.paymentDay);
								this.payment.paymentDayOfWeek = this.payment.paymentDate
										.get(Calendar.DAY_OF_WEEK);
								// Example: if today is a Saturday and the only excluded date is
								// the following Monday, the first pass moves Saturday to Monday
								// and restarts, the next pass matches Monday and moves to Tuesday,
								// and the last pass finds no match, so Tuesday is kept.
								if (this.payment.excludedYear == this.payment.paymentYear
										&& this.payment.excludedMonth == this.payment.paymentMonth
										&& this.payment.excludedDay == this.payment.paymentDay) {
									// Skip the excluded date; a Friday or Saturday moves on to Monday
									if (this.payment.paymentDayOfWeek == Calendar.FRIDAY) {
										this.payment.paymentDate.add(Calendar.DAY_OF_MONTH, 3);
									} else if (this.payment.paymentDayOfWeek == Calendar.SATURDAY) {
										this.payment.paymentDate.add(Calendar.DAY_OF_MONTH, 2);
									} else {
										// Any other day moves one day ahead; for example an
										// excluded Thursday gives Friday, which the rescan then
										// checks again.
										this.payment.paymentDate.add(Calendar.DAY_OF_MONTH, 1);
									}
									this.payment.paymentDateText = dateFormat
											.format(this.payment.paymentDate
													.getTime());
									// Setting i to 0 lets ++i restart the scan at the first
									// excluded date, so the new candidate is checked against every
									// entry.
									i = 0;
									Log.i("-mDisplay_date",
											"-if  ex-"
													+ this.payment.paymentDateText);
								} else {
									// A weekend date moves on to Monday
									this.payment.paymentDate = new GregorianCalendar(
											this.payment.paymentYear,
											this.payment.paymentMonth - 1,
											this.payment.paymentDay);
									this.payment.paymentDayOfWeek = this.payment.paymentDate
											.get(Calendar.DAY_OF_WEEK);
									// Saturday moves two days and Sunday one day, each followed by
									// a rescan; a weekday is kept, and the scan goes on to the
									// next excluded date.
									if (this.payment.paymentDayOfWeek == Calendar.SATURDAY) {
										this.payment.paymentDate.add(Calendar.DAY_OF_MONTH, 2);
										i = 0;
									} else if (this.payment.paymentDayOfWeek == Calendar.SUNDAY) {
										this.payment.paymentDate.add(Calendar.DAY_OF_MONTH, 1);
										i = 0;
									}

									this.payment.paymentDateText = dateFormat
											.format(this.payment.paymentDate
													.getTime());
								}
								// The integers are reparsed from the formatted text on every pass
								// because the next comparison uses paymentYear, paymentMonth and
								// paymentDay rather than paymentDate, so a move across a month or
								// year end is picked up.
								this.payment.paymentDateParts = this.payment.paymentDateText
										.split("-");
								this.payment.paymentDayText = this.payment.paymentDateParts[0];
								this.payment.month = this.payment.paymentDateParts[1];
								this.payment.paymentMonthText = this.payment
										.getMonthNumber();
								this.payment.paymentYearText = this.payment.paymentDateParts[2];
								if (this.payment.paymentDayText.startsWith("0")) {
									this.payment.paymentDayText = this.payment.paymentDayText
											.subSequence(
													1,
													this.payment.paymentDayText
															.length())
											.toString();
								}

								if (this.payment.paymentMonthText.startsWith("0")) {
									this.payment.paymentMonthText = this.payment.paymentMonthText
											.subSequence(
													1,
													this.payment.paymentMonthText
															.length())
											.toString();
								}

								if (this.payment.paymentYearText.startsWith("0")) {
									this.payment.paymentYearText = this.payment.paymentYearText
											.subSequence(
													1,
													this.payment.paymentYearText
															.length())
											.toString();
								}

								this.payment.paymentDay = Integer
										.parseInt(this.payment.paymentDayText);
								this.payment.paymentMonth = Integer
										.parseInt(this.payment.paymentMonthText);
								this.payment.paymentYear = Integer
										.parseInt(this.payment.paymentYearText);
							}

						} else {
							// A weekend date moves on to Monday
							this.payment.paymentDate = new GregorianCalendar(
									this.payment.paymentYear,
									this.payment.paymentMonth - 1,
									this.payment.paymentDay);
							this.payment.paymentDayOfWeek = this.payment.paymentDate
									.get(Calendar.DAY_OF_WEEK);
							// Without excluded dates only the weekend shift applies, and there is
							// no rescan.
							if (this.payment.paymentDayOfWeek == Calendar.SATURDAY) {
								this.payment.paymentDate.add(Calendar.DAY_OF_MONTH, 2);
							} else if (this.payment.paymentDayOfWeek == Calendar.SUNDAY) {
								this.payment.paymentDate.add(Calendar.DAY_OF_MONTH, 1);
							}
							this.payment.paymentDateText = dateFormat
									.format(this.payment.paymentDate
											.getTime());
						}

						Log.i("-final",
								"  -" + this.payment.paymentDateText);
						this.payment.dateView.setText(this.payment.paymentDateText.trim());
						// dateParts keeps the day's leading zero and the month as text, unlike the
						// parsed integer fields.
						String[] dateParts = this.payment.paymentDateText.split("-");
						BillPayGroup.sharedValues.put("Clickeddate",
								dateParts[0]);
						BillPayGroup.sharedValues.put("ClickedMonth",
								dateParts[1]);
						BillPayGroup.sharedValues.put("ClickedYear",
								dateParts[2]);
					}
				}
			} else {
				// A null excludedDates after a successful load shows dialog 3.
				this.payment.showDialog(3);
			}
		} else {
			if (result.intValue() == 1) {
				this.payment.showDialog(3);
			} else if (result.intValue() == 2) {
				this.payment.showDialog(2);
			}
		}
	}

	@Override
	protected final void onPreExecute() {
		// The spinner is built on the parent activity and stored in payment.progressDialog, which
		// onPostExecute dismisses.
		ProgressDialog dialog = new ProgressDialog(this.payment.getParent());
		this.payment.progressDialog = dialog;
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage(this.payment.getString(R.string.Loading));
		dialog.setOnDismissListener(new PaymentDateDismissListener(this));
		dialog.show();
	}

}
