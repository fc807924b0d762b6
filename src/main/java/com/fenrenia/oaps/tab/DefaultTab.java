/*
 * Reads a tab index as an int from the params, returning -1 when the parameter is missing or
 * unreadable, or when its text is not a number.
 */
package com.fenrenia.oaps.tab;

import com.fenrenia.oaps.ParamException;
import com.fenrenia.oaps.builder.LongParamBuilder;

import java.util.Map;

public class DefaultTab extends LongParamBuilder {
    final String tabValue = "";

    protected DefaultTab(Map<String, Object> params) {
        super(params);
    }

    public static DefaultTab create(Map<String, Object> params) {
        return new DefaultTab(params);
    }

    public int getTabIndex() {
        try {
            return this.getInt("");
        } catch (ParamException e) {
            return -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
