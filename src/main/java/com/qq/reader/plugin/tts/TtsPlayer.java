package com.qq.reader.plugin.tts;

import com.qq.reader.common.mark.ChapterMarkInfo;
import com.qq.reader.plugin.tts.model.MarkedSentence;
import com.qq.reader.readengine.kernel.BaseKernel;
import com.qq.reader.readengine.kernel.PageCore;
import com.qq.reader.readengine.kernel.PageIndex;
import com.qq.reader.readengine.kernel.playback.PagePlayer;
import com.qq.reader.readengine.kernel.playback.PlaybackState;

import java.util.List;

/** Read-aloud of a text book: the page's lines, from its start, are split into sentences. */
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

            private boolean queuePage() {
                if (worker == null || !(kernel instanceof PagePlayer)) {
                    return false;
                }
                PlaybackState.Page page = ((PagePlayer) kernel).getPage(PageIndex.current);
                if (page == null) {
                    return false;
                }
                StringBuilder text = new StringBuilder();
                List<String> lines = page.lines;
                for (int i = 0; i < lines.size(); i++) {
                    text.append(lines.get(i));
                    if (i < lines.size() - 1) text.append('\n');
                }
                ChapterMarkInfo start = new ChapterMarkInfo();
                ChapterMarkInfo end = new ChapterMarkInfo();
                if (page.chapterId > 0) {
                    start.setChapterPoint(page.chapterId, page.start);
                    end.setChapterPoint(page.chapterId, page.end);
                } else {
                    start.setPoint(page.start);
                    end.setPoint(page.end);
                }
                worker.addSentence(new MarkedSentence(text.toString(), start, end));
                return true;
            }
        };
    }

    public PageCore getCore() {
        return core;
    }
}
