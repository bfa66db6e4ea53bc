/*
 * Fetches the session extras for SelectDate on a background thread and, back on the UI thread,
 * either builds the day grid or shows an error. The background step stores the map in
 * date.eventMap and reports 0 on success or 1 when a NullPointerException is raised. onPostExecute
 * hides the progress bar first, then picks the outcome from that code and the map's nextAction
 * entry.
 */
package com.quararo.billpay;

import android.os.AsyncTask;
import android.view.View;
import android.widget.GridView;

import com.quararo.R;

final class ExcludedDatesLoadTask extends AsyncTask
{

  private SelectDate date;

  ExcludedDatesLoadTask(SelectDate selectDate)
  {
    this(selectDate, (byte)0);
  }

  private ExcludedDatesLoadTask(SelectDate selectDate, byte byte0)
  {
    date = selectDate;
  }

  private Integer fetchExcludedDates()
  {
    try
    {
      date.eventMap = date.sessionManager.getExtras();
    }
    catch(NullPointerException nullpointerexception)
    {
      return Integer.valueOf(1);
    }
    return Integer.valueOf(0);
  }

  protected final Object doInBackground(Object params[])
  {
    return fetchExcludedDates();
  }

  protected final void onPostExecute(Object result)
  {
    Integer integer = (Integer)result;
    date.progressBar.setVisibility(View.GONE);
    if(integer.intValue() == 0)
    {
      if(date.eventMap != null)
      {
        if(date.eventMap.size() == 0)
          date.showDialog(1);
        else
        if(date.eventMap.get(date.getString(R.string.nextAction)).toString().equalsIgnoreCase(date.getString(R.string.ExcludedDates)))
        {
          date.dayGridView = (GridView)date.findViewById(R.id.myGrid);
          // The adapter is built only once eventMap is filled, since DayGridAdapter reads the
          // excluded dates from it for every cell.
          date.dayGridAdapter = new DayGridAdapter(date, date.getParent(), date.month, date.todayDate);
          date.dayGridView.setAdapter(date.dayGridAdapter);
        } else
        if(date.eventMap.get(date.getString(R.string.nextAction)).toString().equalsIgnoreCase(date.getString(R.string.loginfailure)))
        {
          date.builder.setMessage("Login Failure");
          date.builder.setPositiveButton("Ok", new ExcludedDatesDialogListener(this)).show();
          return;
        }
      } else
      {
        date.showDialog(3);
      }
    } else
    if(integer.intValue() == 1)
      date.showDialog(3);
    else
    if(integer.intValue() == 2)
      date.showDialog(2);
  }

  protected final void onPreExecute()
  {
  }
}
