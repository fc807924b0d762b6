package com.qq.reader.module.bookstore.bean;

import android.os.Bundle;

import com.qq.reader.module.bookstore.dataprovider.bean.BaseProviderRequestBean;

/**
 * The request of a category page (BookCategoryFragment's tab): the page's name, whether it is the
 * free store's, its parent category (1 boys, 2 girls, 3 published) and the tab's parameters.
 */
public class NativeBookCategoryProviderRequestBean extends BaseProviderRequestBean {
    /** KEY_JUMP_PAGENAME of the tab: BookLibCategory_boy, BookLibCategory_free_girl, ... */
    public String pageName;
    public boolean isFromFreeBookStore;
    /** URL_BUILD_PERE_CATEGORY of the tab. */
    public String urlBuildPereCategory;
    /** The tab's page name in statistics (class_boy, free_class_girl, ...). */
    public String pageNameForStatEvent;
    /** The tab's parameters ("key_data" of its extras). */
    public Bundle bundle;
}
