/*
 * Stores a tab's search keyword; setKeyword calls onKeywordChanged only when the value differs
 * from the stored one, while setKeywordSilently stores it with no callback.
 */
package com.qq.reader.module.bookstore.search;

import com.tencent.mars.xlog.Log;

/**
 * 抽象的Tab，通常后面每个搜索页面为一个Tab
 */
public abstract class AbstractSearchTab implements SearchTabCallback
{
    private String keyword;

    @Override
    public final void setKeyword(final String keyword) {
    	if (this.keyword != null && this.keyword.equals(keyword))
    	    return;
        // Runs before the field is updated, so getKeyword() inside the callback still returns the
        // previous keyword.
        onKeywordChanged(keyword);
    	Log.e("SearchTab", String.valueOf(keyword));
        this.keyword = keyword;
    }
    
    public void setKeywordSilently(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword()
    {
        return keyword;
    }

    public abstract void onKeywordChanged(String keyword);
    @Override
    public void onIndexChanged(int from, int to) {}
}
