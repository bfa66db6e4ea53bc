/*
 * Runs a schedule deletion off the UI thread and reports the reply on it. runDelete posts through
 * DeleteSchedule.deleteScheduleXmlPost and maps failures to codes: 1 for a NullPointerException, 2
 * for I/O, parser-configuration or SAX errors. onPostExecute reads schedule.results as a list
 * whose first entry is a status word and whose second is the message. onPreExecute must run first,
 * because every outcome dismisses the progressDialog it creates.
 */
package com.quararo.billpay;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.quararo.R;

import java.io.IOException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

final class DeleteScheduleTask extends AsyncTask<Object, Void, Integer>
{
	final DeleteSchedule schedule;
	
	DeleteScheduleTask(DeleteSchedule parent)
	{
		this.schedule = parent;
	}
	
	
	private Integer runDelete()
	{	
		try
		{
			DeleteSchedule.deleteScheduleXmlPost(schedule);
		}catch(NullPointerException e)
		{
			// A NullPointerException anywhere in the post becomes code 1, shown as dialog 3.
			return 1;
		}catch(IOException e)
		{
			return 2;
		}catch (ParserConfigurationException e) {
			e.printStackTrace();
			return 2;
		} catch (SAXException e) {
			e.printStackTrace();
			return 2;
		}
		
		return 0;
	}
	
	@Override
	protected Integer doInBackground(Object... arg0) 
	{
		return runDelete();
	}

	@Override
	protected void onPostExecute(Integer code)
	{
		if(code == 0)
		{
			
			// A null results list on code 0 is handled like code 1, with dialog 3.
			if(schedule.results!=null)
			{
				if(schedule.results.size()== 0)// empty response: show dialog 1 or report a session timeout
				{
					// The choice depends on whether the progress dialog is still up. If it is
					// already closed, only the toast appears.
					if(schedule.progressDialog.isShowing())
					{
						schedule.progressDialog.dismiss();
						schedule.showDialog(1);
					}else
						{
							schedule.progressDialog.dismiss();
							Toast.makeText(schedule.getParent(), "Your session has timed out.Please Click Ok button and log in again.", 1000).show();
						}
					 
				}else if(((String)schedule.results.get(0)).equalsIgnoreCase(schedule.getString(R.string.Message))){
					// The second entry is shown trimmed, in a titled dialog while the progress
					// dialog is still up, and otherwise as a toast.
					if (schedule.progressDialog.isShowing()) {
						schedule.dialogBuilder.setTitle("Bill Payment");
						schedule.dialogBuilder.setMessage(((String)schedule.results.get(1)).toString().trim());

						schedule.dialogBuilder.setPositiveButton("Ok",
								new DeleteScheduleMessageListener(this))
								.show();
					} else {
						Toast.makeText(schedule.getParent(),((String)schedule.results.get(1)).toString().trim(), 1000)
								.show();
					}
						
				}else if(((String)schedule.results.get(0)).equalsIgnoreCase(schedule.getString(R.string.loginfailure))){
					// A status matching loginfailure shows a fixed Login Failure dialog whose
					// button is a DeleteScheduleLoginFailureListener.
					schedule.dialogBuilder.setTitle("Bill Payment");
					schedule.dialogBuilder.setMessage("Login Failure");
					
					schedule.dialogBuilder.setPositiveButton("Ok", new DeleteScheduleLoginFailureListener(this)).show();
					
				}
				
				
				
			}else
				{
					schedule.showDialog(3);
				}
			schedule.progressDialog.dismiss();
		}
		
		
		if(code == 1)
		{
			schedule.progressDialog.dismiss();
			schedule.showDialog(3);
		}
		
		if(code == 2)
		{
			schedule.progressDialog.dismiss();
			schedule.showDialog(2);
		}
	}

	@Override
	protected void onPreExecute()
	{
		// The dialog is built on getParent() and dismissing it cancels schedule.deleteTask, even
		// when onPostExecute does the dismissing.
		schedule.progressDialog= new ProgressDialog(schedule.getParent());
		schedule.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		schedule.progressDialog.setMessage(schedule.getString(R.string.Loading));
		schedule.progressDialog.setOnDismissListener(new TaskDismissCancelListener(this));
		schedule.progressDialog.show();
	}

}
