/*
 * Holds one rank entry's title, numeric action id, tag and intro parsed from JSON. openAction
 * opens that rank's detail screen through QurlJumper from the host activity.
 */
package com.qq.reader.module.bookstore.qnative.item;

import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.resource.ActivityHolder;
import com.qq.reader.resource.UrlBuilder;

import org.json.JSONObject;

public class RankActionItem extends BaseItem
{
    private long         actionId;
    private String       title;
    private String       extra;
    private String       actionTag;
    private String       intro;
    private int          position;
    
    UrlBuilder         callback = null;
    public void setPosition(int position){
        this.position = position;
    }

    @Override
    public void parseData(JSONObject jsonObject)
    {
        title = jsonObject.optString("title");
        // optLong yields 0 when the key is missing or not numeric.
        actionId = jsonObject.optLong("actionId");
        actionTag = jsonObject.optString("actionTag");
        intro = jsonObject.optString("intro");
        extra = jsonObject.optString("");

    }

    public String getTitle()
    {
        return title;
    }

    public long getActionId()
    {
        return actionId;
    }

    
    public String getIntro() {
        return intro;
    }


    public String getExtra()
    {
        
        return extra;
    }

    public String getActionTag()
    {
        return actionTag;
    }

    
    public boolean openAction(ActivityHolder holder)
    {
        // The action id is passed as its decimal string, with null as the last argument. The
        // method reports true regardless of outcome.
        QurlJumper.openRankDetail(holder.getHostActivity(), title, actionId+"",
                actionTag, null);
        return true;
    }
}
