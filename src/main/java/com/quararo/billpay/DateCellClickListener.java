/*
 * Handles a tap on a selectable day cell by reading the month and year from the label, padding day
 * and month to two digits, and moving the selected highlight from the previous cell, or from
 * today's cell on the first tap, to the tapped one. It then publishes the tapped day, month and
 * year without leading zeros through BillPayGroup.sharedValues. It reads and writes SelectDate
 * fields directly, so todayButton must already be set by the grid adapter before the first tap.
 */
package com.quararo.billpay;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import com.quararo.R;

import java.util.ArrayList;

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
    // The label holds the month name, a space, then the year; the name is matched against
    // monthNames and the year is parsed as an int.
    String monthName = SelectDate.firstWord(date.monthLabel.getText().toString().trim());
    String yearText = SelectDate.textAfterSpace(date.monthLabel.getText().toString().trim());
    date.yearId = Integer.parseInt(yearText);
    String monthText = null;
    // monthText stays null if no month name matches, and monthText.equalsIgnoreCase below then throws.
    for(int j = 0; j < date.monthNames.size(); j++)
      if(monthName.equalsIgnoreCase((String)date.monthNames.get(j)))
        if(j < 10)
          monthText = (new StringBuilder("0")).append(j).toString();
        else
          monthText = Integer.toString(j);

    view.setBackgroundResource(R.drawable.cell_select);
    // The tag holds the day number the adapter stored; a day of 7 becomes "07", matching the
    // two-digit form built for monthText.
    String dayText = view.getTag().toString();
    int day = Integer.parseInt(dayText);
    if(day < 10)
      dayText = (new StringBuilder("0")).append(dayText).toString();
    // Run before the comparison below, which matches the tapped date against the fields parsed
    // from todayDate.
    date.parseDate(date.todayDate);
    if(dayText.equalsIgnoreCase(date.dayText) && monthText.equalsIgnoreCase(date.monthText) && yearText.equalsIgnoreCase(date.yearText))
    {
      Button button = (Button)view.findViewById(view.getId());
      button.setTextColor(Color.rgb(80, 90, 130));
    }
    // On the first tap, today's cell, which the adapter drew in the active style, is returned to
    // the plain cell look.
    if(date.selectedCell == null)
    {
      date.selectedCell = view;
      date.selectedCellDay = dayText;
      date.selectedCellMonth = monthText;
      date.selectedCellYear = yearText;
      date.todayButton.setTextColor(Color.rgb(80, 90, 130));
      date.todayButton.setBackgroundResource(R.drawable.cell_bg);
      String todayText = date.todayButton.getTag().toString();
      int today = Integer.parseInt(todayText);
      if(today < 10)
        (new StringBuilder("0")).append(todayText).toString();
    } else
    if(date.selectedCell != null)
    {
      // Clears the old highlight; tapping the same date again puts the selected background
      // straight back.
      date.selectedCell.setBackgroundResource(R.drawable.cell_bg);
      if(date.selectedCellDay.equalsIgnoreCase(dayText) && date.selectedCellMonth.equalsIgnoreCase(monthText) && date.selectedCellYear.equalsIgnoreCase(yearText))
        date.selectedCell.setBackgroundResource(R.drawable.cell_select);
      date.selectedCell = view;
      date.selectedCellDay = dayText;
      date.selectedCellMonth = monthText;
      date.selectedCellYear = yearText;
    }
    String clickedDay = dayText;
    // Strips one leading zero before publishing, so "07" is stored as "7" while "12" stays "12".
    if(dayText.length() == 2 && dayText.regionMatches(0, "0", 0, 1))
      clickedDay = dayText.substring(1);
    String clickedMonth = monthText;
    if(monthText.length() == 2 && monthText.regionMatches(0, "0", 0, 1))
      clickedMonth = monthText.substring(1);
    date.clickedDay = clickedDay;
    date.clickedMonth = clickedMonth;
    date.clickedYear = yearText;
    BillPayGroup.sharedValues.put("Clickeddate", date.clickedDay);
    BillPayGroup.sharedValues.put("ClickedMonth", date.clickedMonth);
    BillPayGroup.sharedValues.put("ClickedYear", date.clickedYear);
  }

}
