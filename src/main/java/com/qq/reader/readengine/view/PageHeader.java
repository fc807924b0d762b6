/*
 * Draws the current chapter name on a single line at the top of a reading page, cut short with
 * "..." when it is too wide. The constructor derives the text baseline and side margins from
 * dimension resources and the paint's ascent. Callers set the colour, chapter name and visibility
 * on each instance, while the left and top padding are static and shared by every PageHeader.
 * onDraw uses the size stored by onMeasure to clip its drawing and to place the text.
 */
package com.qq.reader.readengine.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.qq.reader.core.config.AppConstant;
import com.qq.reader.readengine.ReaderResources.DimenRes;
import com.tencent.mars.xlog.Log;

public class PageHeader extends View {

    // 准备写字用的画笔类
    private Paint headerPaint;
    // 章节名
    private String chapterName = "";
    /**
     * Static, so a value set through setPaddingLeft or setPaddingTop moves the text in every
     * header at once.
     */
    private static int paddingLeft;
    private static int paddingTop;
    
    private int baselineOffset;

    private Context context;
    
    //绘制页头文字的左右边距
    private int marginLeft;
    private int marginRight;
    public PageHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        this.context = context;

        baselineOffset = context.getResources().getDimensionPixelOffset(DimenRes.common_dp_12);
        
        // On a new instance both margins are still 0, so they always take the common_dp_20 size
        // here.
        if(marginLeft == 0){
        	marginLeft = getResources().getDimensionPixelOffset(DimenRes.common_dp_20);
        }
        
        if(marginRight == 0){
        	marginRight = getResources().getDimensionPixelOffset(DimenRes.common_dp_20);
        }
        initPaint();
        // ascent() is negative, so subtracting it moves the baseline down by the text's height
        // above the baseline. For example, an offset of 36 px and an ascent of -30 px give a
        // baseline of 66 px, which keeps the glyph tops 36 px from the top.
        baselineOffset -= textAscent;
    }
    private boolean visible = true;
    private float textAscent = 0;
    private void initPaint() {
        headerPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        headerPaint.setTextSize(context.getResources().getDimensionPixelOffset(DimenRes.text_size_class_3));
        textAscent = headerPaint.ascent();
    }
    
    private int measuredWidth;
    private int measuredHeight;
    // 计算PageHeader的宽和高
    @Override
    protected void onMeasure(int wMeasureSpec, int hMeasureSpec) {
        super.onMeasure(wMeasureSpec, hMeasureSpec);
        // 获取系统帮我们测量的headerlayout的大小
        measuredWidth = MeasureSpec.getSize(wMeasureSpec);
        measuredHeight = MeasureSpec.getSize(hMeasureSpec);
        // 设置这个自定义的View的宽和高为系统帮我们测量的大小
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    public void setColor(int color){
        headerPaint.setColor(color);
    }
    
    public void setChapterName(String chapter){
        chapterName = chapter;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A hidden header draws nothing at all, and setShow does not redraw the view, so a change
        // shows on the next draw.
        if (!visible) {
            return;
        }
        super.onDraw(canvas);
        canvas.clipRect(0, 0, measuredWidth - marginRight, measuredHeight);
        // The width comes from the screen width, not from this view's width. For example, a 1080
        // px screen with a 60 px margin and no padding gives a maximum text width of 960 px.
        final int maxWidth = AppConstant.screenWidth - marginLeft - paddingLeft - marginLeft - paddingLeft;
        
        String text = chapterName;
        float chapterWidth = headerPaint.measureText(chapterName);
        if(chapterWidth > maxWidth){
   			// breakText counts the characters that fit in maxWidth, and one more is dropped to
   			// make room for "...". This relies on at least one character fitting.
   			int subIndex = headerPaint.breakText(chapterName, 0, chapterName.length(), true, maxWidth, null);
   			// 截断过长的章节名并加省略号
   			text = text.substring(0, subIndex-1) + "...";
   			Log.d("PageHeaderView", "onDraw maxWidth "+maxWidth+" "+chapterWidth+" subIndex "+subIndex);
        }
        
    	// The text starts marginLeft plus paddingLeft from the left edge, with its baseline at the
    	// precomputed offset plus paddingTop.
    	canvas.drawText(text, marginLeft+paddingLeft, baselineOffset + paddingTop, headerPaint);
    }

    public void setShow(boolean show) {
        visible = show;
    }

    public static void setPaddingTop(int pad) {
        paddingTop = pad;
    }
    
    public static void setPaddingLeft(int left) {
        paddingLeft = left;
    }
}
