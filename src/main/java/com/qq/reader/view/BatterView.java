/*
 * Draws a reader-page status strip. It shows a battery outline whose inner bar fills in proportion
 * to the charge value, a small terminal block, the time to its right and the reading percentage
 * right-aligned, plus a centered label on some device brands. The constructor derives all battery
 * geometry from the text line height, onMeasure records the available width, and onDraw lays
 * everything out from those numbers. setColor creates the shape paints on first use and setKernel
 * supplies progress and the page label, so both must be called before the first draw.
 */
package com.qq.reader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.readengine.R;
import com.qq.reader.readengine.kernel.BaseKernel;
import com.qq.reader.readengine.util.ReadEngineUtils;

public class BatterView extends View {

	private BaseKernel kernel;
	Context context;
	Paint strokePaint;
	Paint fillPaint;
	Paint tipPaint;
	Paint textPaint;
	/**
	 * Charge level used as a percentage of the inner bar width; setValue keeps it at or below 100.
	 */
	int value;
	int measuredHeight;
	int viewWidth = 0;
	int rightMargin = 0;
	int leftMargin = 0;
	int bodyTop;
	int bodyHeight;
	int fillWidth;
	public int borderWidth;
	int tipWidth;
	int tipHeight;
	/**
	 * Label centered on Huawei devices; empty until refreshFreeText reads it from the kernel.
	 */
	private String freeText = "";
	private int padding = 5;
	private int type = 0;
	private String timeText;
	private String percentText;
	private boolean showing = true;

	private boolean showFreeTip = false;

	public BatterView(Context context, AttributeSet attr) {
		super(context, attr);
		this.context = context;
		padding = context.getResources().getDimensionPixelOffset(R.dimen.common_dp_2);
		// The body size comes from the 11dp text line height minus padding, so the battery scales
		// with the font.
		bodyTop = createTextPaint(context.getResources().getDimensionPixelOffset(R.dimen.common_dp_11)) - padding;
		bodyHeight = bodyTop - context.getResources().getDimensionPixelOffset(R.dimen.common_dp_2);
		borderWidth = context.getResources().getDimensionPixelOffset(R.dimen.common_dp_1);
		tipHeight = bodyHeight / 2;
		// Integer math runs left to right: for bodyHeight 14, 14*11/7 = 22 is the full icon width,
		// 22*9/10 = 19 goes to the body, and tipWidth gets the remaining 3.
		fillWidth = bodyHeight * 11 / 7 * 9 / 10;
		tipWidth = bodyHeight * 11 / 7 - fillWidth;
		if (rightMargin == 0) {
			rightMargin = context.getResources().getDimensionPixelOffset(R.dimen.common_dp_20);
		}
		leftMargin = context.getResources().getDimensionPixelOffset(R.dimen.common_dp_20);
	}

	public void setKernel(BaseKernel kernel) {
		this.kernel = kernel;
	}

	public void setType(int type) {
		this.type = type;
	}

	public void setColor(int color) {
		if (strokePaint == null) {
			strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			strokePaint.setStyle(Paint.Style.STROKE);
			fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			fillPaint.setStyle(Paint.Style.FILL);
			tipPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
			tipPaint.setStyle(Paint.Style.FILL);
		}
		strokePaint.setColor(color);
		fillPaint.setColor(color);
		tipPaint.setColor(color);
		textPaint.setColor(color);
	}

	public void setValue(int value) {
		if (value > 100) {
			this.value = reduceValue(value);
		} else
			this.value = value;
	}

	/**
	 * Divides by 10 until the value fits, e.g. 250 becomes 25 and 1500 becomes 150 then 15.
	 */
	private int reduceValue(int value) {
		if (value > 100)
			return reduceValue(value / 10);
		else
			return value;

	}

	/**
	 * Only onDraw runs; View's own background and foreground drawing are skipped.
	 */
	@Override
	public void draw(Canvas canvas) {
		onDraw(canvas);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (!showing) return;
		int left = leftMargin;
		int top = bodyTop - bodyHeight;
		/** 绘制边框 **/
		canvas.drawRect(left, top, left + fillWidth, bodyHeight, strokePaint);
		int innerLeft = left + 2;
		int innerRight = left + fillWidth - 2;
		/** 绘制百分比 **/
		int fillRight = innerLeft + (innerRight - innerLeft) * value / 100;
		canvas.drawRect(innerLeft, top + 2, fillRight, bodyHeight - 2, fillPaint);
		/** 绘制电池后盖 **/
		canvas.drawRect(left + fillWidth, top + (bodyHeight - tipHeight) / 2, left + fillWidth + tipWidth, bodyHeight - (bodyHeight - tipHeight) / 2, tipPaint);
		/** 绘制时间 **/
		Paint.FontMetrics metrics = textPaint.getFontMetrics();
		// Ascent is negative, so subtracting it pushes the baseline down by the ascent height;
		// every text on the strip shares this baseline.
		int textOffset = metrics.ascent == 0 ? 0 : (int) metrics.ascent;
		canvas.drawText(" " + timeText, left + fillWidth + tipWidth, top - textOffset - padding, textPaint);
		if (RomUtils.isHuawei() && type != 1) {
			float x = (viewWidth - textPaint.measureText(freeText)) / 2;
			canvas.drawText(freeText, x, top - textOffset - padding, textPaint);
		}
		// Recomputed from kernel progress on every draw, replacing whatever setPercent stored.
		percentText = ReadEngineUtils.formatPercent(kernel.getProgress().doubleValue());
		int lastPercentWidth = (int) textPaint.measureText(percentText);
		int lastLeft = viewWidth - rightMargin - lastPercentWidth;
		canvas.drawText(percentText, lastLeft, top - textOffset - padding, textPaint);

		if(RomUtils.isOppo() && showFreeTip) {
			String text = "广告是为了更多免费好书";
			canvas.drawText(text, (viewWidth - textPaint.measureText(text)) / 2, top - textOffset - padding, textPaint);
		}
		super.onDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The recorded width drives centering and right alignment in onDraw; the height request
		// ignores the spec and is always body height plus padding plus border.
		viewWidth = View.MeasureSpec.getSize(widthMeasureSpec);
		measuredHeight = View.MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(viewWidth, bodyHeight + padding + borderWidth);
	}

	/**
	 * Creates the shared text paint at the given size and returns its line height rounded up,
	 * which the constructor uses to size the battery.
	 */
	private int createTextPaint(int size) {
		textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(size);
		Paint.FontMetrics metrics = textPaint.getFontMetrics();
		return (int) Math.ceil(metrics.descent - metrics.ascent);
	}

	public void setTime(CharSequence time) {
		// A null time leaves the previous text in place.
		if (time != null)
			this.timeText = time.toString();
	}

	public void setPercent(String persent) {
		if (persent != null)
			this.percentText = persent;
	}

	public void setShow(boolean show) {
		this.showing = show;
	}

	public void refreshFreeText() {
		freeText = kernel.getPageLabel();
	}
	
	public void setShowFreeTip(boolean showTip){
		showFreeTip = showTip;
	}
}
