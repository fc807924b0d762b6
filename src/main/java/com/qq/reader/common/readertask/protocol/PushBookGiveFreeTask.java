/*
 * Builds a JSON protocol task that POSTs a list of book ids to the path stored under
 * "give_free_books" on the common API host. The constructor fixes the URL and keeps the ids.
 * getRequestContent turns the ids into the body, and getContentType and getRequestMethod mark the
 * request as a JSON POST.
 */
package com.qq.reader.common.readertask.protocol;

import com.qq.reader.common.config2.DomainConfig;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;

import org.json.JSONArray;
import org.json.JSONException;

public class PushBookGiveFreeTask extends ReaderProtocolJSONTask
{

    /**
     * The array is kept as passed in, so changes made to it before the body is built appear in the
     * request.
     */
    private String bookIds[];

    public PushBookGiveFreeTask(ReaderProtocolTaskListener readerprotocoltasklistener, String bookIds[])
    {
        super(readerprotocoltasklistener);
        mUrl = (new StringBuilder()).append(ServerUrls.commonApiHost).append(DomainConfig.getDomainConfig().optString("give_free_books")).toString();
        this.bookIds = bookIds;
    }

    protected String getRequestContent()
    {
        String s;
        try
        {
            // Ids {"1","2"} become the body ["1","2"]; on a JSONException the superclass body is
            // sent instead.
            s = (new JSONArray(bookIds)).toString();
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
            return super.getRequestContent();
        }
        return s;
    }

    public String getContentType()
    {
        return "application/json";
    }

    public String getRequestMethod()
    {
        return "POST";
    }
}
