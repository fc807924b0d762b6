/*
 * Lets a queue ask whether enough speech is buffered and announce that it is ready.
 */
package com.qq.reader.plugin.tts;

public interface DataReadyListener {

    public boolean isDataSatisfied();

    public void prepared();
}
