package com.qq.reader.view.web;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.oppo.book.R;
import com.qq.reader.AppFlow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The ad dialogs of com.qq.reader.view.web, which no screen opens yet: one short example. */
@RunWith(RobolectricTestRunner.class)
public class AdDialogsTest {

    @Test
    public void shelfAdDialogOpensAndItsCloseIsRecorded() {
        Activity activity = AppFlow.openMain();
        ShelfAdDialog dialog = new ShelfAdDialog(activity);
        dialog.show();
        assertTrue(dialog.getDialog().isShowing());

        long before = System.currentTimeMillis();
        dialog.findViewById(R.id.adv_close).performClick();
        ShadowLooper.idleMainLooper();

        assertFalse(dialog.getDialog().isShowing());
        SharedPreferences prefs = activity.getSharedPreferences("adv_close", Context.MODE_PRIVATE);
        assertTrue(prefs.getLong("close_time", 0) >= before);
    }
}
