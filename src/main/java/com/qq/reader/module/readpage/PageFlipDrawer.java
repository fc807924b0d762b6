/*
 * Draws the auto-scroll reading mode. A scroll line at positionY splits the screen: the next
 * page's bitmap shows above it and the current page below, with arrow markers at both edges. A
 * shared table of 18 increasing speed values is built on construction, and stepIndex picks the
 * current speed from it. Every change of the active flag is also written to ReaderSettings' scroll
 * mode. Drawing is skipped while mode is 2.
 */
package com.qq.reader.module.readpage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.qq.reader.readengine.ReaderResources;
import com.qq.reader.readengine.kernel.PageIndex;
import com.qq.reader.readengine.prefs.ReaderSettings;

public class PageFlipDrawer {

	//默认的速度steps
	private static float[] stepTable = new float[18];

	private Drawable lineDrawable;
	private Drawable arrowUp;
	private Drawable arrowDown;
	private Paint paint;

	private int arrowWidth;
	private int arrowHeight;

	private int arrowCountDown = 0;
	private int arrowCountUp = 0;

	private PageBitmapCache pageCache;
	private AutoScrollHost autoScrollHost;
	private int mode;
	private boolean active = false;
	private boolean redrawPending = false;
	private float positionY = 0;
	private int stepIndex = 0;

	//初始化速度
	public void initStepTable() {
        // Starting from 0.2, each entry adds 0.2 while the previous value is at most 1, then 0.5
        // up to 3, then 1 up to 6, then 2, so speed grows faster at the high end.
        stepTable[0] = 0.2F;
        for(int i=1;i<stepTable.length;i++){
        	if(stepTable[i-1]<=1){
        		stepTable[i] = (float) (stepTable[i-1] + 0.2);
        	}else if(stepTable[i-1]<=3){
        		stepTable[i] = (float) (stepTable[i-1] + 0.5);
        	}else if(stepTable[i-1]<=6){
        		stepTable[i] = stepTable[i-1] + 1;
        	}else{
        		stepTable[i] = stepTable[i-1] + 2;
        	}
        }
	}

	//滚屏绘制入口
	public boolean drawFrame(Canvas canvas, int left, int right) {
		// Returning false tells the caller nothing was drawn, so it can fall back to its normal
		// page drawing.
		if (!isActive() || isFlipping()) {
			return false;
		}
		// The current page fills the canvas first; the clipped region drawn next covers only the
		// part above the scroll line.
		canvas.drawBitmap(this.pageCache.loadPage(PageIndex.current, 1), 0.0F,0.0F, paint);
		float tempy = positionY;
		canvas.save();
		canvas.clipRect(left,0.0F, right, tempy);
		// With a non-zero page offset, the background is repainted inside the clip before the next
		// page is laid over it.
		if (pageCache.getPaintContext().getPageOffset() != 0) {
			pageCache.getPaintContext().drawBackground(canvas, 0);
		}
		canvas.drawBitmap(this.pageCache.getPageBitmap(PageIndex.next),0.0F, 0.0F, paint);
		canvas.restore();
		// The line drawable spans from 14 px above to 20 px below the scroll position.
		lineDrawable.setBounds(left, (int) tempy - 14, right,(int) tempy + 20);
		lineDrawable.draw(canvas);
		drawArrows(canvas, right);
		return true;
	}

	public boolean isFlipping() {
		return mode == 2;
	}

	public boolean isActive() {
		return active;
	}

	public void setActive(boolean active) {
		this.active = active;
		ReaderSettings.setScrollMode(active);
	}

	public void cancel() {
		// Deactivating also clears the stored scroll mode before the cache is asked to shift its
		// pages.
		setActive(false);
		this.pageCache.shiftPages(true);
	}

	//启动滚屏
	public void start(int newMode) {
		setActive(true);
		mode = newMode;
		// The scroll line restarts at the top on every start.
		positionY = 0.0F;
	}

	public float getPositionY(){
		return positionY;
	}

	public void setPositionY(float y){
		positionY = y;
	}
	
	public boolean canDrag(float x, float y) {
		if (isActive())
			return true;
		return false;
	}

	public boolean isRedrawPending() {
		return this.redrawPending;
	}

	public void setRedrawPending(boolean redrawPending) {
		this.redrawPending = redrawPending;
	}

	//三角箭头画笔
	private void drawArrows(Canvas canvas, int right) {
		// Both counters drop by one per frame. Down arrows show while arrowCountDown stays
		// positive. After that, up arrows show while arrowCountUp stays positive, and nothing is
		// drawn once both run out. arrowCountUp is only decremented on frames where the down
		// branch fails.
		if (--this.arrowCountDown > 0) {
			// Each arrow is centred vertically on positionY, one flush with the left edge and one
			// ending at right.
			arrowDown.setBounds(0, (int)positionY - (arrowHeight >> 1), this.arrowWidth,(int)positionY + (arrowHeight >> 1));
			arrowDown.draw(canvas);
			arrowDown.setBounds(right - this.arrowWidth, (int)positionY - (this.arrowHeight >> 1), right,(int)positionY + (this.arrowHeight >> 1));
			arrowDown.draw(canvas);
		} else if (--arrowCountUp <= 0) {
			return;
		} else {
			arrowUp.setBounds(0, (int)positionY - (this.arrowHeight >> 1), this.arrowWidth,(int)positionY + (this.arrowHeight >> 1));
			arrowUp.draw(canvas);
			arrowUp.setBounds(right - this.arrowWidth, (int)positionY - (this.arrowHeight >> 1), right,(int)positionY + (this.arrowHeight >> 1));
			arrowUp.draw(canvas);
		}
	}

	protected void loadDrawables(Context context) {
		Resources resources = context.getResources();
		this.lineDrawable = resources.getDrawable(ReaderResources.DrawableRes2.auto_line_nor);
		this.arrowDown = resources.getDrawable(ReaderResources.DrawableRes2.auto_arrow_down);
		this.arrowUp = resources.getDrawable(ReaderResources.DrawableRes2.auto_arrow_up);
		this.arrowWidth = this.arrowDown.getIntrinsicWidth();
		this.arrowHeight = this.arrowDown.getIntrinsicHeight();
		this.paint = new Paint();
	}
	
	public PageFlipDrawer(Context context, PageBitmapCache pageCache, AutoScrollHost autoScrollHost) {
		// Drawables are loaded first because drawFrame uses them without null checks.
		loadDrawables(context);
		this.pageCache = pageCache;
		this.autoScrollHost = autoScrollHost;
		initStepTable();
	}

	public int stepIndex(boolean isIncrease) {
		// Moves one step and stays within 0..17. For example, increasing at 17 leaves the index at
		// 17 and returns 17.
		int index = stepIndex + (isIncrease ? 1 : -1);
		if (index < stepTable.length && index >= 0) {
		    stepIndex = index;
        }
		return stepIndex;
	}

    public float getStepIndex() {
        return stepIndex;
    }

    public float getStepValue() {
	    // setStepIndex does not clamp, so the index must already lie in 0..17 for this lookup.
	    return stepTable[stepIndex];
    }

    public void setStepIndex(int index) {
	    stepIndex = index;
    }
}
