/*
 * Fills a tag header card from the first element. One line joins the title and content with a
 * colon, and another states the past week's hot value with its unit. canShow does the binding;
 * expose reports the first element's id under "tab".
 */
package com.qq.reader.module.bookstore.dataprovider.dataitem;

import android.widget.TextView;

import com.qq.reader.res.AppResources;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemBean;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemElement;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.module.bookstore.dataprovider.helper2.StatReporter;
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;

import java.util.List;

public class TagHeadDescItem extends BaseDataItem<DataItemBean> {
    @Override
    public int getLayoutId() {
        return AppResources.LayoutIds.tag_head_des_layout;
    }

    @Override
    public boolean canShow() throws Exception {
        if (holder == null || data == null){
            return false;
        }
        RecyclerViewHolder viewHolder = holder.get();
        // The holder is held by reference, and its get() can return null here; the card is then
        // hidden.
        if (viewHolder == null){
            return false;
        }
        List<DataItemElement> elements = data.getElements();
        if (elements == null || elements.size()<1){
            return false;
        }
        // Only the first element is read, and no null check is made on it.
        DataItemElement ele = elements.get(0);

        TextView tv_content = viewHolder.getView(AppResources.ViewIds.tv_content);
        // Values are joined as they are: title "A" and content "B" give "A:B". A null part appears
        // as the text "null" through Java string concatenation.
        String summary = ele.getTitle() + ":" +ele.getContent();
        tv_content.setText(summary);


        TextView tv_hot = viewHolder.getView(AppResources.ViewIds.tv_hot);
        // The prefix reads "in the past week there are". For example, a hot value of 120 with unit
        // "人" shows "最近一周有120人".
        String hotVal = "最近一周有"+ ele.getHotValue() +ele.getHotUnit();
        tv_hot.setText(hotVal);

        return true;
    }

    @Override
    public void expose() {
        super.expose();
        if (data == null){
            return;
        }
        List<DataItemElement> elements = data.getElements();
        if (elements == null){
            return;
        }

        // Exposure is reported only for the shown first element, with its list position.
        if (!elements.isEmpty()) {
            DataItemElement ele = elements.get(0);
            StatReporter.reportEvent(this, "tab", String.valueOf(ele.getId()), 0);
        }
    }
}
