/*
 * Rank-group page that turns the "groups" array of the server JSON into two lists of
 * RankGroupItem: rankItems_ for the items shown and topItems_ for items whose rank id is "3".
 * parseJson and copyFrom both go through parseGroups, which rebuilds both lists whenever a groups
 * array is present. buildUrl picks the request path and URL builder from the jump page name in the
 * bundle, the device ROM and the free-user state.
 */
package com.qq.reader.module.bookstore.qnative.page;

import android.os.Bundle;
import android.text.TextUtils;

import com.qq.reader.common.freeuser.FreeUserManager;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.module.bookstore.qnative.BookStoreConfig;
import com.qq.reader.module.bookstore.qnative.item.RankGroupItem;
import com.qq.reader.module.bookstore.qnative.page.impl.NativeServerPage;
import com.qq.reader.module.bookstore.qnative.storage.AudioRankAction;
import com.qq.reader.resource.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankGroupPage extends NativeServerPage
{
	private List<RankGroupItem> rankItems_ ;
    private List<RankGroupItem> topItems_;
	private boolean pageLoaded_ = false;
	
	/**
	 * True only with two or more top items; a single rank-id-3 item does not count as groups.
	 */
	public boolean hasGroups()
	{
		if (topItems_ == null)
		{
			return false;
		}

		return topItems_.size() > 1;
	}
	
	public List<RankGroupItem> getRankItems()
	{
		return rankItems_;
	}
	
	protected void addRankItem(RankGroupItem item)
    {
        rankItems_.add(item);
    }
    public RankGroupPage(Bundle args)
    {
    	super(args);
    	rankItems_ = new ArrayList<RankGroupItem>();
        topItems_ = new ArrayList<RankGroupItem>();
    }

    @Override
    public void copyFrom(NativePage2 orig)
    {
        super.copyFrom(orig);

        JSONObject json = null;

        try
        {
            // Re-parses groups from the JSON text present after super.copyFrom; malformed text is
            // printed and leaves both lists untouched.
            if (!TextUtils.isEmpty(jsonData))
            {
                json = new JSONObject(jsonData);
                parseGroups(json.optJSONArray("groups"));
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public int getTypeHash()
    {
        // Pages with equal statParams share a type hash.
        return statParams.hashCode();
    }
    
    @Override
    public void parseJson(JSONObject json)
    {
    	super.parseJson(json);
    	parseGroups(json.optJSONArray("groups"));
    }
     
    private void parseGroups(JSONArray groups)
    {
        try
        {
        	// A missing groups array returns before the clears, so lists from an earlier parse are
        	// kept.
        	if(null == groups)
        	{
        		return;
        	}
        	
            int groupCnt = groups.length();
            getRankItems().clear();
            topItems_.clear();
            if (groupCnt > 0)
            {
                for (int i = 0; i < groupCnt; ++i) // 总共有多少个分组
                {
                    Object obj = groups.get(i);
                    if(obj == null)
                    	continue;
                    // A non-object entry throws JSONException, which ends the whole parse at the
                    // catch below, keeping the items added so far.
                    JSONObject groupNode = groups.getJSONObject(i);
                    int rankGroupId = groupNode.optInt("id");
                    String rankTitle = groupNode.optString("title");

                    // optJSONArray returns null when "ranks" is absent, so that group is skipped
                    // and every later group is still parsed.
                    JSONArray ranks = groupNode.optJSONArray("ranks");
                    if (ranks != null)
                    {
                        for (int j = 0, cnt = ranks.length(); j < cnt; ++j)
                        {
                            JSONObject node = ranks.optJSONObject(j);
                            // putOpt replaces any "id" the rank node already carries with the
                            // group id and adds the group title as "rank_title" before the item
                            // parses the node.
                            node.putOpt("id", rankGroupId);
                            node.putOpt("rank_title", rankTitle);
                            RankGroupItem rankItem = new RankGroupItem();
                            // Only the first rank of each group starts checked.
                            if (j == 0)
                            	rankItem.setChecked(true);
                            rankItem.parseData(node);
                            // items with rank id "3" are also kept as groups; an unchecked one ends this group
                            if(rankItem.getRankId().equals("3"))
                            {
                            	// Example: ranks [A(3), B, C(3), D] give topItems_ A and C and
                            	// rankItems_ A and B; C is unchecked, so the loop breaks before
                            	// adding it and D is never read.
                            	topItems_.add(rankItem);
                            	if(!rankItem.isChecked())
                            		break;
                            }
                            addRankItem(rankItem);
                        }
                    }
                }
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

	@Override
	public String buildUrl(Bundle bundle) {
		// Flags the arguments as a rank list request before a builder reads it.
		pageArguments.putString("NEW_RANK_URL_FLAG", "rank_list");
		StringBuffer sbBuffer = null;
		UrlBuilder urlBuilder = null;
		// The jump name comes from the bundle passed in, while both builders are given
		// pageArguments.
		String jumpPageName = bundle.getString("KEY_JUMP_PAGENAME");
		if(jumpPageName != null && jumpPageName.equals("BookLibTopRank_listen"))
		{
	        urlBuilder = new AudioRankAction(pageArguments);
			sbBuffer = new StringBuffer("rank?");
		}
		else
		{
			 urlBuilder = new BookStoreConfig(pageArguments);
			// Listen ranks use the audio builder with "rank?"; other ranks use BookStoreConfig,
			// with the prefer-rank paths on Oppo ROMs (the free variant for free users) and
			// "rank?" elsewhere.
			if(RomUtils.isOppo()){
				if(FreeUserManager.getInstance().isFree()){
					sbBuffer = new StringBuffer("rank/free/preferRank?");
				}else{
					sbBuffer = new StringBuffer("rank/preferRank?");
				}
			}else{
				sbBuffer = new StringBuffer("rank?");
			}
		}
		return urlBuilder.buildUrl(sbBuffer.toString());
	}
}
