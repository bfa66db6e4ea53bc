/*
 * Shows a month calendar that starts at today's month and rebuilds its day grid whenever the
 * displayed month changes. onCreate formats today as year-month-day, and parseDate splits that
 * text into the year, month and day fields. The weekday of the month's first day then decides
 * whether the grid gets 35 or 42 cells, and a SetListThread is started while the progress bar is
 * visible. The static showNextMonth and showPreviousMonth keep a month offset from today in
 * nextClicked, repeat the same parsing and cell count, and install a new DayGridAdapter. The back,
 * log-off and submit controls leave through BillPayGroup.instance.
 */
package com.quararo.billpay;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quararo.AppState;
import com.quararo.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;

public class SelectDate extends Activity implements OnClickListener {

    /**
     * The progress dialog.
     */
    private ProgressDialog progressDialog = null;
    public View selectedCell = null;
    String clickedDay = null;
    String clickedYear = null;
    String todayDate = null;
    String clickedMonth = null;
    String selectedCellDay = null;
    String selectedCellMonth = null;
    String selectedCellYear = null;
    Button todayButton = null;
    String monthText = null;
    String dayText = null;
    String yearText = null;
    String monthYearText = null;
    private ArrayList week = new ArrayList();
    ArrayList weekIndex = new ArrayList();
    ArrayList monthNames = new ArrayList();
    ArrayList unusedList = new ArrayList();
    private ArrayList eventDays = new ArrayList();
    /**
     * yearId and monthId hold the displayed year and month after a month change; monthId is
     * 1-based, with January as 1.
     */
    int yearId = 0;
    int monthId = 0;
    int daysInMonth = 0;
    int month = 0;
    int year = 0;
    int day = 0;
    TextView monthLabel = null;
    GridView dayGridView = null;
    Activity activity = null;
    /**
     * Number of months between today's month and the one shown; it never drops below zero, because
     * showPreviousMonth only decrements a positive value.
     */
    int nextClicked = 0;
    /**
     * Set in onCreate from the display height: above 480 pixels is large, below 400 is small, and
     * neither flag is set in between.
     */
    boolean largeWindow = false;
    private boolean smallWindow = false;
    /**
     * Static, so the value set in onCreate is shared by every instance of this activity.
     */
    private static int selectedMonth = 0;
    /**
     * Indexed by 0-based month, with index 0 for January; February is fixed at 28 days.
     */
    public static final int[] DAYS_IN_MONTH = { 31, 28, 31, 30, 31, 30, 31, 31,
            30, 31, 30, 31 };
    /**
     * Entry i is the length of the month before 0-based month i, so index 0 gives December's 31
     * and index 2 gives February's 28.
     */
    public static final int[] DAYS_IN_PREVIOUS_MONTH = { 31, 31, 28, 31, 30,
            31, 30, 31, 31, 30, 31, 30 };
    ProgressBar progressBar;
    HashMap eventMap = new HashMap();
    private static long startTime = 0;
    int excludedYear;
    int excludedMonth;
    int excludedDay;
    AppState sessionManager = null;

    /**
     * 35 or 42 day cells, that is five or six rows of seven; recomputed for each month shown.
     */
    int cellCount = 0;
    AlertDialog.Builder builder = null;

    /**
     * Called when the activity is first created.
     */

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        activity = this;

        // Fixed pattern with zero-padded parts; parseDate depends on the two dashes it produces.
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        final Date d = new Date();
        final String now = dateFormat.format(d);
        final DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        if (displaymetrics.heightPixels > 480) {
            largeWindow = true;
        } else if (displaymetrics.heightPixels < 400) {
            smallWindow = true;
        }

        todayDate = now; // TODAY

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.monthcalendarevent);
        progressBar = (ProgressBar) findViewById(R.id.Progess);
        sessionManager = AppState.getInstance();

        // Built on the parent activity, like every dialog in this class.
        builder = new AlertDialog.Builder(getParent());
        // Index 0 is filler, so Calendar.DAY_OF_WEEK values 1 to 7 index the names directly, with
        // Sunday as 1.
        week.add("None");
        week.add("Sunday");
        week.add("Monday");
        week.add("Tuesday");
        week.add("Wednesday");
        week.add("Thursday");
        week.add("Friday");
        week.add("Saturday");

        // column of each Calendar.DAY_OF_WEEK in a Monday-first week
        weekIndex.add("None");
        // Calendar.SUNDAY (1) maps to column 6 and Calendar.MONDAY (2) maps to column 0.
        weekIndex.add("6");
        weekIndex.add("0");
        weekIndex.add("1");
        weekIndex.add("2");
        weekIndex.add("3");
        weekIndex.add("4");
        weekIndex.add("5");

        // Filler at index 0, so the 1-based month number indexes its name.
        monthNames.add("none");
        monthNames.add("January");
        monthNames.add("February");
        monthNames.add("March");
        monthNames.add("April");
        monthNames.add("May");
        monthNames.add("June");
        monthNames.add("July");
        monthNames.add("August");
        monthNames.add("September");
        monthNames.add("October");
        monthNames.add("November");
        monthNames.add("December");

        // eventDays starts with a single entry, a list of seven empty strings.
        final ArrayList aList = new ArrayList();
        aList.add("");
        aList.add("");
        aList.add("");
        aList.add("");
        aList.add("");
        aList.add("");
        aList.add("");
        eventDays.add(aList);

        startTime = (new Date()).getTime();

        submitButton = (ImageView) findViewById(R.id.submit);
        submitButton.setOnClickListener(this);

        // Fills year, month and day from today's text; the month is 1-based.
        parseDate(todayDate);

        // GregorianCalendar counts months from 0, hence month - 1. For example, if the 1st is a
        // Saturday, DAY_OF_WEEK is 7, weekIndex gives "5" and cellCount becomes 42; a month
        // starting on a Friday gets index 4 and 35 cells.
        final Calendar cal = new GregorianCalendar(year, month - 1, 1);
        final int firstDay = cal.get(Calendar.DAY_OF_WEEK);
        final String indexSelected = weekIndex.get(firstDay).toString();
        final int intIndex = Integer.parseInt(indexSelected);
        // six grid rows when the month starts on a Saturday or Sunday
        if (intIndex >= 5) {
            cellCount = 42;
        } else {
            cellCount = 35;
        }

        monthLabel = (TextView) findViewById(R.id.calendar_date);

        // For example, month 3 gives "March" followed by a space and the year.
        monthYearText = ((String) monthNames.get(month)).toString() + " " + year;

        selectedMonth = month;
        monthLabel.setText(monthYearText);

        final ImageView pdate = (ImageView) findViewById(R.id.leftsmallarrow);
        pdate.setOnClickListener(previousMonthListener);

        final ImageView ndate = (ImageView) findViewById(R.id.rightsmallarrow);
        ndate.setOnClickListener(nextMonthListener);

        // The bar stays visible while SetListThread runs.
        progressBar.setVisibility(View.VISIBLE);
        final SetListThread setListThread = new SetListThread(this);
        setListThread.start();

        final ImageView backbutton = (ImageView) findViewById(R.id.back_btn);
        backbutton.setOnClickListener(this);

        final ImageView logoffbutton = (ImageView) findViewById(R.id.logoff_btn);
        logoffbutton.setOnClickListener(this);

    }

    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        // Only the first key-down of a back press calls goBack, so auto-repeat does not navigate
        // several times; the event is still passed to the superclass afterwards.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            BillPayGroup.instance.goBack();

        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.logoff_btn:
                BillPayGroup.instance.logoff();
                break;

            case R.id.back_btn:
                BillPayGroup.instance.goBack();
                break;

            // The day grid adapter is cleared before leaving by the same path as the back button.
            case R.id.submit:
                dayGridAdapter = null;
                BillPayGroup.instance.goBack();
                break;

        }
    }

    /**
     * Splits a year-month-day date into the year, month and day fields.
     */
    public void parseDate(final String myAsDate) {
        // Three buffers collect the year, month and day parts in turn.
        final StringBuffer fromYear = new StringBuffer();
        final StringBuffer fromMonth = new StringBuffer();
        final StringBuffer fromDay = new StringBuffer();

        // Characters before the first dash form the year. The next loop gathers the month up to
        // the second dash, and the innermost loop takes all remaining characters as the day,
        // parsing them once it reaches the last character. A month part of "3" or "03" gives month
        // 3 either way.
        Outerloop: for (int i = 0; i < myAsDate.length(); i++) {
            final char dateIndex = myAsDate.charAt(i);
            if (dateIndex != '-') {
                fromYear.append(dateIndex);
            } else {
                yearText = fromYear.toString();
                // A text with no dash sets none of the fields; a non-numeric part throws
                // NumberFormatException from Integer.parseInt.
                year = Integer.parseInt(yearText);
                for (int j = i + 1; j < myAsDate.length(); j++) {
                    final char aIndex = myAsDate.charAt(j);
                    if (aIndex != '-') {
                        fromMonth.append(aIndex);
                    } else {
                        monthText = fromMonth.toString();
                        month = Integer.parseInt(monthText);
                        for (int k = j + 1; k < myAsDate.length(); k++) {
                            fromDay.append(myAsDate.charAt(k));
                            if (k == myAsDate.length() - 1) {
                                dayText = fromDay.toString();
                                day = Integer.parseInt(dayText);
                                break;
                            }
                        }
                    }
                }
                // Once the first dash is handled, the inner loops have already walked the rest of
                // the text, so the outer loop stops.
                break Outerloop;
            }
        }
    }

    /**
     * Creates the alert dialog for the given id.
     */
    @Override
    protected Dialog onCreateDialog(final int id) {
        // Ids 1, 2 and 3 give the session-timeout, no-network and request-failed alerts; any other
        // id returns null.
        switch (id) {
            case 1:
                // With only a Title and some Buttons
                return new AlertDialog.Builder(getParent())
                        .setIcon(R.drawable.small_mea_icon).setTitle("Alert")
                        .setMessage(
                                "Your session has timed out."
                                        + "Please Click Ok button and log in again.")
                        .setPositiveButton("Ok", new SelectDateSessionTimeoutListener(this)).create();
            case 2:
                return new AlertDialog.Builder(getParent())
                        .setIcon(R.drawable.small_mea_icon).setTitle("Alert")
                        .setMessage(
                                "Wireless network is not available."
                                        + "Please try again later.")
                        .setPositiveButton("Dismiss", new SelectDateNoNetworkListener(this))
                        .create();
            case 3:
                return new AlertDialog.Builder(getParent())
                        .setIcon(R.drawable.small_mea_icon).setTitle("Alert")
                        .setMessage("Request Failed! Please Try Again.")
                        .setPositiveButton("Dismiss", new SelectDateRequestFailedListener(this))
                        .create();
        }
        return null;
    }

    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the condition holds, the incoming intent is handed back as the result with
        // RESULT_OK and the activity finishes.
        if ((requestCode == 50) || (resultCode == RESULT_OK)) {
            final Intent intent = getIntent();
            intent.setFlags(100);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    /**
     * Field initialisers run when the activity object is constructed, before onCreate, so these
     * listeners and the handler receive this instance from the start.
     */
    private OnClickListener nextMonthListener = new NextMonthClickListener(
            this);
    private OnClickListener previousMonthListener = new PreviousMonthClickListener(
            this);
    Handler uiHandler = new SelectDateHandler(this);
    DayGridAdapter dayGridAdapter = null;

    OnClickListener gridClickListener = new DateCellClickListener(this);

    private ImageView submitButton = null;

    /**
     * 32 entries, so a day of the month from 1 to 31 is itself the index; entry 0 is Zero.
     */
    Integer[] dayNameResIds = { R.string.Zero, R.string.One, R.string.Two,
            R.string.Three, R.string.Four, R.string.Five, R.string.Six,
            R.string.Seven, R.string.Eight, R.string.Nine, R.string.Ten,
            R.string.Eleven, R.string.Twelve, R.string.Thirteen,
            R.string.Fourteen, R.string.Fifteen, R.string.Sixteen,
            R.string.Seventeen, R.string.Eightteen, R.string.Nineteen,
            R.string.Twenty, R.string.Twentyone, R.string.Twentytwo,
            R.string.Twentythree, R.string.Twentyfour, R.string.Twentyfive,
            R.string.Twentysix, R.string.Twentyseven, R.string.Twentyeight,
            R.string.Twentynine, R.string.Thirty, R.string.Thirtyone };

    /**
     * Returns the characters before the first space, the whole text if it has no space, and "" if
     * it starts with a space.
     */
    public static String firstWord(final String text) {
        final StringBuffer word = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            final char in = text.charAt(i);
            if (in == ' ') {
                break;
            } else {
                word.append(in);
            }
        }
        return word.toString();
    }

    /**
     * For text with one space, returns what follows that space; for example, "Bill Pay" gives
     * "Pay". Text without a space gives "".
     */
    public static String textAfterSpace(final String text) {
        final StringBuffer word = new StringBuffer();

        for (int i = 0; i < text.length(); i++) {
            final char in = text.charAt(i);
            if (in == ' ') {
                for (int j = i + 1; j < text.length(); j++) {
                    final char kk = text.charAt(j);
                    word.append(kk);
                }
            }
        }
        return word.toString();
    }

    /**
     * Moves the calendar one month forward from the current one.
     */
    static void showNextMonth(final SelectDate date) {
        // Months are counted from today, not from the month on screen: nextClicked is incremented
        // first and then added to the current month, so a value of 2 shows the month two after
        // today's.
        final Calendar cal = Calendar.getInstance();
        date.nextClicked++;
        // Calendar.add keeps the day in range and rolls the year over as needed, so starting from
        // the 31st it lands on the last day of a shorter month.
        cal.add(Calendar.MONTH, date.nextClicked);
        // Month and day are not zero-padded here; parseDate accepts this.
        final String dateText = cal.get(Calendar.YEAR) + "-"
                + (cal.get(Calendar.MONTH) + 1) + "-"
                + cal.get(Calendar.DAY_OF_MONTH);
        date.parseDate(dateText);
        // yearText and monthText were just set by parseDate on this same object.
        date.yearId = Integer.parseInt(date.yearText);
        date.monthId = Integer.parseInt(date.monthText);
        date.monthYearText = ((String) date.monthNames.get(date.monthId)).toString()
                + " " + date.yearId;
        final int firstDay = new GregorianCalendar(date.yearId,
                date.monthId - 1, 1).get(Calendar.DAY_OF_WEEK);
        // Same 35-or-42 cell rule as in onCreate.
        if (Integer.parseInt(((String) date.weekIndex.get(firstDay)).toString()) >= 5) {
            date.cellCount = 42;
        } else {
            date.cellCount = 35;
        }
        date.monthLabel.setText(date.monthYearText);
        // dayGridView must already be assigned when this runs, since the new adapter is set on it
        // directly.
        date.dayGridAdapter = new DayGridAdapter(date, date.getParent(),
                date.monthId, dateText);
        date.dayGridView.setAdapter(date.dayGridAdapter);
    }

    /**
     * Moves the calendar one month back, but not before the current month.
     */
    static void showPreviousMonth(final SelectDate date) {
        final Calendar cal = Calendar.getInstance();
        // At offset 0 the current month is shown and the call does nothing, so the calendar never
        // goes before today's month.
        if (date.nextClicked > 0) {
            date.nextClicked--;
            // The already-decremented offset is applied to today's month, so going from 1 to 0
            // returns to the current month.
            cal.add(Calendar.MONTH, date.nextClicked);
            final String dateText = cal.get(Calendar.YEAR) + "-"
                    + (cal.get(Calendar.MONTH) + 1) + "-"
                    + cal.get(Calendar.DAY_OF_MONTH);
            date.parseDate(dateText);
            date.yearId = Integer.parseInt(date.yearText);
            date.monthId = Integer.parseInt(date.monthText);
            date.monthYearText = ((String) date.monthNames.get(date.monthId)).toString()
                    + " " + date.yearId;
            final int firstDay = new GregorianCalendar(date.yearId,
                    date.monthId - 1, 1).get(Calendar.DAY_OF_WEEK);
            if (Integer.parseInt(((String) date.weekIndex.get(firstDay)).toString()) >= 5) {
                date.cellCount = 42;
            } else {
                date.cellCount = 35;
            }
            date.monthLabel.setText(date.monthYearText);
            date.dayGridAdapter = new DayGridAdapter(date, date.getParent(),
                    date.monthId, dateText);
            date.dayGridView.setAdapter(date.dayGridAdapter);
        }
    }


}
