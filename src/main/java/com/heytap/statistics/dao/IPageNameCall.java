package com.heytap.statistics.dao;

/**
 * An activity that names its page itself for the page-visit statistics (by default a page is
 * named after its class).
 */
public interface IPageNameCall {
    String getCurrentPageName();
}
