/*
 * Pairs a tab id and a timestamp with a MessagePage of its own. The page is created in the
 * constructor and given the listener, and the tab forwards its loaded flag and card count to that
 * page.
 */
package com.qq.reader.module.qmessage.data;

import com.qq.reader.resource.ActivityHolder;

public class MessageTab {

    private long timestamp = 0;

    private MessagePage page = null;

    private int type = 1;

    private int tabId = 0;
    public String label = "";

    public MessageTab(long timestamp, int tabId, ActivityHolder listener) {

        page = new MessagePage();

        this.timestamp = timestamp;
        this.tabId = tabId;
        page.setListener(listener);
    }

    public void setLoaded(boolean loaded) {
        page.setLoaded(loaded);
    }

    public boolean isLoaded() {
        return page.isLoaded();
    }

    public long getTimestamp() {
        // A negative timestamp is reported as 0.
        if (timestamp < 0) {
            return 0;
        }
        return timestamp;
    }

    public int getTabId() {
        return tabId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        // Only 1 and 2 are accepted. Any other value keeps the previous type, which starts as 1.
        if (type == 1 || type == 2) {
            this.type = type;
        }
    }

    public int getCount() {
        return page.getCards().size();
    }

    public MessagePage getPage() {
        return page;
    }

    public String getLabel() {
        return label;
    }
}
