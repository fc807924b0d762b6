package com.qq.reader.readengine.state;

/** State of the reader shared with its views: whether the pay tip over the page is shown. */
public class ReadEngineState {
    public static volatile boolean payTipVisible;
}
