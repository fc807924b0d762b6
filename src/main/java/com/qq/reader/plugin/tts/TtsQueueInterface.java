/*
 * Contract for the buffer between a TtsWorker that enqueues speech and the consumer that takes it,
 * including worker and listener linking, clearing, and forwarded position, range and more-data
 * queries.
 */
package com.qq.reader.plugin.tts;

import com.qq.reader.plugin.tts.model.TakeResult;
import com.qq.reader.plugin.tts.model.TtsSpeech;

public interface TtsQueueInterface {

    public abstract void setWorker(TtsWorker ttsworker);

    public abstract void setDataListener(DataReadyListener datareadylistener);

    public abstract void clear();

    public abstract TakeResult take();

    public abstract int size();

    public abstract void enqueue(TtsSpeech speech);

    public int getCapacity();
    
    public void applyRange(TtsSpeech ttsspeech);

    public boolean hasMore();
	
}
