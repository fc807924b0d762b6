/*
 * Keeps one process-wide integer state that callers can only overwrite through a static setter.
 */
package com.heytap.nearx.theme1.com.heytap.support.state;

public class StateHolder {
    private static int state;

    public static void setState(int stateValue) {
        state = stateValue;
    }
}
