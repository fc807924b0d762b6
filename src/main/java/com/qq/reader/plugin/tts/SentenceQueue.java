/*
 * Buffers speech items between the sentence worker, which enqueues them, and the TTS consumer,
 * which takes them. It uses a blocking queue that holds up to 10000 items. setWorker links the
 * worker back to this queue. A DataReadyListener is told prepared once at least one item is queued
 * while it reports that it is not satisfied. size, getCapacity, hasMore and applyRange all forward
 * to the worker, so setWorker must be called first; clear drops the items, the worker and the
 * listener.
 */
package com.qq.reader.plugin.tts;

import com.qq.reader.plugin.tts.model.TakeResult;
import com.qq.reader.plugin.tts.model.TtsSpeech;
import com.tencent.mars.xlog.Log;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class SentenceQueue implements TtsQueueInterface {

    public SentenceQueue() {
        sentences = new ArrayBlockingQueue<TtsSpeech>(10000);
    }

    @Override
    public void setWorker(TtsWorker worker) {
        queueConsumer = worker;
        queueConsumer.setQueue(this);
    }

    @Override
    public void setDataListener(DataReadyListener listener) {
        this.listener = listener;
    }

    @Override
    public int size() {
        // Returns the worker's getPosition; SentenceWorkerThread queries its kernel and then
        // returns 0.
        return queueConsumer.getPosition();
    }
    
    @Override
    public int getCapacity()
    {
        return queueConsumer.getIndex();
    }

    @Override
    public TakeResult take() {

        TakeResult result = new TakeResult();
        // When a listener is set and nothing is buffered, this returns status 1 at once instead of
        // blocking; without a listener, take waits for an item.
        if (sentenceCount() == 0 && listener != null) {
            result.setStatus(1);
        } else {
            try {
                TtsSpeech speech = sentences
                        .take();
                result.setSpeech(speech);
            } catch (InterruptedException e) {
                Log.printErrStackTrace("SentenceQueue", e, null, null);
                e.printStackTrace();
                Thread.currentThread().interrupt();
            }
        }
        return result;

    }

    @Override
    public void enqueue(TtsSpeech speech) {
        try {
            speech.getId();
            // put blocks once 10000 items are waiting.
            sentences.put(speech);
            if (listener != null && !listener.isDataSatisfied()
                    && hasSentences()) {
                listener.prepared();
            }
        } catch (InterruptedException e) {
            Log.printErrStackTrace("SentenceQueue", e, null, null);
            e.printStackTrace();
            Thread.currentThread().interrupt();
        }
    }

    public boolean hasSentences() {
        // With MINIMUM_WAITING_NUM set to 1, this is true as soon as one item is queued.
        return MINIMUM_WAITING_NUM <= sentences.size();
    }

    @Override
    public void clear() {
        sentences.clear();
        // size and getCapacity need a worker, so setWorker must be called again before they are
        // used.
        queueConsumer = null;
        listener = null;
    }

    public int sentenceCount() {
        return sentences.size();
    }

    private static final int MINIMUM_WAITING_NUM = 1;
    private DataReadyListener listener;
    private BlockingQueue<TtsSpeech> sentences;
    private TtsWorker queueConsumer;

    @Override
    public boolean hasMore() {
        if (queueConsumer != null) {
            // More data is reported only for local books, as judged by the worker's isLocalBook.
            return queueConsumer.isLocalBook();
        }
        return false;
    }

    @Override
    public void applyRange(TtsSpeech ttsspeech) {
        if (queueConsumer != null) {
            queueConsumer.applyRange(ttsspeech);
        }
    }
}
