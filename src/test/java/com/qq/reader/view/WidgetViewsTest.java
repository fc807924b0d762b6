/*
 * Each test builds one control directly on the main activity, drives it with clicks or calls, and
 * checks what it shows and reports. The controls covered are the auto-scroll dialog, the metro
 * category dialog, the bottom navigation bar and the cooperate loading view. One-element arrays
 * hold what the callbacks report, because a lambda or anonymous class can only capture effectively
 * final locals.
 */
package com.qq.reader.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.AppFlow;
import com.qq.reader.common.mark.MetroItem;
import com.qq.reader.view.metro.MetroCategoryDialog;
import com.qq.reader.widget.BaseCooprateLoading;
import com.brivozo.android.widget.CircleProgressDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The app's own views that no screen in the build uses yet: one short example per kind of control. */
@RunWith(RobolectricTestRunner.class)
public class WidgetViewsTest {

    @Test
    public void autoScrollDialogReportsSpeedStepsAndStopsAtTheTop() {
        Activity activity = AppFlow.openMain();
        AutoScrollDialog dialog = new AutoScrollDialog(activity, true);
        float[] speed = {16f};
        boolean[] stopped = {false};
        dialog.setListener(new AutoScrollDialog.AutoScrollCallback() {
            public void onCancelled() { }
            // Each step moves the shared speed by one and returns the new value, which the dialog
            // then shows.
            public float adjustSpeed(boolean up) { return speed[0] += up ? 1 : -1; }
            public void onModeChanged(int mode) { }
            public void onStop(boolean manual) { stopped[0] = manual; }
        });
        // Shown at speed 16, the number reads 17, one above the value passed in.
        dialog.showAt(speed[0], 1);
        TextView number = (TextView) dialog.findViewById(R.id.autoscroll_speed_num_tv);
        assertEquals("17", number.getText().toString());
        View add = dialog.findViewById(R.id.autoscroll_add_speed);
        // The click goes through adjustSpeed(true), which takes the speed from 17 to 18.
        add.performClick();
        assertEquals("18", number.getText().toString());
        // After that step the add button is expected to be disabled.
        assertFalse("no faster than 17", add.isEnabled());
        dialog.findViewById(R.id.autoscroll_btn_stop).performClick();
        // The stop button reports manual = true.
        assertTrue(stopped[0]);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void metroCategoryDialogReturnsTheTappedItem() {
        Activity activity = AppFlow.openMain();
        ArrayList<MetroItem> items = new ArrayList<>();
        items.add(new MetroItem(1, "a", "Fantasy", 3));
        items.add(new MetroItem(2, "b", "History", 5));
        MetroCategoryDialog dialog = new MetroCategoryDialog(activity, 1000, "Category", "Fantasy", items);
        MetroItem[] chosen = {null};
        dialog.setOnItemSelectListener(item -> chosen[0] = item);
        dialog.show();
        ListView list = (ListView) dialog.findViewById(R.id.category_list);
        ViewGroup row = (ViewGroup) list.getAdapter().getView(0, null, list);
        // The test expects the second row child to be "History", the second item.
        assertEquals("History", ((TextView) row.getChildAt(1).findViewById(R.id.category_name)).getText().toString());
        row.getChildAt(1).performClick();
        // The tapped child hands back its own MetroItem, so id 2. The dialog closes on selection.
        assertEquals(2, chosen[0].getId());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void bottomNavigationTellsTabChangesAndShowsDots() {
        Activity activity = AppFlow.openMain();
        ReaderBottomNavigationView tabs = new ReaderBottomNavigationView();
        FrameLayout root = new FrameLayout(activity);
        tabs.attach(activity, root);
        // -2 is a sentinel, so the -1 expected for "no previous tab" is told apart from "listener
        // never called".
        int[] change = {-2, -2};
        tabs.setOnChangeListener((old, now) -> { change[0] = old; change[1] = now; });
        ViewGroup group = (ViewGroup) tabs.getView();
        // Tapping child 3 when no tab was selected reports old = -1 and now = 3.
        group.getChildAt(3).performClick();
        assertEquals(-1, change[0]);
        assertEquals(3, change[1]);
        assertEquals(3, tabs.getCurrentIndex());
        tabs.setSelected(4, true);
        // Selecting tab 4 with the flag true makes its tip dot visible.
        assertEquals(View.VISIBLE, group.findViewById(com.qq.reader.res.R.id.maintab_myself_tip).getVisibility());
        tabs.setCount(2);
        // With the count set to 2, tab 3 is expected to be disabled.
        assertFalse(tabs.isItemEnabled(3));
    }

    @Test
    public void bottomNavigationCountsItsTabsAfterATap() {
        Activity activity = AppFlow.openMain();
        ReaderBottomNavigationView tabs = new ReaderBottomNavigationView();
        FrameLayout root = new FrameLayout(activity);
        tabs.attach(activity, root);
        // The root must be in the activity's window, because isShown() is false for views not
        // attached and visible up the tree.
        activity.setContentView(root);
        ViewGroup group = (ViewGroup) tabs.getView();
        AppFlow.tap(group.getChildAt(3));
        assertEquals(3, tabs.getCurrentIndex());
        int shown = 0;
        for (int i = 0; i < group.getChildCount(); i++) {
            shown += group.getChildAt(i).isShown() ? 1 : 0;
        }
        // All five tabs must be on screen, and getCount() must agree with that number.
        assertEquals("the five tabs on screen", 5, shown);
        assertEquals(shown, tabs.getCount());
    }

    @Test
    public void cooperateLoadingDrawsTheLibraryCircle() {
        Activity activity = AppFlow.openMain();
        BaseCooprateLoading loading = new BaseCooprateLoading(activity);
        // The view's progress drawable is the library's circle drawable.
        assertTrue(loading.getProgressDrawable() instanceof CircleProgressDrawable);
        loading.setProgress(40);
        assertEquals(40, loading.getProgress());
    }
}
