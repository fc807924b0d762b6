package com.qq.reader.plugin.tts;

import com.qq.reader.readengine.fileparse.BookContainer;
import com.qq.reader.readengine.kernel.BaseKernel;

/** Feeds the sentences of the pages to the worker: from the page shown, then page after page. */
public abstract class BaseSentenceProducer {
    protected TtsWorker worker;
    protected BookContainer input;

    public void setInput(BookContainer input) {
        this.input = input;
    }

    public TtsWorker getWorker() {
        return worker;
    }

    /** Starts the worker thread that converts the sentences. */
    public abstract void startProducing(BaseKernel kernel);

    public abstract boolean produceFromCurrentPage();

    public abstract boolean produceFromNextPage();

    public void stopProducing() {
        if (worker != null) {
            worker.clearQueue();
            worker = null;
        }
    }
}
