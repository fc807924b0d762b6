package com.qq.reader.module.Signup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.module.Signup.bean.LuckyDrawItem;
import com.qq.reader.module.Signup.bean.SignInfo;
import com.qq.reader.module.Signup.bean.SignItem;
import com.qq.reader.module.discovery.SignedIn;
import com.qq.reader.netconfig.ChannelConfig;
import com.qq.reader.view.ReaderAlertDialog;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;

/** Daily sign-in: the sign-in panel paints this week's days and rewards from the server. */
@RunWith(RobolectricTestRunner.class)
public class SignDetailTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void signPanelShowsTheWeekOfTheServer() {
        AppFlow.openMain();
        // the screen of the route /profile/signDetails
        SignDetailActivity sign = Robolectric.buildActivity(SignDetailActivity.class).setup().get();
        TextView mondayTip = sign.findViewById(R.id.day1).findViewById(R.id.day_text_tip);
        AppFlow.waitFor(() -> mondayTip.getText().length() > 0);

        String[] weekdays = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
        int[] days = {R.id.day1, R.id.day2, R.id.day3, R.id.day4, R.id.day5, R.id.day6, R.id.day7};
        for (int i = 0; i < 7; i++) {
            assertEquals(weekdays[i], ((TextView) sign.findViewById(days[i]).findViewById(R.id.day_text)).getText().toString());
        }
        // the server's prizes: Monday a book ticket, Wednesday chapters, Saturday a free book; a day gone by offers a make-up
        int today = (java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_WEEK) + 5) % 7;
        String[] prizes = {"Book ticket", "Unlock chapters", "Free book"};
        int[] prizeDays = {0, 2, 5};
        for (int i = 0; i < 3; i++) {
            assertEquals(prizeDays[i] < today ? "Make up" : prizes[i],
                    ((TextView) sign.findViewById(days[prizeDays[i]]).findViewById(R.id.day_text_tip)).getText().toString());
        }
        // no user is signed in: the panel asks to sign in instead of showing the streak
        assertEquals(View.VISIBLE, sign.findViewById(R.id.login_tips).getVisibility());
        assertEquals(View.GONE, sign.findViewById(R.id.sign_status).getVisibility());
    }

    /** On Sunday, a missed day earlier in the week offers a make-up. */
    @Test
    public void onSundayAMissedDayOffersAMakeUp() {
        AppFlow.openMain();
        SignDetailActivity sign = Robolectric.buildActivity(SignDetailActivity.class).setup().get();
        TextView mondayTip = sign.findViewById(R.id.day1).findViewById(R.id.day_text_tip);
        AppFlow.waitFor(() -> mondayTip.getText().length() > 0);

        SignInfo week = new SignInfo();
        for (int d = 1; d <= 7; d++) {
            SignItem day = new SignItem();
            day.mDay = d;
            day.mPrize = "";
            week.mItems.add(day);
        }
        week.setCurrentSignDay(7);
        sign.countMissedDays(week);
        assertEquals(sign.getString(R.string.sign_supplement), mondayTip.getText().toString());
    }

    /** Closing the lucky draw (a tap on it) counts the missed days of its week again: the button offers the make-up. */
    @Test
    public void closingTheLuckyDrawCountsTheMissedDays() {
        SignedIn.signIn(RuntimeEnvironment.getApplication());
        try {
            SignDetailActivity sign = Robolectric.buildActivity(SignDetailActivity.class).setup().get();
            View status = sign.findViewById(R.id.sign_status);
            AppFlow.waitFor(() -> status.getVisibility() == View.VISIBLE);

            // today the sixth day, signed; the five days before it missed
            SignInfo week = new SignInfo();
            for (int d = 1; d <= 7; d++) {
                SignItem day = new SignItem();
                day.mDay = d;
                day.mPrize = "";
                day.mState = d < 6 ? 3 : 2;
                week.mItems.add(day);
            }
            week.setCurrentSignDay(6);
            ArrayList<LuckyDrawItem> prizes = new ArrayList<>();
            for (int i = 0; i < 6; i++) {
                LuckyDrawItem prize = new LuckyDrawItem();
                prize.name = "Prize " + i;
                prize.type = 102;
                prizes.add(prize);
            }
            sign.showDrawState(true, null, prizes, week);
            Dialog draw = ShadowDialog.getLatestDialog();
            AppFlow.tap(draw.findViewById(R.id.lucky_draw_tips));
            assertFalse(draw.isShowing());
            assertEquals(sign.getString(R.string.sign_miss_btn, 5),
                    ((TextView) sign.findViewById(R.id.sign_btn)).getText().toString());
        } finally {
            SignedIn.signOut(RuntimeEnvironment.getApplication());
        }
    }

    /** A signed-in user's first "Sign in" of the day: it succeeds, and the week shows today signed. */
    @Test
    public void firstSignInOfTheDaySucceedsAndTheWeekShowsTodaySigned() {
        MainActivity main = SignedIn.signIn(RuntimeEnvironment.getApplication());
        try {
            // the profile tab's row to the sign-in days
            main.getCurrentFragment().getView().findViewById(R.id.rl_super_pack).performClick();
            SignDetailActivity sign = AppFlow.next(main, SignDetailActivity.class);
            View status = sign.findViewById(R.id.sign_status);
            AppFlow.waitFor(() -> status.getVisibility() == View.VISIBLE);

            sign.findViewById(R.id.sign_btn).performClick();
            // today as the server counts it, Monday 1
            int today = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
            int[] days = {R.id.day1, R.id.day2, R.id.day3, R.id.day4, R.id.day5, R.id.day6, R.id.day7};
            TextView todayTip = sign.findViewById(days[today - 1]).findViewById(R.id.day_text_tip);
            AppFlow.waitFor(() -> sign.getString(R.string.sign_yet).equals(todayTip.getText().toString()));
            assertNotEquals(sign.getString(R.string.bookshelf_activity_sign_fail), ShadowToast.getTextOfLatestToast());
        } finally {
            SignedIn.signOut(RuntimeEnvironment.getApplication());
        }
    }

    /** Prize contact details the server fails to take: the button still offers to write them again. */
    @Test
    public void contactTheServerFailsToTakeCanBeWrittenAgain() {
        SignedIn.signIn(RuntimeEnvironment.getApplication());
        try {
            SignDetailActivity sign = Robolectric.buildActivity(SignDetailActivity.class).setup().get();
            View status = sign.findViewById(R.id.sign_status);
            AppFlow.waitFor(() -> status.getVisibility() == View.VISIBLE);

            // the seventh day signed, its prize one to send, its contact not given yet
            SignInfo week = new SignInfo();
            for (int d = 1; d <= 7; d++) {
                SignItem day = new SignItem();
                day.mDay = d;
                day.mPrize = "";
                day.mState = 2;
                day.mSignedType = 1;
                week.mItems.add(day);
            }
            week.setCurrentSignDay(7);
            week.mAlreadySigned = true;
            SignInfo server = SignupManager.getInstance().getSignInfo();
            SignupManager.getInstance().setSignInfo(week);
            String user = LoginManager.Companion.getLoginUser().getUserId();
            ChannelConfig.AppSettings.setRewardClaimed(sign, true, user);
            ChannelConfig.AppSettings.setPrizeInfo(sign, "Doll", user);
            ChannelConfig.AppSettings.setContactSubmitted(sign, false, user);

            sign.showContactForm();
            ReaderAlertDialog form = (ReaderAlertDialog) ShadowDialog.getLatestDialog();
            ((EditText) form.findViewById(R.id.input_qq_edittext)).setText("12345");
            AppFlow.tap(form.getButton(DialogInterface.BUTTON_POSITIVE));
            // the server stand-in takes no contact
            AppFlow.waitFor(() -> sign.getString(R.string.commit_failed_try_wait).equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(sign.getString(R.string.sign_write_contact), ((TextView) sign.findViewById(R.id.sign_btn)).getText().toString());
            SignupManager.getInstance().setSignInfo(server);
        } finally {
            SignedIn.signOut(RuntimeEnvironment.getApplication());
        }
    }
}
