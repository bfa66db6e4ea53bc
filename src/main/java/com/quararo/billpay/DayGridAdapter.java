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

/**
 * Fills the calendar grid with day buttons, including the trailing days of the previous month and
 * the leading days of the next month.
 */
public final class DayGridAdapter extends BaseAdapter
{

  private Context context;
  private SelectDate dateSelector;
  private int screenWidth = 0;
  private int screenHeight = 0;
  private int rowHeight = 0;
  private int cellWidth = 0;
  private int month = 0;
  private String label = null;

  public DayGridAdapter(SelectDate selectDate, Context context1, int i, String s)
  {
    dateSelector = selectDate;
    context = context1;
    WindowManager windowmanager = (WindowManager)dateSelector.activity.getSystemService(Context.WINDOW_SERVICE);
    Display display = windowmanager.getDefaultDisplay();
    screenWidth = display.getWidth();
    screenHeight = display.getHeight();
    month = i;
    label = s;

    // Derived sizes; for example a 480x800 screen gives a rowHeight of 160 and a cellWidth of 80.
    rowHeight = screenHeight/5; // calculate row height
    cellWidth = screenWidth/6;// calculate column width

  }

  public final int getCount()
  {
    // The cell count is owned by SelectDate and not computed from the month here.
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
    // The year comes from the month label text, not from the month field passed to the
    // constructor.
    String s = SelectDate.firstWord(dateSelector.monthLabel.getText().toString().trim());
    String s1 = SelectDate.textAfterSpace(dateSelector.monthLabel.getText().toString().trim());
    int i = Integer.parseInt(s1);

    Object obj = null;
    if(view == null)
      obj = new Button(context);
    else
      obj = (Button)view;
    ((Button) (obj)).setId(position);
    Log.d(getClass().getSimpleName(), (new StringBuilder(" Start of month getView position ")).append(position).toString());

    dateSelector.parseDate(dateSelector.todayDate);
    // month is 1-based, and GregorianCalendar wants it 0-based, hence month - 1.
    int j = (new GregorianCalendar(i, month - 1, 1)).get(Calendar.DAY_OF_WEEK);
    // k is the offset of day 1 in the grid, taken from weekdayIndexes for the weekday of the 1st.
    int k = Integer.parseInt(((String)dateSelector.weekIndex.get(j)).toString());
    // A position less than k gives a day of zero or below; GregorianCalendar is lenient, so this
    // rolls back into the previous month.
    int cellDayOfWeek = (new GregorianCalendar(i, month - 1, (position - k))).get(Calendar.DAY_OF_WEEK);
    // l is that month's entry in DAYS_IN_PREVIOUS_MONTH; the leading cells count back from it,
    // so position 0 shows day l - k + 1.
    dateSelector.daysInMonth = SelectDate.DAYS_IN_MONTH[month - 1];
    int l = SelectDate.DAYS_IN_PREVIOUS_MONTH[month - 1];
    int i1 = 0;
    for(int j1 = 0; j1 < dateSelector.dayName.size(); j1++)
      if(s.equalsIgnoreCase((String)dateSelector.dayName.get(j1)))
        i1 = j1;

    // month cells
    if(position < k)
    {
      ((Button) (obj)).setText(dateSelector.dayNameResIds[position + 1 + (l - k)].intValue());
      ((Button) (obj)).setTag(Integer.valueOf(position + 1 + (l - k)));
      ((Button) (obj)).setId(position + 1 + (l - k));
      ((Button) (obj)).setTextColor(Color.GRAY);
      ((Button) (obj)).setBackgroundResource(R.drawable.whitebox);
    } else
    if(position >= k && position <= (k + dateSelector.daysInMonth) - 1)
    {
      // Days before selectedDay in the current month and year are greyed out and get no click
      // listener.
      if(position < dateSelector.day + k && i1 == dateSelector.month && i == dateSelector.year)
      {
        ((Button) (obj)).setTextColor(Color.rgb(104, 123, 155));
        ((Button) (obj)).setBackgroundResource(R.drawable.box_gray);
        ((Button) (obj)).setText(dateSelector.dayNameResIds[position - (k - 1)].intValue());
        ((Button) (obj)).setTag(Integer.valueOf(position - (k - 1)));
        ((Button) (obj)).setId(position - (k - 1));
      } else
      if(cellDayOfWeek == 6 || cellDayOfWeek == 7)
      {
        ((Button) (obj)).setTextColor(Color.rgb(104, 123, 155));
        ((Button) (obj)).setBackgroundResource(R.drawable.box_gray);
        ((Button) (obj)).setText(dateSelector.dayNameResIds[position - (k - 1)].intValue());
        ((Button) (obj)).setTag(Integer.valueOf(position - (k - 1)));
        ((Button) (obj)).setId(position - (k - 1));
      } else
      {
        ((Button) (obj)).setOnClickListener(dateSelector.gridClickListener);
        ((Button) (obj)).setTextColor(Color.rgb(50, 68, 89));
        ((Button) (obj)).setBackgroundResource(R.drawable.whitebox);
        ((Button) (obj)).setText(dateSelector.dayNameResIds[position - (k - 1)].intValue());
        ((Button) (obj)).setTag(Integer.valueOf(position - (k - 1)));
        ((Button) (obj)).setId(position - (k - 1));
      }
    } else
    if(position > (k + dateSelector.daysInMonth) - 1)
    {
      ((Button) (obj)).setText(dateSelector.dayNameResIds[(position - dateSelector.daysInMonth - k) + 1].intValue());
      ((Button) (obj)).setTag(Integer.valueOf((position - dateSelector.daysInMonth - k) + 1));
      ((Button) (obj)).setId((position - dateSelector.daysInMonth - k) + 1);
      ((Button) (obj)).setTextColor(Color.GRAY);
      ((Button) (obj)).setBackgroundResource(R.drawable.whitebox);
    }

    // Display for days
    if (dateSelector.largeWindow)
    {
      ((Button) (obj)).setLayoutParams(new AbsListView.LayoutParams(cellWidth, 56));
    }
    else
    {
      ((Button) (obj)).setLayoutParams(new AbsListView.LayoutParams(cellWidth, 36));
    }
    ((Button) (obj)).measure(screenWidth, screenHeight);
    ((Button) (obj)).setTextSize(16.0F);
    // Excluded dates are stored as "ExcludedDates1".."ExcludedDatesN", each row holding three
    // strings; a missing Size entry throws here.
    if(dateSelector.eventMap.size() != 0)
    {
      Integer integer = (Integer)dateSelector.eventMap.get("ExcludedDatesSize");
      for(int k1 = 1; k1 <= integer.intValue(); k1++)
      {
        ArrayList arraylist = (ArrayList)dateSelector.eventMap.get((new StringBuilder("ExcludedDates")).append(k1).toString());
        String s6 = ((String)arraylist.get(0)).toString().trim();
        String s7 = ((String)arraylist.get(1)).toString().trim();
        String s8 = ((String)arraylist.get(2)).toString().trim();
        dateSelector.excludedYear = Integer.parseInt(s6);
        dateSelector.excludedMonth = Integer.parseInt(s7);
        dateSelector.excludedDay = Integer.parseInt(s8);
        // The grey-out only applies when position matches the day and the stored fields match i1
        // and i; keep this comparison order in step with the row order.
        if(position != (k + dateSelector.excludedDay) - 1 || i1 != dateSelector.excludedMonth || i != dateSelector.excludedYear)
          continue;
        ((Button) (obj)).setTextColor(Color.rgb(104, 123, 155));
        ((Button) (obj)).setBackgroundResource(R.drawable.box_gray);
        ((Button) (obj)).setOnClickListener(null);
        ((Button) (obj)).setText(dateSelector.dayNameResIds[position - (k - 1)].intValue());
        ((Button) (obj)).setTag(Integer.valueOf(position - (k - 1)));
        ((Button) (obj)).setId(position - (k - 1));
      }

    }
    // Today is drawn in the active style and remembered as todayButton so the click
    // listener can reset it later.
    if(position == (k + dateSelector.day) - 1 && i1 == dateSelector.month && i == dateSelector.year)
    {
      if(cellDayOfWeek == 6 || cellDayOfWeek == 7)
      {
        ((Button) (obj)).setBackgroundResource(R.drawable.cell_active);
        ((Button) (obj)).setTextColor(Color.WHITE);
        dateSelector.todayButton = ((Button) (obj));
      } else
      {
        ((Button) (obj)).setOnClickListener(dateSelector.gridClickListener);
        ((Button) (obj)).setBackgroundResource(R.drawable.cell_active);
        ((Button) (obj)).setTextColor(Color.WHITE);
        dateSelector.todayButton = ((Button) (obj));
      }
    }
    return ((View) (obj));
  }
}
