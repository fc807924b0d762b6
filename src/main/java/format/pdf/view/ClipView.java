/*
 * Draws a crop selection: a white-bordered rectangle kept inside bounds taken from a source
 * rectangle, half-transparent strips over the rest of the bounds, and a button bitmap on each
 * corner. Each touch goes to a ScaleGestureDetector first, and to a GestureDetector only while no
 * pinch is active. onDown decides whether the gesture moves the whole area or resizes it from a
 * corner or edge, and onScroll then moves or resizes while keeping the area inside mBounds and at
 * least mMinSize on each side. A popup with clip, cancel and possibly revert buttons is hidden on
 * each touch and shown again on release or redraw. setMenuType and setRect must run before the
 * first touch or draw, because those paths use mMenu and the strip rectangles directly.
 */
package format.pdf.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.core.config.AppConstant;
import com.qq.reader.core.toast.ToastMaker;

/**
 *	自定义的裁剪视图 
 */
public class ClipView extends View implements GestureDetector.OnGestureListener, ScaleGestureDetector.OnScaleGestureListener {

	//可视区域的矩形
	private RectF mSourceRect = null;
	//边界矩形
	private RectF mBounds = null;			
	//选择区域的矩形
	private RectF mChooseArea = null;
	
	//边框画笔
	private Paint mBorderPaint = null;	
	
	//矩阵
	private Matrix mMatrix = null;		

	//记录上次触摸的X坐标
	private int mLastX = 0;			
	//记录上次触摸的Y坐标
	private int mLastY = 0;		

	//拖拽矩形边框
	private boolean mDragging = false;		
	//在选择区域内拖动
	private boolean mInArea = false;		

	//触摸模式
	private int mTouchMode = -1;	
	
	//调整区域
	private RectF mCornerTopLeft = null;
	private RectF mCornerTopRight = null;
	private RectF mCornerBottomLeft = null;
	private RectF mCornerBottomRight = null;
	/**
	 * Corner bitmaps drawn clockwise from the top left. Only mCutButton1's width sets the handle
	 * size for all four corners.
	 */
	private Bitmap mCutButton1 = null;
	private Bitmap mCutButton2 = null;
	private Bitmap mCutButton3 = null;
	private Bitmap mCutButton4 = null;


	/**
	 * True between onScaleBegin and onScaleEnd. While it is set, onTouchEvent skips the gesture
	 * detector and the release handling.
	 */
	private boolean isScaling;

	//空白区域
	private RectF mBlankLeft = null;
	private RectF mBlankRight = null;
	private RectF mBlankTop = null;
	private RectF mBlankBottom = null;
	private RectF mRectW = null;
	private RectF mRectX = null;
	private RectF mRectY = null;
	private RectF mRectZ = null;
	private Paint mBlankPaint = null;
	/**
	 * Created by setMenuType. onTouchEvent and onDraw call it directly, so it must exist before
	 * the first touch or draw.
	 */
	private ClipMenuView mMenu;		
	/**
	 * Minimum width and height in pixels. Every resize clamps to it, and scaleArea drops any step
	 * that would go below it.
	 */
	private int mMinSize = 80;
	private boolean mDirty = false;
	private ScaleGestureDetector mScaleDetector;
	private GestureDetector mGestureDetector;
	/**
	 * Must be assigned before init(), because init decodes the corner bitmaps from it.
	 */
	private Resources mResources;
	private View mMenuAnchor;					


	public ClipView(Context context) {
		super(context);
		mResources = context.getResources();				
		init();
		mScaleDetector = new ScaleGestureDetector(context, this);	
		mGestureDetector = new GestureDetector(context, this);	
	}


	public ClipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mResources = context.getResources();
		init();
		mScaleDetector = new ScaleGestureDetector(context, this);
		mGestureDetector = new GestureDetector(context, this);
	}

	/**
	 * Type 0 builds a clip/cancel menu and type 1 adds revert. The given view becomes the popup
	 * anchor, and its position and size drive where the menu is placed.
	 */
	public void setMenuType(Context context, int i, View view){											
		this.mMenuAnchor = view;
		this.mMenu = new ClipMenuView(context, i, view);				
		showHint(context); 												
	}

	/**
	 * Keeps the source by reference and allocates the strip rectangles that onDraw fills.
	 * updateRects then derives the bounds and the first selection.
	 */
	public void setRect(RectF source) {		
		mSourceRect = source; 
		mBlankBottom = new RectF();
		mBlankLeft = new RectF();
		mBlankRight = new RectF();
		mBlankTop = new RectF();
		mRectZ = new RectF();
		mRectW = new RectF();
		mRectX = new RectF();
		mRectY = new RectF();
		updateRects();
	}
	
	/**
	 * Runs from both constructors and resets mSourceRect to null, so setRect must follow before
	 * updateRects can map anything. The strip paint has alpha 127 of 255.
	 */
	public void init() {
		mCornerTopLeft = new RectF();	
		mCornerBottomLeft = new RectF();
		mCornerTopRight = new RectF();
		mCornerBottomRight = new RectF();
		mCutButton1 = BitmapFactory.decodeResource(mResources, R.drawable.cut_btn_1);
		mCutButton2 = BitmapFactory.decodeResource(mResources, R.drawable.cut_btn_2);
		mCutButton3 = BitmapFactory.decodeResource(mResources, R.drawable.cut_btn_3);
		mCutButton4 = BitmapFactory.decodeResource(mResources, R.drawable.cut_btn_4);	
		mBounds = new RectF();
		mBorderPaint = new Paint();
		mBorderPaint.setColor(Color.WHITE);
		mBorderPaint.setStyle(Paint.Style.STROKE) ;
		mChooseArea = new RectF();		
		mSourceRect = null;			
		mBlankPaint = new Paint();
		mBlankPaint.setStyle(Paint.Style.FILL);
		mBlankPaint.setAlpha(127);
	}

	/**
	 * An identity matrix copies the source unchanged, and the bottom padding then shifts all four
	 * sides. The selection starts 30 px in from each side: source 0,0,400,600 with padding 10
	 * gives bounds 10,10,410,610 and area 40,40,380,580. A new RectF replaces mChooseArea, so
	 * rectangles returned earlier by getChooseArea stop tracking the selection.
	 */
	public void updateRects() {
		mMatrix = new Matrix();			
		mMatrix.mapRect(mBounds, mSourceRect);
		int mPadding = getPaddingBottom();
		mBounds.set(mBounds.left+mPadding, mBounds.top+mPadding, mBounds.right+mPadding, mBounds.bottom+mPadding);
		mChooseArea=new RectF();		
		mChooseArea.set(mBounds.left+30, mBounds.top+30, mBounds.right-30, mBounds.bottom-30);
		updateHandles();		
	}

	
	/**
	 * Returns the live rectangle, not a copy. Later gestures change what the caller holds, and
	 * changes by the caller move the selection.
	 */
	public RectF getChooseArea() { 
		return mChooseArea; 
	}
	
	/**
	 *实现选择图片视图的动态移动
	 */
	public void moveChooseArea(int dx,int dy){
		// If any side would cross the bounds, the move is not applied. Each crossing side is
		// snapped flush to its bound with the size kept, and an axis that would not cross does not
		// move for this event. Example: bounds left 0, area 10..110, dx -20 gives 0..100.
		if ((this.mChooseArea.left + dx < this.mBounds.left || this.mChooseArea.right + dx > this.mBounds.right) || (this.mChooseArea.top + dy < this.mBounds.top || this.mChooseArea.bottom + dy > this.mBounds.bottom)) {
			if (this.mChooseArea.left + dx < this.mBounds.left) {
				this.mChooseArea.set(this.mBounds.left, this.mChooseArea.top, this.mChooseArea.right + this.mBounds.left - this.mChooseArea.left, this.mChooseArea.bottom);
			}
			if (this.mChooseArea.right + dx > this.mBounds.right) {
				this.mChooseArea.set(this.mChooseArea.left + this.mBounds.right - this.mChooseArea.right, this.mChooseArea.top, this.mBounds.right, this.mChooseArea.bottom);
			}
			if (this.mChooseArea.top + dy < this.mBounds.top) {
				this.mChooseArea.set(this.mChooseArea.left, this.mBounds.top, this.mChooseArea.right, (this.mChooseArea.bottom + this.mBounds.top) - this.mChooseArea.top);
			}
			if (this.mChooseArea.bottom + dy > this.mBounds.bottom) {
				this.mChooseArea.set(this.mChooseArea.left, this.mChooseArea.top + this.mBounds.bottom - this.mChooseArea.bottom, this.mChooseArea.right, this.mBounds.bottom);
			}
			updateHandles();
			this.mBorderPaint.setColor(Color.WHITE);
			invalidate();
			return;
		}
		this.mChooseArea.set(this.mChooseArea.left + dx, this.mChooseArea.top + dy, this.mChooseArea.right + dx, this.mChooseArea.bottom + dy);
		updateHandles();
		this.mBorderPaint.setColor(Color.WHITE);
		invalidate();
	}

	/**
	 * Returns true for every event so the view keeps receiving the whole touch stream.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		this.mMenu.dismiss();
		this.mBorderPaint.setColor(Color.WHITE);
		this.mScaleDetector.onTouchEvent(event);
		if (!this.isScaling) {
			this.mGestureDetector.onTouchEvent(event);
			if (event.getAction() == MotionEvent.ACTION_UP) {
				this.mTouchMode = -1;
				this.mDragging = false; 
				this.mInArea = false;
				this.mMenu.show(this.mChooseArea);
			}
		}
		return true;
	}

	/**
	 * Applies the change since the last event to the part chosen in mTouchMode: 0 bottom-left, 1
	 * top-left, 2 bottom-right, 3 top-right, 4 left, 5 top, 6 right, 7 bottom. mLastX and mLastY
	 * advance only when a mode is set, so each delta is per event. Mode -1 returns false so
	 * onScroll can try a move instead.
	 */
	private boolean handleDrag(int x, int y) {
		switch (this.mTouchMode) {
		case 0:
			this.resizeBottomLeft(x - this.mLastX, y - this.mLastY);
			break;
		case 1:
			this.resizeTopLeft(x - this.mLastX, y - this.mLastY);
			break;
		case 2:
			this.resizeBottomRight(x - this.mLastX, y - this.mLastY);
			break;
		case 3:
			this.resizeTopRight(x - this.mLastX, y - this.mLastY);
			break;
		case 4:
			this.resizeLeft(x - this.mLastX, y - this.mLastY);
			break;
		case 5:
			this.resizeTop(x - this.mLastX, y - this.mLastY);
			break;
		case 6:
			this.resizeRight(x - this.mLastX, y - this.mLastY);
			break;
		case 7:
			this.resizeBottom(x - this.mLastX, y - this.mLastY);
			break;
		default:
			return false;
		}
		this.mLastX = x;
		this.mLastY = y;
		invalidate();
		return true;
	}
	/**
	 * 判断位置，进行相应大小的调整
	 */
	public boolean checkTouchTarget(int x, int y) {
		//左下角
		if (isNearRect(x, y, this.mCornerBottomLeft)) {
			this.mTouchMode = 0;
			return true;
		}
		//左上角
		if (isNearRect(x, y, this.mCornerTopLeft)) {
			this.mTouchMode = 1;
			return true;
		}
		//右下角
		if (isNearRect(x, y, this.mCornerBottomRight)) {
			this.mTouchMode = 2;
			return true;
		}
		//右上角
		if (isNearRect(x, y, this.mCornerTopRight)) {
			this.mTouchMode = 3;
			return true;
		}
		// Corners are tested first, so they win over edges where the two overlap.
		return isNearEdge(x, y, this.mChooseArea);
	}
   /**
    * 判断当前的触碰位置是否在矩形周围30个单位以内
    */
	public boolean isNearRect(int x, int y, RectF rect) {	
		// x is compared inclusively against the widened left and right, but y exclusively against
		// the widened top and bottom. A touch exactly 30 px above the top edge therefore misses.
		if (((float) x < rect.left - 30.0f || (float) x > rect.right + 30.0f) || ((float) y <= rect.top - 30.0f || (float) y >= rect.bottom + 30.0f)) {
			return false;
		}
		return true;
	}
	
	/**
	 * The left and right bands are 60 px wide, centred on the edge, and run strictly between top
	 * and bottom. The top and bottom bands are 60 px tall and run strictly between left and right.
	 * Bands are tested left, top, right, bottom, and the first match sets mTouchMode to 4 through
	 * 7.
	 */
	public boolean isNearEdge(int x, int y, RectF rect) {	//判断当前触碰位置是否在距矩形边框30个单位的地方
		float l = rect.left;
		float r = rect.right;
		float t = rect.top;
		float b = rect.bottom;    
		if ((float) x >= l - 30.0f && (float) x <= l + 30.0f && (float) y > t && (float) y < b) {
			this.mTouchMode = 4;
			return true;
		}
		if (!((float) x <= l || (float) x >= r || (float) y <= t - 30.0f || (float) y >= t + 30.0f)) {
			this.mTouchMode = 5;
			return true;
		}
		if ((float) x >= r - 30.0f && (float) x <= r + 30.0f && (float) y > t && (float) y < b) { 
			this.mTouchMode = 6;
			return true;
		}
		if (!((float) x <= l || (float) x >= r || (float) y <= b - 30.0f || (float) y >= b + 30.0f)) {
			this.mTouchMode = 7;
			return true;
		}
		return false;
	}
	//调整左边大小
	private void resizeLeft(int x, int y) {		
		// y is ignored. The bound clamp runs before the minimum-size clamp, so the minimum size
		// wins. With area 100..200 and bounds.left 50, dx -80 gives l 20, clamped to 50, while dx
		// +50 gives l 150, clamped to 200-80=120.
		float l = this.mChooseArea.left + ((float) x);
		float r = this.mChooseArea.right;
		float t = this.mChooseArea.top;
		float b = this.mChooseArea.bottom;		
		if (l <= r - ((float) this.mMinSize) && l >= this.mBounds.left) {
			this.mChooseArea.set(l, t, r, b);
		} else {
			if (l < this.mBounds.left) {
				l = this.mBounds.left;
			}
			if (l > r - ((float) this.mMinSize)) {
				l = r - ((float) this.mMinSize);
			}
			this.mChooseArea.set(l, t, r, b);
		}
		updateHandles();
	}
	//调整上面大小
	private void resizeTop(int x, int y) {	
		float l = this.mChooseArea.left;
		float r = this.mChooseArea.right;
		float t = this.mChooseArea.top + ((float) y);
		float b = this.mChooseArea.bottom;		
		if (t <= b - ((float) this.mMinSize) && t >= this.mBounds.top) {
			this.mChooseArea.set(l, t, r, b);
		} else {
			if (t < this.mBounds.top) {
				t = this.mBounds.top;
			}
			if (t > b - ((float) this.mMinSize)) {
				t = b - ((float) this.mMinSize);
			}
			this.mChooseArea.set(l, t, r, b);
		}
		updateHandles();
	}
    //调整右边大小
	private void resizeRight(int x, int y) {		
		float l = this.mChooseArea.left;
		float r = this.mChooseArea.right + ((float) x);
		float t = this.mChooseArea.top;
		float b = this.mChooseArea.bottom;		
		if (r >= l + ((float) this.mMinSize) && r <= this.mBounds.right) {
			this.mChooseArea.set(l, t, r, b);
		} else {
			if (r > this.mBounds.right) {
				r = this.mBounds.right;
			}
			if (r < l + ((float) this.mMinSize)) {
				r = ((float) this.mMinSize) + l;
			}
			this.mChooseArea.set(l, t, r, b);
		}
		updateHandles();
	}
  //调整下面大小
	private void resizeBottom(int x, int y) {		
		float l = this.mChooseArea.left;
		float r = this.mChooseArea.right;
		float t = this.mChooseArea.top;
		float b = this.mChooseArea.bottom + ((float) y);
		if (b >= t + ((float) this.mMinSize) && b <= this.mBounds.bottom) {
			this.mChooseArea.set(l, t, r, b);
		} else {
			if (b > this.mBounds.bottom) {
				b = this.mBounds.bottom;
			}
			if (b < t + ((float) this.mMinSize)) {
				b = t + ((float) this.mMinSize);
			}
			this.mChooseArea.set(l, t, r, b);
		}
		updateHandles();
	}
  //调整左下角大小
	private void resizeBottomLeft(int x, int y) {		
		float l = this.mChooseArea.left + ((float) x);
		float r = this.mChooseArea.right;
		float t = this.mChooseArea.top;
		float b = this.mChooseArea.bottom + ((float) y);
		if (l <= r - ((float) this.mMinSize) && l >= this.mBounds.left && (b <= this.mBounds.bottom && b >= t + ((float) this.mMinSize))) {
			this.mChooseArea.set(l, t, r, b);
		} else {
			if (l < this.mBounds.left) {
				l = this.mBounds.left;
			}
			if (b > this.mBounds.bottom) {
				b = this.mBounds.bottom;
			}
			// The minimum-size tests use the raw moved edges. This matches testing the clamped
			// ones, because the bound clamp only moves an edge away from its opposite side.
			if (this.mChooseArea.left + ((float) x) > this.mChooseArea.right - ((float) this.mMinSize)) {
				l = this.mChooseArea.right - ((float) this.mMinSize);
			}
			if (this.mChooseArea.bottom + ((float) y) < this.mChooseArea.top + ((float) this.mMinSize)) {
				b = this.mChooseArea.top + ((float) this.mMinSize);
			}
			this.mChooseArea.set(l, t, r, b);
		}
		updateHandles();
	}
  //调整左上角大小
	private void resizeTopLeft(int x, int y) {		
		float l = this.mChooseArea.left + ((float) x);
		float r = this.mChooseArea.right;
		float t = this.mChooseArea.top + ((float) y);
		float b = this.mChooseArea.bottom;		
		// Both axes are clamped independently, so one axis stopping at a limit does not block the
		// other. With area 100,100,300,300, bounds top 90, and a move of -20,-20, l becomes 80 but
		// t is raised to 90.
		if (l <= r - ((float) this.mMinSize) && l >= this.mBounds.left && (t <= b - ((float) this.mMinSize) && t >= this.mBounds.top)) {
			this.mChooseArea.set(l, t, r, b);
		} else {
			if (l < this.mBounds.left) {
				l = this.mBounds.left;
			}
			if (t < this.mBounds.top) {
				t = this.mBounds.top;
			}
			if (l > r - ((float) this.mMinSize)) {
				l = r - ((float) this.mMinSize);
			}
			if (t > b - ((float) this.mMinSize)) {
				t = b - ((float) this.mMinSize);
			}
			this.mChooseArea.set(l, t, r, b);
		}
		updateHandles();
	}
  //调整右上角大小
	private void resizeTopRight(int x, int y) {	
		float l = this.mChooseArea.left;
		float r = this.mChooseArea.right + ((float) x);
		float t = this.mChooseArea.top + ((float) y);
		float b = this.mChooseArea.bottom;		
		if (r <= this.mBounds.right && r >= l + ((float) this.mMinSize) && (t <= b - ((float) this.mMinSize) && t >= this.mBounds.top)) {
			this.mChooseArea.set(l, t, r, b);
		} else {
			if (r > this.mBounds.right) {
				r = this.mBounds.right;
			}
			if (t < this.mBounds.top) {
				t = this.mBounds.top;
			}
			if (r < l + ((float) this.mMinSize)) {
				r = l + ((float) this.mMinSize);
			}
			if (t > b - ((float) this.mMinSize)) {
				t = b - ((float) this.mMinSize);
			}
			this.mChooseArea.set(l, t, r, b);
		}
		updateHandles();
	}
  //调整右下角大小
	private void resizeBottomRight(int x, int y) {		
		float l = this.mChooseArea.left;
		float r = this.mChooseArea.right + ((float) x);
		float t = this.mChooseArea.top;
		float b = this.mChooseArea.bottom + ((float) y);
		if (r <= this.mBounds.right && r >= ((float) this.mMinSize) + l && (b <= this.mBounds.bottom && b >= t + ((float) this.mMinSize))) {
			this.mChooseArea.set(l, t, r, b);
		} else {
			if (r > this.mBounds.right) {
				r = this.mBounds.right;
			}
			if (b > this.mBounds.bottom) {
				b = this.mBounds.bottom;
			}
			if (r < l + ((float) this.mMinSize)) {
				r = l + ((float) this.mMinSize);
			}
			if (b < t + ((float) this.mMinSize)) {
				b = t + ((float) this.mMinSize);
			}
			this.mChooseArea.set(l, t, r, b);
		}
		updateHandles();
	}
 //更新选定区域的四个图标位置
	private void updateHandles() {							
		// Each handle is a square the width of the button, centred on its corner, with the half
		// width rounded down to an integer: a 40 px button at corner 100,100 gives 80,80,120,120.
		// These squares both place the bitmaps and serve as hit targets, so they must be refreshed
		// after every change to mChooseArea.
		int handleSizeOffset = this.mCutButton1.getWidth()/2;
		this.mCornerTopLeft.set(this.mChooseArea.left - ((float) handleSizeOffset), this.mChooseArea.top - ((float) handleSizeOffset), this.mChooseArea.left + ((float) handleSizeOffset), this.mChooseArea.top + ((float) handleSizeOffset));
		this.mCornerBottomLeft.set(this.mChooseArea.left - ((float) handleSizeOffset), this.mChooseArea.bottom - ((float) handleSizeOffset), this.mChooseArea.left + ((float) handleSizeOffset), this.mChooseArea.bottom + ((float) handleSizeOffset));
		this.mCornerTopRight.set(this.mChooseArea.right - ((float) handleSizeOffset), this.mChooseArea.top - ((float) handleSizeOffset), this.mChooseArea.right + ((float) handleSizeOffset), this.mChooseArea.top + ((float) handleSizeOffset));
		this.mCornerBottomRight.set(this.mChooseArea.right - ((float) handleSizeOffset), this.mChooseArea.bottom - ((float) handleSizeOffset), this.mChooseArea.right + ((float) handleSizeOffset), this.mChooseArea.bottom + ((float) handleSizeOffset));
	}
  //判断点击位置是否在指定区域中，若是则返回true
	public boolean isInsideArea(float x, float y) {
		RectF area = getChooseArea();
		float l = area.left;
		float t = area.top;
		float r = area.right;
		float b = area.bottom;
		// A touch counts as inside only if it is strictly more than 30 px in from every side. This
		// leaves the band just inside each edge to the edge handles, and an area narrower or
		// shorter than 60 px has no inside at all.
		if (x <= l + 30.0f || x >= r - 30.0f || y <= t + 30.0f || y >= b - 30.0f) {
			return false;
		} else {
			return true;
		}
	}

	@Override
	public void onDraw(Canvas canvas) {		
		super.onDraw(canvas);	
		// The border is drawn before the stroke width is set to 5, so only later frames get that
		// width. The same paint is reused to draw the corner bitmaps.
		canvas.drawRect(mChooseArea, this.mBorderPaint);
		this.mBorderPaint.setColor(Color.WHITE);
		this.mBorderPaint.setStrokeWidth(5);
		set_BlankArea_Alpha();
		canvas.drawRect(mBlankLeft, this.mBlankPaint);
		canvas.drawRect(mBlankRight, this.mBlankPaint);
		canvas.drawRect(mBlankTop, this.mBlankPaint);
		canvas.drawRect(mBlankBottom, this.mBlankPaint);
		canvas.drawBitmap(this.mCutButton1, this.mCornerTopLeft.left, this.mCornerTopLeft.top, this.mBorderPaint);
		canvas.drawBitmap(this.mCutButton2, this.mCornerTopRight.left, this.mCornerTopRight.top, this.mBorderPaint);
		canvas.drawBitmap(this.mCutButton3, this.mCornerBottomRight.left, this.mCornerBottomRight.top, this.mBorderPaint);
		canvas.drawBitmap(this.mCutButton4, this.mCornerBottomLeft.left, this.mCornerBottomLeft.top, this.mBorderPaint);			
		// The menu is shown again on each redraw unless a resize, pinch or move is in progress.
		if(mDragging == false && mInArea == false){
			mMenu.show(this.mChooseArea);
		}
	}

	public void set_BlankArea_Alpha() {			
		// The left and right strips span the full bound height, while the top and bottom strips
		// span only the area's width. Together the four strips tile the bounds outside the
		// selection without overlapping.
		mBlankLeft.set(mBounds.left, mBounds.top, mChooseArea.left, mBounds.bottom); 
		mBlankRight.set(mChooseArea.right, mBounds.top, mBounds.right, mBounds.bottom);
		mBlankTop.set(mChooseArea.left, mBounds.top, mChooseArea.right, mChooseArea.top);
		mBlankBottom.set(mChooseArea.left, mChooseArea.bottom, mChooseArea.right, mBounds.bottom);	
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {						
		float scaleFactor = detector.getScaleFactor();	
		float focusX = detector.getFocusX();
		float focusY = detector.getFocusY();		
		scaleArea(scaleFactor, focusX, focusY);
		updateHandles();
		invalidate();
		return true;
	}

	/**
	 * Also sets mDragging, which stops onDraw re-showing the menu during the pinch. mDragging is
	 * cleared only by the next ACTION_UP handled outside a pinch.
	 */
	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		this.isScaling = true;
		this.mDragging = true;
		this.mDirty = true;
		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {								
		this.isScaling = false;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		// These coordinates are the base for the first handleDrag delta. The inside test runs
		// first, so a touch more than 30 px inside the area always moves it rather than resizing
		// it.
		this.mLastX = (int) e.getX();
		this.mLastY = (int) e.getY();
		if (isInsideArea((float) this.mLastX, (float) this.mLastY)) {
			this.mInArea = true;
			this.mBorderPaint.setColor(Color.WHITE);
			this.mDirty = true;
			return true;
		} else if (checkTouchTarget((int) e.getX(), (int) e.getY())) {
			this.mDragging = true;
			this.mBorderPaint.setColor(Color.WHITE);
			this.mDirty = true;
			return true;
		} else {
			return false;
		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {		
		return false;		
	}

	@Override
	public void onLongPress(MotionEvent e) {	
	}

	/**
	 * Resizing works from absolute positions against mLastX and mLastY, while moving uses the
	 * detector's distances. Those distances are negated because they are the previous position
	 * minus the current one.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {		
		if (this.mDragging) {
			if (handleDrag((int) e2.getX(), (int) e2.getY())) {
				this.mDirty = true;
				return true;
			}
		}
		// When the area fills the bounds exactly, any move would cross a bound, so the scroll is
		// consumed without changing anything.
		if (this.mChooseArea.left == this.mBounds.left && this.mChooseArea.top == this.mBounds.top && this.mChooseArea.right == this.mBounds.right && this.mChooseArea.bottom == this.mBounds.bottom) {
			this.mDirty = true;
			return true;
		} else if (this.mInArea) {
			moveChooseArea((int) (-distanceX), (int) (-distanceY));
			this.mLastX = (int) e2.getX();
			this.mLastY = (int) e2.getY();
			this.mDirty = true;
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onShowPress(MotionEvent e) {	
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {					
		return false;
	}
  //对图片视图选择区域进行缩放处理
	private void scaleArea(float scaleFactor, float focusX, float focusY) {
		// The area is resized about the pinch focus, not its own centre. Width 200, height 100,
		// factor 1.1 and focus 300,300 give 190,245,410,355 before clamping. Each side is then
		// clamped to mBounds on its own, so at a border the area shrinks on that side instead of
		// shifting. If either side would fall below mMinSize, the step is dropped.
		float area_w = this.mChooseArea.width();				
		float area_h = this.mChooseArea.height();	
		float newWidth_S = scaleFactor * area_w;				
		float newHeight_S = scaleFactor * area_h;
		float area_left = focusX - (newWidth_S/2);
		float mBonds_area_left = area_left >= this.mBounds.left ? area_left : this.mBounds.left;
		float area_right = focusX + (newWidth_S/2);	
		float mBonds_area_right = area_right <= this.mBounds.right ? area_right : this.mBounds.right;
		float area_top = focusY - (newHeight_S/2);				
		float mBonds_area_top = area_top >= this.mBounds.top ? area_top : this.mBounds.top;
		float area_bottom = focusY + (newHeight_S/2);			
		float mBonds_area_bottom = area_bottom <= this.mBounds.bottom ? area_bottom : this.mBounds.bottom;
		if (mBonds_area_right - mBonds_area_left < this.mMinSize || mBonds_area_bottom - mBonds_area_top < this.mMinSize) {
			return;
		}
		this.mChooseArea.set(mBonds_area_left, mBonds_area_top, mBonds_area_right, mBonds_area_bottom);
	}

	@Override
	protected void onDetachedFromWindow() {
		// The null check allows the view to be detached before setMenuType has run.
		if (mMenu != null) {
			mMenu.dismiss();
		}
		super.onDetachedFromWindow();
	}

	private void showHint(Context context) {				
		ToastMaker.makeText(context, R.string.select_rect, 3000).show();
	}
	/**
	 * 裁切大图视图
	 */
	protected void onClipClick() {
	};
	/**
	 * 还原大图视图
	 */
	protected void onRevertClick() {
	};
	/**
	 * 取消选定矩形
	 */
	protected void onCancelClick() {
	};

	/**
	 * Inner class, so the button listeners can call the enclosing view's onClipClick,
	 * onCancelClick and onRevertClick hooks. The PopupWindow, not this view, holds the buttons.
	 */
	class ClipMenuView extends View {							

		private TextView mClipButton;
		private TextView mCancelButton;
		private TextView mRevertButton;
		private int mPopupWidth;
		private int mPopupHeight;

		PopupWindow mPopup = null;
		int mButtonCount = 0;
		private View mContentView = null;
		private int mType = 0;
		private Context mContext = null;
		private View mAnchor;
		private Drawable mDownDrawable, mPressedDrawable;

		public ClipMenuView(Context context, int type, View anchor) {
			super(context);
			mContext = context;
			mAnchor = anchor;
			// A type other than 0 or 1 leaves mType at 0 and mButtonCount at 0. initViews then
			// builds the two-button layout with a popup width of zero.
			switch(type){
			case 0: 
				mType = 0;
				mButtonCount = 2;
				break;
			case 1:
				mType = 1;
				mButtonCount = 3;
				break;
			}
			initViews();
		}

		/**
		 * The popup width is the pressed drawable's width times the button count, with one extra
		 * slot for type 1, so 4 slots hold 3 buttons. The height comes from the down drawable.
		 * Each button dismisses the popup before calling its hook.
		 */
		private void initViews() {												
			mDownDrawable = mContext.getResources().getDrawable(R.drawable.select_btn_down);
			mPressedDrawable = mContext.getResources().getDrawable(R.drawable.select_btn_pressed);
			if(mType==0){
				mContentView = LayoutInflater.from(mContext).inflate(R.layout.clip_alert_dialog_0, null, false);				
				mPopupWidth = mPressedDrawable.getIntrinsicWidth() * mButtonCount;		
				mPopupHeight = mDownDrawable.getIntrinsicHeight();
				mPopup = new PopupWindow(mContentView, mPopupWidth,	mPopupHeight);
			}else{
				mPopupWidth = mPressedDrawable.getIntrinsicWidth() * (mButtonCount+1);		
				mPopupHeight = mDownDrawable.getIntrinsicHeight();
				mContentView = LayoutInflater.from(mContext).inflate(R.layout.clip_alert_dialog_1, null, false);
				mPopup = new PopupWindow(mContentView, mPopupWidth,	mPopupHeight);
			}
			switch (mType){
			case 0:
				mClipButton = (TextView) mContentView.findViewById(R.id.pop_clip);
				mClipButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						dismiss();
						onClipClick();
					}
				});
				mCancelButton = (TextView) mContentView.findViewById(R.id.pop_cancel);
				mCancelButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						dismiss();
						onCancelClick();
					}
				});
				break;
			case 1:
				mClipButton = (TextView) mContentView.findViewById(R.id.pop_clip);
				mClipButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						dismiss();
						onClipClick();
					}
				});
				mCancelButton = (TextView) mContentView.findViewById(R.id.pop_cancel);
				mCancelButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						dismiss();
						onCancelClick();
					}
				});
				mRevertButton = (TextView) mContentView.findViewById(R.id.pop_revert);
				mRevertButton.setOnClickListener(new View.OnClickListener() {
					public void onClick(View view) {
						dismiss();
						onRevertClick();
					}
				});
				break;
			}
		}

		public void show(RectF mChooseArea) {
		    int popX = calcX(mChooseArea);
		    int popY = calcY(mChooseArea) + AppConstant.statusBarHeight;
			// PopupWindow.showAtLocation does nothing while the popup is already showing. The
			// position therefore updates only after a dismiss, which onTouchEvent performs on
			// every event.
			mPopup.showAtLocation(mAnchor, 0, popX, popY);
		}
		public void dismiss() {
			mPopup.dismiss();
		}

		/**
		 * Returns true when the selection covers at least half the anchor, meaning the rest of the
		 * anchor is no larger than the selection. An anchor of 400x600 (240000) with a selection
		 * of 300x400 (120000) leaves 120000, which is not greater, so the result is true.
		 */
		private boolean isSmallArea(RectF rc) 
		{
			float fw = mAnchor.getWidth();
			float fh = mAnchor.getHeight();
			float fAVW = fw * fh;
			float fsw = rc.width();
			float fsh = rc.height();
			float fSVW = fsw * fsh;
			boolean bSamll = true;
			fAVW = fAVW - fSVW;
			if (fAVW > fSVW)
			{
				bSamll = false;
			}
			return bSamll;
		}

		private int calcX(RectF rc)
		{
			int nX;
			int nPopWidth = mPopupWidth;
			float left = rc.left;
			float right = rc.right;
			// Centres the popup horizontally on the area; left 40, right 380 and width 200 give
			// 110. The isSmallArea branch computes the same value, so X does not depend on it.
			nX  = (int) ((left + right - nPopWidth) / 2);	
			boolean bSmall = isSmallArea(rc);
			if (bSmall)
			{
				nX = (int) ((left+right-nPopWidth)/2);
			}
			return nX;
		}

		private int calcY(RectF rc)
		{
			int nY;
			int nHeight = mPopupHeight;
			// When isSmallArea is true, the menu sits inside the area just above its bottom edge.
			if (isSmallArea(rc))
			{
			    mContentView.setBackgroundResource(R.drawable.select_btn_down);
				nY = (int) (rc.bottom + mAnchor.getTop() - nHeight);
				return nY;
			}
			
			int nMaxHeight = mAnchor.getBottom();
			// nLowHeight is the space below the area inside the anchor. With anchor top 0 and
			// bottom 800, and area top 100 and bottom 500, it is 300; since 100 is not greater,
			// the menu goes below at Y 500 with the up background.
			float nLowHeight = nMaxHeight-(rc.bottom+mAnchor.getTop());
			if (rc.top > nLowHeight)
			{
			    mContentView.setBackgroundResource(R.drawable.select_btn_down);
				nY = (int) (rc.top + mAnchor.getTop() - nHeight);
			}
			else
			{
			    mContentView.setBackgroundResource(R.drawable.select_btn_up);
				nY = (int) (rc.bottom + mAnchor.getTop());
			}
			return nY;
		}
	}
}
