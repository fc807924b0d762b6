package com.qq.reader.qurl;

/**
 * The action a web link from a push message asks for, by its key: 21 opens the page over a new
 * task, 22 in the current one; -1 for any other key.
 */
public class UrlActionMatcher {

    public static int matchAction(String key) {
        if ("newtask".equalsIgnoreCase(key)) {
            return 21;
        }
        if ("open".equalsIgnoreCase(key)) {
            return 22;
        }
        return -1;
    }
}
