package com.qq.reader.plugin.tts;

import android.app.Activity;
import android.view.KeyEvent;

import com.qq.reader.common.mark.ChapterMarkInfo;
import com.qq.reader.plugin.tts.model.MarkedSentence;
import com.qq.reader.plugin.tts.model.TtsSentence;
import com.qq.reader.readengine.fileparse.BookContainer;
import com.qq.reader.readengine.kernel.BaseKernel;

/**
 * Read-aloud of a kernel's book: a producer queues the sentences of the page shown (and of each
 * page after it) into a worker that converts them into speeches for TtsManager, which speaks them;
 * the sentence being read is kept for the page to highlight.
 */
public class TtsController {
    protected BaseKernel kernel;
    protected BookContainer book;
    protected Activity activity;
    protected BaseSentenceProducer producer;
    protected SentenceQueue queue;
    private volatile boolean playing;
    private MarkedSentence current;
    private int speed = 5;

    public void bind(BaseKernel kernel) {
        this.kernel = kernel;
    }

    /** The reader page shows the reading (highlight, panel). */
    public void bind(Activity activity) {
        this.activity = activity;
    }

    public void unbind(Activity activity) {
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    public void setBook(BookContainer book) {
        this.book = book;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
        TtsManager.getInstance().setSpeed(speed);
    }

    /** The producer of the book's sentences; the text kinds give theirs. */
    protected BaseSentenceProducer createProducer() {
        return null;
    }

    public TtsWorker getWorker() {
        return producer == null ? null : producer.getWorker();
    }

    /** Starts reading from the page shown; false when there is nothing to read. */
    public boolean start() {
        if (kernel == null || book == null) {
            return false;
        }
        stopProducer();
        producer = createProducer();
        if (producer == null) {
            return false;
        }
        producer.setInput(book);
        producer.startProducing(kernel);
        queue = new SentenceQueue();
        queue.setWorker(producer.getWorker());
        producer.produceFromCurrentPage();
        playing = true;
        TtsManager.getInstance().attach(this, queue);
        return true;
    }

    /** The speeches ran out: turns to the next page and queues its sentences; false at the end. */
    public boolean onQueueEmpty() {
        if (kernel == null || producer == null || !kernel.advance()) {
            return false;
        }
        if (kernel.getReadPage() != null && kernel.getReadPage().getPageController() != null) {
            kernel.getReadPage().sendRefreshMessage();
        }
        return producer.produceFromNextPage();
    }

    public void resume() {
        playing = true;
        TtsManager.getInstance().resume();
    }

    /** Stops reading; the reason is 3 when the user stopped it on the page. */
    public void stop(int reason) {
        playing = false;
        TtsManager.getInstance().stop();
        stopProducer();
    }

    private void stopProducer() {
        if (producer != null) {
            producer.stopProducing();
            producer = null;
        }
    }

    public void release() {
        stop(0);
        current = null;
    }

    public boolean isPlaying() {
        return playing && TtsManager.getInstance().isPlaying();
    }

    /** The speech engine's answer about the voice plug-in: anything but 0 stops reading. */
    public void onVoiceResult(int resultCode, String message) {
        if (resultCode != 0) {
            stop(0);
        }
    }

    /**
     * Keys while reading aloud: none are taken. Back ends the reading as the panel's quit does (the
     * manager's 'stopped' makes the page stop listening: place saved, notification gone), and the
     * page then closes as Back closes it.
     */
    public boolean onKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && playing) {
            stop(3);
        }
        return false;
    }

    public void onSentenceStart(TtsSentence sentence) {
        current = sentence instanceof MarkedSentence ? (MarkedSentence) sentence : null;
    }

    public void onSentenceEnd(TtsSentence sentence) {
        if (current == sentence) {
            current = null;
        }
    }

    /** Where the sentence being read starts (null when none is). */
    public ChapterMarkInfo getCurrentStart() {
        return current == null ? null : current.getStartMark();
    }

    public MarkedSentence getCurrentSentence() {
        return current;
    }

    public int getSpeed() {
        return speed;
    }
}
