/*
 * Plain holder for a code, message, count, label and enabled flag; it exposes only setters, so
 * values are written one field at a time.
 */
package com.ixlefen.paylibraryunit.pay;

public class PayParams {
    private int code;
    private String message;
    private int count;
    private String label;
    private boolean enabled;

    public void setCode(int code) {
        this.code = code;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
