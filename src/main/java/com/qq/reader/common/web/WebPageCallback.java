package com.qq.reader.common.web;

/**
 * The page that a JS bridge works for; the bridge asks it to load its page again.
 */
public interface WebPageCallback {

    void reloadPage();
}
