/*
 * Supplies the Button for each cell of SelectDate's month grid, showing the last days of the
 * previous month, the days of the shown month and the first days of the next. Each call re-reads
 * the month label and today's date from the shared SelectDate and picks a style: greyed for past
 * days, weekend days and excluded dates from eventMap, active for today, and clickable through
 * gridClickListener otherwise. It also writes back to SelectDate, storing daysInMonth, the last
 * excluded date examined and the todayButton that DateCellClickListener later resets.
 */
package com.quararo.billpay;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;

import com.quararo.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;

public final class DayGridAdapter extends BaseAdapter
{

  private Context context;
  private SelectDate dateSelector;
  private int screenWidth = 0;
  private int screenHeight = 0;
  private int rowHeight = 0;
  /**
   * Each cell is a sixth of the screen width, for example 80 px on a 480 px wide screen.
   */
  private int cellWidth = 0;
  /**
   * One-based month number: it is reduced by one for GregorianCalendar and for the DAYS_IN_MONTH
   * lookups.
   */
  private int month = 0;
  private String label = null;

  public DayGridAdapter(SelectDate selectDate, Context context, int month, String label)
  {
    dateSelector = selectDate;
    this.context = context;
    WindowManager windowmanager = (WindowManager)dateSelector.activity.getSystemService(Context.WINDOW_SERVICE);
    Display display = windowmanager.getDefaultDisplay();
    screenWidth = display.getWidth();
    screenHeight = display.getHeight();
    this.month = month;
    this.label = label;

    rowHeight = screenHeight/5; // calculate row height
    cellWidth = screenWidth/6;// calculate column width

  }

  public final int getCount()
  {
    return dateSelector.cellCount;
  }

  public final Object getItem(int i)
  {
    return Integer.valueOf(i);
  }

  public final long getItemId(int i)
  {
    return i;
  }

  public final View getView(int position, View view, ViewGroup viewgroup)
  {
    String monthName = SelectDate.firstWord(dateSelector.monthLabel.getText().toString().trim());
    String yearText = SelectDate.textAfterSpace(dateSelector.monthLabel.getText().toString().trim());
    int year = Integer.parseInt(yearText);

    Button button = null;
    if(view == null)
      button = new Button(context);
    else
      button = (Button)view;
    button.setId(position);
    Log.d(getClass().getSimpleName(), (new StringBuilder(" Start of month getView position ")).append(position).toString());

    // Run on every call, before the today and past-day checks below read dateSelector.day, month
    // and year.
    dateSelector.parseDate(dateSelector.todayDate);
    // Calendar weekday of the 1st, from 1 for Sunday to 7 for Saturday, used as the key into
    // weekIndex.
    int firstDayOfWeek = (new GregorianCalendar(year, month - 1, 1)).get(Calendar.DAY_OF_WEEK);
    // firstDayCell is the offset of day 1 in the grid, taken from weekIndex for the weekday of
    // the 1st.
    int firstDayCell = Integer.parseInt(((String)dateSelector.weekIndex.get(firstDayOfWeek)).toString());
    // A position less than firstDayCell gives a day of zero or below; GregorianCalendar is
    // lenient, so this rolls back into the previous month.
    int cellDayOfWeek = (new GregorianCalendar(year, month - 1, (position - firstDayCell))).get(Calendar.DAY_OF_WEEK);
    // previousMonthDays is that month's entry in DAYS_IN_PREVIOUS_MONTH; the leading cells count
    // back from it, so position 0 shows day previousMonthDays - firstDayCell + 1.
    dateSelector.daysInMonth = SelectDate.DAYS_IN_MONTH[month - 1];
    int previousMonthDays = SelectDate.DAYS_IN_PREVIOUS_MONTH[month - 1];
    // Index of the label's month name in monthNames; it stays 0 when no name matches, and it is
    // compared with dateSelector.month and excludedMonth rather than with this.month.
    int monthIndex = 0;
    for(int index = 0; index < dateSelector.monthNames.size(); index++)
      if(monthName.equalsIgnoreCase((String)dateSelector.monthNames.get(index)))
        monthIndex = index;

    // month cells
    if(position < firstDayCell)
    {
      // Leading cells count up to the end of the previous month: with firstDayCell 3 and
      // previousMonthDays 30, positions 0, 1 and 2 show 28, 29 and 30, grey and without a
      // listener.
      button.setText(dateSelector.dayNameResIds[position + 1 + (previousMonthDays - firstDayCell)].intValue());
      button.setTag(Integer.valueOf(position + 1 + (previousMonthDays - firstDayCell)));
      button.setId(position + 1 + (previousMonthDays - firstDayCell));
      button.setTextColor(Color.GRAY);
      button.setBackgroundResource(R.drawable.whitebox);
    } else
    if(position >= firstDayCell && position <= (firstDayCell + dateSelector.daysInMonth) - 1)
    {
      // Days before today in the current month and year are greyed out and get no click
      // listener.
      if(position < dateSelector.day + firstDayCell && monthIndex == dateSelector.month && year == dateSelector.year)
      {
        // The test position < day + firstDayCell also holds for today's own cell at firstDayCell +
        // day - 1; the today block further down restyles that cell and adds the listener unless it
        // is a weekend day.
        button.setTextColor(Color.rgb(104, 123, 155));
        button.setBackgroundResource(R.drawable.box_gray);
        button.setText(dateSelector.dayNameResIds[position - (firstDayCell - 1)].intValue());
        button.setTag(Integer.valueOf(position - (firstDayCell - 1)));
        button.setId(position - (firstDayCell - 1));
      } else
      if(cellDayOfWeek == 6 || cellDayOfWeek == 7)
      {
        // Reached when cellDayOfWeek is 6 or 7. That weekday is taken for day position -
        // firstDayCell, one before the shown day position - firstDayCell + 1, so 6
        // (Calendar.FRIDAY) and 7 (Calendar.SATURDAY) mean the shown day falls on a Saturday or
        // Sunday.
        button.setTextColor(Color.rgb(104, 123, 155));
        button.setBackgroundResource(R.drawable.box_gray);
        button.setText(dateSelector.dayNameResIds[position - (firstDayCell - 1)].intValue());
        button.setTag(Integer.valueOf(position - (firstDayCell - 1)));
        button.setId(position - (firstDayCell - 1));
      } else
      {
        // Shown day is position - firstDayCell + 1, so the cell at firstDayCell shows 1; only
        // these cells and today's get gridClickListener.
        button.setOnClickListener(dateSelector.gridClickListener);
        button.setTextColor(Color.rgb(50, 68, 89));
        button.setBackgroundResource(R.drawable.whitebox);
        button.setText(dateSelector.dayNameResIds[position - (firstDayCell - 1)].intValue());
        button.setTag(Integer.valueOf(position - (firstDayCell - 1)));
        button.setId(position - (firstDayCell - 1));
      }
    } else
    if(position > (firstDayCell + dateSelector.daysInMonth) - 1)
    {
      // Trailing cells restart at 1: with firstDayCell 3 and 31 days, position 34 shows 1 and
      // position 35 shows 2.
      button.setText(dateSelector.dayNameResIds[(position - dateSelector.daysInMonth - firstDayCell) + 1].intValue());
      button.setTag(Integer.valueOf((position - dateSelector.daysInMonth - firstDayCell) + 1));
      button.setId((position - dateSelector.daysInMonth - firstDayCell) + 1);
      button.setTextColor(Color.GRAY);
      button.setBackgroundResource(R.drawable.whitebox);
    }

    // Display for days
    if (dateSelector.largeWindow)
    {
      // Cell height is a fixed 56 or 36 px depending on largeWindow; only the width follows the
      // screen.
      button.setLayoutParams(new AbsListView.LayoutParams(cellWidth, 56));
    }
    else
    {
      button.setLayoutParams(new AbsListView.LayoutParams(cellWidth, 36));
    }
    button.measure(screenWidth, screenHeight);
    button.setTextSize(16.0F);
    if(dateSelector.eventMap.size() != 0)
    {
      // Excluded dates are read from keys ExcludedDates1 up to the count in ExcludedDatesSize,
      // each row holding year, month and day as strings in that order.
      Integer excludedCount = (Integer)dateSelector.eventMap.get("ExcludedDatesSize");
      for(int index = 1; index <= excludedCount.intValue(); index++)
      {
        ArrayList excludedDate = (ArrayList)dateSelector.eventMap.get((new StringBuilder("ExcludedDates")).append(index).toString());
        String excludedYearText = ((String)excludedDate.get(0)).toString().trim();
        String excludedMonthText = ((String)excludedDate.get(1)).toString().trim();
        String excludedDayText = ((String)excludedDate.get(2)).toString().trim();
        // These dateSelector fields are overwritten on every pass, so after the loop they hold the
        // last excluded date in the list.
        dateSelector.excludedYear = Integer.parseInt(excludedYearText);
        dateSelector.excludedMonth = Integer.parseInt(excludedMonthText);
        dateSelector.excludedDay = Integer.parseInt(excludedDayText);
        // The grey-out only applies when position matches the day and the stored fields match
        // monthIndex and year; keep this comparison order in step with the row order.
        if(position != (firstDayCell + dateSelector.excludedDay) - 1 || monthIndex != dateSelector.excludedMonth || year != dateSelector.excludedYear)
          continue;
        // A match overrides any earlier styling and removes the click listener; only today's cell
        // can get a listener back, from the block below.
        button.setTextColor(Color.rgb(104, 123, 155));
        button.setBackgroundResource(R.drawable.box_gray);
        button.setOnClickListener(null);
        button.setText(dateSelector.dayNameResIds[position - (firstDayCell - 1)].intValue());
        button.setTag(Integer.valueOf(position - (firstDayCell - 1)));
        button.setId(position - (firstDayCell - 1));
      }

    }
    // Today is drawn in the active style and remembered as todayButton so the click
    // listener can reset it later.
    if(position == (firstDayCell + dateSelector.day) - 1 && monthIndex == dateSelector.month && year == dateSelector.year)
    {
      if(cellDayOfWeek == 6 || cellDayOfWeek == 7)
      {
        button.setBackgroundResource(R.drawable.cell_active);
        button.setTextColor(Color.WHITE);
        // Stored so DateCellClickListener can return today's cell to the plain look on the first
        // tap; a weekend today cell is highlighted but gets no listener.
        dateSelector.todayButton = button;
      } else
      {
        button.setOnClickListener(dateSelector.gridClickListener);
        button.setBackgroundResource(R.drawable.cell_active);
        button.setTextColor(Color.WHITE);
        dateSelector.todayButton = button;
      }
    }
    return button;
  }
}
