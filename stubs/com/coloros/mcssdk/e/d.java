// Stand-in for a message class of the ColorOS push SDK (com.coloros.mcssdk.e.d, not served by any
// registry), as com.qq.reader.common.PushMessageService receives it: its content text.
package com.coloros.mcssdk.e;

public class d {
    private final String content;

    public d(String content) {
        this.content = content;
    }

    /** The message's content. */
    public String a() {
        return content;
    }

    @Override
    public String toString() {
        return "d{" + content + "}";
    }
}
