// Stand-in for the HeyTap account SDK (usercenter accountsdk), which is not served: the holder of the host hooks; statistics are handed to the registered dispatcher.
package com.heytap.usercenter.accountsdk;

import java.util.Map;

public class UCDispatcherManager {
    private static final UCDispatcherManager INSTANCE = new UCDispatcherManager();

    private UCIInstantDispatcher instantDispatcher;
    private UCIOapsDispatcher oapsDispatcher;
    private UCIStatisticsDispatcher statisticsDispatcher;

    public static UCDispatcherManager getInstance() {
        return INSTANCE;
    }

    public void registInstantDispatcher(UCIInstantDispatcher dispatcher) {
        instantDispatcher = dispatcher;
    }

    public void registOapsDispatcher(UCIOapsDispatcher dispatcher) {
        oapsDispatcher = dispatcher;
    }

    public void register(Object networkDispatcher, UCIStatisticsDispatcher dispatcher) {
        statisticsDispatcher = dispatcher;
    }

    public void onStatistics(String systemId, String categoryId, String eventId, Map<String, String> logMap) {
        if (statisticsDispatcher != null) {
            statisticsDispatcher.onStatistics(systemId, categoryId, eventId, logMap);
        }
    }
}
