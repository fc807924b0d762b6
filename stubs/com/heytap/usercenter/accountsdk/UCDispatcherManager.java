// Stand-in for the HeyTap account SDK (usercenter accountsdk), which is not served: the holder of the host hooks; statistics are handed to the registered dispatcher, requests are posted with the SDK's own HTTP client (OKHttpUtils).
package com.heytap.usercenter.accountsdk;

import android.content.Context;

import com.heytap.accountsdk.net.security.OKHttpUtils;
import com.heytap.accountsdk.net.security.callback.Callback;
import com.heytap.usercenter.accountsdk.http.UCRequestCallBack;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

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

    /** Posts json to url; a null callback drops the reply. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void post(Context context, String url, String json, final UCRequestCallBack callBack) {
        if (callBack != null) {
            callBack.onReqStart();
        }
        OKHttpUtils.post().url(url).content(json == null ? "" : json).build().execute(new Callback<Object>() {
            @Override
            public Object parseNetworkResponse(Response response, String requestUrl) throws Exception {
                byte[] body = response.body() == null ? new byte[0] : response.body().bytes();
                return callBack == null ? null : callBack.onReqLoading(body);
            }

            @Override
            public void onError(Call call, Exception e, String requestUrl) {
                if (callBack != null) {
                    callBack.onReqFinish(null);
                }
            }

            @Override
            public void onResponse(Object response, String requestUrl) {
                if (callBack != null) {
                    callBack.onReqFinish(response);
                }
            }
        });
    }
}
