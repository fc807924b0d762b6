/*
 * Sends the private or public state of a batch of shelf books as one JSON POST. The body is built
 * once in the constructor from the given items and returned by getRequestContent.
 */
package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.module.bookstore.qnative.model.PrivateBookItem;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class BookSetPrivateTask extends ReaderProtocolJSONTask {

    /**
     * Transient, so the prepared body is left out of Java serialization of the task.
     */
    private transient String jsonString;

    public BookSetPrivateTask(ReaderProtocolTaskListener readerProtocolTaskListener,
                              ArrayList<PrivateBookItem> bookItems) {
        super(readerProtocolTaskListener);
        mUrl = ServerUrls.BOOK_SET_PRIVATE_URL;
        jsonString = getJsonString(bookItems);
    }

    @Override
    public String getRequestContent() {
        return jsonString;
    }

    /**
     * Produces {"plat":"10","books":{bookId:value,...}}, where value is 0 for a private book and 1
     * otherwise. For example, a private book 12 and a public book 34 give books {"12":0,"34":1}. A
     * repeated book id keeps the value of its last item, and an empty list gives "books":{}. If a
     * JSONException is thrown, the method returns null.
     */
    private String getJsonString(ArrayList<PrivateBookItem> bookItems) {
        JSONObject jsonObject = null;

        try {
            jsonObject = new JSONObject();
            JSONObject object = new JSONObject();
            for(PrivateBookItem bookItem : bookItems) {
                int value = 0;
                if(!bookItem.isPrivate()) {
                    value = 1;
                }
                object.put(bookItem.getBookId(), value);
            }
            jsonObject.put("plat", "10");
            jsonObject.put("books",object);
        } catch (JSONException e) {
            Log.printErrStackTrace("BookSetPrivateTask", e, null, null);
            e.printStackTrace();
            return null;
        }
        return jsonObject.toString();
    }

    @Override
    public String getContentType() {
        return "application/json";
    }

    @Override
    public String getRequestMethod() {
        return "POST";
    }

    @Override
    protected boolean interuptNoConn() {
        return true;
    }

}
