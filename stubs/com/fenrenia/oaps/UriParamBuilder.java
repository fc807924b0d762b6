// Stand-in for the OAPS SDK's UriParamBuilder (com.fenrenia.oaps, not served by any registry): the
// parameters of an OAPS link, which arrive as text (the link's query) or as values set by the app. The
// members the SDK's request builders call.
package com.fenrenia.oaps;

import java.util.Map;

public class UriParamBuilder extends ParamBuilder {

    protected UriParamBuilder(Map<String, Object> params) {
        super(params);
    }

    public long getLong(String key) throws ParamException {
        Object value = get(key);
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return Long.parseLong(String.valueOf(value));
    }

    /** true, or the text "true" (any case); anything else is false. */
    public boolean getBoolean(String key) throws ParamException {
        Object value = get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return Boolean.parseBoolean(String.valueOf(value));
    }
}
