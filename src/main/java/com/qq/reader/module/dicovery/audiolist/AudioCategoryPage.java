/*
 * Requests a server operation query and turns its response into a flat list of AudioCategory2
 * objects, with caching turned off for this page. The categories are parsed in parseJson and again
 * in onPageLoaded from the stored jsonData text when it is not empty. parseCategories clears the
 * shared list before it refills it, so parsing twice does not duplicate entries. The boy and girl
 * category arrays are appended in an order picked from a type hint in the response.
 */
package com.qq.reader.module.dicovery.audiolist;

import android.os.Bundle;

import com.qq.reader.module.bookstore.qnative.fragment.BaseListFragment;
import com.qq.reader.module.bookstore.qnative.page.NativePage2;
import com.qq.reader.module.bookstore.qnative.page.impl.NativeServerPage;
import com.qq.reader.module.dicovery.item.AudioCategory2;
import com.qq.reader.resource.UrlBuilder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AudioCategoryPage extends NativeServerPage
{
    private String actionId = null;

    /**
     * Shared result list: addCategory appends to it and parseCategories empties it at the start of
     * each parse.
     */
    private List<AudioCategory2> categories = new ArrayList<AudioCategory2>();

    private String[] categoryKeys = { "boyAudioCategoryList","girlAudioCategoryList","publishAudioCategoryList"};

    public AudioCategoryPage(Bundle bundle)
    {
        super(bundle);
    }

    public List<AudioCategory2> getCategories()
    {
        return categories;
    }

    protected void addCategory(AudioCategory2 category)
    {
        this.categories.add(category);
    }

/*
 * 得的要请求的访问
 */
    @Override
    public String buildUrl(Bundle bundle)
    {
        return new UrlBuilder(bundle).build("queryOperation?");
    }
    
    @Override
    public boolean isCacheable(){
        return false;
    }

    @Override
    public void onPageLoaded(NativePage2 page)
    {
        super.onPageLoaded(page);
        // Only non-empty stored response text is parsed again here; a JSONException is printed and
        // the list keeps whatever the earlier parse left.
        if (!jsonData.equalsIgnoreCase(""))
        {
            try
            {
                JSONObject json = new JSONObject(jsonData);
                parseCategories(json);

            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }
    }

    //根据拉取到的内容展示分类排序
    public void parseCategories(JSONObject json)
    {
        try
        {
            // Clearing first makes each parse replace the previous categories instead of adding to
            // them.
            getCategories().clear();
            JSONObject topicinfo  =json.optJSONObject("topicinfo");
            JSONArray elements = topicinfo == null ? null : topicinfo.optJSONArray("elements");
            // A missing "topicinfo" or a missing or empty "elements" gives an empty type, so the
            // default order below is used.
            String jsonType = elements != null && elements.length() > 0 ? elements.getJSONObject(0).optString("type") : "";
            // The first element's type picks the order. For example, "boyAudioCategoryList" puts
            // boy categories before girl ones. Any other value, including the empty type, puts
            // girl categories first.
            if(jsonType.equals("boyAudioCategoryList"))
            {
                parseCategoryArray(json.optJSONArray("boyAudioCategoryList"));
                parseCategoryArray(json.optJSONArray("girlAudioCategoryList"));
            }
            else
            {
                parseCategoryArray(json.optJSONArray("girlAudioCategoryList"));
                parseCategoryArray(json.optJSONArray("boyAudioCategoryList"));
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * A null or empty array adds nothing. Each element is parsed on its own, so an element that is
     * not a JSON object throws a JSONException that is printed, and only that element is skipped.
     */
    public void parseCategoryArray(JSONArray categoryArray)
    {
        if (categoryArray != null)
        {
            int length = categoryArray.length();
            if (length > 0)
            {
                for (int i = 0; i < length; i++)
                {
                    try
                    {
                        Object tmpObject = categoryArray.get(i);
                        if (tmpObject != null)
                        {
                            JSONObject itemJson = categoryArray.getJSONObject(i);
                            AudioCategory2 audioCategory = new AudioCategory2();
                            audioCategory.parseData(itemJson);
                            addCategory(audioCategory);
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    @Override
    public void parseJson(JSONObject json)
    {
        super.parseJson(json);
        parseCategories(json);
        // expireTime is read in seconds and stored in milliseconds: 300 becomes 300000, and a
        // missing value gives 0.
        setExpireTime(json.optLong("expireTime", 0) * 1000);
    }

    @Override
    public Class getFragmentClass()
    {
        return BaseListFragment.class;
    }
}
