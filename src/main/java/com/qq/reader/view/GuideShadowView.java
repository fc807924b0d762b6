/*
 * Dims the screen for a guide overlay, leaving a clear hole where a highlight rectangle is set.
 * draw runs super.draw first and then paints the mask, so the mask covers the view's own
 * background. With no highlight, one rectangle covering the view's bounds is painted. Both paints
 * use the same color: transparent on the ROM flagged by RomUtils.isOppo() and semi-transparent
 * black otherwise.
 */
package com.qq.reader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.qq.reader.common.utils.RomUtils;

import java.util.List;

public class GuideShadowView extends View {

    private Paint maskPaint;
    private Paint borderPaint;
    private GuideHighlight highlightRect;
    private List<GuideHighlight> highlightRects;

    public GuideShadowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public GuideShadowView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuideShadowView(Context context) {
        super(context);
        maskPaint = new Paint();
        maskPaint.setAntiAlias(true);
        int color=RomUtils.isOppo()?Color.TRANSPARENT:0xb3000000;
        maskPaint.setColor(color);
        borderPaint =new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(color);
    }
    public void setHighLightRect(GuideHighlight hightlightRect){
        this.highlightRect = hightlightRect;
    }
    public void setHighLightRect(List<GuideHighlight> rects){
        this.highlightRects=rects;
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        //如果有高亮设置
        if(highlightRect!=null){
            // An offset value of 2 also fills the corners outside a rounded outline of the highlight;
            // other values get only the four mask bands.
            if(highlightRect.offset==2){
                // The path runs down the rectangle's left edge, along the bottom to its middle,
                // around the inscribed ellipse in two half-arcs (bottom to left to top, then top
                // to right to bottom), and then up the right edge to the top middle.
                Path p=new Path();
                RectF rectF=new RectF(highlightRect.rect);
                p.moveTo(rectF.left,rectF.top);
                p.lineTo(rectF.left,rectF.bottom);
                p.lineTo((rectF.right+rectF.left)/2,rectF.bottom);
                p.arcTo(rectF,90,180,false);
                p.arcTo(rectF,270,180,false);
                p.lineTo(rectF.right,rectF.bottom);
                p.lineTo(rectF.right,rectF.top);
                p.lineTo((rectF.right+rectF.left)/2,rectF.top);
                canvas.drawPath(p,borderPaint);
            }
            // The four bands surround the hole without overlapping it. Example: for a highlight of
            // (100,200,300,260), the top band covers y 0 to 200 across the width, the side bands
            // cover x 0 to 100 and x 300 to the right edge between y 200 and 260, and the bottom
            // band covers everything below 260.
            Rect top=new Rect(0,0,getRight(),highlightRect.rect.top);
            Rect left=new Rect(0,highlightRect.rect.top,highlightRect.rect.left,highlightRect.rect.bottom);
            Rect right=new Rect(highlightRect.rect.right,highlightRect.rect.top,getRight(),highlightRect.rect.bottom);
            Rect bottom=new Rect(0,highlightRect.rect.bottom,getRight(),getBottom());
            canvas.drawRect(top,maskPaint);
            canvas.drawRect(left,maskPaint);
            canvas.drawRect(right,maskPaint);
            canvas.drawRect(bottom,maskPaint);
        }else {
            Rect whole=new Rect(getLeft(),getTop(),getRight(),getBottom());
            canvas.drawRect(whole,maskPaint);
        }
    }
}
