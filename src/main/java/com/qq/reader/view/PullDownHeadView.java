/*
 * Lays out a pull-down header with a title and a date line stacked and centered as one block, plus
 * a content view set a fixed distance left of the center line. The four children are found by id
 * once inflation finishes, and onLayout places them from their measured sizes, so findViews must
 * run before the first layout.
 */
package com.qq.reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.oppo.book.R;

public class PullDownHeadView extends ViewGroup {
    
    private View contentView;
    private View titleView;
    private View dateView;
    private View dividerView;
    
    /**
     * Pixel distance from the horizontal center to the content view's right edge, read from a
     * dimension resource.
     */
    private int horizontalOffset = 0;

    public PullDownHeadView(final Context context) {
        this(context, null);
    }
    
    public PullDownHeadView(final Context context,final AttributeSet attrs){
        super(context, attrs);
        horizontalOffset = context.getResources().getDimensionPixelOffset(R.dimen.common_dp_62);
    }
    
    public PullDownHeadView(final Context context,final AttributeSet attrs,final int defStyle){
        this(context,attrs);
    }
    
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findViews();
    }
    
    private void findViews() {
        getContext();
        contentView = findViewById(R.id.iv_content);
        titleView = findViewById(R.id.tv_title);
        dateView = findViewById(R.id.tv_updata_date);
        dividerView = findViewById(R.id.vw_update_divider_id);
        // This check takes effect only when Java assertions are enabled.
        assert contentView!=null && titleView!=null && dateView!=null && dividerView!=null;
    }
    
    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        // Children get the parent's specs unchanged, and this view takes the spec sizes as its own
        // whatever the children need.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        final int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        final int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(widthSize, heightSize);
    }
    
    @Override
    public boolean showContextMenuForChild(final View originalView, final float x, final float y) {
        // Returning false ends the context-menu request here instead of passing it up to the
        // parent.
        return false;
    }
    
    @Override
    protected void onLayout(final boolean changed, final int l, final int t, final int r, final int b) {
        final int width = r - l;
        final int titleL = (width - titleView.getMeasuredWidth()) / 2;
        // Example: height 200, a title 40 tall with bottom padding 10 and a date 30 tall give
        // titleT (200 - 40 - 30 - 10) / 2 = 60, so the block spans 60 to 140 and is centered.
        final int titleT = (b - t - titleView.getMeasuredHeight() - dateView.getMeasuredHeight() - titleView
                .getPaddingBottom()) / 2;
        titleView.layout(titleL, titleT, titleL + titleView.getMeasuredWidth(), titleT + titleView.getMeasuredHeight());
        
        final int dateL = (width - dateView.getMeasuredWidth()) / 2;
        // dateT adds the title's height, so the date always stacks directly below the title.
        final int dateT = titleT + titleView.getPaddingBottom() + titleView.getMeasuredHeight();
        dateView.layout(dateL, dateT, dateL + dateView.getMeasuredWidth(), dateT + dateView.getMeasuredHeight());
        
        final int contentMaxL = titleL - contentView.getPaddingRight() - contentView.getMeasuredWidth();
        final int contentL = (width / 2) - horizontalOffset - contentView.getMeasuredWidth();
        // Centers the content on the title-date block; with the example above and a 40 px content
        // view, contentT is 40 - 20 + 60 = 80.
        final int contentT = (dateT + dateView.getMeasuredHeight() - titleT) / 2 - contentView.getMeasuredHeight() / 2 + titleT;
        // If the offset position would put the content closer to the title than its right padding
        // allows, it is pinned at contentMaxL and aligned with the title's top instead of the
        // block's center.
        if (contentL <= contentMaxL) {
            contentView.layout(contentL, contentT, contentL + contentView.getMeasuredWidth(), contentT
                    + contentView.getMeasuredHeight());
        } else {
            contentView.layout(contentMaxL, titleT, contentMaxL + contentView.getMeasuredWidth(), titleT
                    + contentView.getMeasuredHeight());
        }
    }
    
}
