/*
 * Loads a payment schedule in the background and then renders it on the owning ScheduledPay
 * screen. doInBackground calls ScheduledPay.loadSchedule, which fills the screen's scheduledPays
 * map, and turns the outcome into a code: 0 when the call returns, 1 for a NullPointerException,
 * and 2 for I/O, parser-configuration or SAX errors. onPreExecute first shows a spinner dialog. On
 * the UI thread, onPostExecute then does one of three things: it inflates one schedule_row per
 * entry into the screen's layout, shows the map's detail messages in an alert, or shows one of the
 * screen's numbered dialogs. It dismisses the spinner on each of these paths.
 */
package com.quararo.billpay;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quararo.R;

import java.io.IOException;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * Untyped AsyncTask: the parameters are ignored, and the result is the Integer status code from
 * loadSchedule.
 */
final class ScheduleLoadTask extends AsyncTask {
	
	/**
	 * The screen whose fields this task reads and writes: scheduledPays, progressDialog,
	 * alertBuilder, scheduleLayout, rowView and the schedule* strings.
	 */
	final ScheduledPay scheduledPayScreen;
	
	ScheduleLoadTask(ScheduledPay screen) {
		scheduledPayScreen = screen;
	}

	/**
	 * Runs on the background thread. Only the four listed exception types from
	 * ScheduledPay.loadSchedule are turned into codes. Returning 0 means the call completed, not
	 * that the map holds any rows.
	 */
	private Integer loadSchedule() {
	      try {
	    	  
	    	  ScheduledPay.loadSchedule(scheduledPayScreen);
	    	  
	      } catch (NullPointerException ne) {
	    	  
	    	  // Code 1 makes onPostExecute dismiss the spinner and show dialog 3.
	    	  return 1;

	      } catch (IOException e) {

	    	  // Code 2 makes onPostExecute show dialog 2, as do the parser-configuration and SAX
	    	  // failures below.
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
    protected final Object doInBackground(Object... arg0) {
		
        return loadSchedule();
        
    }

    @Override
    protected final void onPostExecute(Object result) {
        // The cast holds because doInBackground returns the Integer produced by loadSchedule.
        Integer i = (Integer) result;
        // Collects the Details messages when the map carries a message instead of a schedule.
        StringBuffer sb = new StringBuffer();
        

        if (i.intValue() == 0) {

            // A null map after a successful call is reported with dialog 3, the same dialog used
            // for code 1.
            if (scheduledPayScreen.scheduledPays != null) {

                // An empty map leaves nothing to show, so the spinner is closed and dialog 1 is
                // shown.
                if (scheduledPayScreen.scheduledPays.size() == 0) {
                	scheduledPayScreen.progressDialog.dismiss();
                	scheduledPayScreen.showDialog(1);

                } else {

                    // The row count is stored under the BillPaySchedule string plus "Size"; when
                    // that key is absent, the map is handled as a message response in the else
                    // branch.
                    Integer schedulePaySize = (Integer) scheduledPayScreen.scheduledPays
                            .get(scheduledPayScreen.getString(R.string.BillPaySchedule)
                                    + "Size");
                    
                    if (schedulePaySize != null) {
                        // The scroll view becomes visible whenever the size key exists, even when
                        // the count is zero.
                        ScrollView mainView = (ScrollView) scheduledPayScreen.findViewById(R.id.ScheduleMain);
                        mainView.setVisibility(View.VISIBLE);
                        scheduledPayScreen.scheduleLayout = (LinearLayout) scheduledPayScreen
                                .findViewById(R.id.linear_for_schedule);
                        
                        if (schedulePaySize.intValue() != 0) {
                            // Rows are 1-based. For a size of 3, the loop reads the keys
                            // BillPaySchedule+"1" to BillPaySchedule+"3" and hides the separator
                            // only in row 3.
                            for (int index = 1; index <= schedulePaySize
                                    .intValue(); index++) {

                                LayoutInflater inflater = LayoutInflater
                                        .from(scheduledPayScreen);
                                scheduledPayScreen.rowView = inflater.inflate(
                                        R.layout.schedule_row, null);
                                // Each row is a list of strings read by position: 1 date, 2 payee,
                                // 3 pay type, 5 from and 6 amount. The list therefore needs at
                                // least seven entries.
                                ArrayList schedule = (ArrayList) scheduledPayScreen.scheduledPays
                                        .get(scheduledPayScreen.getString(R.string.BillPaySchedule)
                                                + index);
                                View view = scheduledPayScreen.rowView
                                        .findViewById(R.id.view);
                                TextView rowDate = (TextView) scheduledPayScreen.rowView
                                        .findViewById(R.id.row_date);
                                TextView rowPayType = (TextView) scheduledPayScreen.rowView
                                        .findViewById(R.id.row_pay_type);
                                TextView rowAmount = (TextView) scheduledPayScreen.rowView
                                        .findViewById(R.id.row_amount);
                                TextView rowFrom = (TextView) scheduledPayScreen.rowView
                                        .findViewById(R.id.row_from);
                                TextView rowPayee = (TextView) scheduledPayScreen.rowView
                                        .findViewById(R.id.row_payee);

                                // hide the separator below the last row
                                if (index == schedulePaySize.intValue()) {
                                    // Invisible, so the separator still takes up its
                                    // space.
                                    view.setVisibility(View.INVISIBLE);
                                }

                                // Each pass overwrites the screen's rowView and schedule* fields,
                                // so after the loop they hold the views and values of the last
                                // row.
                                scheduledPayScreen.scheduleLayout.addView(scheduledPayScreen.rowView);
                                scheduledPayScreen.scheduleDate = ((String) schedule.get(1)).toString()
                                        .trim();
                                scheduledPayScreen.schedulePayType = ((String) schedule.get(3)).toString()
                                        .trim();
                                scheduledPayScreen.scheduleAmount = ((String) schedule.get(6)).toString()
                                        .trim();
                                scheduledPayScreen.scheduleFrom = ((String) schedule.get(5)).toString()
                                        .trim();
                                scheduledPayScreen.schedulePayee = ((String) schedule.get(2)).toString()
                                        .trim();
                                rowDate.setText(scheduledPayScreen.scheduleDate.trim());
                                rowPayType.setText(scheduledPayScreen.schedulePayType.trim());
                                rowAmount.setText("Amount : " + scheduledPayScreen.scheduleAmount.trim());
                                rowFrom.setText("From : " + scheduledPayScreen.scheduleFrom.trim());
                                rowPayee.setText("Payee : " + scheduledPayScreen.schedulePayee.trim());

                                RelativeLayout tab1 = (RelativeLayout) scheduledPayScreen.rowView
                                        .findViewById(R.id.tab1);
                                // Tags the row area with its 1-based index, which matches the map
                                // key suffix, before attaching the screen's shared clickListener.
                                tab1.setTag(Integer.valueOf(index));
                                tab1.setOnClickListener(scheduledPayScreen.clickListener);

                            }

                        }

                        scheduledPayScreen.progressDialog.dismiss();

                    } else {

                        // Without a size key, the nextAction entry decides the outcome. If it
                        // equals the Message string, ignoring case, the Details entries are shown;
                        // otherwise dialog 1 is shown.
                        final Object nextAction = scheduledPayScreen.scheduledPays
                                .get(scheduledPayScreen.getString(R.string.nextAction));
                        if (nextAction.toString().equalsIgnoreCase(scheduledPayScreen.getString(R.string.Message))) {

                            scheduledPayScreen.progressDialog.dismiss();
                            Integer detailSize = (Integer) scheduledPayScreen.scheduledPays
                                    .get(scheduledPayScreen.getString(R.string.Details)
                                    + "Size");
                            // Messages are joined with blank lines. For example, details "A" and
                            // "B" give "A\n\nB\n\n", and the trim before setMessage leaves
                            // "A\n\nB".
                            if (detailSize.intValue() != 0) {
                                for (int index = 1; index <= detailSize
                                        .intValue(); index++) {
                                    final Object value1 = scheduledPayScreen.scheduledPays
                                            .get(scheduledPayScreen.getString(R.string.Details)
                                            + index);
                                    sb.append(value1.toString().trim() + "\n\n");

                                }
                                scheduledPayScreen.alertBuilder.setTitle("Bill Pay");
                                scheduledPayScreen.alertBuilder.setMessage(sb.toString().trim());
                                // The shared alertBuilder on the screen is reused, so its title,
                                // message and positive button are replaced by these values before
                                // show builds and displays the alert.
                                scheduledPayScreen.alertBuilder.setPositiveButton(
                                        "Ok", new ScheduleLoadTaskOkListener(this)).show();

                            } else {
                            	scheduledPayScreen.progressDialog.dismiss();
                            	scheduledPayScreen.showDialog(1);
                            }

                        } else {
                        	scheduledPayScreen.progressDialog.dismiss();
                        	scheduledPayScreen.showDialog(1);

                        }

                    }
                }
            } else {
            	scheduledPayScreen.progressDialog.dismiss();
            	scheduledPayScreen.showDialog(3);

            }

            // Catch-all dismiss for every branch of code 0; dismissing a dialog that is no longer
            // showing does nothing.
            scheduledPayScreen.progressDialog.dismiss();

        } else if (i.intValue() == 1) {
        	scheduledPayScreen.progressDialog.dismiss();

            scheduledPayScreen.showDialog(3);

        } else if (i.intValue() == 2) {
        	scheduledPayScreen.progressDialog.dismiss();
            scheduledPayScreen.showDialog(2);

        }
    }
	
	@Override
	protected final void onPreExecute() {
		// A new spinner is built on the parent activity and stored on the screen, so onPostExecute
		// can dismiss it later.
		scheduledPayScreen.progressDialog = new ProgressDialog(scheduledPayScreen.getParent());
		if (!scheduledPayScreen.progressDialog.isShowing()) {
			scheduledPayScreen.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			scheduledPayScreen.progressDialog.setMessage(scheduledPayScreen.getString(R.string.Loading));
			// Every dismissal, whether from onPostExecute or from the user cancelling the spinner,
			// reaches the listener created with this task.
			scheduledPayScreen.progressDialog.setOnDismissListener(new AsyncTaskCancelOnDismissListener(this));
			scheduledPayScreen.progressDialog.show();
		}
	}

}
