/*
 * Lays out one group's options as wrapped horizontal rows inside a vertical LinearLayout and
 * rebuilds everything whenever its ClassifyAdapter reports a change. reload measures each option
 * through the adapter and starts a new row when the running width passes the available width. It
 * reserves a 72dp first column, which holds option 0 in row one and a blank spacer in each later
 * row. With three or more rows it adds an expand button and a collapse button and hides the rows
 * past the second. The buttons switch rows through setLinesVisible and collapseLines and notify
 * the OnExpandViewListener.
 */
package com.qq.reader.module.bookstore.qnative.page.impl.hwstackpage.searchview;

import android.content.Context;
import android.content.res.Resources;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.common.utils.DisplayUtils;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.module.bookstore.qnative.page.impl.hwstackpage.searchview.ClassifySelectedContainer.ClassifyAdapter;

import java.util.ArrayList;

public class HwSelectorView extends LinearLayout
{
    public static final String TAG = "HwSelectorView";
    private OnExpandViewListener expandListener;
    private ClassifyAdapter adapter = null;
    private DataSetObserver dataSetObserver;
    /**
     * Rows added by reload, plus any expand or collapse button placed on its own line; cleared by
     * clearViews.
     */
    private ArrayList<LinearLayout> expandedRows = new ArrayList<LinearLayout>();
    /**
     * True while the extra rows are shown; set by expandLines and cleared on collapse, either here
     * or by the container.
     */
    private boolean expandStatus = false;
    /**
     * Set by reload: true when the expand button fits at the end of row two, false when it takes
     * its own line at child index 2. The show and hide methods use it to pick which children to
     * switch.
     */
    private boolean thirdLineExpanded = false;
    /**
     * Remembers that the user expanded, so a reload caused by a selection keeps the rows open.
     */
    private boolean expandClicked = false;
    private boolean showDivider = true;
    public HwSelectorView(Context context) {
        super(context);
        initView();
    }

    public HwSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public HwSelectorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setExpandViewListener(OnExpandViewListener listener) {
        this.expandListener = listener;
    }

    private void initView()
    {
        setOrientation(VERTICAL);
    }

    public ClassifyAdapter getAdapter() {
        return adapter;
    }

    /**
     * Unregisters from the previous adapter so its changes no longer rebuild this view, then
     * registers and builds once right away; bindData relies on the later notify to show the
     * options.
     */
    public void setAdapter(ClassifyAdapter newAdapter) {
        if (adapter != null && dataSetObserver != null)
            adapter.unregisterDataSetObserver(dataSetObserver);
        adapter = newAdapter;
        if (adapter != null)
        {
            dataSetObserver = new DataSetObserver()
            {
                @Override
                public void onChanged() {
                    reload();
                }
            };
            adapter.registerDataSetObserver(dataSetObserver);
        }
        reload();
    }

    /**
     * Width of the leading column in every row.
     */
    private int getFirstTagWidth()
    {
        return Utility.dip2px( 72);
    }

    public float getScreenWidth() {
        return DisplayUtils.getScreenWidth(ReaderApplication.getReaderApplication());
    }

    /**
     * Rebuilds all children from scratch, since clearViews runs first, so repeated notifies never
     * duplicate options.
     */
    private void reload()
    {
        Log.i(TAG,"HwClassifyGrid  reload");
        if (adapter == null)
            return;
        this.setBackgroundColor(ReaderApplication.getReaderApplication().getResources().getColor(R.color.screen_bg_color));
        Resources resources = ReaderApplication.getReaderApplication().getResources();
        clearViews();
        LayoutParams rowParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        rowParams.gravity = Gravity.CENTER_VERTICAL;
        LinearLayout row = null;
        LayoutInflater inflater = (LayoutInflater) ReaderApplication.getReaderApplication()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ArrayList<Integer> thirdLineIndexes = new ArrayList<Integer> ();
        ArrayList<Integer> rowIndexes = new ArrayList<Integer> ();   //每一行的tab indexes
        float wholeWidth = getScreenWidth() - Utility.dip2px(16) - Utility.dip2px(8);  //整屏的宽度减去左边缩进 与每列tab之间的间距，

        Log.i(TAG,"HwClassifyGrid  wholeWidth = " + wholeWidth);
        float width = 0;
        for (int index = 0; index < adapter.getCount(); index++)
        {
            // getView runs before getItemWidth because the width is only measured inside getView.
            View childView = adapter.getView(index, null, this);
            float childWidth = adapter.getItemWidth(index);

            // The last option counts an extra dip2px(16), so it wraps earlier than the same title
            // elsewhere.
            if(index == adapter.getCount() -1){
                childWidth  = adapter.getItemWidth(index);
                childWidth = childWidth + Utility.dip2px(16);
                Log.i(TAG,"HwClassifyGrid last item childWidth = " + childWidth);
            }
            width += childWidth;
            Log.i(TAG,"HwClassifyGrid width = " + width + "  childWidth = " + childWidth);
            // Example in dp for readability: with 336 available and options 60 wide, option 0
            // opens row one at 60, and options 1 to 4 bring it to 300. Option 5 reaches 360 > 336
            // and opens row two, whose budget drops to 320 and whose width restarts at 60 + 72 =
            // 132.
            if (row == null || width > wholeWidth) // start a new row
            {
                row = new LinearLayout(getContext());
                row.setOrientation(LinearLayout.HORIZONTAL);
                row.setLayoutParams(rowParams);
                expandedRows.add(row);
                if(expandedRows.size() == 2){ //第二行多预留一个左边缩进  记录第二行的实际宽度
                    wholeWidth = wholeWidth - Utility.dip2px(16);
                }

                addView(row);
                //每一行第一列写死 width 72
                if(index != 0){
                    View emptyView = inflater.inflate(R.layout.classify_selected_item, null);
                    TextView textView = emptyView.findViewById(R.id.classify_item);
                    textView.setText("");
                    emptyView.setLayoutParams(new LayoutParams(getFirstTagWidth(), LayoutParams.WRAP_CONTENT));
                    row.addView(emptyView);
                    width = childWidth + getFirstTagWidth();
                }else{
                    // Option 0 becomes the fixed first column of row one with an 8dp left margin,
                    // and the index check below keeps it from being added twice.
                    LinearLayout rowHead = new LinearLayout(this.getContext());
                    rowHead.setOrientation(LinearLayout.VERTICAL);
                    rowHead.setLayoutParams(new LayoutParams(getFirstTagWidth(), LayoutParams.WRAP_CONTENT));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.LEFT;
                    layoutParams.setMargins(Utility.dip2px(8), 0, 0, 0);
                    childView.setLayoutParams(layoutParams);
                    rowHead.addView(childView);
                    row.addView(rowHead);
                }
                // After the loop, rowIndexes holds only the options of the last row.
                rowIndexes.clear();
            }
            //第二行以上，tabindex记录到当前
            if(expandedRows.size() == 2){
                thirdLineIndexes.add(index);
            }
            rowIndexes.add(index);
            if(index != 0){
                row.addView(childView);
            }
        }
        // With one or two rows, everything stays visible and no expand or collapse button is
        // added.
        if (expandedRows.size() <= 2)
            return;
        float thirdLineLefWidth = 0;
        for (int i = 0; i < thirdLineIndexes.size(); i++) {
            int index = thirdLineIndexes.get(i);
            thirdLineLefWidth += adapter.getItemWidth(index);
        }
        Log.i(TAG,"thirdLineLefWidth = " + thirdLineLefWidth);

        // Free space after row two: the screen width minus common_dp_76 minus the widths of its
        // options.
        float thirdLineLeftLeftWidth = (int) getScreenWidth() -  resources.getDimensionPixelOffset(R.dimen.common_dp_76) - thirdLineLefWidth;
        int thirdLeftMargin = resources.getDimensionPixelOffset(R.dimen.common_dp_16);


        LinearLayout expandMore1 = (LinearLayout) inflater.inflate(R.layout.classify_container_expand_collapse_view, null);
        ImageView arrow = expandMore1.findViewById(R.id.expand_collapse_arrow);
        arrow.setImageResource(R.drawable.arrow_down_grey);
        LayoutParams rowParams1 = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        rowParams1.gravity = Gravity.CENTER;

        Log.i(TAG,"thirdLineLeftLeftWidth = " + thirdLineLeftLeftWidth);
        rowParams1.setMargins((int)thirdLineLeftLeftWidth - thirdLeftMargin - thirdLeftMargin, 0, 0, 0);
        expandMore1.setLayoutParams(rowParams1);
        // The expand button goes into row two only when that free space exceeds common_dp_16; its
        // left margin is the free space minus twice common_dp_16, which pushes it toward the
        // right.
        thirdLineExpanded = thirdLineLeftLeftWidth > thirdLeftMargin;
        int lineIndex = 2;
        if (thirdLineExpanded)
        {
            LinearLayout thirdLine = (LinearLayout) this.getChildAt(lineIndex - 1);
            thirdLine.addView(expandMore1);

        }
        //第二行剩余空间不足时，展开按钮单独占一行
        else
        {
            int margins = Utility.dip2px(8);
            expandMore1.setPadding(margins, margins, margins, margins);
            expandedRows.add(expandMore1);
            // Otherwise the button is inserted as its own child at index 2, between rows two and
            // three, and lineIndex moves to 3.
            this.addView(expandMore1, lineIndex++);
        }

        expandMore1.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v) {
                expandClicked = true;
                expandLines(thirdLineExpanded);
            }
        });

        // The collapse button follows the same rule, using the free space after the last row.
        float rightLineRowWidth = 0;
        int len= rowIndexes.size();
        for (int i = 0; i < len; i++) {
            int index = rowIndexes.get(i);
            rightLineRowWidth += adapter.getItemWidth(index);
        }
        float rowLeftLeftWidth = (int) getScreenWidth() -  resources.getDimensionPixelOffset(R.dimen.common_dp_76) - rightLineRowWidth;

        LinearLayout expandMore = (LinearLayout) inflater.inflate(R.layout.classify_container_expand_collapse_view, null);;
        ImageView arrowup = expandMore.findViewById(R.id.expand_collapse_arrow);
        arrowup.setImageResource(R.drawable.arrow_up_grey);

        LayoutParams rowParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        rowParams2.gravity = Gravity.CENTER;
        rowParams2.setMargins((int)rowLeftLeftWidth - thirdLeftMargin - thirdLeftMargin, 0, 0, 0);
        expandMore.setLayoutParams(rowParams2);
        boolean useRowAsMore = rowLeftLeftWidth > thirdLeftMargin;
        if (useRowAsMore) {
            // Before the divider is added, the child count equals expandedRows.size(), so this is
            // the last child, which is the last row.
            LinearLayout lastRow = (LinearLayout) this.getChildAt(expandedRows.size() - 1);
            lastRow.addView(expandMore);
        } else {
            int margins = Utility.dip2px( 8);
            expandMore.setPadding(margins, margins, margins, margins);
            expandedRows.add(expandMore);
            // After the add, expandedRows.size() - 1 equals the old child count, so the button is
            // appended after the last row.
            this.addView(expandMore, expandedRows.size() - 1);
        }

        //分割线
        if(showDivider){
            View divider = new View(getContext());
            LayoutParams dividerParams = new LayoutParams(LayoutParams.MATCH_PARENT, Utility.dip2px(1));
            dividerParams.setMargins(Utility.dip2px( 84),Utility.dip2px( 2), Utility.dip2px( 16), 0);
            divider.setBackgroundColor(getContext().getResources().getColor(R.color.color_C107));
            divider.setLayoutParams(dividerParams);
            addView(divider);
        }
        // This listener runs while expandStatus is still true, so the container's pass also
        // collapses this view; without a listener, the two calls here collapse it on their own.
        expandMore.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (expandListener != null) {
                    expandListener.onExpand();
                }
                expandClicked = false;
                collapseLines(thirdLineExpanded);
                setExpandStatus(false);
            }
        });

        // This sets the initial collapsed state. Every child after row two, including the collapse
        // button and the divider, is hidden. A standalone expand button at child 2 stays visible.
        if(thirdLineExpanded){
            for(int i = lineIndex;i<this.getChildCount();i++){
                this.getChildAt(i).setVisibility(View.GONE);
            }
        }else{
            for(int i = 3;i<this.getChildCount();i++){
                this.getChildAt(i).setVisibility(View.GONE);
            }
        }


        // While the user has it expanded, later reloads restore the expanded state.
        if(expandClicked){
            expandLines(thirdLineExpanded);
        }
    }

    /**
     * The listener is told before expandStatus becomes true, so the container closes other
     * expanded selectors and leaves this one alone when it was collapsed.
     */
    private void expandLines(boolean thirdLineExpanded) {
        if (expandListener != null) {
            expandListener.onExpand();
        }
        setLinesVisible(thirdLineExpanded);
        setExpandStatus(true);
    }

    public void setShowDivider(boolean showDivider){
        this.showDivider = showDivider;
    }
    public boolean isThirdLineExpanded(){
        return this.thirdLineExpanded;
    }
    public boolean getExpandStatus(){
        return this.expandStatus;
    }
    public void setExpandStatus(boolean status){
        this.expandStatus = status;
    }

    /**
     * thirdLineExpanded picks which expand button to hide: the last child of row two or the
     * standalone child at index 2. Every later child, including the collapse button and divider,
     * is then shown.
     */
    public void setLinesVisible(boolean thirdLineExpanded){

        if(thirdLineExpanded){
            LinearLayout ll = (LinearLayout)this.getChildAt(1);
            int childCount = ll.getChildCount();
            View llc = ll.getChildAt(childCount-1);
            llc.setVisibility(View.GONE);
            for(int i = 2;i<this.getChildCount();i++){
                this.getChildAt(i).setVisibility(View.VISIBLE);
            }
        }else{
            View llc = this.getChildAt(2);
            llc.setVisibility(View.GONE);
            for(int i = 3;i<this.getChildCount();i++){
                this.getChildAt(i).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The reverse of setLinesVisible: it shows the expand button again and hides every child after
     * it. It assumes the layout that reload builds for three or more rows.
     */
    public void collapseLines(boolean thirdLineExpanded) {
        if(thirdLineExpanded){
            View llc = ((LinearLayout)this.getChildAt(1)).getChildAt(((LinearLayout)this.getChildAt(1)).getChildCount()-1);
            llc.setVisibility(View.VISIBLE);
            for(int i = 2;i<this.getChildCount();i++){
                this.getChildAt(i).setVisibility(View.GONE);
            }
        }else{
            View llc = this.getChildAt(2);
            llc.setVisibility(View.VISIBLE);
            for(int i = 3;i<this.getChildCount();i++){
                this.getChildAt(i).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Empties each row first and then this view, and finally clears the row list.
     */
    private void clearViews()
    {
        for (LinearLayout row : expandedRows)
            row.removeAllViews();
        removeAllViews();
        expandedRows.clear();
    }

    public interface OnExpandViewListener {
        public void onExpand();
    }
}
