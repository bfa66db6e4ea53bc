package com.quararo.billpay;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.quararo.R;

import java.util.ArrayList;

/**
 * Handles a tap on a day cell, moves the highlight, and publishes the chosen day, month and year
 * to sharedValues.
 */
final class DateCellClickListener implements View.OnClickListener
{

  private SelectDate date;

  DateCellClickListener(SelectDate selectDate)
  {
    date = selectDate;
  }

  public final void onClick(View view)
  {
    date.unusedList = null;
    if(date.unusedList == null)
      date.unusedList = new ArrayList();
    // The month label is expected in the form "<MonthName> <Year>"; a non-numeric year makes
    // parseInt throw.
    String s = SelectDate.firstWord(date.monthLabel.getText().toString().trim());
    String s1 = SelectDate.textAfterSpace(date.monthLabel.getText().toString().trim());
    date.yearId = Integer.parseInt(s1);
    String s2 = null;
    // s2 stays null if no month name matches, and s2.equalsIgnoreCase below then throws.
    for(int j = 0; j < date.dayName.size(); j++)
      if(s.equalsIgnoreCase((String)date.dayName.get(j)))
        if(j < 10)
          s2 = (new StringBuilder("0")).append(j).toString();
        else
          s2 = Integer.toString(j);

    view.setBackgroundResource(R.drawable.cell_select);
    String s3 = view.getTag().toString();
    int i = Integer.parseInt(s3);
    // Days are padded to two digits so they compare with parseDate's dayText, for example 7
    // becomes "07".
    if(i < 10)
      s3 = (new StringBuilder("0")).append(s3).toString();
    date.parseDate(date.todayDate);
    if(s3.equalsIgnoreCase(date.dayText) && s2.equalsIgnoreCase(date.monthText) && s1.equalsIgnoreCase(date.yearText))
    {
      Button button = (Button)view.findViewById(view.getId());
      button.setTextColor(Color.rgb(80, 90, 130));
    }
    if(date.selectedCell == null)
    {
      date.selectedCell = view;
      date.selectedCellDay = s3;
      date.selectedCellMonth = s2;
      date.selectedCellYear = s1;
      date.todayButton.setTextColor(Color.rgb(80, 90, 130));
      date.todayButton.setBackgroundResource(R.drawable.cell_bg);
      String s4 = date.todayButton.getTag().toString();
      int l = Integer.parseInt(s4);
      if(l < 10)
        (new StringBuilder("0")).append(s4).toString();
    } else
    if(date.selectedCell != null)
    {
      date.selectedCell.setBackgroundResource(R.drawable.cell_bg);
      if(date.selectedCellDay.equalsIgnoreCase(s3) && date.selectedCellMonth.equalsIgnoreCase(s2) && date.selectedCellYear.equalsIgnoreCase(s1))
        date.selectedCell.setBackgroundResource(R.drawable.cell_select);
      date.selectedCell = view;
      date.selectedCellDay = s3;
      date.selectedCellMonth = s2;
      date.selectedCellYear = s1;
    }
    String s6 = s3;
    // The leading zero is stripped again before the value is stored, so "07" becomes "7".
    if(s3.length() == 2 && s3.regionMatches(0, "0", 0, 1))
      s6 = s3.substring(1);
    String s7 = s2;
    if(s2.length() == 2 && s2.regionMatches(0, "0", 0, 1))
      s7 = s2.substring(1);
    date.clickedDay = s6;
    date.clickedMonth = s7;
    date.clickedYear = s1;
    BillPayGroup.sharedValues.put("Clickeddate", date.clickedDay);
    BillPayGroup.sharedValues.put("ClickedMonth", date.clickedMonth);
    BillPayGroup.sharedValues.put("ClickedYear", date.clickedYear);
  }

}
