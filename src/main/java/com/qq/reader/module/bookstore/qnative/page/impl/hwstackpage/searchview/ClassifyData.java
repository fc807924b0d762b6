/*
 * Carries one filter option (its tab id, title and whether it starts selected), which
 * ClassifySelectedContainer.bindData turns into a ClassifyTab.
 */
package com.qq.reader.module.bookstore.qnative.page.impl.hwstackpage.searchview;

public class ClassifyData
{
    int tabId;

    String title;

    boolean selected;

    public ClassifyData(int tabId, String title, boolean selected)
    {
        this.tabId = tabId;
        this.title = title;
        this.selected = selected;
    }


    public String getTitle() {
        return title;
    }
}
