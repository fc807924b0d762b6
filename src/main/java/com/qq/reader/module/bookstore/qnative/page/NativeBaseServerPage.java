/*
 * Abstract base for pages whose content is one server JSON object. parseJson resets the cards and
 * keeps the JSON both as text and as an object, serialize writes that text out as UTF-8, and
 * keyHash is taken from the same text. Loading runs through a LoadNativePageDataTask bound to this
 * page, which is always reported cacheable.
 */
package com.qq.reader.module.bookstore.qnative.page;

import com.qq.reader.ReaderApplication;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.module.bookstore.qnative.storage.task.BaseNativeDataTask;
import com.qq.reader.module.bookstore.qnative.storage.task.LoadNativePageDataTask;
import com.tencent.mars.xlog.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONObject;

public abstract class NativeBaseServerPage extends NativePage2
{
    @Override
    public void copyFrom(NativePage2 orig)
    {
        super.copyFrom(orig);
        // Casts the source, so copying from a NativePage2 of another kind throws
        // ClassCastException.
        pageKey = ((NativeBaseServerPage) orig).pageKey;
    }

    @Override
    public String getPageKey()
    {
        return pageKey;
    }

    @Override
    public boolean isExpired()
    {
        long ex = getExpireTime();
        // Expired once the stored time is at or before now, so an expire time of 0 always counts
        // as expired.
        return ex <= System.currentTimeMillis();
    }
    
    @Override
    public String[] getCardNames(List<BaseCard> outList) {
    	return new String[] {""};
    }
    
    @Override
    public BaseNativeDataTask createDataTask()
    {
    	LoadNativePageDataTask task = new LoadNativePageDataTask(ReaderApplication.getReaderApplication().getApplicationContext(), this);
        return task;
    }

    @Override
    public void onPageId(String pageId)
    {
    }

    @Override
    public void parseJson(JSONObject json)
    {
        // Cards from an earlier parse are dropped first, so subclasses that call this before their
        // own parsing start from an empty list.
        cards.clear();
        cardMap.clear();
        jsonData = json.toString();
        this.jsonObject = json;
    }

    @Override
    public boolean isCacheable()
    {
        return true;
    }
    
    public int keyHash()
    {
        if(jsonData == null || jsonData.length() < 0)
        {
            return -1;
        }
        // Returns -1 only when no JSON text is stored; equal JSON text gives equal hashes.
        return jsonData.hashCode();
    }

    @Override
    public void serialize(OutputStream os)
    {
        // Writes nothing until parseJson has stored text; write errors are logged and swallowed,
        // and the stream is left open for the caller.
        if(jsonData == null)
        {
            return;
        }
        try
        {
            os.write(jsonData.getBytes("UTF-8"));
        }
        catch(UnsupportedEncodingException e)
        {
            Log.printErrStackTrace("NativeBaseServerPage", e, null, null);
            e.printStackTrace();
        }
        catch(IOException e)
        {
            Log.printErrStackTrace("NativeBaseServerPage", e, null, null);
            e.printStackTrace();
        }
        
    }
}
