// Stand-in for the OAPS SDK's ParamBuilder (com.fenrenia.oaps, not served by any registry): the base of
// the SDK's parameter builders (com.fenrenia.oaps.builder, .tab), which read and write one shared map of
// parameters. The members those builders call.
package com.fenrenia.oaps;

import java.util.Map;

public class ParamBuilder {
    private final Map<String, Object> params;

    protected ParamBuilder(Map<String, Object> params) {
        this.params = params;
    }

    /** Sets the parameter in the shared map and returns this builder, for chained calls. */
    public ParamBuilder set(String key, Object value) {
        params.put(key, value);
        return this;
    }

    /** The parameter's value; a missing one throws. */
    public Object get(String key) throws ParamException {
        Object value = params.get(key);
        if (value == null) {
            throw new ParamException(key + " is missing");
        }
        return value;
    }

    /** A number, or its text (NumberFormatException when the text is not one). */
    public int getInt(String key) throws ParamException {
        Object value = get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return Integer.parseInt(String.valueOf(value));
    }
}
