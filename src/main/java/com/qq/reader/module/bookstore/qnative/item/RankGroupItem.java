/*
 * Holds a rank group parsed from JSON: its ids, title, intro, ten-year flag, an ordered map of
 * sub-ranks and the raw sub-rank JSON text. It also carries a checked flag that callers toggle for
 * selection state.
 */
package com.qq.reader.module.bookstore.qnative.item;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankGroupItem extends BaseItem
{
    private String rankId;
    private String rankTitle;
    private String columnId;
    private String title;
    private String intro;
    private LinkedHashMap<String, String> subRanks;
    private String subRanksJson;
    private boolean tenYears;
    
    /**
     * Never read from JSON; it changes only through setChecked.
     */
    private boolean checked = false;

    @Override
    public void parseData(JSONObject jsonObject)
    {
        rankId = jsonObject.optString("id");
        rankTitle = jsonObject.optString("rank_title");
        columnId = jsonObject.optString("columnId");
        title = jsonObject.optString("title");
        // intro stays null when the key is absent.
        if(jsonObject.has("intro")){
            intro = jsonObject.optString("intro");
        }
        if(jsonObject.has("tenYears")){
            tenYears = jsonObject.optBoolean("tenYears");
        }else{
            tenYears = false;
        }
        // subRanks stays null without the key. If the key exists but is not an array, the map is
        // empty and subRanksJson stays null.
        if(jsonObject.has("subRanks")){
            JSONArray subRanksArray = jsonObject.optJSONArray("subRanks");
            subRanks = new LinkedHashMap<>();
            if(null != subRanksArray){
                subRanksJson = subRanksArray.toString();
                for(int i = 0 ; i < subRanksArray.length(); i ++){
                    JSONObject subRank = subRanksArray.optJSONObject(i);
                    // Entries are keyed by columnId in arrival order. A repeated columnId replaces
                    // the title but keeps its first position, e.g. a then a with titles X and Y
                    // gives {a=Y}.
                    subRanks.put(subRank.optString("columnId"), subRank.optString("title"));
                }
            }
        }
    }
    
    public String getSubRanksJson(){
        return subRanksJson;
    }

    public LinkedHashMap<String, String> getSubRanks()
    {
        return subRanks;
    }

    public String getRankId()
    {
        return rankId;
    }
    
    public String getColumnId()
    {
        return columnId;
    }    
    
    public String getTitle()
    {
        return title;
    }
    
    public String getIntro()
    {
        return intro;
    }
    
    public boolean isTenYears()
    {
        return tenYears;
    }
    
    public boolean isChecked(){
        return checked;
    }
    
    public void setChecked(boolean checked){
        this.checked = checked;
    }
    
    
}
