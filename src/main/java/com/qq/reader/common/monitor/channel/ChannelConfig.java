/*
 * Keeps one shared ChannelSource and returns its source info only when the requested id matches
 * that source's current id. For the bookshelf entry id, the info is parsed as JSON and returned
 * without its "alg" and "itemid" keys. Every method is static synchronized, so replacing the
 * provider never interleaves with a read. Until setProvider is given a non-null source,
 * getChannelInfo returns an empty string.
 */
package com.qq.reader.common.monitor.channel;

import android.text.TextUtils;

import com.qq.reader.common.utils.CommonConstant;
import com.tencent.mars.xlog.Log;

import org.json.JSONObject;

public class ChannelConfig {

    private static ChannelSource provider;

    public static synchronized String getChannelInfo(String channelId) {
        // An empty string comes back when no provider is set, when the id is null, or when the id
        // differs from the provider's source id.
        if(provider==null || channelId==null || !channelId.equals(provider.getSourceId()))
            return "";
        if(!TextUtils.isEmpty(channelId)) {
            // Only the bookshelf id is stripped; any other matching id falls through to the raw
            // info returned at the end.
            if(channelId.equals(CommonConstant.BID_ENTERED_FROM_BOOK_SHELF)) {
                String channelInfo = provider.getSourceInfo();
                try {
                    // stripTrackingFields catches its own errors, so on malformed JSON the
                    // unmodified provider string is returned.
                    channelInfo = stripTrackingFields(channelInfo);
                } catch (Exception e) {
                    Log.printErrStackTrace("ChannelConfig", e, null, null);
                    Log.e("ChannelConfig", e.getMessage());
                }
                return channelInfo;
            }
        }

        return provider.getSourceInfo();
    }

    public static synchronized void setProvider(ChannelSource p) {
        provider = p;
    }

    public static synchronized String stripTrackingFields(String channelInfo){
        // Null or empty input passes through untouched.
        if(TextUtils.isEmpty(channelInfo)) return channelInfo;
        try {
            JSONObject cinfo = new JSONObject(channelInfo);
            String algKey = "alg";
            String itemIdKey = "itemid";
            String alg = cinfo.optString(algKey);
            String itemId = cinfo.optString(itemIdKey);
            // A key whose value is empty is kept; for example {"alg":"x","itemid":""} becomes
            // {"itemid":""}.
            if(!TextUtils.isEmpty(alg)) cinfo.remove(algKey);
            if(!TextUtils.isEmpty(itemId)) cinfo.remove(itemIdKey);
            // The result is re-serialized by JSONObject, so its formatting can differ from the
            // input even when nothing was removed.
            channelInfo = cinfo.toString();
        } catch (Exception e) {
            Log.printErrStackTrace("ChannelConfig", e,null,null);
            Log.e("ChannelConfig", e.getMessage());
        }
        // If parsing failed, this is still the original input string.
        return channelInfo;
    }

}
