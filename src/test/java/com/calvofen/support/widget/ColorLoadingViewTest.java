/*
 * Checks that the loading view's measured width follows its type: type 2 measures to the large
 * width dimension and type 1 to the medium one.
 */
package com.calvofen.support.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.oppo.book.R;
import com.qq.reader.AppFlow;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The ColorOS loading view, which no screen of the app uses yet: one short example. */
@RunWith(RobolectricTestRunner.class)
public class ColorLoadingViewTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void loadingViewShowsAtTheSizeOfItsType() {
        Activity activity = AppFlow.openMain();
        ColorLoadingView loading = new ColorLoadingView(activity);
        loading.setLoadingViewType(2);
        // Both specs are UNSPECIFIED with size 0, so the width comes from the view itself.
        loading.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int large = activity.getResources().getDimensionPixelSize(R.dimen.color_loading_view_large_width);
        assertEquals(large, loading.getMeasuredWidth());

        loading.layout(0, 0, large, large);
        // Drawing into a bitmap of the measured size must run without error.
        loading.draw(new Canvas(Bitmap.createBitmap(large, large, Bitmap.Config.ARGB_8888)));

        loading.setLoadingViewType(1);
        // Without forceLayout the view could keep its earlier measurement, since the specs are the
        // same as before.
        loading.forceLayout();
        loading.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.color_loading_view_medium_width), loading.getMeasuredWidth());
    }
}
