/*
 * Robolectric test that gives the option menu bar a menu, lays it out and draws it. It then checks
 * which item lies under a point and that a tap reaches the menu's callback with that item.
 */
package com.calvofen.support.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MenuItem;
import android.view.MotionEvent;

import androidx.appcompat.view.menu.MenuBuilder;

import com.qq.reader.AppFlow;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The ColorOS option menu bar, which no screen of the app uses yet: one short example. */
@RunWith(RobolectricTestRunner.class)
public class ColorOptionMenuViewTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void menuItemsShowAndATapReportsTheItem() {
        Activity activity = AppFlow.openMain();
        ColorOptionMenuView view = new ColorOptionMenuView(activity);
        // Before a menu is given, a tap selects nothing.
        assertFalse(view.onMenuItemSelected(null));

        MenuBuilder menu = new MenuBuilder(activity);
        menu.add("Share");
        MenuItem delete = menu.add("Delete");
        // A hidden item, so only two items come back from getVisibleItems.
        menu.add("Hidden").setVisible(false);
        List<MenuItem> selected = new ArrayList<>();
        menu.setCallback(new MenuBuilder.Callback() {
            @Override
            public boolean onMenuItemSelected(MenuBuilder m, MenuItem item) {
                selected.add(item);
                return true;
            }

            @Override
            public void onMenuModeChange(MenuBuilder m) {
            }
        });
        // The view gets the whole menu first, then only its visible items.
        view.initialize(menu);
        view.setMenuItems(menu.getVisibleItems());
        // Laid out at 400 by 100 and drawn; the points at x 50 and x 350 then find Share and
        // Delete.
        view.layout(0, 0, 400, 100);
        view.draw(new Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888)));

        assertEquals("Share", view.getItemTitle(view.getItemIndexAt(50, 50)).toString());
        assertEquals("Delete", view.getItemTitle(view.getItemIndexAt(350, 50)).toString());

        long now = SystemClock.uptimeMillis();
        // A down and an up at (300, 50), 50 ms apart, make one tap on the Delete side.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 300, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 300, 50, 0));
        assertEquals(1, selected.size());
        // assertSame: the very item object that menu.add returned.
        assertSame(delete, selected.get(0));
    }
}
