/*
 * Robolectric tests of the date picker's rule that its date stays valid: a month change clamps the
 * day to the new month's length, and a later minimum moves the date up to it. Months are
 * zero-based, as in Calendar.
 */
package com.calvofen.support.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.oppo.book.R;
import com.qq.reader.AppFlow;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Calendar;

/** The ColorOS date picker, which no screen of the app uses yet: one short example. */
@RunWith(RobolectricTestRunner.class)
public class ColorDatePickerTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void turningTheMonthWheelReportsTheDateKeptWithinTheNewMonth() {
        Activity activity = AppFlow.openMain();
        ColorDatePicker picker = new ColorDatePicker(activity);
        int[] told = new int[3];
        // Starts on 31 January 2020 (month 0) and records each change the listener reports.
        picker.init(2020, 0, 31, (view, year, month, day) -> {
            told[0] = year;
            told[1] = month;
            told[2] = day;
        });

        // the user turns the month wheel from January to February, as the wheel itself reports it
        ColorNumberPicker month = picker.findViewById(R.id.month);
        // Calls NumberPicker's setValueInternal with notify true, which fires the wheel's
        // value-change listener as a user turn would; 1 is February.
        ReflectionHelpers.callInstanceMethod(android.widget.NumberPicker.class, month, "setValueInternal",
                ClassParameter.from(int.class, 1), ClassParameter.from(boolean.class, true));

        // 2020 is a leap year, so February has 29 days and day 31 is clamped to 29.
        assertArrayEquals(new int[]{2020, 1, 29}, told);
        assertEquals(29, picker.getDayOfMonth());
        assertEquals(29, ((ColorNumberPicker) picker.findViewById(R.id.day)).getMaxValue());
    }

    @Test
    public void aLaterMinimumInTheSameYearMovesTheDateUpToIt() {
        Activity activity = AppFlow.openMain();
        ColorDatePicker picker = new ColorDatePicker(activity);
        picker.init(2020, 0, 10, null);
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(2020, 0, 1);
        // The first minimum, 1 January, lies before 10 January and leaves the date alone; the
        // second, 20 January, lies after it.
        picker.setMinDate(day.getTimeInMillis());
        day.set(2020, 0, 20);
        picker.setMinDate(day.getTimeInMillis());

        assertEquals(day.getTimeInMillis(), picker.getMinDate());
        assertEquals(20, picker.getDayOfMonth());
    }
}
