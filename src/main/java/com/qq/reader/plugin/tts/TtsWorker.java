/*
 * An abstract thread that turns sentences from a producer into speech on a TtsQueueInterface.
 * Implementations receive a queue, a converter mode and a reading kernel. They accept sentences
 * through addSentence and answer position, index, local-book and range queries on the queue's
 * behalf.
 */
package com.qq.reader.plugin.tts;

import com.qq.reader.plugin.tts.model.TtsSentence;
import com.qq.reader.plugin.tts.model.TtsSpeech;
import com.qq.reader.readengine.kernel.BaseKernel;

public abstract class TtsWorker extends Thread {

    public abstract void setQueue(TtsQueueInterface ttsqueueinterface);

    public abstract void clearQueue();

    public abstract void setMode(int mode);

    public abstract int getPosition();

    public abstract int getIndex();

    public abstract boolean isLocalBook();

    public abstract void applyRange(TtsSpeech ttsspeech);

    public abstract void sendCommand(int mode);

    public abstract void setKernel(BaseKernel playerhost);

    public abstract void addSentence(TtsSentence tts);

}
