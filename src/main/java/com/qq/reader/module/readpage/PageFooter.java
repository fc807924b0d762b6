/*
 * Draws one line of text, with the name on the left and, on the right, the page label (only when
 * type is 0), the clock and the battery percentage. Each setter and listener callback stores its
 * value and calls invalidate, so onDraw paints the latest fields on the next frame. init must run
 * before the kernel and header are used; until then updatePageCount only redraws and setmFootInfo
 * skips the header. startListen and stopListen work as a pair, and receiverContext records whether
 * the clock receiver is registered.
 */
package com.qq.reader.module.readpage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.qq.reader.readengine.ReaderResources;
import com.qq.reader.readengine.kernel.BaseKernel;
import com.qq.reader.readengine.view.PageHeader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The line under the page: the chapter (or book) name, the page label, the time and the battery.
 * It follows the page switcher's page events and, while listening, the clock.
 */
public class PageFooter extends View implements ReaderPageSwither.PageStateListener {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BaseKernel kernel;
    private PageHeader header;
    private Handler handler;
    private String footInfo = "";
    private String pageLabel = "";
    private String time = "";
    /**
     * A fraction from 0 to 1; onDraw shows it rounded as a percentage, e.g. 0.874 is drawn as 87%.
     */
    private double battery = 1.0;
    private boolean showBattery = true;
    /**
     * 0 puts the page label before the time; any other value leaves the label out.
     */
    private int type;
    /**
     * Non-null exactly while timeReceiver is registered, and it is the context it must be
     * unregistered from.
     */
    private Context receiverContext;
    private final BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the wall clock again instead of taking anything from the intent.
            onTimeChange(now());
        }
    };

    public PageFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextSize(context.getResources().getDimensionPixelOffset(ReaderResources.DimenRes.text_size_class_3));
        paint.setColor(0xff808080);
    }

    public void init(Context context, BaseKernel kernel, PageHeader header, Handler handler) {
        this.kernel = kernel;
        this.header = header;
        this.handler = handler;
        // Filled at once so the clock is not blank before startListen or the first tick.
        this.time = now();
    }

    private static String now() {
        // 24-hour hours and minutes, e.g. 09:05.
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
    }

    /** The name shown on the left (the chapter). */
    public void setmFootInfo(String info) {
        this.footInfo = info == null ? "" : info;
        // The header shows the same name, so it is kept in step here.
        if (header != null) header.setChapterName(this.footInfo);
        invalidate();
    }

    public String getFootInfo() {
        return footInfo;
    }

    /** 0 a text page, other values a page of another kind (the label is not shown). */
    public void setType(int type) {
        this.type = type;
        invalidate();
    }

    /** The page label is read again from the kernel. */
    public void updatePageCount() {
        // Without a kernel the label keeps its last value.
        if (kernel != null) pageLabel = kernel.getPageLabel();
        invalidate();
    }

    public String getPageLabel() {
        return pageLabel;
    }

    public void updateBattery(int level, int scale) {
        // Level over scale, e.g. 45 of 50 gives 0.9, drawn as 90%; a scale of zero or less gives 0
        // instead of dividing by it.
        onBatteryLevelChange(scale > 0 ? (double) level / scale : 0);
    }

    /** Follows the clock (minute ticks). */
    public void startListen() {
        if (receiverContext == null) {
            // Registers on the application context, so stopListen must unregister on this same
            // context.
            receiverContext = getContext().getApplicationContext();
            receiverContext.registerReceiver(timeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        }
        // Updates the time now, because ACTION_TIME_TICK only arrives at the next minute.
        onTimeChange(now());
    }

    public void stopListen() {
        if (receiverContext != null) {
            try {
                // Unregistering a receiver that is not registered throws IllegalArgumentException;
                // catching it lets stopListen run in any state.
                receiverContext.unregisterReceiver(timeReceiver);
            } catch (IllegalArgumentException e) {
                // not registered
            }
            // Cleared so that the next startListen registers again.
            receiverContext = null;
        }
    }

    @Override
    public void onPageSelected(int index) {
        // The label is read from the kernel for the new page, not from the event.
        updatePageCount();
    }

    @Override
    public void onPageLabel(String label) {
        pageLabel = label == null ? "" : label;
        invalidate();
    }

    @Override
    public void onColorChange(int newColor) {
        paint.setColor(newColor);
        // The header takes the footer's text color so both lines match the theme.
        if (header != null) {
            header.setColor(newColor);
            header.invalidate();
        }
        invalidate();
    }

    @Override
    public void onBatteryFlagChange(boolean show) {
        showBattery = show;
        invalidate();
    }

    @Override
    public void onTimeChange(String infoTime) {
        time = infoTime;
        invalidate();
    }

    @Override
    public void onBatteryLevelChange(double level) {
        battery = level;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Centers the text vertically: with height 40, ascent -28 and descent 8, y = 20 - (-20)/2
        // = 30.
        float y = getHeight() / 2f - (paint.ascent() + paint.descent()) / 2f;
        // E.g. "12/240  14:05  87%", or just "14:05" for a page of another type without the
        // battery.
        String right = (type == 0 ? pageLabel + "  " : "") + time + (showBattery ? "  " + Math.round(battery * 100) + "%" : "");
        // The right text is right-aligned with a 16 px margin.
        float rightX = getWidth() - 16 - paint.measureText(right);
        // the name is cut with "..." where it would reach the clock, as the header cuts it at its width
        float maxWidth = rightX - 16 - paint.measureText("  ");
        String name = footInfo;
        if (paint.measureText(name) > maxWidth) {
            // breakText gives how many characters fit in the width left after the ellipsis;
            // Math.max keeps that width from going negative, so a very narrow view draws only
            // "...".
            name = name.substring(0, paint.breakText(name, true, Math.max(0, maxWidth - paint.measureText("...")), null)) + "...";
        }
        canvas.drawText(name, 16, y, paint);
        canvas.drawText(right, rightX, y, paint);
    }
}
