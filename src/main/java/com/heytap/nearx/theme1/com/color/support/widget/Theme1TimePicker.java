/*
 * A time-of-day picker widget built from an inflated layout holding an hour wheel, a minute wheel
 * and an AM/PM control that is either a button or a two-value wheel, depending on the view type
 * the layout supplies. The hour wheel spans 0–23 in 24-hour mode and 1–12 otherwise, with the
 * boolean isAm supplying the half of the day, and getCurrentHour/setCurrentHour convert between
 * that display and a 0–23 hour. Every user change or programmatic set ends in notifyTimeChanged,
 * which sends an accessibility selection event and reports the 0–23 hour and minute to the
 * listener. Under touch exploration, each wheel keeps cached hour, minute and AM/PM values so it
 * can announce the whole time. Only hour and minute are saved across instance-state restore.
 */
package com.heytap.nearx.theme1.com.color.support.widget;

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
import android.view.accessibility.AccessibilityManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.heytap.nearx.theme1.com.color.support.util.ButtonUtils;
import com.brivozo.R;
import com.calvofen.support.widget.ColorNumberPicker;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

public class Theme1TimePicker extends FrameLayout {

    /**
     * Installed during construction so the initial time sets run through notifyTimeChanged without
     * reporting to any caller.
     */
    private static final OnTimeChangedListener NO_OP_LISTENER = new OnTimeChangedListener() {
        public void onTimeChanged(Theme1TimePicker view, int hourOfDay, int minute) {
        }
    };

    private final ColorNumberPicker hourPicker;
    private final ColorNumberPicker minutePicker;

    private Context context;
    private int padding;

    /**
     * Exactly one of amPmPicker and amPmButton is non-null, chosen by the type of the inflated
     * amPm view; amPmInput is non-null only alongside amPmPicker.
     */
    private final ColorNumberPicker amPmPicker;
    private final EditText hourInput;

    private final EditText minuteInput;

    private final EditText amPmInput;

    private final Button amPmButton;

    /**
     * Localized AM/PM labels indexed by Calendar.AM and Calendar.PM, shared by the wheel's
     * displayed values, the button text and the spoken announcements.
     */
    private final String[] amPmStrings;
    /**
     * Meaningful only in 12-hour mode; getCurrentHour adds 12 when this is false.
     */
    private boolean isAm;

    /**
     * Starts false, so a new picker shows the 12-hour layout until setIs24HourView(true) is
     * called.
     */
    private boolean is24HourView;
    private Locale locale;

    private OnTimeChangedListener onTimeChangedListener;
    /**
     * Recreated only when the locale changes; onPopulateAccessibilityEvent overwrites its hour and
     * minute each time it formats the spoken time.
     */
    private Calendar calendar;

    /**
     * Tracked separately from the view's own flag so setEnabled can skip repeat calls and
     * isEnabled reports this value.
     */
    private boolean enabled = true;

    private AccessibilityManager accessibilityManager;
    private TextView minuteText;
    private TextView hourText;
    /**
     * Last hour, minute and AM/PM label seen by the wheel listeners; each listener refreshes only
     * its own field, so an announcement combines it with the other two cached values.
     */
    private String cachedAmPm;
    private int cachedHour;
    private int cachedMinute;
    private ViewGroup minuteLayout;

    public Theme1TimePicker(Context context) {
        this(context, (AttributeSet) null);
    }

    public Theme1TimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.theme1TimePickerStyle);
    }

    /**
     * Sets the locale and calendar before inflating, because the initial hour and minute are read
     * from that calendar further down.
     */
    public Theme1TimePicker(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ButtonUtils.setForceDarkAllowed(this, false);
        this.context = context;
        accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);



        final int layoutResourceId = R.layout.theme1_time_picker;


        setCurrentLocale(Locale.getDefault());
        padding = context.getResources().getDimensionPixelSize(R.dimen.theme1_numberpicker_padding);
        // process style attributes
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TimePicker,
                defStyle, 0);
        // The typed array is recycled without reading any attribute.
        a.recycle();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(layoutResourceId, this, true);


        minuteText = (TextView) findViewById(R.id.theme1_timepicker_minute_text);
        hourText = (TextView) findViewById(R.id.theme1_timepicker_hour_text);
        minuteLayout = (ViewGroup) findViewById(R.id.minute_layout);
        hourPicker = (ColorNumberPicker) findViewById(R.id.hour);
        // A user scroll of the hour wheel hides the keyboard, reports the new time and, when touch
        // exploration is on, speaks the full time.
        hourPicker.setOnValueChangedListener(new ColorNumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(ColorNumberPicker picker, int oldVal, int newVal) {
                hideInputMethod();
                notifyTimeChanged();
                if (accessibilityManager != null && accessibilityManager.isEnabled()) {
                    if (accessibilityManager.isTouchExplorationEnabled()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            // With the labels shown, the text is hour, hour label, minute, minute
                            // label; with them hidden, hour and minute are joined by a space, e.g.
                            // "3 5", and in 12-hour mode the AM/PM label comes first.
                            cachedHour = picker.getValue();
                            String text;
                            if (is24Hour()) {
                                if (hourText.getVisibility() == View.GONE) {
                                    text = cachedHour + " " + cachedMinute;
                                } else {
                                    text = cachedHour  + (String) hourText.getText() +  cachedMinute + minuteText.getText();
                                }
                            } else {
                                if (hourText.getVisibility() == View.GONE) {
                                    text = cachedAmPm + cachedHour + " " + cachedMinute;
                                } else {
                                    text = cachedAmPm + cachedHour + hourText.getText() + cachedMinute + minuteText.getText() + "";
                                }
                            }
                            announceForAccessibility(text);

                        }
                    }

                }

            }
        });

        // View-start text alignment is set only above Jelly Bean; older versions keep the layout's
        // default alignment.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN){
            minuteText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
            hourText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
        }


        // The wheel's inner edit field gets a Next action so the keyboard moves on to the next
        // field; the AM/PM field uses Done because it is the last one.
        hourInput = (EditText) hourPicker.findViewById(R.id.numberpicker_input);
        hourInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        minutePicker = (ColorNumberPicker) findViewById(R.id.minute);
        // Minutes always span 0–59 no matter the 12/24-hour mode, so only the hour range is ever
        // switched.
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        minutePicker.setOnLongPressUpdateInterval(100);
        minutePicker.setFormatter(ColorNumberPicker.DEFAULT_FORMATTER);
        minutePicker.setOnValueChangedListener(new ColorNumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(ColorNumberPicker picker, int oldVal, int newVal) {
                hideInputMethod();
                notifyTimeChanged();
                if (accessibilityManager != null && accessibilityManager.isEnabled()) {
                    if (accessibilityManager.isTouchExplorationEnabled()) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            cachedMinute = picker.getValue();
                            String text;
                            if (is24Hour()) {
                                if (hourText.getVisibility() == View.GONE) {
                                    text = cachedHour + " " + cachedMinute;
                                } else {
                                    text = cachedHour  + (String) hourText.getText() +  cachedMinute + minuteText.getText();
                                }
                            } else {
                                if (hourText.getVisibility() == View.GONE) {
                                    text = cachedAmPm + cachedHour + " " + cachedMinute;
                                } else {
                                    text = cachedAmPm + cachedHour + hourText.getText() + cachedMinute + minuteText.getText() + "";
                                }
                            }
                            announceForAccessibility(text);

                        }
                    }

                }
            }

        });


        // Used by hideInputMethod to find which of the three fields currently owns the soft
        // keyboard.
        minuteInput = (EditText) minutePicker.findViewById(R.id.numberpicker_input);
        minuteInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);

        // Get the localized am/pm strings and use them in the spinner.
        amPmStrings = new DateFormatSymbols().getAmPmStrings();


        View amPmView = findViewById(R.id.amPm);
        // A Button layout toggles AM/PM on each click; any other view is treated as a two-entry
        // wheel with values 0 and 1.
        if (amPmView instanceof Button) {
            amPmPicker = null;
            amPmInput = null;
            amPmButton = (Button) amPmView;
            amPmButton.setOnClickListener(new OnClickListener() {
                public void onClick(View button) {
                    button.requestFocus();
                    // Flipping the flag and then calling updateAmPmView relabels the button before
                    // the new time is reported.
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
                @Override
                public void onValueChange(ColorNumberPicker picker, int oldVal, int newVal) {
                    hideInputMethod();
                    picker.requestFocus();
                    // A change on a two-value wheel always means the other half of the day, so the
                    // flag is flipped instead of reading newVal; updateAmPmView then sets the
                    // wheel to the index that matches the flag.
                    isAm = !isAm;
                    updateAmPmView();
                    notifyTimeChanged();
                    if (accessibilityManager != null && accessibilityManager.isEnabled()) {
                        if (accessibilityManager.isTouchExplorationEnabled()) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                                // The label comes from the wheel's current value, which
                                // updateAmPmView has just aligned with isAm.
                                cachedAmPm = amPmStrings[picker.getValue()];
                                String text;
                                if (is24Hour()) {
                                    if (hourText.getVisibility() == View.GONE) {
                                        text = cachedHour + " " + cachedMinute;
                                    } else {
                                        text = cachedHour + (String) hourText.getText() + cachedMinute + minuteText.getText() + "";
                                    }
                                } else {
                                    if (hourText.getVisibility() == View.GONE) {
                                        text = cachedAmPm + cachedHour + " " + cachedMinute;
                                    } else {
                                        text = cachedAmPm + cachedHour + hourText.getText() + cachedMinute + minuteText.getText() + "";
                                    }
                                }
                                announceForAccessibility(text);

                            }
                        }

                    }

                }
            });
            amPmInput = (EditText) amPmPicker.findViewById(R.id.numberpicker_input);
            amPmInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }


        // update controls to initial state
        updateHourRange();
        updateAmPmView();

        // set to current time
        setOnTimeChangedListener(NO_OP_LISTENER);

        // setCurrentHour converts the 0–23 calendar hour for the 12-hour display, e.g. 15 becomes
        // 3 with isAm false.
        setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        setCurrentMinute(calendar.get(Calendar.MINUTE));

        // The enabled field starts true, so a view created disabled pushes that state down to the
        // child controls.
        if (!super.isEnabled()) {
            setEnabled(false);
        }

        alignAmPmForEnglish();
        onLayoutReady();

        // Seeds the announcement cache once, after the initial time is set; Calendar.AM and
        // Calendar.PM index the AM/PM strings as 0 and 1.
        if (accessibilityManager != null && accessibilityManager.isEnabled()) {
            if (accessibilityManager.isTouchExplorationEnabled()) {
                cachedHour = hourPicker.getValue();
                cachedMinute = minutePicker.getValue();
                if (!is24Hour())
                    cachedAmPm = amPmStrings[isAm ? Calendar.AM : Calendar.PM];
            }
        }
    }

    /**
     * For an English default locale only, the AM/PM wheel gets align position 1 and is removed and
     * re-added, which puts it last among its parent's children.
     */
    private void alignAmPmForEnglish() {
        String language = Locale.getDefault().getLanguage();
        if (language.equals(Locale.ENGLISH.getLanguage())) {
            if (amPmPicker != null) {
                ViewGroup p = (ViewGroup) amPmPicker.getParent();
                p.removeView(amPmPicker);
                amPmPicker.setAlignPosition(1);
                p.addView(amPmPicker);
            }
        }
    }

    /**
     * Shows or hides both unit labels together; the announcement text checks the hour label to
     * decide between the label form and the space-joined form.
     */
    public void setTextVisibility(boolean visibility) {
        if (visibility) {
            minuteText.setVisibility(VISIBLE);
            hourText.setVisibility(VISIBLE);
        } else {
            minuteText.setVisibility(GONE);
            hourText.setVisibility(GONE);
        }
    }

    /**
     * Returns early when nothing changes; otherwise enables or disables the whole view, both
     * wheels and whichever AM/PM control exists.
     */
    public void setEnabled(boolean enabled) {
        if (this.enabled == enabled) {
            return;
        }
        super.setEnabled(enabled);
        minutePicker.setEnabled(enabled);
        hourPicker.setEnabled(enabled);
        if (amPmPicker != null) {
            amPmPicker.setEnabled(enabled);
        } else {
            amPmButton.setEnabled(enabled);
        }
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /**
     * A new locale only replaces the calendar; the shown hour, minute and AM/PM labels stay as
     * they are.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setCurrentLocale(newConfig.locale);
    }

    /**
     * Skips the rebuild when the locale is equal to the current one, so repeated configuration
     * changes keep the same calendar.
     */
    private void setCurrentLocale(Locale locale) {
        if (locale.equals(this.locale)) {
            return;
        }
        this.locale = locale;
        calendar = Calendar.getInstance(locale);
    }

    /**
     * Saves the hour as 0–23, not as the displayed 1–12 value, so restore works under either mode.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        return new SavedState(superState, getCurrentHour(), getCurrentMinute());
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Restore goes through the public setters, which convert the hour for the current mode and
        // notify the listener.
        SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());
        setCurrentHour(ss.getHour());
        setCurrentMinute(ss.getMinute());
    }

    public void setOnTimeChangedListener(OnTimeChangedListener onTimeChangedListener) {
        this.onTimeChangedListener = onTimeChangedListener;
    }

    /**
     * Turns the displayed hour back into 0–23: 12 AM gives 0, 5 AM gives 5, 12 PM gives 12, 5 PM
     * gives 17.
     */
    public Integer getCurrentHour() {
        int currentHour = hourPicker.getValue();
        if (is24Hour()) {
            return currentHour;
        } else if (isAm) {
            return currentHour % 12;
        } else {
            return (currentHour % 12) + 12;
        }
    }

    /**
     * Takes a 0–23 hour; returns without changes for null or when the current 0–23 hour already
     * matches.
     */
    public void setCurrentHour(Integer currentHour) {
        if (currentHour == null || currentHour == getCurrentHour()) {
            return;
        }
        if (!is24Hour()) {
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
     * Reads the 0–23 hour before switching modes, then swaps the wheel range and writes the same
     * hour back, e.g. 3 PM (15) turns into 15 on the 0–23 wheel.
     */
    public void setIs24HourView(Boolean is24HourView) {
        if (this.is24HourView == is24HourView) {
            return;
        }
        int currentHour = getCurrentHour();
        this.is24HourView = is24HourView;
        updateHourRange();
        setCurrentHour(currentHour);
        updateAmPmView();
        hourPicker.requestLayout();
    }


    public boolean is24Hour() {
        return this.is24HourView;
    }

    public Integer getCurrentMinute() {
        return minutePicker.getValue();
    }

    /**
     * Stores the value directly on the 0–59 wheel and notifies only when the minute differs from
     * the current one.
     */
    public void setCurrentMinute(Integer currentMinute) {
        if (currentMinute == getCurrentMinute()) {
            return;
        }
        minutePicker.setValue(currentMinute);
        notifyTimeChanged();
    }

    public int getBaseline() {
        return hourPicker.getBaseline();
    }

    /**
     * Returns true after filling the event itself, so the text is the formatted time alone and the
     * child views add nothing.
     */
    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
        onPopulateAccessibilityEvent(event);
        return true;
    }

    @Override
    public void onPopulateAccessibilityEvent(AccessibilityEvent event) {
        super.onPopulateAccessibilityEvent(event);
        // The 12-hour or 24-hour format flag follows the picker's mode, not the system setting.
        int flags = DateUtils.FORMAT_SHOW_TIME;
        if (is24HourView) {
            flags |= DateUtils.FORMAT_24HOUR;
        } else {
            flags |= DateUtils.FORMAT_12HOUR;
        }
        // Writes the current 0–23 hour and minute into the shared calendar so DateUtils formats
        // the picked time; the calendar's date part is left unchanged.
        calendar.set(Calendar.HOUR_OF_DAY, getCurrentHour());
        calendar.set(Calendar.MINUTE, getCurrentMinute());
        String selectedDate = DateUtils.formatDateTime(context,
                calendar.getTimeInMillis(), flags);
        event.getText().add(selectedDate);
    }


    /**
     * Both modes use the same formatter; only the range differs, 0–23 versus 1–12.
     */
    private void updateHourRange() {
        if (is24Hour()) {
            hourPicker.setMinValue(0);
            hourPicker.setMaxValue(23);
            hourPicker.setFormatter(ColorNumberPicker.DEFAULT_FORMATTER);
        } else {
            hourPicker.setMinValue(1);
            hourPicker.setMaxValue(12);
            hourPicker.setFormatter(ColorNumberPicker.DEFAULT_FORMATTER);
        }
    }

    /**
     * Hides the AM/PM control in 24-hour mode; otherwise selects or labels it from isAm, then
     * refreshes layout weights and sends a selection event.
     */
    private void updateAmPmView() {
        if (is24Hour()) {
            if (amPmPicker != null) {
                amPmPicker.setVisibility(View.GONE);
                updateLayoutWeights();
            } else {
                amPmButton.setVisibility(View.GONE);
            }
        } else {
            // Calendar.AM is 0 and Calendar.PM is 1, matching both the wheel's 0–1 range and the
            // order of amPmStrings.
            int index = isAm ? Calendar.AM : Calendar.PM;
            if (amPmPicker != null) {
                amPmPicker.setValue(index);
                amPmPicker.setVisibility(View.VISIBLE);
                updateLayoutWeights();
            } else {
                amPmButton.setText(amPmStrings[index]);
                amPmButton.setVisibility(View.VISIBLE);
            }
        }
        updateLayoutWeights();
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
    }

    /**
     * Depends on the default locale's text direction, not the view's resolved direction, and is
     * always false at Jelly Bean and below.
     */
    public boolean isRtl() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            int direction = TextUtils.getLayoutDirectionFromLocale(Locale.getDefault());
            return direction == View.LAYOUT_DIRECTION_RTL;
        }
        return false;
    }

    /**
     * In 24-hour LTR layouts the hour wheel and minute group share the width at weight 1 each; in
     * RTL the weights are not touched, but the params are still set again.
     */
    private void updateLayoutWeights() {
        LinearLayout.LayoutParams hourParams = (LinearLayout.LayoutParams) hourPicker.getLayoutParams();
        LinearLayout.LayoutParams minuteParams = (LinearLayout.LayoutParams) minuteLayout.getLayoutParams();
        if (is24Hour()) {
            if (!isRtl()) {
                hourParams.weight = 1;
                minuteParams.weight = 1;
            }
            hourPicker.setLayoutParams(hourParams);
            minuteLayout.setLayoutParams(minuteParams);
        } else {
            // In 12-hour mode the hour wheel takes weight 1 only for English; other languages get
            // weight 0, and the minute weight keeps its earlier value.
            String language = Locale.getDefault().getLanguage();
            if (language.equals(Locale.ENGLISH.getLanguage())) {
                hourParams.weight = 1;
            } else {
                hourParams.weight = 0;
            }
            if (is24Hour()) {
                if (!isRtl()) {
                    minuteParams.weight = 1;
                }
            }
            hourPicker.setLayoutParams(hourParams);
            minuteLayout.setLayoutParams(minuteParams);
        }
    }

    /**
     * Always reports the hour as 0–23 through getCurrentHour, whatever the display mode.
     */
    private void notifyTimeChanged() {
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_SELECTED);
        if (onTimeChangedListener != null) {
            onTimeChangedListener.onTimeChanged(this, getCurrentHour(),
                    getCurrentMinute());
        }
    }


    private void onLayoutReady() {
    }

    /**
     * Receives the 0–23 hour and the minute after each user change or programmatic set that
     * changes the value.
     */
    public interface OnTimeChangedListener {
        void onTimeChanged(Theme1TimePicker view, int hourOfDay, int minute);
    }

    /**
     * Parcels the 0–23 hour and the minute; the 12/24-hour mode is not stored.
     */
    private static class SavedState extends BaseSavedState {
        private final int hour;
        private final int minute;

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {

            @Override
            public SavedState createFromParcel(Parcel source) {
                return readFromParcel(source);
            }

            @Override
            public SavedState[] newArray(int size) {
                return createArray(size);
            }

            public SavedState readFromParcel(Parcel in) {
                return new SavedState(in);
            }


            public SavedState[] createArray(int size) {
                return new SavedState[size];
            }

        };

        private SavedState(Parcelable superState, int hour, int minute) {
            super(superState);
            this.hour = hour;
            this.minute = minute;
        }

        /**
         * Reads hour then minute, the same order writeToParcel writes them; changing one order
         * without the other would swap the values.
         */
        private SavedState(Parcel in) {
            super(in);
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
    }

    /**
     * Checks the hour, minute and AM/PM fields in that order and acts only on the first one
     * holding the keyboard, clearing its focus and closing the keyboard through this view's window
     * token.
     */
    private void hideInputMethod() {
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (inputMethodManager != null) {
            if (inputMethodManager.isActive(hourInput)) {
                hourInput.clearFocus();
                inputMethodManager.hideSoftInputFromWindow(Theme1TimePicker.this.getWindowToken(), 0);
            } else if (inputMethodManager.isActive(minuteInput)) {
                minuteInput.clearFocus();
                inputMethodManager.hideSoftInputFromWindow(Theme1TimePicker.this.getWindowToken(), 0);
            } else if (inputMethodManager.isActive(amPmInput)) {
                amPmInput.clearFocus();
                inputMethodManager.hideSoftInputFromWindow(Theme1TimePicker.this.getWindowToken(), 0);
            }
        }
    }
}
