package com.qq.reader.module.readpage;

import com.qq.reader.bookhandle.online.ReadOnline;
import com.qq.reader.common.mark.ChapterMarkInfo;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.cservice.onlineread.OnlineProvider;
import com.qq.reader.cservice.onlineread.OnlineWorker;
import com.qq.reader.cservice.onlineread.ReadCallbackAdapter;
import com.qq.reader.readengine.fileparse.BookSourceParser;
import com.qq.reader.readengine.kernel.BaseKernel;
import com.tencent.mars.xlog.Log;

import java.io.IOException;

/**
 * The chapters of the book in a kernel: for an online book the chapter of a mark is fetched from
 * the server (OnlineProvider) and laid out when it is there, and the next chapters are fetched ahead;
 * a local book goes to the mark's place. Keeps the server's answer for the chapter's page and the
 * listener of what the user does on that page.
 */
public class OnlineChapterController {
    private final BaseKernel kernel;
    private OnlineProvider provider;
    private Mark mark;
    /** 0 the chapter replaces the page, 1 it follows the page (reading on). */
    private int fetchMode;
    private ReadOnline.ReadOnlineResult readOnlineResult;
    private ReadPageController.ReadPageActionListener pageActionListener;
    private volatile boolean cancelled;

    public OnlineChapterController(BaseKernel kernel) {
        this.kernel = kernel;
    }

    public void setPageActionListener(ReadPageController.ReadPageActionListener listener) {
        this.pageActionListener = listener;
        if (kernel.getPageView() != null && listener != null) {
            kernel.getPageView().addListener(listener);
        }
    }

    public ReadPageController.ReadPageActionListener getPageActionListener() {
        return pageActionListener;
    }

    public ReadOnline.ReadOnlineResult getReadOnlineResult() {
        return readOnlineResult;
    }

    public void setFetchMode(int fetchMode) {
        this.fetchMode = fetchMode;
    }

    public int getFetchMode() {
        return fetchMode;
    }

    private OnlineProvider provider(Mark m) {
        if (provider == null || provider.getMark() == null || provider.getMark().getBookId() != m.getBookId()) {
            provider = new OnlineProvider(BaseApplication.Companion.getInstance(), m);
            provider.setListener(new ReadCallbackAdapter() {
                @Override
                public android.content.Context getContext() {
                    return BaseApplication.Companion.getInstance();
                }

                @Override
                public void onTaskFinished(Mark task, OnlineWorker worker) {
                    if (!cancelled) {
                        onChapterReady(task);
                    }
                }

                @Override
                public void onReadResult(Mark task, ReadOnline.ReadOnlineResult result) {
                    readOnlineResult = result;
                    if (kernel.getPageView() != null) {
                        kernel.getPageView().getState().setReadOnlineResult(result);
                        kernel.getPageView().notifyChanged();
                    }
                }

                @Override
                public void onNeedVipOrPay(Mark task, ReadOnline.ReadOnlineResult result) {
                    onReadResult(task, result);
                    if (kernel.getPageView() != null) {
                        kernel.getPageView().setStatus(1003);
                    }
                }
            });
        } else {
            provider.setMark(m);
        }
        return provider;
    }

    /** Goes to the mark's chapter (fetching it when it is not on the device) or place. */
    public void load(Mark m) {
        if (m == null) {
            return;
        }
        this.mark = m;
        cancelled = false;
        if (kernel.getInput() instanceof BookSourceParser) {
            if (kernel.getPageView() != null) {
                kernel.getPageView().setStatus(1000);
            }
            provider(m).jumpToChapter(m.getCurChapterId());
        } else {
            ChapterMarkInfo place = new ChapterMarkInfo();
            place.setPoint(m.getStartPoint());
            try {
                kernel.gotoMark(place, true, true, false);
            } catch (IOException e) {
                Log.printErrStackTrace("OnlineChapterController", e, null, null);
                if (kernel.getPageView() != null) {
                    kernel.getPageView().setStatus(1001);
                }
            }
        }
    }

    /** The chapter's text came: it is opened in the kernel and laid out. */
    private void onChapterReady(Mark task) {
        if (!(kernel.getInput() instanceof BookSourceParser) || provider == null) {
            return;
        }
        try {
            java.io.File f = provider.getChapterFile(task.getCurChapterId());
            if (f != null && f.isFile()) {
                String text = new String(java.nio.file.Files.readAllBytes(f.toPath()), "UTF-8");
                ((BookSourceParser) kernel.getInput()).openChapter(text, task.getCurChapterId());
                if (kernel.getPageView() != null) {
                    kernel.getPageView().setStatus(999);
                }
                kernel.refreshLayout();
            }
        } catch (IOException e) {
            Log.printErrStackTrace("OnlineChapterController", e, null, null);
            if (kernel.getPageView() != null) {
                kernel.getPageView().setStatus(1001);
            }
        }
    }

    /** Fetches the current chapter again. */
    public void reload() {
        if (mark != null) {
            load(mark);
        }
    }

    /** Fetches the chapter ahead of time (not shown). */
    public void prefetch(int chapterId) {
        if (mark == null || !(kernel.getInput() instanceof BookSourceParser)) {
            return;
        }
        Mark next = mark.clone();
        next.setCurChapterId(chapterId);
        provider(mark).prefetchNext(next);
    }

    /** Stops waiting for the chapter being fetched. */
    public void cancel() {
        cancelled = true;
        if (provider != null) {
            provider.cancelWait();
        }
    }
}
