/*
 * Implements the VIP data source by building a protocol task whose listener parses the reply, then
 * queuing the task on the shared ReaderTaskManager; results reach the caller later through its
 * Callback2. The monthly VIP call maps the JSON envelope to a bean. The daily ticket call checks
 * one field and passes the raw text on.
 */
package com.qq.reader.module.monthlyvip;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.qq.reader.common.bean.BaseModelBean;
import com.qq.reader.common.bean.BookMonthlyVipBean;
import com.qq.reader.common.readertask.protocol.BookMonthlyVipDataTask;
import com.qq.reader.common.readertask.protocol.GetDaylyBookTicketTask;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

public class VipDataSourceImpl implements MonthlyVipContract.VipDataSource{

    @Override
    public void fetchMonthlyVip(final MonthlyVipContract.Callback2<BookMonthlyVipBean> callback) {
        ReaderProtocolTask task = new BookMonthlyVipDataTask(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionError(ReaderProtocolTask readerProtocolTask, Exception e) {
                callback.onError(e);
            }

            @Override
            public void onConnectionRecieveData(ReaderProtocolTask readerProtocolTask, final String data, long contentLength) {
                // The anonymous TypeToken subclass keeps the generic argument, so Gson builds a
                // BaseModelBean<BookMonthlyVipBean> rather than a raw type.
                final Type type = new TypeToken<BaseModelBean<BookMonthlyVipBean>>(){}.getType();
                BaseModelBean<BookMonthlyVipBean> baseModelBean;
                try {
                    baseModelBean = new Gson().fromJson(data, type);
                } catch (JsonParseException e) {
                    callback.onError(e);
                    return;
                }
                // Gson returns null instead of throwing for empty input, so an empty reply is
                // reported here as an error.
                if (baseModelBean == null) {
                    callback.onError(new IllegalArgumentException("empty response"));
                    return;
                }

                // Only code 0 counts as success; any other code becomes an error whose message
                // carries the server's code and message.
                if(baseModelBean.getCode() == 0) {
                    BookMonthlyVipBean monthlyVipBean = baseModelBean.getBody();
                    callback.onSuccess(monthlyVipBean);
                } else {
                    callback.onError(new IllegalArgumentException("response errCode =" + baseModelBean.getCode() + ",errMsg=" + baseModelBean.getMessage()));
                }
            }
        });
        ReaderTaskManager.getInstance().addTask(task);
    }

    @Override
    public void fetchDailyTicket(final MonthlyVipContract.Callback2<String> callback) {
        ReaderProtocolTask task = new GetDaylyBookTicketTask(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionError(ReaderProtocolTask readerProtocolTask, Exception e) {
                callback.onError(e);
            }

            @Override
            public void onConnectionRecieveData(ReaderProtocolTask readerProtocolTask, String response, long contentLength) {
                JSONObject json = null;
                try {
                    json = new JSONObject(response);
                    // optInt yields 0 when "body" is missing or not a number, so for example
                    // {"body":0} and {} succeed while {"body":3} fails.
                    int errCode = json.optInt("body");
                    if(errCode ==0){
                        // On success the whole response string is handed on, not the parsed
                        // object.
                        callback.onSuccess(response);
                    } else {
                        callback.onError(new Exception("error"));
                    }
                } catch (JSONException e) {
                    // Malformed JSON reaches the caller as the JSONException itself.
                    e.printStackTrace();
                    callback.onError(e);
                }
            }
        });
        ReaderTaskManager.getInstance().addTask(task);
    }
}
