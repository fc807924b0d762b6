// Stand-in for a message class of the ColorOS push SDK (com.coloros.mcssdk.e.b, not served by any
// registry), as com.qq.reader.common.PushMessageService receives it: its content text.
package com.coloros.mcssdk.e;

public class b {
    private final String content;

    public b(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "b{" + content + "}";
    }
}
