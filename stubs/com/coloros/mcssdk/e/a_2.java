// Stand-in for a message class of the ColorOS push SDK (com.coloros.mcssdk.e.a_2, not served by any
// registry), as com.qq.reader.common.PushMessageService receives it: its content text.
package com.coloros.mcssdk.e;

public class a_2 {
    private final String content;

    public a_2(String content) {
        this.content = content;
    }

    /** The message's content. */
    public String a() {
        return content;
    }

    @Override
    public String toString() {
        return "a_2{" + content + "}";
    }
}
