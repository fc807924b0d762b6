/*
 * Writes a tab index into the params map under the "tab" key, using a setter that can be chained.
 */
package com.fenrenia.oaps.tab;

import com.fenrenia.oaps.builder.LongParamBuilder;

import java.util.Map;

public class TabParams extends LongParamBuilder {
    /**
     * Holds the same key that setTabIndex writes as a literal.
     */
    final String tabKey = "tab";

    protected TabParams(Map<String, Object> map) {
        super(map);
    }

    public static TabParams create(Map<String, Object> map) {
        return new TabParams(map);
    }

    public TabParams setTabIndex(int value) {
        return (TabParams)this.set("tab", value);
    }
}
