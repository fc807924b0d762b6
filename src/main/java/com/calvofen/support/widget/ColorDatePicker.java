/*
 * A date picker view made of three ColorNumberPicker wheels for day, month and year, which keeps
 * the chosen date between a minimum and a maximum. The constructor reads style attributes and
 * inflates the layout. It then gives all three wheels one shared change listener, sets the range
 * from attributes or default years, starts at today and lays the wheels out in order. Each wheel
 * change runs the same sequence: clamp through setInternalDate, rebuild wheel bounds and values in
 * updateSpinners, then notifyDateChanged. All of this works on four Calendar fields, which
 * setCurrentLocale creates, so it must run before any of them is touched. Saved state carries only
 * year, month and day.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CalendarView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

import color.support.v7.appcompat.R;

public class ColorDatePicker
        extends FrameLayout {
    private static final String LOG_TAG = ColorDatePicker.class.getSimpleName();

    /**
     * Read by index in reorderSpinners; each entry must be 'd', 'M' or 'y', or the switch there
     * throws.
     */
    private static char[] ORDER_CHARS = {'d', 'M', 'y'};
    private final LinearLayout mSpinners;
    private final ColorNumberPicker mDaySpinner;
    private final ColorNumberPicker mMonthSpinner;
    private final ColorNumberPicker mYearSpinner;
    private final EditText mDayInput;
    private final EditText mMonthInput;
    private final EditText mYearInput;
    /**
     * Parses only the minDate and maxDate attribute strings in parseDateInto; it has no explicit
     * locale, so it uses the default one.
     */
    private final DateFormat mDateFormat = new SimpleDateFormat("MM/dd/yyyy");
    /**
     * Filled from a string array resource in setCurrentLocale and indexed by 0-based month in the
     * month formatter, so it needs an entry for every month value the month wheel can show.
     */
    private String[] mShortMonths;
    /**
     * Actual maximum of MONTH plus one, which is 12 for a Gregorian calendar, so the month wheel
     * first spans 0..11.
     */
    private int mNumberOfMonths;

    /**
     * Scratch calendar shared by the wheel listener, the constructor and setMinDate/setMaxDate;
     * nothing relies on its contents between calls.
     */
    private Calendar mTempCalendar;

    private Calendar mMinDateCalendar;

    private Calendar mMaxDateCalendar;

    /**
     * The selected date; setInternalDate, setMinDate and setMaxDate keep it between the min and
     * max calendars.
     */
    private Calendar mCurrentDateCalendar;

    /**
     * Set only by init and may be null, in which case notifyDateChanged only sends the
     * accessibility event.
     */
    private OnDateChangedListener mOnDateChangedListener;

    private PickerTextFormatter mMonthFormatter;

    private PickerTextFormatter mYearFormatter;

    private PickerTextFormatter mDayFormatter;

    private Locale mCurrentLocale;

    /**
     * Tracked here rather than read from the view, so setEnabled can return early when nothing
     * changes.
     */
    private boolean mIsEnabled = true;

    private Context mContext;

    public ColorDatePicker(Context context) {
        this(context, null);
    }

    public ColorDatePicker(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.oppoDatePickerStyle);
    }

    public ColorDatePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        mContext = context;

        // Must come first: the four Calendar fields are null until setCurrentLocale creates them.
        setCurrentLocale(Locale.getDefault());

        TypedArray attributesArray = context.obtainStyledAttributes(attrs, R.styleable.ColorDatePicker, defStyle, 0);
        boolean spinnersShown = attributesArray.getBoolean(
                R.styleable.ColorDatePicker_spinnerShown, true);
        boolean calendarViewShown = attributesArray.getBoolean(
                R.styleable.ColorDatePicker_calendarViewShown, true);
        // Years 1900 and 2100 are used only when the matching minDate/maxDate string is absent or
        // fails to parse.
        int startYear = attributesArray.getInt(R.styleable.ColorDatePicker_beginYear, 1900);
        int endYear = attributesArray.getInt(R.styleable.ColorDatePicker_endYear, 2100);
        String minDate = attributesArray.getString(R.styleable.ColorDatePicker_minDate);
        String maxDate = attributesArray.getString(R.styleable.ColorDatePicker_maxDate);

        int layoutResourceId = R.layout.oppo_date_picker;

        attributesArray.recycle();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(layoutResourceId, this, true);

        // One listener serves all three wheels and tells them apart by reference, so any other
        // caller reaching the final else throws.
        ColorNumberPicker.OnValueChangeListener onChangeListener = new ColorNumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(ColorNumberPicker picker, int oldVal, int newVal) {
                hideKeyboard();

                // Works on a copy of the current date so the result can be clamped before it
                // replaces the real selection.
                mTempCalendar.setTimeInMillis(mCurrentDateCalendar.getTimeInMillis());
                if (picker == mDaySpinner) {
                    int maxDayOfMonth = mTempCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                    // A wheel wrap from the month's last day to 1, or from 1 to the last day, sets
                    // the day directly in the same month; other moves add the signed difference,
                    // e.g. 15 to 17 adds 2.
                    if (oldVal == maxDayOfMonth && newVal == 1) {
                        mTempCalendar.set(Calendar.DAY_OF_MONTH, 1);
                    } else if (oldVal == 1 && newVal == maxDayOfMonth) {
                        mTempCalendar.set(Calendar.DAY_OF_MONTH, maxDayOfMonth);
                    } else {
                        mTempCalendar.add(Calendar.DAY_OF_MONTH, newVal - oldVal);
                    }
                } else if (picker == mMonthSpinner) {
                    // Wrapping between December and January sets the month in the same year, so
                    // only the year wheel changes the year. Other moves use add, which clamps the
                    // day: January 31 plus one month gives February 28 in a non-leap year.
                    if (oldVal == 11 && newVal == 0) {
                        mTempCalendar.set(Calendar.MONTH, Calendar.JANUARY);
                    } else if (oldVal == 0 && newVal == 11) {
                        mTempCalendar.set(Calendar.MONTH, Calendar.DECEMBER);
                    } else {
                        mTempCalendar.add(Calendar.MONTH, newVal - oldVal);
                    }
                } else if (picker == mYearSpinner) {
                    // The calendar is lenient, so setting the year on February 29, 2020 to 2021
                    // reads back as March 1, 2021.
                    mTempCalendar.set(Calendar.YEAR, newVal);
                } else {
                    throw new IllegalArgumentException();
                }

                // Clamping comes before the wheels are rebuilt and the listener is called, so both
                // see the date already inside the range.
                setInternalDate(mTempCalendar.get(Calendar.YEAR),
                        mTempCalendar.get(Calendar.MONTH),
                        mTempCalendar.get(Calendar.DAY_OF_MONTH));
                updateSpinners();
                updateCalendarView();
                notifyDateChanged();
            }
        };

        mSpinners = (LinearLayout) findViewById(R.id.pickers);

        // Only the "MONTH" type turns values into month names; the empty type makes the year and
        // day formatters append their string resource to the number.
        mMonthFormatter = new PickerTextFormatter(R.string.color_month, "MONTH");
        mYearFormatter = new PickerTextFormatter(R.string.color_year, "");
        mDayFormatter = new PickerTextFormatter(R.string.color_day, "");

        mDaySpinner = (ColorNumberPicker) findViewById(R.id.day);
        // Replaced by mDayFormatter each time updateSpinners runs.
        mDaySpinner.setFormatter(ColorNumberPicker.DEFAULT_FORMATTER);
        mDaySpinner.setOnLongPressUpdateInterval(100);
        mDaySpinner.setOnValueChangedListener(onChangeListener);
        mDayInput = (EditText) mDaySpinner.findViewById(R.id.numberpicker_input);

        mMonthSpinner = (ColorNumberPicker) findViewById(R.id.month);
        mMonthSpinner.setMinValue(0);
        // mNumberOfMonths is already set by setCurrentLocale, giving 0..11 here.
        mMonthSpinner.setMaxValue(mNumberOfMonths - 1);
        mMonthSpinner.setOnLongPressUpdateInterval(200);
        mMonthSpinner.setOnValueChangedListener(onChangeListener);
        mMonthInput = (EditText) mMonthSpinner.findViewById(R.id.numberpicker_input);

        mYearSpinner = (ColorNumberPicker) findViewById(R.id.year);
        mYearSpinner.setOnLongPressUpdateInterval(100);
        mYearSpinner.setOnValueChangedListener(onChangeListener);
        mYearInput = (EditText) mYearSpinner.findViewById(R.id.numberpicker_input);

        // At least one view must be shown, so when both flags are false the spinners are forced
        // visible.
        if (!spinnersShown && !calendarViewShown) {
            setSpinnersShown(true);
        } else {
            setSpinnersShown(spinnersShown);
            setCalendarViewShown(calendarViewShown);
        }

        // Cleared so no time fields left from earlier use leak in; the fallback is January 1 of
        // startYear.
        mTempCalendar.clear();
        if (!TextUtils.isEmpty(minDate)) {
            if (!parseDateInto(minDate,
                    mTempCalendar)) {
                mTempCalendar.set(startYear, 0, 1);
            }
        } else {
            mTempCalendar.set(startYear, 0, 1);
        }
        setMinDate(mTempCalendar.getTimeInMillis());

        mTempCalendar.clear();
        if (!TextUtils.isEmpty(maxDate)) {
            if (!parseDateInto(maxDate,
                    mTempCalendar)) {
                // Fallback maximum is December 31 of endYear.
                mTempCalendar.set(endYear, 11, 31);
            }
        } else {
            mTempCalendar.set(endYear, 11, 31);
        }
        setMaxDate(mTempCalendar.getTimeInMillis());

        // Starts at today; init clamps it into the range just set.
        mCurrentDateCalendar.setTimeInMillis(System.currentTimeMillis());
        init(mCurrentDateCalendar.get(Calendar.YEAR),
                mCurrentDateCalendar.get(Calendar.MONTH),
                mCurrentDateCalendar.get(Calendar.DAY_OF_MONTH),null);
        // Runs last, after all three wheels exist and have values.
        reorderSpinners();
    }

    public long getMinDate() {
        return mMinDateCalendar.getTimeInMillis();
    }

    /**
     * Two values on the same year and day of year count as equal and change nothing. If the
     * current date is now earlier than the new minimum, it is moved up to the minimum instant; the
     * wheels are refreshed in every other case too.
     */
    public void setMinDate(long minDate) {
        mTempCalendar.setTimeInMillis(minDate);
        if (mTempCalendar.get(Calendar.YEAR) == mMinDateCalendar.get(Calendar.YEAR)
                && mTempCalendar.get(Calendar.DAY_OF_YEAR)
                == mMinDateCalendar.get(Calendar.DAY_OF_YEAR)) {
            return;
        }
        mMinDateCalendar.setTimeInMillis(minDate);
        if (mCurrentDateCalendar.before(mMinDateCalendar)) {
            mCurrentDateCalendar.setTimeInMillis(mMinDateCalendar.getTimeInMillis());
            updateCalendarView();
        }
        updateSpinners();
    }

    public long getMaxDate() {
        return mMaxDateCalendar.getTimeInMillis();
    }

    /**
     * Mirror of setMinDate: a current date later than the new maximum is pulled down to it.
     */
    public void setMaxDate(long maxDate) {
        mTempCalendar.setTimeInMillis(maxDate);
        if (mTempCalendar.get(Calendar.YEAR) == mMaxDateCalendar.get(Calendar.YEAR)
                && mTempCalendar.get(Calendar.DAY_OF_YEAR)
                == mMaxDateCalendar.get(Calendar.DAY_OF_YEAR)) {
            return;
        }
        mMaxDateCalendar.setTimeInMillis(maxDate);
        if (mCurrentDateCalendar.after(mMaxDateCalendar)) {
            mCurrentDateCalendar.setTimeInMillis(mMaxDateCalendar.getTimeInMillis());
            updateCalendarView();
        }
        updateSpinners();
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (mIsEnabled == enabled) {
            return;
        }
        super.setEnabled(enabled);
        mDaySpinner.setEnabled(enabled);
        mMonthSpinner.setEnabled(enabled);
        mYearSpinner.setEnabled(enabled);
        mIsEnabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return mIsEnabled;
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        onPopulateAccessibilityEvent(event);
        return true;
    }

    @Override
    public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
        super.onPopulateAccessibilityEvent(event);

        // Adds the current date with its year, formatted for the context's locale, as the spoken
        // text.
        String selectedDateUtterance = DateUtils.formatDateTime(mContext,
                mCurrentDateCalendar.getTimeInMillis(),
                DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_YEAR);
        event.getText().add(selectedDateUtterance);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Rebuilds the calendars for the new locale while keeping their instants and reloads the
        // month names.
        setCurrentLocale(newConfig.locale);
    }

    public boolean getCalendarViewShown() {
        return false;
    }

    public CalendarView getCalendarView() {
        return null;
    }

    public void setCalendarViewShown(boolean shown) {
    }

    public boolean getSpinnersShown() {
        // isShown is true only when this layout and all its ancestors are visible and it is
        // attached to a window.
        return mSpinners.isShown();
    }

    public void setSpinnersShown(boolean shown) {
        mSpinners.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    private void setCurrentLocale(Locale locale) {
        // The same locale returns early, so existing calendars are kept.
        if (locale.equals(mCurrentLocale)) {
            return;
        }
        mCurrentLocale = locale;

        mTempCalendar = getCalendarForLocale(mTempCalendar, locale);
        mMinDateCalendar = getCalendarForLocale(mMinDateCalendar, locale);
        mMaxDateCalendar = getCalendarForLocale(mMaxDateCalendar, locale);
        mCurrentDateCalendar = getCalendarForLocale(mCurrentDateCalendar, locale);

        mNumberOfMonths = mTempCalendar.getActualMaximum(Calendar.MONTH) + 1;
        mShortMonths = getResources().getStringArray(R.array.color_solor_mounth);
    }

    private Calendar getCalendarForLocale(Calendar oldCalendar, Locale locale) {
        // A null calendar gets a fresh one set to the current time; otherwise the instant is
        // copied into a calendar for the new locale.
        if (oldCalendar == null) {
            return Calendar.getInstance(locale);
        } else {
            final long currentTimeMillis = oldCalendar.getTimeInMillis();
            Calendar newCalendar = Calendar.getInstance(locale);
            newCalendar.setTimeInMillis(currentTimeMillis);
            return newCalendar;
        }
    }

    private void reorderSpinners() {

        // The loop bound is the length of the system date order, while ORDER_CHARS supplies the
        // characters.
        final int spinnersCount = android.text.format.DateFormat.getDateFormatOrder(getContext()).length;
        // Only the English locale is reordered, using the fixed day-month-year order.
        if (Locale.getDefault().getLanguage().equals("en")) {
            char[] spinnerChars = ORDER_CHARS;
            // All wheels are removed and re-added in d, M, y order; setImeOptionsForPicker gives
            // every wheel NEXT except the last, which gets DONE.
            mSpinners.removeAllViews();
            for (int i = 0; i < spinnersCount; i++) {
                switch (spinnerChars[i]) {
                    case 'M':
                        mSpinners.addView(mMonthSpinner);
                        setImeOptionsForPicker(mMonthSpinner, spinnersCount, i);
                        break;
                    case 'd':
                        mSpinners.addView(mDaySpinner);
                        mDaySpinner.setAlignPosition(2);
                        setImeOptionsForPicker(mDaySpinner, spinnersCount, i);
                        break;
                    case 'y':
                        mSpinners.addView(mYearSpinner);
                        mYearSpinner.setAlignPosition(1);
                        setImeOptionsForPicker(mYearSpinner, spinnersCount, i);
                        break;
                    default:
                        throw new IllegalArgumentException();
                }
            }
        }
    }

    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
        // Restores only this view, not the child wheels; onRestoreInstanceState then rebuilds the
        // wheels from the saved date.
        dispatchThawSelfOnly(container);
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        return new SavedState(superState, getYear(), getMonth(),
                getDayOfMonth());
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // The cast assumes the state came from onSaveInstanceState here.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        setInternalDate(ss.mYear, ss.mMonth, ss.mDay);
        updateSpinners();
        updateCalendarView();
    }

    /**
     * Applies the date, clamped, and refreshes the wheels before storing the listener; init never
     * calls notifyDateChanged, so setting a date here does not call the listener.
     */
    public void init(int year, int monthOfYear, int dayOfMonth,
                     OnDateChangedListener onDateChangedListener) {
        setInternalDate(year, monthOfYear, dayOfMonth);
        updateSpinners();
        updateCalendarView();
        mOnDateChangedListener = onDateChangedListener;
    }

    /**
     * Returns false and logs when the text does not parse, leaving outDate as it was so the caller
     * can fall back to a default year.
     */
    private boolean parseDateInto(String date, Calendar outDate) {
        boolean result = true;
        try {
            outDate.setTime(mDateFormat.parse(date));
        } catch (ParseException e) {
            Log.w(LOG_TAG, "Date: " + date + " not in format: MM/dd/yyyy");
            result = false;
        }
        return result;
    }

    /**
     * Sets only year, month and day, so the time of day stays. A clamped date takes the full min
     * or max instant; e.g. with a minimum of January 1, 2000, asking for December 31, 1999 gives
     * the minimum.
     */
    private void setInternalDate(int year, int month, int dayOfMonth) {
        mCurrentDateCalendar.set(year, month, dayOfMonth);
        if (mCurrentDateCalendar.before(mMinDateCalendar)) {
            mCurrentDateCalendar.setTimeInMillis(mMinDateCalendar.getTimeInMillis());
        } else if (mCurrentDateCalendar.after(mMaxDateCalendar)) {
            mCurrentDateCalendar.setTimeInMillis(mMaxDateCalendar.getTimeInMillis());
        }
    }

    private void updateSpinners() {
        // Calendar.equals compares the instant and the calendar settings, so this branch runs only
        // when the current date is exactly the minimum instant. Days then run from the current day
        // to the month's end, months from the current month, and neither wraps.
        if (mCurrentDateCalendar.equals(mMinDateCalendar)) {
            mDaySpinner.setMinValue(mCurrentDateCalendar.get(Calendar.DAY_OF_MONTH));
            mDaySpinner.setMaxValue(mCurrentDateCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            mDaySpinner.setWrapSelectorWheel(false);
            mMonthSpinner.setFormatter(mMonthFormatter);
            mMonthSpinner.setMinValue(mCurrentDateCalendar.get(Calendar.MONTH));
            mMonthSpinner.setMaxValue(mCurrentDateCalendar.getActualMaximum(Calendar.MONTH));
            mMonthSpinner.setWrapSelectorWheel(false);
        } else if (mCurrentDateCalendar.get(Calendar.YEAR) == mMinDateCalendar.get(Calendar.YEAR)
                && mCurrentDateCalendar.get(Calendar.MONTH)
                == mMinDateCalendar.get(Calendar.MONTH)) {
            // Same year and month as the minimum: all days of the month with wrap, and months
            // limited to the minimum's month onward without wrap.
            mDaySpinner.setMinValue(1);
            mDaySpinner.setMaxValue(mCurrentDateCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            mDaySpinner.setWrapSelectorWheel(true);
            mMonthSpinner.setFormatter(mMonthFormatter);
            mMonthSpinner.setMinValue(mMinDateCalendar.get(Calendar.MONTH));
            mMonthSpinner.setMaxValue(mMinDateCalendar.getActualMaximum(Calendar.MONTH));
            mMonthSpinner.setWrapSelectorWheel(false);
        } else if (mCurrentDateCalendar.equals(mMaxDateCalendar)) {
            // Exactly the maximum instant: days and months run from their start up to the current
            // ones, without wrap.
            mDaySpinner.setMinValue(mCurrentDateCalendar.getActualMinimum(Calendar.DAY_OF_MONTH));
            mDaySpinner.setMaxValue(mCurrentDateCalendar.get(Calendar.DAY_OF_MONTH));
            mDaySpinner.setWrapSelectorWheel(false);
            mMonthSpinner.setFormatter(mMonthFormatter);
            mMonthSpinner.setMinValue(mCurrentDateCalendar.getActualMinimum(Calendar.MONTH));
            mMonthSpinner.setMaxValue(mCurrentDateCalendar.get(Calendar.MONTH));
            mMonthSpinner.setWrapSelectorWheel(false);
        } else {
            // Any other date gets full ranges that wrap: 1 to the month's length for days and
            // 0..11 for months.
            mDaySpinner.setMinValue(1);
            mDaySpinner.setMaxValue(mCurrentDateCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
            mDaySpinner.setWrapSelectorWheel(true);
            mMonthSpinner.setFormatter(mMonthFormatter);
            mMonthSpinner.setMinValue(0);
            mMonthSpinner.setMaxValue(11);
            mMonthSpinner.setWrapSelectorWheel(true);
        }
        String[] displayedValues = Arrays.copyOfRange(mShortMonths,
                mMonthSpinner.getMinValue(), mMonthSpinner.getMaxValue() + 1);
        // The year wheel always spans the min year to the max year and wraps.
        mYearSpinner.setMinValue(mMinDateCalendar.get(Calendar.YEAR));
        mYearSpinner.setMaxValue(mMaxDateCalendar.get(Calendar.YEAR));
        mYearSpinner.setWrapSelectorWheel(true);
        mYearSpinner.setFormatter(mYearFormatter);
        // Values are set after the new bounds.
        mYearSpinner.setValue(mCurrentDateCalendar.get(Calendar.YEAR));
        mMonthSpinner.setValue(mCurrentDateCalendar.get(Calendar.MONTH));
        mDaySpinner.setValue(mCurrentDateCalendar.get(Calendar.DAY_OF_MONTH));
        mDaySpinner.setFormatter(mDayFormatter);

        if (mDaySpinner.getValue() > 27) {
            mDaySpinner.invalidate();
        }
    }

    private void updateCalendarView() {

    }

    public int getYear() {
        return mCurrentDateCalendar.get(Calendar.YEAR);
    }

    public int getMonth() {
        return mCurrentDateCalendar.get(Calendar.MONTH);
    }

    public int getDayOfMonth() {
        return mCurrentDateCalendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Sends a selection accessibility event first, then passes the current year, 0-based month and
     * day to the listener if one is set.
     */
    private void notifyDateChanged() {
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        if (mOnDateChangedListener != null) {
            mOnDateChangedListener.onDateChanged(this, getYear(),
                    getMonth(), getDayOfMonth());
        }
    }

    private void setImeOptionsForPicker(ColorNumberPicker picker, int spinnersCount, int index) {
        // With three wheels, indexes 0 and 1 get IME_ACTION_NEXT and index 2 gets IME_ACTION_DONE.
        int lastIndex = spinnersCount - 1;
        final int imeOptions;
        if (index < lastIndex) {
            imeOptions = EditorInfo.IME_ACTION_NEXT;
        } else {
            imeOptions = EditorInfo.IME_ACTION_DONE;
        }
        TextView input = (TextView) picker.findViewById(R.id.numberpicker_input);
        input.setImeOptions(imeOptions);
    }

    /**
     * Carries the date as three ints; the constructor reads them in the same order writeToParcel
     * writes them: year, month, day.
     */
    private static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }

            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }
        };
        private final int mYear;
        private final int mMonth;
        private final int mDay;

        private SavedState(Parcelable superState, int year, int month, int day) {
            super(superState);
            mYear = year;
            mMonth = month;
            mDay = day;
        }

        private SavedState(Parcel in) {
            super(in);
            mYear = in.readInt();
            mMonth = in.readInt();
            mDay = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(mYear);
            dest.writeInt(mMonth);
            dest.writeInt(mDay);
        }
    }

    class PickerTextFormatter implements com.calvofen.support.widget.ColorNumberPicker.Formatter {
        int resourceId;
        String type;

        PickerTextFormatter(int resId, String type) {
            resourceId = resId;
            this.type = type;
        }

        @Override
        public String format(int value) {
            String stringValue;
            if (type.equals("MONTH"))
                if(Locale.getDefault().getLanguage().equals("en"))
                stringValue = mShortMonths[value];
                else
                    stringValue = (value+1) + getResources().getString(resourceId);
            else
                stringValue =  value+getResources().getString(resourceId);

            return stringValue;

        }
    }

    /**
     * monthOfYear is 0-based, as in Calendar.MONTH.
     */
    public interface OnDateChangedListener {
        void onDateChanged(ColorDatePicker view, int year,
                           int monthOfYear, int dayOfMonth);
    }

    /**
     * Checks the year, month and day inputs in that order; only the first one that is active loses
     * focus before the soft keyboard is hidden, and a null manager does nothing.
     */
    private void hideKeyboard() {

        InputMethodManager imm = (InputMethodManager)
                mContext.getSystemService(Context.INPUT_METHOD_SERVICE);

        if (imm != null) {
            if (imm.isActive(mYearInput)) {
                mYearInput.clearFocus();
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            } else if (imm.isActive(mMonthInput)) {
                mMonthInput.clearFocus();
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            } else if (imm.isActive(mDayInput)) {
                mDayInput.clearFocus();
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }
    }

}
