/*
 * One entry in the list of all inventories. It parses the rank id, column id, title and intro, and
 * binds only the title. On tap it opens the two-level inventory detail page with those values in
 * the bundle, then logs a click under a fixed page name.
 */
package com.qq.reader.module.bookstore.qnative.item;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.oppo.book.R;
import com.qq.reader.common.monitor.v1.ClickEvent.ClickEventBuilder;
import com.qq.reader.resource.ActivityHolder;

import org.json.JSONObject;

public class RankMoreInventoryItem extends BookRankItem
{
    private String            rankId;
    private String            itemRankTitle;
    private String            itemColumnId;
    private String            itemTitle;
    private String            intro;

    @Override
    public void parseData(JSONObject jsonObject)
    {
        // The rank id is read from "rank_id", whereas the other items read their ids from "id".
        rankId = jsonObject.optString("rank_id");
        itemRankTitle = jsonObject.optString("rank_title");
        itemColumnId = jsonObject.optString("columnId");
        intro = jsonObject.optString("intro");
        itemTitle = jsonObject.optString("title");
    }

    @Override
    public void bindView(View view, int position, String pagename)
    {
        TextView desc = (TextView) view
                .findViewById(R.id.rank_more_inventory_title);
        desc.setText(getTitle());
    }

    @Override
    public void dispatchEvent(ActivityHolder holder)
    {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_JUMP_PAGENAME",
                "rank_more_inventory_detail");
        // The title goes under two keys. The column title and intro keys match the names that
        // NewRankItem and RankInventoryDetailItem read in parseData.
        bundle.putString("LOCAL_STORE_IN_TITLE", getTitle());
        bundle.putString("NEW_RANK_ACTION_GROUP_ID", getRankId());
        bundle.putString("NEW_RANK_ACTION_COLUMN_ID", getItemColumnId());
        bundle.putString("NEW_RANK_ACTION_COLUMNTITLE", getTitle());
        bundle.putString("NEW_RANK_ACTION_COLUMNINTRO", getIntro());

        try {
            Postcard postcard = ARouter.getInstance().build("/bookStore/twoLevel");
            postcard.with(bundle);
            postcard.withFlags(268435456);
            postcard.navigation(holder.getHostActivity());
        } catch (Exception exc) {
            // A routing failure is only printed, and the click below is still logged.
            exc.printStackTrace();
        }

        String pageName = "all_inventories";
        if (!TextUtils.isEmpty(pageName)) {
            ClickEventBuilder clickevent = new ClickEventBuilder(
                    pageName);
            // The click is logged with data type "column" and the column id as its data id.
            clickevent.setExtra("").setDataType("column").setDataId(getItemColumnId()).withDefaults().build();
        }

    }

    public String getItemColumnId()
    {
        return itemColumnId;
    }

    public String getIntro()
    {
        return intro;
    }

    /**
     * Overrides the base getter so base-typed callers get this entry's title.
     */
    @Override
    public String getTitle()
    {
        return itemTitle;
    }

    public String getRankId()
    {
        return rankId;
    }

}
