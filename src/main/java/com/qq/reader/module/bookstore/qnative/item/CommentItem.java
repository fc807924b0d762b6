/*
 * Turns one comment record from a JSON object into public fields, turning its content from HTML
 * into plain, filtered text. The better and authorTag flags and the star rating are read through
 * accessors. Fields hold only their defaults until parseData runs.
 */
package com.qq.reader.module.bookstore.qnative.item;

import android.text.Html;

import com.qq.reader.common.config2.AppConfig;
import com.qq.reader.common.utils.Utility;
import com.tencent.mars.xlog.Log;

import org.json.JSONObject;

public class CommentItem extends BaseItem
{
    public int agree;
  
    private int authorTag;
    private int better;
    public AuthorItem2 user;
    public long createTime;
    public String content;
    public int vote;
    public int replyCount;

    public String id;
    public String title;
    public long lastReplyTime;
    public int top = 0;
    public long bid = 0;
    public String platformName = "";
    private float star;
    private String starDesc;

    @Override
    public void parseData(JSONObject jsonObject)
    {
        // optJSONObject gives null when "user" is missing, so AuthorItem2 gets that null.
        user = new AuthorItem2(jsonObject.optJSONObject("user"));
        content = jsonObject.optString("content");
        // On this config flag, the <br/> tags become "\n\r" before the HTML parsing below.
        if (AppConfig.isHwMt7)
        {
            content = content.replace("<br/>", "\n\r");
        }
        // If conversion or filtering throws, content keeps its last value and the error is only
        // logged.
        try
        {
            content = Html.fromHtml(content).toString();
            content = Utility.filterCommentToNormalString(content);
        }
        catch (Exception e)
        {
            Log.printErrStackTrace("CommentAndReplyItem", e, null, null);
        }
        // A missing vote becomes -1, unlike the other ints here, which fall back to 0.
        vote = jsonObject.optInt("vote", -1);
        createTime = jsonObject.optLong("createTime");
        lastReplyTime = jsonObject.optLong("lastReplyTime");
        id = jsonObject.optString("id");
        top = jsonObject.optInt("top");
        bid = jsonObject.optLong("bid");
        title = jsonObject.optString("title");
        agree = jsonObject.optInt("agree");
        replyCount = jsonObject.optInt("replyCount");
        better = jsonObject.optInt("better");
        authorTag = jsonObject.optInt("authorTag");
        platformName = jsonObject.optString("platformName");
        // A missing or non-numeric star becomes 0.
        star = (float) jsonObject.optDouble("star", 0);
        starDesc = jsonObject.optString("starDesc");
    }

    public boolean isBetter()
    {
        // Only the exact value 1 counts, so 2 gives false.
        return better == 1;
    }

    public boolean isAuthorTag()
    {
        return authorTag == 1;
    }

    public float getStar()
    {
        return star;
    }
}
