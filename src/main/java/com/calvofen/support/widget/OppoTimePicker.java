/*
 * Builds a time selector from inflated hour and minute number pickers plus an AM/PM control, which
 * is either a two-value picker or a toggle button depending on the type of view the layout
 * provides. The hour picker holds 0–23 in 24-hour mode or 1–12 otherwise, and the isAm flag
 * combined with that value gives the hour of day that the public getters return. Each user change
 * in a control, and each setter call that really changes a value, ends in notifyTimeChanged, which
 * sends an accessibility event and calls the listener. Hour and minute survive view recreation
 * through a parcelable saved state. A per-locale Calendar seeds the starting time and is reused to
 * voice the time for accessibility.
 */
package com.calvofen.support.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import color.support.v7.res.R;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

/**
 *  The OppoTimePicker class provides spinner mode widgets for
 *  users to select a time including hour, minute and AM/PM.
 *  <p>
 *     The minute unit is always 1 on this widget and there is
 *     no way to change the unit value.
 *  </p>
 */
public class OppoTimePicker extends FrameLayout {

    private final EditText hourInput;
    private final EditText minuteInput;
    private final EditText amPmInput;
    private final ColorNumberPicker hourPicker;
    private final ColorNumberPicker minutePicker;
    private final ColorNumberPicker amPmPicker;
    private final Button amPmButton;
    private TextView minuteText;
    private TextView hourText;
    private ViewGroup minuteLayout;
    /**
     * AM and PM labels from the default locale's DateFormatSymbols; index 0 is AM and 1 is PM,
     * matching Calendar.AM and Calendar.PM, which updateAmPmView uses as indexes.
     */
    private final String[] amPmStrings;

    private Locale locale;
    private OnTimeChangedListener onTimeChangedListener;

    /**
     * Replaced whenever the locale changes; its hour and minute fields are overwritten each time
     * an accessibility event is populated.
     */
    private Calendar calendar;
    private boolean twentyFourHour;
    /**
     * Meaningful only in 12-hour mode, where getCurrentHour combines it with the hour picker's
     * 1–12 value; it starts false, which reads as PM.
     */
    private boolean isAm;
    /**
     * Mirrors the enabled state so setEnabled can skip repeated calls; isEnabled reports this
     * field rather than the superclass state.
     */
    private boolean enabled = true;
    private Context context;
    private int padding;

    public static interface OnTimeChangedListener {

        /**
         * Called upon a time change.
         *
         * @param view The view associated with this listener.
         * @param hourOfDay The current hour.
         * @param minute The current minute.
         */
        void onTimeChanged(OppoTimePicker view, int hourOfDay, int minute);
    }

    /**
     * A no-op callback set as the initial listener in the constructor.
     */
    private static final OnTimeChangedListener noOpListener = new OnTimeChangedListener() {
        public void onTimeChanged(OppoTimePicker view, int hourOfDay, int minute) {
        }
    };

    public OppoTimePicker(Context context) {
        this(context, null);
    }

    public OppoTimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.oppoTimePickerStyle);
    }

    public OppoTimePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.context = context;

        // initialization based on locale
        setCurrentLocale(Locale.getDefault());

        padding = context.getResources().getDimensionPixelSize(R.dimen.color_numberpicker_padding);

        TypedArray attributesArray = context.obtainStyledAttributes(
                attrs, R.styleable.TimePicker, defStyle, 0);

        final int layoutResourceId = R.layout.oppo_time_picker;

        attributesArray.recycle();

        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflates into this FrameLayout itself (attachToRoot true), so each findViewById below
        // searches the inflated children.
        inflater.inflate(layoutResourceId, this, true);

        minuteText = (TextView) findViewById(R.id.oppo_timepicker_minute_text);
        hourText = (TextView) findViewById(R.id.oppo_timepicker_hour_text);
        minuteLayout = (ViewGroup) findViewById(R.id.minute_layout);
        // hour
        hourPicker = (ColorNumberPicker) findViewById(R.id.hour);
        hourPicker.setOnValueChangedListener(new ColorNumberPicker.OnValueChangeListener() {
            public void onValueChange(ColorNumberPicker picker, int oldVal, int newVal) {
                hideInputMethod();
                notifyTimeChanged();
            }
        });
        // setTextAlignment exists from API 17, the first level above JELLY_BEAN.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN){
            minuteText.setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
            hourText.setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
        }
        // The pickers' inner text fields are kept so hideInputMethod can tell which one owns the
        // soft keyboard; the IME action moves focus on to the next field.
        hourInput = (EditText) hourPicker.findViewById(R.id.numberpicker_input);
        hourInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        // minute
        minutePicker = (ColorNumberPicker) findViewById(R.id.minute);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setOnLongPressUpdateInterval(100L);
        minutePicker.setFormatter(ColorNumberPicker.TWO_DIGIT_FORMATTER);
        minutePicker.setOnValueChangedListener(new ColorNumberPicker.OnValueChangeListener() {
            public void onValueChange(ColorNumberPicker picker, int oldVal, int newVal) {
                hideInputMethod();
                notifyTimeChanged();
            }
        });
        minuteInput = (EditText) minutePicker.findViewById(R.id.numberpicker_input);
        minuteInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        amPmStrings = new DateFormatSymbols().getAmPmStrings();

        // The layout decides the AM/PM control: a Button toggles on each click, and any other view
        // is cast to ColorNumberPicker; exactly one of amPmButton and amPmPicker ends up non-null,
        // and later methods branch on that.
        View amPmView = findViewById(R.id.amPm);
        if (amPmView instanceof Button) {
            amPmPicker = null;
            amPmInput = null;
            amPmButton = (Button) amPmView;
            amPmButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View button) {
                    button.requestFocus();
                    isAm = !isAm;
                    updateAmPmView();
                    notifyTimeChanged();
                }
            });
        } else {
            amPmButton = null;
            amPmPicker = (ColorNumberPicker) amPmView;
            amPmPicker.setMinValue(0);
            amPmPicker.setMaxValue(1);
            amPmPicker.setDisplayedValues(amPmStrings);
            amPmPicker.setOnValueChangedListener(new ColorNumberPicker.OnValueChangeListener() {
                public void onValueChange(ColorNumberPicker picker, int oldVal,
                        int newVal) {
                    hideInputMethod();
                    picker.requestFocus();
                    // The picker only has values 0 and 1, so any change flips the half-day;
                    // updateAmPmView then writes the matching index back into the picker.
                    isAm = !isAm;
                    updateAmPmView();
                    notifyTimeChanged();
                }
            });
            amPmInput = (EditText) amPmPicker.findViewById(R.id.numberpicker_input);
            amPmInput.setImeOptions(EditorInfo.IME_ACTION_DONE);

        }

        // twentyFourHour is still false here, so the hour picker starts with range 1–12 and the
        // AM/PM control is shown.
        updateHourRange();
        updateAmPmView();

        // set to current time
        setOnTimeChangedListener(noOpListener);
        setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        setCurrentMinute(calendar.get(Calendar.MINUTE));

        // The enabled field starts true, so a view that the superclass reports as disabled must go
        // through setEnabled(false) to disable the child pickers too.
        if (!super.isEnabled()) {
            setEnabled(false);
        }

        alignAmPmPicker();
        onInit();
    }

    /**
         * Align the position of AM/PM ColorNumberPicker at English language.
         */
    @SuppressWarnings("deprecation")
    private void alignAmPmPicker() {
        // Runs only for English. addView without an index appends, so removing and re-adding the
        // picker after setting its align position moves it to the end of its parent's children.
        if (Locale.getDefault().getLanguage().equals("en")) {
            if (null != amPmPicker) {
                ViewGroup parent = (ViewGroup) amPmPicker.getParent();
                parent.removeView(amPmPicker);
                amPmPicker.setAlignPosition(1);
                parent.addView(amPmPicker);
            }
        }
    }

    /**
         * Set displayed "min" "hour" on screen.
         */
    public void setTextVisibility(boolean isShowTextView) {
        if (isShowTextView) {
            minuteText.setVisibility(View.VISIBLE);
            hourText.setVisibility(View.VISIBLE);
        } else {
            minuteText.setVisibility(View.GONE);
            hourText.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setCurrentLocale(newConfig.locale);
    }

    /**
     * Sets the current locale.
     *
     * @param locale The current locale.
     */
    private void setCurrentLocale(Locale locale) {
        // An equal locale keeps the existing calendar; otherwise a new Calendar for that locale
        // replaces it, holding the current moment rather than the picker's time.
        if (locale.equals(this.locale)) {
            return;
        }
        this.locale = locale;
        calendar = Calendar.getInstance(locale);
    }

    @Override
    public void setEnabled(boolean enabled) {
        if (this.enabled == enabled) {
            return;
        }
        super.setEnabled(enabled);
        minutePicker.setEnabled(enabled);
        hourPicker.setEnabled(enabled);
        // Exactly one AM/PM control exists, as set up in the constructor, so the else branch
        // reaches the button.
        if (null != amPmPicker) {
            amPmPicker.setEnabled(enabled);
        } else {
            amPmButton.setEnabled(enabled);
        }
        this.enabled = enabled;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        // Stores the 0–23 hour, so a restore works under whichever mode is active then, because
        // setCurrentHour converts it again for a 12-hour picker.
        return new SavedState(superState, getCurrentHour(), getCurrentMinute());
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        setCurrentHour(ss.getHour());
        setCurrentMinute(ss.getMinute());
    }

    private void onInit() {

    }

    /**
         * Used to save / restore state of time picker
         */
    private static class SavedState extends BaseSavedState {

        private final int hour;

        private final int minute;

        private SavedState(Parcelable superState, int hour, int minute) {
            super(superState);
            this.hour = hour;
            this.minute = minute;
        }

        private SavedState(Parcel in) {
            super(in);
            // Reads in the same order that writeToParcel writes: hour, then minute.
            hour = in.readInt();
            minute = in.readInt();
        }

        public int getHour() {
            return hour;
        }

        public int getMinute() {
            return minute;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(hour);
            dest.writeInt(minute);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * Set the callback that indicates the time has been adjusted by the user.
     * @param onTimeChangedListener the callback.
     */
    public void setOnTimeChangedListener(OnTimeChangedListener onTimeChangedListener) {
        this.onTimeChangedListener = onTimeChangedListener;
    }

    /**
     * @return the current hour in the range (0-23).
     */
    public Integer getCurrentHour() {
        int currentHour = hourPicker.getValue();
        // In 12-hour mode the picker shows 1–12, and % 12 maps 12 to 0: 12 AM gives 0, 12 PM gives
        // 12, and 3 PM gives 15.
        if (is24HourView()) {
            return currentHour;
        } else if (isAm) {
            return currentHour % 12;
        } else {
            return (currentHour % 12) + 12;
        }
    }

    /**
     * Set the current hour.
     */
    public void setCurrentHour(Integer currentHour) {
        // A null value is ignored, and an unchanged hour returns before touching the views or
        // notifying.
        if (currentHour == null || currentHour == getCurrentHour()) {
            return;
        }
        if (!is24HourView()) {
            // convert [0,23] ordinal to wall clock display
            if (currentHour >= 12) {
                isAm = false;
                if (currentHour > 12) {
                    currentHour = currentHour - 12;
                }
            } else {
                isAm = true;
                if (currentHour == 0) {
                    currentHour = 12;
                }
            }
            updateAmPmView();
        }
        hourPicker.setValue(currentHour);
        notifyTimeChanged();
    }

    /**
     * Set whether in 24 hour or AM/PM mode.
     */
    public void setIs24HourView(Boolean is24HourView) {
        if (twentyFourHour != is24HourView) {
            // The hour is read under the old mode before the flag flips, and the range is updated
            // before it is applied again under the new mode. For example, 3 PM reads as 15 and
            // shows as 15 in 24-hour mode, while 15 set in 12-hour mode becomes 3 with PM.
            int currentHour = getCurrentHour();
            twentyFourHour = is24HourView;
            updateHourRange();
            setCurrentHour(currentHour);
            updateAmPmView();
            this.hourPicker.requestLayout();
        }
    }

    /**
     * @return true if this is in 24 hour view else false.
     */
    public boolean is24HourView() {
        return twentyFourHour;
    }

    /**
     *@return the current minute
     */
    public Integer getCurrentMinute() {
        return minutePicker.getValue();
    }

    /**
     * Set the current Minute
     */
    public void setCurrentMinute(Integer currentMinute) {
        // Writes to the picker and notifies only when the value differs from the minute the picker
        // already shows.
        if (currentMinute != getCurrentMinute()) {
            minutePicker.setValue(currentMinute);
            notifyTimeChanged();
        }
    }

    @Override
    public int getBaseline() {
        // Uses the hour picker's baseline, so the whole widget lines up with its neighbours in
        // baseline-aligned rows.
        return hourPicker.getBaseline();
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        // Fills the event with the formatted time and returns true, so the children are not asked
        // to add their own text.
        onPopulateAccessibilityEvent(event);
        return true;
    }

    @Override
    public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
        super.onPopulateAccessibilityEvent(event);
        // The flags follow the current mode. For example, at 3:05 PM in 12-hour mode, HOUR_OF_DAY
        // 15 and MINUTE 5 are set on the shared calendar; only the time part is formatted, and the
        // date stays whatever the calendar held.
        int flags = DateUtils.FORMAT_SHOW_TIME;
        flags |= twentyFourHour ? DateUtils.FORMAT_24HOUR : DateUtils.FORMAT_12HOUR;
        calendar.set(Calendar.HOUR_OF_DAY, getCurrentHour());
        calendar.set(Calendar.MINUTE, getCurrentMinute());
        String selectedDateUtterance = DateUtils.formatDateTime(context,
                calendar.getTimeInMillis(), flags);
        event.getText().add(selectedDateUtterance);
    }

    /**
     * Set the hour range.
     */
    private void updateHourRange() {
        // Both modes use the two-digit formatter; only the range differs.
        if (is24HourView()) {
            hourPicker.setMinValue(0);
            hourPicker.setMaxValue(23);
            hourPicker.setFormatter(ColorNumberPicker.TWO_DIGIT_FORMATTER);
        } else {
            hourPicker.setMinValue(1);
            hourPicker.setMaxValue(12);
            hourPicker.setFormatter(ColorNumberPicker.TWO_DIGIT_FORMATTER);
        }
    }

    /**
     * Set the AM/PM view.
     */
    private void updateAmPmView() {
        // Hides whichever AM/PM control exists in 24-hour mode; the shown control otherwise
        // displays the label selected by isAm.
        if (is24HourView()) {
            if (null != amPmPicker) {
                amPmPicker.setVisibility(View.GONE);
                updateLayoutWeights();
            } else {
                amPmButton.setVisibility(View.GONE);
            }
        } else {
            // Calendar.AM is 0 and Calendar.PM is 1, which matches both the picker's 0–1 range and
            // the order of amPmStrings.
            int index = isAm ? Calendar.AM : Calendar.PM;
            if (null != amPmPicker) {
                amPmPicker.setValue(index);
                amPmPicker.setVisibility(View.VISIBLE);

                updateLayoutWeights();
            } else {
                amPmButton.setText(amPmStrings[index]);
                amPmButton.setVisibility(View.VISIBLE);
            }
        }
        // Runs for both control types, then announces the selection as a view-selected
        // accessibility event.
        updateLayoutWeights();
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
    }

    public boolean isRtlLayout() {
        // Reads the default locale rather than this view's layout direction; below API 17 the
        // result is always false.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            return TextUtils.getLayoutDirectionFromLocale(
                    Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        }
        return false;
    }

    private void updateLayoutWeights() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) hourPicker
                .getLayoutParams();
        LinearLayout.LayoutParams minuteParams = (LinearLayout.LayoutParams) minuteLayout
                .getLayoutParams();
        // In 24-hour mode, left-to-right locales give the hour picker and the minute layout equal
        // weight 1; right-to-left locales keep the current weights, but the params are still
        // reassigned.
        if (is24HourView()) {
            if (!isRtlLayout()) {
                params.weight = 1.f;
                minuteParams.weight = 1.f;
            }
            hourPicker.setLayoutParams(params);
            minuteLayout.setLayoutParams(minuteParams);

        } else {
            // In 12-hour mode English gives all the weight to the hour picker, while other
            // languages set the hour weight to 0 and keep the minute weight unchanged.
            String language = Locale.getDefault().getLanguage();
            if (language.equals("en")) {
                params.weight = 1.f;
                minuteParams.weight = 0.f;
            } else {
                params.weight = 0.f;
                if (is24HourView() && !isRtlLayout()) {
                    minuteParams.weight = 1.f;
                }
            }
            hourPicker.setLayoutParams(params);
            minuteLayout.setLayoutParams(minuteParams);
        }
    }

    /**
     * Announce the change for accessibility and inform the listener.
     */
    private void notifyTimeChanged() {
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        // The listener may be null after setOnTimeChangedListener(null); the hour passed is always
        // the 0–23 value from getCurrentHour.
        if (onTimeChangedListener != null) {
            onTimeChangedListener.onTimeChanged(this, getCurrentHour(), getCurrentMinute());
        }
    }

    /**
     * Hide the input method if one of the inputs is active.
     */
    private void hideInputMethod() {

        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context
                .INPUT_METHOD_SERVICE);
        if (null != imm) {
            // Only the first active field is handled: it loses focus, and then the keyboard is
            // hidden through this view's window token. The value-change listeners call this so
            // that a typed entry ends when a picker scrolls.
            if (imm.isActive(hourInput)) {
                hourInput.clearFocus();
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            } else if (imm.isActive(minuteInput)) {
                minuteInput.clearFocus();
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            } else if (imm.isActive(amPmInput)) {
                amPmInput.clearFocus();
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            }
        }
    }
}
