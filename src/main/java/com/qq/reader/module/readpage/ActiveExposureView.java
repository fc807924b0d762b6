/*
 * Draws the first ad link's text with a trailing ">" on the reading page and turns taps on it into
 * a click report and a route to its destination URL. onDraw fetches the ad links on every draw,
 * keeps the first in adLink and records a padded hit rectangle around the text. handleTouch then
 * tests ACTION_UP points against that rectangle, so taps work only after the view has drawn at
 * least once.
 */
package com.qq.reader.module.readpage;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.common.utils.DisplayUtils;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.utils.NetworkUtil;
import com.qq.reader.core.utils.ToastHelper;
import com.qq.reader.entity.AdLinkBean;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.readengine.ReaderResources;
import com.qq.reader.readengine.layout.DefaultStrings;
import com.qq.reader.readengine.util.ReadEngineUtils;
import com.qq.reader.route.appmodule.AppModuleRouter;

import java.util.List;

public class ActiveExposureView extends View {
    private float pointX;
    private float pointY;
    private RectF hitRect = new RectF();
    AdLinkBean adLink;
    Context context;

    public ActiveExposureView(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Sets the reference used by onDraw: x is the width the text is centered in and y is the top
     * of the text. Call it before the view draws.
     */
    public void setXY(float x1, float y1) {
        pointX = x1;
        pointY = y1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        List<AdLinkBean> adlinkList = AppModuleRouter.getAdLinks(BaseApplication.Companion.getInstance(), DefaultStrings.EMPTY);
        if (adlinkList != null && adlinkList.size() > 0) {
            adLink = adlinkList.get(0);
            //画字
            TextPaint textPaint = new TextPaint();
            textPaint.setAntiAlias(true);
            textPaint.setTextSize(context.getResources().getDimensionPixelOffset(ReaderResources.DimenRes.readerpage_active_text_size));
            textPaint.setColor(context.getResources().getColor(ReaderResources.ColorRes2.readerpage_active_text_color));

            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();

            float width = textPaint.measureText(adLink.getContent().concat(">"));
            float value = DisplayUtils.dpToPx(context, 4.0F);

            // The text is centered in pointX, e.g. a pointX of 1080 and a width of 200 give a left
            // edge of 440. The hit area spans ascent to descent and pads the text box by 4 dp on
            // each side.
            hitRect.set((pointX - width) / 2 - value, pointY - value, (pointX - width) / 2 + width + value, pointY + (fontMetrics.descent - fontMetrics.ascent) + value);
            // Placing the baseline at pointY minus the negative ascent puts the top of the glyphs
            // at pointY.
            canvas.drawText(adLink.getContent().concat(">"), (pointX - width) / 2, pointY - (int) (fontMetrics.ascent), textPaint);

        }

    }

    /**
     * Returns 1007 when a touch inside the hit area is consumed (routed or rejected with a toast),
     * and -1 otherwise. CANCEL is not reported as a click.
     */
    public int handleTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                Log.i("ActiveExposureView", "fuck the world");
                if (hitRect == null)
                    break;
                // hitRect starts empty and an empty RectF contains no point, so taps before the
                // first draw fall through to -1. The click is reported before the network and
                // expiry checks, so rejected taps are counted too.
                if (hitRect.contains(event.getX(), event.getY())) {
                    //打点
                    new ClickEvent.ClickEventBuilder("reading").setColumnId("" + DefaultStrings.EMPTY).setDataType("aid").setDataId(String.valueOf(adLink.getId()))
                            .setTagId((adLink.getControlParams()==null ? "" :adLink.getControlParams().getTagId())).build().report();
                    if (!NetworkUtil.isNetworkAvailable()) {
                        ToastHelper.showShortToastRes(context, ReaderResources.StringRes2.net_connect_failed);
                        return 1007;
                    }
                    // 活动结束后拦截
                    if (System.currentTimeMillis() > ReadEngineUtils.toMillis(((long) adLink.getEndTime()))) {
                        ToastHelper.showShortToastRes(context, ReaderResources.StringRes2.active_expired);
                        return 1007;
                    }
                    // Context is cast to Activity for routing, so the view must be created with an
                    // Activity.
                    UrlRouter.route((Activity) context, adLink.getDestUrl());
                    return 1007;
                }
                break;
        }
        return -1;
    }
}
