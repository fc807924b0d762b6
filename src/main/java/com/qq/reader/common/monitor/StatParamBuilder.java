package com.qq.reader.common.monitor;

import org.json.JSONObject;

/** The statistics parameter of a book's requests: its id and where it came from, as JSON. */
public class StatParamBuilder {
    public static String build(String bookId) {
        try {
            JSONObject o = new JSONObject();
            o.put("bid", bookId);
            com.qq.reader.common.monitor.channel.ChannelSource source =
                    com.qq.reader.bookhandle.db.handle.BookExtraDbHandler.getInstance().queryChannelSource(bookId);
            if (source != null) {
                o.put("origin", String.valueOf(source));
            }
            return o.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
