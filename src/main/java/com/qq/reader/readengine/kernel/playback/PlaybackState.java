package com.qq.reader.readengine.kernel.playback;

import com.qq.reader.common.mark.ChapterMarkInfo;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.mark.UserMark;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.module.readpage.PageRenderer;
import com.qq.reader.module.readpage.ReadPageController;
import com.qq.reader.readengine.fileparse.BookContainer;
import com.qq.reader.readengine.fileparse.TextBookFile;
import com.qq.reader.readengine.fileparse.TextBuffer;
import com.qq.reader.readengine.kernel.PageCore;
import com.qq.reader.readengine.kernel.PageIndex;
import com.qq.reader.readengine.kernel.PageInfo;
import com.qq.reader.readengine.measure.CharClassifier;
import com.qq.reader.readengine.model.IBook;
import com.tencent.mars.xlog.Log;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The page state of a text book (a local file, or the chapters of an online book): where the page
 * shown starts, and the pages before and after it, laid out from the text with the renderer's paint
 * and size. Places are byte offsets of the text (in a chapter for an online book).
 */
public class PlaybackState extends PageCore {
    /** A laid-out page: the chapter, its first and end byte offset, and its lines. */
    public static class Page {
        public final int chapterId;
        public final long start;
        public final long end;
        public final List<String> lines;
        public final boolean chapterEnd;

        Page(int chapterId, long start, long end, List<String> lines, boolean chapterEnd) {
            this.chapterId = chapterId;
            this.start = start;
            this.end = end;
            this.lines = lines;
            this.chapterEnd = chapterEnd;
        }
    }

    private TextBookFile file;
    private PageRenderer readPage;
    private final ReadPageController pageController = new ReadPageController();
    private int chapterId;
    private long start = -1;
    private Page current;
    private Page next;
    private Page previous;
    /** Page starts passed on the way forward, so that turning back returns to the same pages. */
    private final List<long[]> history = new ArrayList<>();
    private boolean dirty = true;
    private int state;

    public void setBook(BookContainer input, int index, boolean remote) {
        TextBookFile f = input instanceof TextBookFile ? (TextBookFile) input : null;
        if (f != file) {
            file = f;
            reset(true);
        }
    }

    @Override
    public void setInput(BookContainer input) {
        setBook(input, 0, false);
    }

    public void setReadPage(PageRenderer readPage) {
        this.readPage = readPage;
    }

    public ReadPageController getPageView() {
        return pageController;
    }

    public boolean isReady() {
        return current != null && !dirty;
    }

    public boolean needsReload() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /** Lays out the page at the place, and the pages around it. */
    public void reload(boolean backward) {
        if (file == null || readPage == null) {
            current = null;
            return;
        }
        if (start < 0) {
            chapterId = file.getChapterId();
            start = file.getPosition();
        }
        current = layoutAt(chapterId, start);
        // no page starts at the end of the text (a jump there): an empty one stands at it, and a
        // turn back from it shows the last page
        if (current == null && start > file.getTextStart(chapterId) && start >= file.getTextLength(chapterId)) {
            current = new Page(chapterId, start, start, new ArrayList<>(), true);
        }
        next = null;
        previous = null;
        dirty = false;
        updateInfo();
    }

    /** Lays out the neighbour in the direction of reading ahead of time. */
    public void prefetch(boolean backward) {
        if (current == null) return;
        if (backward) getPrevious();
        else getNext();
    }

    public void update(boolean backward) {
        prefetch(backward);
        updateInfo();
    }

    public void release() {
        next = null;
        previous = null;
    }

    /** Moves to the mark; the page is laid out on the next reload. */
    public boolean gotoMark(ChapterMarkInfo mark, boolean pending) {
        if (file == null) return false;
        if (!file.jumpTo(mark, true)) return false;
        chapterId = file.getChapterId();
        start = file.getPosition();
        history.clear();
        current = null;
        next = null;
        previous = null;
        dirty = true;
        if (!pending) reload(false);
        return true;
    }

    @Override
    public void flip() {
        dirty = true;
        reload(false);
    }

    @Override
    public boolean turn(boolean forward) {
        if (current == null) reload(false);
        if (current == null) return false;
        Page target = forward ? getNext() : getPrevious();
        if (target == null) return false;
        if (forward) {
            history.add(new long[]{current.chapterId, current.start});
            previous = current;
            current = target;
            next = null;
        } else {
            if (!history.isEmpty()) history.remove(history.size() - 1);
            next = current.end > current.start ? current : null;
            current = target;
            previous = null;
        }
        chapterId = current.chapterId;
        start = current.start;
        updateInfo();
        notifyListeners(null);
        return true;
    }

    /** The page at the index: the current one, or the one after or before it (null if none). */
    public Page getPage(PageIndex index) {
        if (current == null && file != null) reload(false);
        if (index == null) return current;
        switch (index) {
            case next:
            case next_left:
            case next_right:
                return getNext();
            case previous:
            case previous_left:
            case previous_right:
                return getPrevious();
            default:
                return current;
        }
    }

    private Page getNext() {
        if (next == null && current != null) {
            if (current.end < file.getTextLength(current.chapterId)) {
                next = layoutAt(current.chapterId, current.end);
            } else if (current.chapterId > 0 && file.isChapterLoaded(current.chapterId + 1)) {
                next = layoutAt(current.chapterId + 1, file.getTextStart(current.chapterId + 1));
            }
        }
        return next;
    }

    private Page getPrevious() {
        if (previous == null && current != null) {
            long textStart = file.getTextStart(current.chapterId);
            if (!history.isEmpty()) {
                long[] h = history.get(history.size() - 1);
                previous = layoutAt((int) h[0], h[1]);
            } else if (current.start > textStart) {
                previous = layoutBefore(current.chapterId, current.start);
            } else if (current.chapterId > 1 && file.isChapterLoaded(current.chapterId - 1)) {
                int c = current.chapterId - 1;
                previous = layoutBefore(c, file.getTextLength(c));
            }
        }
        return previous;
    }

    /** Lays out the page that starts at the byte offset. */
    private Page layoutAt(int chapter, long offset) {
        try {
            TextBuffer buffer = file.readBuffer(chapter, offset);
            if (buffer == null || buffer.length() == 0) return null;
            layout(buffer);
            if (buffer.getPageCount() == 0) return null;
            return pageOf(buffer, 0, chapter);
        } catch (IOException e) {
            Log.printErrStackTrace("PlaybackState", e, null, null);
            return null;
        }
    }

    /**
     * Lays out the page that ends at the byte offset: the text from a line start before it is laid
     * out forward, and the last page that starts before the offset is taken.
     */
    private Page layoutBefore(int chapter, long offset) {
        try {
            long textStart = file.getTextStart(chapter);
            long from = Math.max(textStart, offset - 4096);
            from = file.findLineStart(chapter, from);
            while (true) {
                TextBuffer buffer = file.readBuffer(chapter, from);
                if (buffer == null) return null;
                layout(buffer);
                int last = -1;
                for (int p = 0; p < buffer.getPageCount(); p++) {
                    if (buffer.offsetOf(buffer.getPageStart(p)) < offset) last = p;
                }
                if (last < 0) return null;
                // the page found must end at or after the offset, or the window was too short
                if (buffer.offsetOf(buffer.getPageEnd(last)) >= offset || buffer.isFileEnd() || last < buffer.getPageCount() - 1) {
                    // this page may run on into the shown one when the shown one was laid out
                    // from another line start
                    return pageOf(buffer, last, chapter);
                }
                from = buffer.offsetOf(buffer.getPageStart(last));
            }
        } catch (IOException e) {
            Log.printErrStackTrace("PlaybackState", e, null, null);
            return null;
        }
    }

    private void layout(TextBuffer buffer) {
        int width = readPage.getPageHeight();
        int height = readPage.getPageWidth();
        if (width <= 0) width = 600;
        if (height <= 0) height = 800;
        CharClassifier.layoutPages(buffer, width, height, readPage.getTextPaint());
    }

    private Page pageOf(TextBuffer buffer, int p, int chapter) {
        long s = buffer.offsetOf(buffer.getPageStart(p));
        long e = buffer.offsetOf(buffer.getPageEnd(p));
        boolean end = e >= file.getTextLength(chapter);
        return new Page(chapter, s, e, buffer.getPageLines(p), end);
    }

    /** The text between two places of the current chapter. */
    public String getText(ChapterMarkInfo from, ChapterMarkInfo to) {
        if (file == null) return "";
        int chapter = from.getChapterId() > 0 ? from.getChapterId() : chapterId;
        long a = from.getChapterId() > 0 ? from.getChapterOffset() : from.getPosition();
        long b = to.getChapterId() > 0 ? to.getChapterOffset() : to.getPosition();
        try {
            StringBuilder sb = new StringBuilder();
            long pos = a;
            while (pos < b) {
                TextBuffer buffer = file.readBuffer(chapter, pos);
                if (buffer == null || buffer.length() == 0) break;
                int end = buffer.indexOf(b);
                sb.append(buffer.getText(), 0, end);
                if (end < buffer.length()) break;
                pos = buffer.getEndOffset();
            }
            return sb.toString();
        } catch (IOException e) {
            return "";
        }
    }

    private void updateInfo() {
        if (current == null) {
            pageInfo.set(0, 0);
            return;
        }
        long length = Math.max(1, file.getTextLength(current.chapterId));
        long pageBytes = Math.max(1, current.end - current.start);
        int total = (int) Math.max(1, (length + pageBytes - 1) / pageBytes);
        int cur = (int) Math.min(total, current.start / pageBytes + 1);
        if (current.chapterEnd) cur = total;
        pageInfo.set(cur, total);
        markPos = getFirstMark();
    }

    /** A place of a page's text: a chapter's offset for an online chapter, else the file's. */
    public static ChapterMarkInfo markOf(int chapter, long offset) {
        ChapterMarkInfo m = new ChapterMarkInfo();
        if (chapter > 0) m.setChapterPoint(chapter, offset);
        else m.setPoint(offset);
        return m;
    }

    @Override
    public ChapterMarkInfo getFirstMark() {
        if (current == null) return markOf(chapterId, Math.max(0, start));
        return markOf(current.chapterId, current.start);
    }

    @Override
    public ChapterMarkInfo getLastMark() {
        if (current == null) return markOf(chapterId, Math.max(0, start));
        return markOf(current.chapterId, current.end);
    }

    @Override
    public ChapterMarkInfo getMarkAt(double progress) {
        long length = file == null ? 0 : file.getTextLength(chapterId);
        long target = (long) (length * Math.max(0, Math.min(1, progress)));
        if (file != null) {
            try {
                target = file.findLineStart(chapterId, target);
            } catch (IOException e) {
                Log.printErrStackTrace("PlaybackState", e, null, null);
            }
        }
        return markOf(chapterId, target);
    }

    @Override
    public int getCurrentPage() {
        return pageInfo.getCurrent();
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public String getLabel() {
        return current == null ? "" : pageInfo.getCurrent() + "/" + pageInfo.getTotal();
    }

    @Override
    public int getRangeFor(ChapterMarkInfo startMark, ChapterMarkInfo endMark) {
        return getText(startMark, endMark).length();
    }

    @Override
    public PageInfo getPageInfo() {
        return current == null ? null : pageInfo;
    }

    @Override
    public int getPageAtX(float x) {
        return 0;
    }

    @Override
    public int getPageAtY(float y) {
        return 0;
    }

    @Override
    public Double getProgress() {
        if (current == null || file == null) return 0.0;
        IBook book = file.getBook();
        if (current.chapterId > 0 && book != null && book.getFileCount() > 1) {
            return TextBookFile.computePercent(getFirstMark(), book.getFileCount(), file.getTextLength(current.chapterId));
        }
        long length = file.getTextLength(current.chapterId);
        if (current.chapterEnd || length <= 0) return current.chapterEnd ? 1.0 : 0.0;
        return Math.min(1.0, (double) current.start / length);
    }

    public long getLength() {
        return file == null ? 0 : file.getTextLength(chapterId);
    }

    @Override
    public int getTotalPages() {
        return pageInfo.getTotal();
    }

    public int getPageCount() {
        return pageInfo.getTotal();
    }

    @Override
    public boolean hasText() {
        if (current == null && file != null && readPage != null) reload(false);
        return current != null;
    }

    @Override
    public boolean isAtEnd() {
        return current != null && current.chapterEnd && getNext() == null;
    }

    /** A bookmark (UserMark) of the given type at the page shown, described by its first words. */
    public Mark getMark(int type) {
        if (current == null || file == null) return null;
        IBook book = file.getBook();
        StringBuilder description = new StringBuilder();
        for (String line : current.lines) {
            description.append(line.trim());
            if (description.length() >= 50) break;
        }
        String desc = description.length() > 50 ? description.substring(0, 50) : description.toString();
        long bookId = book.getBookNetId();
        UserMark mark = new UserMark(bookId, book.getBookPath(), book.getBookName(), current.chapterId,
                System.currentTimeMillis(), current.chapterId > 0 ? current.start : current.start, type,
                System.currentTimeMillis(), CommonUtility.getPercentStr(getProgress()), desc);
        return mark;
    }

    @Override
    public void reset() {
        reset(true);
    }

    /** Forgets the laid-out pages; with clearPlace also the place. */
    public void reset(boolean clearPlace) {
        current = null;
        next = null;
        previous = null;
        dirty = true;
        history.clear();
        if (clearPlace) start = -1;
    }
}
