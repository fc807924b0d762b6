package com.qq.reader.plugin.tts;

import com.qq.reader.common.mark.ChapterMarkInfo;
import com.qq.reader.plugin.tts.model.MarkedSentence;
import com.qq.reader.readengine.fileparse.TextBookFile;
import com.qq.reader.readengine.kernel.BaseKernel;
import com.qq.reader.readengine.kernel.PageCore;
import com.qq.reader.readengine.kernel.PageIndex;
import com.qq.reader.readengine.kernel.playback.PagePlayer;
import com.qq.reader.readengine.kernel.playback.PlaybackState;

import java.nio.charset.Charset;

/** Read-aloud of a text book: the book's text of the page, from its start, is split into sentences. */
public class TtsPlayer extends TtsController {
    private final PageCore core;

    public TtsPlayer(PageCore core) {
        this.core = core;
    }

    @Override
    protected BaseSentenceProducer createProducer() {
        return new BaseSentenceProducer() {
            @Override
            public void startProducing(BaseKernel baseKernel) {
                worker = new SentenceWorkerThread();
                worker.setMode(2);
                worker.setKernel(baseKernel);
                worker.start();
            }

            @Override
            public boolean produceFromCurrentPage() {
                return queuePage();
            }

            @Override
            public boolean produceFromNextPage() {
                return queuePage();
            }

            /** Where the text queued last ended (a sentence that ran on past its page's end). */
            private int queuedChapter = -1;
            private long queuedEnd;

            private boolean queuePage() {
                if (worker == null || !(kernel instanceof PagePlayer)) {
                    return false;
                }
                PagePlayer player = (PagePlayer) kernel;
                PlaybackState.Page page = player.getPage(PageIndex.current);
                if (page == null) {
                    return false;
                }
                // the book's text of the page, from where the sentence queued last ended; the
                // sentence that runs on past the page's end is read to its end with this page
                int chapter = page.chapterId;
                long from = chapter == queuedChapter && queuedEnd <= page.end
                        ? Math.max(page.start, queuedEnd) : page.start;
                long to = Math.max(from, page.end);
                ChapterMarkInfo start = PlaybackState.markOf(chapter, from);
                String text = player.getText(start, PlaybackState.markOf(chapter, to));
                String after = player.getText(PlaybackState.markOf(chapter, to),
                        PlaybackState.markOf(chapter, to + 4096));
                after = after.substring(0, TxtSentenceConverter.runOn(text, after));
                to += after.getBytes(Charset.forName(((TextBookFile) input).getCharsetName())).length;
                queuedChapter = chapter;
                queuedEnd = to;
                worker.addSentence(new MarkedSentence(text + after, start, PlaybackState.markOf(chapter, to)));
                return true;
            }
        };
    }

    public PageCore getCore() {
        return core;
    }
}
