// Stand-in for the OPPO mobile ad SDK (its com.ixtavio internals, the parts the tree lacks), which no registry
// serves: every ad request reports "no ad" through its failure callback and nothing is shown or opened.
package com.ixtavio.cmn.an.text;

public final class StringTool {
    private StringTool() {
    }

    public static boolean isNullOrEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
