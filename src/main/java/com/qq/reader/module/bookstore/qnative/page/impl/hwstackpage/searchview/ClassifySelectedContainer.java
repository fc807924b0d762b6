/*
 * Builds a stack of filter rows, one HwSelectorView per option group, from nested ClassifyData
 * lists, and tracks one selected option per group in two parallel seven-slot arrays. inflateView
 * must run first so the container exists; bindData then rebuilds the rows, picks the initial
 * selections and hides rows according to fromTag. An option click updates the selection and
 * refreshes that group's row through its adapter. It then posts a message whose payload is JSON
 * built from the selected tab ids. As the expand listener of every row, it collapses other
 * expanded rows when one expands and posts a second message.
 */
package com.qq.reader.module.bookstore.qnative.page.impl.hwstackpage.searchview;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.core.utils.WeakHandler;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ClassifySelectedContainer implements HwSelectorView.OnExpandViewListener
{
    private Activity activity;
    private LinearLayout container;
    private WeakHandler messageHandler;
    private String fromTag;
    /**
     * selectedTabs[i] holds the chosen ClassifyTab of group i, or null when none is chosen;
     * getTabItem then falls back to the group's first option.
     */
    private ClassifyTab[] selectedTabs = new ClassifyTab[7];
    /**
     * selectedIndexes[i] is the position of that option within group i, with -1 meaning none; the
     * array is handed out as is and may be replaced by setSelectedIndexes.
     */
    private int[] selectedIndexes = new int[7];
    private OnExpandClassifyClickListener expandClickListener;

    private static final String TAG = "a";

    private List<ClassifyAdapter> adapters = new ArrayList<>();

    private List<HwSelectorView> selectorViews = new ArrayList<>();

    public ClassifySelectedContainer(Activity activity, WeakHandler messageHandler, String fromTag)
    {
        this.activity = activity;
        this.messageHandler = messageHandler;
        this.fromTag = fromTag;
        // Every group starts with no selection.
        selectedIndexes[0] = -1;
        selectedIndexes[1] = -1;
        selectedIndexes[2] = -1;
        selectedIndexes[3] = -1;
        selectedIndexes[4] = -1;
        selectedIndexes[5] = -1;
        selectedIndexes[6] = -1;
    }

    public void setExpandClickListener(OnExpandClassifyClickListener listener) {
        this.expandClickListener = listener;
    }

    /**
     * container is assigned only here, so reset, bindData, hide and show need this call to have
     * run first.
     */
    public View inflateView()
    {
        return createView();
    }

    private View createView()
    {
        LayoutInflater inflater = LayoutInflater.from(ReaderApplication.getReaderApplication());
        View view = inflater.inflate(R.layout.classityselectedlayout, null);
        container = (LinearLayout) view.findViewById(R.id.ll_classify_grid);
        return view;
    }

    /**
     * Drops all rows and clears both selection arrays so a new bindData starts with no selection;
     * adapters and selectorViews keep matching positions because both are cleared together.
     */
    public void reset()
    {
        if (container.getChildCount() > 0)
        {
            container.removeAllViews();
        }
        selectorViews.clear();
        adapters.clear();
        for (int index = 0; index < selectedIndexes.length; index++)
        {
            selectedIndexes[index] = -1;
            selectedTabs[index] = null;
        }
    }

    /*添加筛选器，每个筛选器包含一个或 多个筛选项*/
    public void bindData(List<List<ClassifyData>> list)
    {
        // A null or empty list leaves the current rows and selections untouched.
        if (null == list || list.isEmpty())
        {
            return;
        }
        reset();
        for (int index = 0; index < list.size(); ++index)
        {
            List<ClassifyData> innerList = list.get(index);
            HwSelectorView view = new HwSelectorView(activity);
            view.setExpandViewListener(this);
            // The adapter carries the group index so its click listeners write selectedTabs and
            // selectedIndexes at that position.
            final ClassifyAdapter adapter = new ClassifyAdapter(activity, index);
            // setAdapter registers the view as an observer of the adapter, so the
            // notifyDataSetChanged below rebuilds the row from the options added in between.
            view.setAdapter(adapter); //重要
            container.addView(view);
            // Set before notifyDataSetChanged, so the layout pass it triggers already omits the
            // divider under the last group.
            if (index == list.size() - 1) {
                view.setShowDivider(false);
            }
            if (innerList != null && innerList.size() > 0)
            {
                for (int j = 0; j < innerList.size(); ++j)
                {
                    ClassifyData classifyData = innerList.get(j);
                    adapter.addItem(new ClassifyTab(classifyData.tabId, classifyData.title, classifyData.selected));
                    // If several options in one group are marked selected, the last one wins. The
                    // arrays have seven slots, so a selected option in an eighth or later group
                    // indexes past them.
                    if (classifyData.selected)
                    {
                        selectedTabs[index] = adapter.getItemAt(j);
                        selectedIndexes[index] = j;
                    }
                }
            }
            adapter.notifyDataSetChanged(); // 重要
            selectorViews.add(view);
            adapters.add(adapter);
        }
        // Visibility is applied once every group exists, and the setLineNVisible methods skip
        // positions beyond selectorViews.size(). The shadow is added last so it sits below all
        // rows.
        applyVisibility();
        addShadow();
    }

    /**
     * Appends an 8dp strip with the category shadow drawable as the container's final child.
     */
    private void addShadow() {
        View grayView = new View(activity);
        LinearLayout.LayoutParams vheight = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                Utility.dip2px(8));
        grayView.setBackground(activity.getResources().getDrawable(R.drawable.category_shadow));
        grayView.setLayoutParams(vheight);
        container.addView(grayView);
    }

    /**
     * Hides whole groups by position depending on fromTag. The listen-zone search tag hides the
     * entire container, and the plain search tag and unknown tags hide nothing.
     */
    private void applyVisibility()
    {

        //默认是隐藏筛选器
        if (TextUtils.equals("classify_from_end_ book", fromTag))
        {
            setLine3Visible(false);
        }
        else if (TextUtils.equals("classify_from_month",fromTag))
        {
            setLine4Visible(false);
        }
        else if(TextUtils.equals("classify_from_search", fromTag)){

        }
        else if (TextUtils.equals("classify_from_free_zone_search", fromTag) || TextUtils.equals("classify_from_month_zone_search", fromTag))
        {
            setLine1Visible(false);
            setLine2Visible(false);
            setLine4Visible(false);
            setLine5Visible(false);
            setLine6Visible(false);
        }
        else if (TextUtils.equals("classify_from_movie_area", fromTag))
        {
            setLine1Visible(false);
        }else if(TextUtils.equals("classify_from_listen_zone_search",fromTag)){
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Shows or hides group 1; the size check makes this a no-op when fewer than two groups were
     * bound. The setLine2 to setLine6 methods do the same for groups 2 to 6.
     */
    private void setLine1Visible(boolean visible)
    {
        if (selectorViews.size() > 1)
        {
            if (visible)
            {
                selectorViews.get(1).setVisibility(View.VISIBLE);
            }
            else
            {
                selectorViews.get(1).setVisibility(View.GONE);
            }
        }
    }

    private void setLine2Visible(boolean visible)
    {
        if (selectorViews.size() > 2)
        {
            if (visible)
            {
                selectorViews.get(2).setVisibility(View.VISIBLE);
            }
            else
            {
                selectorViews.get(2).setVisibility(View.GONE);
            }
        }
    }

    private void setLine3Visible(boolean visible)
    {
        if (selectorViews.size() > 3)
        {
            if (visible)
            {
                selectorViews.get(3).setVisibility(View.VISIBLE);
            }
            else
            {
                selectorViews.get(3).setVisibility(View.GONE);
            }
        }
    }

    private void setLine4Visible(boolean visible)
    {
        if (selectorViews.size() > 4)
        {
            if (visible)
            {
                selectorViews.get(4).setVisibility(View.VISIBLE);
            }
            else
            {
                selectorViews.get(4).setVisibility(View.GONE);
            }
        }
    }

    private void setLine5Visible(boolean visible)
    {
        if (selectorViews.size() > 5)
        {
            if (visible)
            {
                selectorViews.get(5).setVisibility(View.VISIBLE);
            }
            else
            {
                selectorViews.get(5).setVisibility(View.GONE);
            }
        }
    }

    private void setLine6Visible(boolean visible)
    {
        if (selectorViews.size() > 6)
        {
            if (visible)
            {
                selectorViews.get(6).setVisibility(View.VISIBLE);
            }
            else
            {
                selectorViews.get(6).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Produces the payload posted on every option click: actionId is group 1's tab id, and
     * actionTag joins groups 2, 3, 4, 6, 5 and 0 in that order. Example with a fromTag that has no
     * special case: tab ids 3, 5, 7, 9, 11 in groups 2 to 6 and 13 in group 0 give actionTag
     * "3,5,7,11,9,13". When group 2 yields -1, its slot is empty, giving ",5,7,11,9,13".
     */
    private String buildActionJson()
    {
        String tab1Value = getTab1Value();
        String tab2Value = getTab2Value();
        String tab3Value = getTab3Value();
        String tab4Value = getTab4Value();
        String tab5Value = getTab5Value();
        String tab6Value = getTab6Value();
        String tab7Value = getTabValue(0);

        String keyWordsValue = tab2Value + "," + tab3Value + ","
                + tab4Value + "," + tab6Value + ","
                + tab5Value + "," + tab7Value;
        JSONObject object = new JSONObject();
        try
        {
            object.put("actionId", tab1Value);
            object.put("actionTag", keyWordsValue);
        }
        catch (JSONException e)
        {
            // A failing put is only printed; the returned string then lacks the keys not yet
            // added.
            e.printStackTrace();
        }
        return object.toString();
    }

    /**
     * The month tag gives -1 for group 4, and the free-zone and month-zone search tags give the
     * fixed values "0" and "1" instead of a selection; other tags read group 4.
     */
    private String getTab4Value()
    {
        String tab4Value = "-1";
        if (TextUtils.equals("classify_from_month", fromTag))
        {
            tab4Value = "-1";
        }
        else if(TextUtils.equals("classify_from_free_zone_search", fromTag)){
            tab4Value = "0";
        }else if(TextUtils.equals("classify_from_month_zone_search", fromTag)){
            tab4Value = "1";
        }
        else
        {
            tab4Value = getTabValue(4);
        }
        return tab4Value;
    }

    private String getTab3Value()
    {
        String tab3Value = "-1";
        // A case-insensitive match, unlike the TextUtils.equals checks in getTab4Value and
        // getTab5Value; this tag reports -1 for group 3.
        if ("classify_from_end_ book".equalsIgnoreCase(fromTag))
        {
            tab3Value = "-1";
        }
        else
        {
            tab3Value = getTabValue(3);
        }
        return tab3Value;
    }

    private String getTab6Value()
    {
        return getTabValue(6);
    }
    /**
     * Both zone-search tags report -1; otherwise group 5 is read only when at least six groups
     * exist, and -1 stays when there are fewer.
     */
    private String getTab5Value()
    {
        String tab5Value = "-1";
        if (TextUtils.equals("classify_from_free_zone_search", fromTag))
        {
            tab5Value = "-1";
        }
        else if (TextUtils.equals("classify_from_month_zone_search", fromTag))
        {
            tab5Value = "-1";
        }
        else if ((TextUtils.equals("classify_from_month", fromTag) || TextUtils.equals("classify_from_end_ book", fromTag)) && adapters.size() > 5)
        {
            tab5Value = getTabValue(5);
        }
        else if (adapters.size() > 5)
        {
            tab5Value = getTabValue(5);
        }
        return tab5Value;
    }

    /**
     * Returns the selected option of a group or, when there is none, its first option. Throws when
     * the group index has no adapter or the group is empty; every caller catches this and reports
     * -1.
     */
    private ClassifyTab getTabItem(int index)
    {
        ClassifyTab defaultItem = selectedTabs[index];
        if (defaultItem == null)
        {
            ClassifyAdapter adapter = adapters.get(index);
            defaultItem = adapter.getItemAt(0);
        }
        return defaultItem;
    }

    /**
     * Any failure from getTabItem becomes "-1", so a missing group yields -1 instead of an
     * exception.
     */
    private String getTabValue(int index)
    {
        String tab3Value = "-1";
        try
        {
            ClassifyTab tabItem = getTabItem(index);
            tab3Value = "" + tabItem.tabId;
        }
        catch (Exception e)
        {
        }
        return tab3Value;
    }

    private String getTab1Value()
    {
        String tab1Value = "-1";
        // Both zone-search tags skip group 1 and send -1 as actionId.
        if ("classify_from_free_zone_search".equalsIgnoreCase(fromTag))
        {
            tab1Value = "-1";
        }
        else if ("classify_from_month_zone_search".equalsIgnoreCase(fromTag))
        {
            tab1Value = "-1";
        }
        else
        {
            try
            {
                tab1Value = "" + getTabItem(1).tabId;
            }
            catch (Exception e)
            {
            }
        }
        return tab1Value;
    }

    private String getTab2Value()
    {
        String tab2Value = "-1";
        if ("classify_from_free_zone_search".equalsIgnoreCase(fromTag))
        {
            tab2Value = "-1";
        }
        else if ("classify_from_month_zone_search".equalsIgnoreCase(fromTag))
        {
            tab2Value = "-1";
        }
        else
        {
            try
            {
                tab2Value = "" + getTabItem(2).tabId;
            }
            catch (Exception e)
            {
            }
        }
        // A -1 for group 2 becomes an empty string, which leaves an empty first field in
        // actionTag.
        return "-1".equals(tab2Value)?"":tab2Value;
    }

    /**
     * Keeps the caller's array itself, so later clicks write into it, and it needs at least
     * adapters.size() entries. Example: {2, -1, 0} on three groups selects option 2 of group 0,
     * nothing in group 1 and option 0 of group 2.
     */
    public void setSelectedIndexes(int[] indexes)
    {
        selectedIndexes = indexes;
        for (int i = 0; i < adapters.size(); i++)
        {
            ClassifyAdapter adapter = adapters.get(i);
            if (adapter != null)
            {
                adapter.clearSelection();
                // Indexes outside the adapter's range only clear that group's selection;
                // selectedTabs then has no entry for that group.
                selectedTabs[i] = null;
                if (adapter.getCount() > selectedIndexes[i] && selectedIndexes[i] >= 0)
                {
                    selectedTabs[i] = adapter.getItemAt(selectedIndexes[i]);
                    selectedTabs[i].selected = true;
                }
                // Notifying triggers the row's reload, which redraws highlights from the selected
                // flags.
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Returns the field itself, so selections made by clicks show up in the array a caller already
     * holds.
     */
    public int[] getSelectedIndexes()
    {
        return selectedIndexes;
    }

    public ClassifyTab[] getSelectedTabs()
    {
        return selectedTabs;
    }

    /**
     * Non-static, so each instance belongs to a container. The selected flag is what
     * ClassifyAdapter.getView reads to highlight the option.
     */
    public class ClassifyTab
    {
        public ClassifyTab(int tabId, String title, boolean selected)
        {
            this.tabId = tabId;
            this.title = title;
            this.selected = selected;
        }

        public int tabId;

        public String title;

        public boolean selected;

    }
    /**
     * Bound to one option by group index and position; getView creates a new one each time it
     * builds a view.
     */
    class ItemClickListener implements View.OnClickListener
    {
        private int tabIndex;
        private int itemIndex;

        public ItemClickListener(int tabIndex, int itemIndex)
        {
            this.tabIndex = tabIndex;
            this.itemIndex = itemIndex;
        }

        @Override
        public void onClick(View view)
        {
            try
            {
                ClassifyAdapter adapter = adapters.get(tabIndex);
                HwSelectorView selectorView = selectorViews.get(tabIndex);
                // The tab is stored first, clearSelection resets every flag in the group, and the
                // stored tab is then flagged again. This leaves exactly one option marked before
                // notifyDataSetChanged rebuilds the row.
                selectedTabs[tabIndex] = adapter.getItemAt(itemIndex);
                adapter.clearSelection();
                selectedTabs[tabIndex].selected = true;
                adapter.notifyDataSetChanged();
                selectedIndexes[tabIndex] = itemIndex;
                resetChildSelection(selectorView);

                // The message with what 10000002 carries JSON from buildActionJson, built after
                // the arrays were updated, so it reflects this click.
                Message msg = messageHandler.obtainMessage();
                msg.obj = buildActionJson();
                msg.what = 10000002;

                messageHandler.sendMessage(msg);
                view.setSelected(true);
            }
            catch (Exception e)
            {
                Log.d("Native", "ClassifySelectedContainer onClick" + e.toString());
                e.printStackTrace();
            }
        }
    }
    //新分类
    public class ClassifyAdapter extends BaseAdapter
    {
        /**
         * items and itemWidths are parallel lists; a width stays 0 until getView has measured that
         * option.
         */
        private ArrayList<ClassifyTab> items = new ArrayList<ClassifyTab>();
        private ArrayList<Float> itemWidths = new ArrayList<Float>();

        public void addItem(ClassifyTab item)
        {
            this.items.add(item);
            this.itemWidths.add(0f);
        }
        /**
         * Valid only after getView has run for that position; HwSelectorView.reload calls getView
         * just before reading it.
         */
        public float getItemWidth(int position){
            return this.itemWidths.get(position);
        }

        public ClassifyTab getItemAt(int position) {
            return this.items.get(position);
        }

        /**
         * Clears the selected flag of every option in this group only; other groups keep theirs.
         */
        public void clearSelection()
        {
            Iterator<ClassifyTab> iter = items.iterator();
            while (iter.hasNext())
            {
                ClassifyTab tab = iter.next();
                tab.selected = false;
            }
        }

        private Context context;

        private int groupIndex;

        public ClassifyAdapter(Context context, int groupIndex)
        {
            this.context = context;
            this.groupIndex = groupIndex;
        }

        @Override
        public int getCount()
        {
            return this.items.size();
        }


        @Override
        public Object getItem(int position)
        {
            return position;
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            final ClassifyTab item = items.get(position);
            View view = convertView;
            if (view == null)
            {
                LayoutInflater inflater = LayoutInflater.from(context);
                view = inflater.inflate(R.layout.classify_selected_item, null);
            }
            TextView nameView = (TextView) ViewHolderUtil.getView(view, R.id.classify_item);
            nameView.setText(item.title);
            // The selected state of a recycled view follows the item, so it drops an old
            // highlight.
            view.setSelected(item.selected);
            if (view.isSelected())
            {
                nameView.setTextColor(ReaderApplication.getReaderApplication().getResources().getColor(R.color.common_highlight));
            }
            else
            {
                nameView.setTextColor(ReaderApplication.getReaderApplication().getResources().getColor(R.color.color_C106));
            }

            //重要 计算文本长度
            float textWidth = Utility.measureTextWidth(nameView.getPaint(),item.title);

            // The stored width is the text width plus dip2px(16). If the text measures 100 and
            // dip2px(16) gives 48, then 148 is recorded, and HwSelectorView sums these values to
            // wrap rows.
            float width = textWidth + Utility.dip2px(16);
            Log.i(HwSelectorView.TAG,"itemWidth = " + width + " tab.title = " + item.title);
            itemWidths.set(position,width);

            // A fresh listener per call ties the view to this group and position even when
            // convertView is reused.
            view.setOnClickListener(new ItemClickListener(groupIndex, position));
            return view;
        }
    }

    /**
     * Clears the selected state of the selector's direct children, but only when their number
     * equals the option count; otherwise nothing changes.
     */
    private void resetChildSelection(HwSelectorView container)
    {
        ClassifyAdapter adapter = container.getAdapter();
        if (container.getChildCount() == adapter.getCount())
        {
            int childCount = container.getChildCount();
            for (int i = 0; i < childCount; i++)
            {
                container.getChildAt(i).setSelected(false);
            }
        }
    }

    /**
     * Changes only the container's visibility; the rows and selections are kept.
     */
    public void hide()
    {
        if ((container.getVisibility()) != View.GONE)
        {
            container.setVisibility(View.GONE);
        }
    }

    public void show()
    {
        if ((container.getVisibility()) != View.VISIBLE)
        {
            container.setVisibility(View.VISIBLE);
        }
    }

    public interface OnExpandClassifyClickListener
    {
        void onExpandClassifyClick();
    }

    @Override
    public void onExpand()
    {
        for (int i = 0; i < selectorViews.size(); i++)
        {
            HwSelectorView container = selectorViews.get(i);
            if (container != null)
            {
                boolean status = container.getExpandStatus();
                if (status) {
                    container.collapseLines(container.isThirdLineExpanded());
                    container.setExpandStatus(false);
                }
                if (expandClickListener != null)
                {
                    expandClickListener.onExpandClassifyClick();
                }
            }
        }
        if (messageHandler != null)
        {
            Message msg = messageHandler.obtainMessage();
            msg.what = 10000005;
            messageHandler.sendMessage(msg);
        }
    }



}
