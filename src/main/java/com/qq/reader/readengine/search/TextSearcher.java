/*
 * Searches the open book for a keyword on a background thread and collects up to 50 hits per pass
 * into a shared static list. startSearch records the book, keyword and encoding, then starts a
 * SearchThread, which runs searchTxt for text books or searchEpub for EPUB models. Each pass ends
 * by calling the listener with 600 when it is done, or with 602 when it is cancelled or has
 * reached 50 results. The byte source, the decoder and the EPUB start paragraph persist between
 * calls, so calling startSearch again with isStart false continues where the last pass stopped.
 */
package com.qq.reader.readengine.search;

import com.qq.reader.bookhandle.chapter.cache.ChapterFileCache;
import com.qq.reader.common.mark.ChapterMarkInfo;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.readengine.fileparse.BookContainer;
import com.qq.reader.readengine.fileparse.BookFileAccessParser;
import com.qq.reader.readengine.fileparse.SingleBookFile;
import com.qq.reader.readengine.fileparse.TextBookFile;
import com.qq.reader.readengine.kernel.epub.EpubInput;
import com.qq.reader.readengine.model.BookTxt;
import com.qq.reader.readengine.model.IBook;
import com.qq.reader.readengine.model.MulitFile;
import com.tencent.mars.xlog.Log;

import format.epub.common.text.model.PlainTextModel;
import format.epub.common.text.model.TextModel;
import format.epub.common.utils.KmpUtil;
import format.epub.common.utils.SearchPattern;
import format.epub.common.utils.SearchUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TextSearcher {

    private static TextSearcher instance;
    /**
     * The existing chapter files of a multi-file book, in list order; fileIndex points at
     * currentFile within this list.
     */
    private List<SingleBookFile> bookFiles = new ArrayList<>();
    private SingleBookFile currentFile = null;
    private int fileIndex = 0;
    private MulitFile multiFile;
    /**
     * 当前阅读类型
     */
    private int readType;
    private BookContainer bookParser;

    /**
     * 存储结果的数组
     */
    private static List<SearchResult> results = Collections.synchronizedList(new ArrayList());

    /**
     * 存放搜集过程的数据源
     */
    private static ByteSource sharedSource = null;

    /**
     * 存放搜集过程的解码器
     */
    private static CharDecoder sharedDecoder = null;

    /**
     * 状态改变监听接口
     */
    SearchListener listener;

    /**
     * 是否取消查询
     */
    private volatile boolean cancelled = false;
    private String keyword;
    private int encoding;
    /**
     * The first EPUB paragraph to scan; searchEpub stores its stopping point here when the
     * 50-result cap is hit.
     */
    private int startChapter = 0;
    private StringBuffer resultBuilder = new StringBuffer();

    /**
     * status 为 600 表示检索结束，602 表示检索被取消或结果已满
     */
    public interface SearchListener {
        void onStatusChanged(TextSearcher ts, int status, SearchResult result);
    }

    public synchronized static TextSearcher getInstance() {
        if (instance == null) {
            instance = new TextSearcher();
        }
        return instance;
    }

    /**
     * Resets the shared source before dropping it, and empties the list that getResults hands out.
     */
    public static void clearInstance() {
        instance = null;
        results.clear();
        if (sharedSource != null) {
            sharedSource.reset();
            sharedSource = null;
            sharedDecoder = null;
        }
    }

    public void setListener(SearchListener listener) {
        this.listener = listener;
    }

    /**
     * Clears earlier results on every call. With isStart true it captures the parser, the trimmed
     * keyword and the encoding, drops the source and decoder, restarts EPUB paragraphs at 0 and
     * gathers the existing chapter files; with isStart false it keeps all of that state. Either
     * way the cancel flag is cleared and a new thread starts.
     */
    public void startSearch(BookContainer file, String keyword, boolean isStart)
            throws Exception {
        IBook sourceBook = file.getBook();
        readType = sourceBook.getReadType();
        if (results.size() > 0) {
            results.clear();
        }
        if (isStart) {

            bookParser = file.getInput();
            this.keyword = keyword.trim();
            encoding = file.getBook().getEncoding();
            sharedSource = null;
            sharedDecoder = null;
            startChapter = 0;
            bookFiles.clear();
            multiFile = file.getBook().getMulitFile();
            if (multiFile != null) {
                int listCount = multiFile.getListCount();
                // listCount caps how many list entries are examined, missing and null ones
                // included, so fewer than listCount files may be kept.
                int n = 0;
                for (SingleBookFile sif : multiFile.getBookFileList()) {
                    if (sif != null && sif.isExist()) {
                        bookFiles.add(sif);
                    }
                    n++;
                    if (n >= listCount) {
                        break;
                    }
                }
                if (bookFiles.size() > 0) {
                    this.fileIndex = 0;
                    this.currentFile = bookFiles.get(this.fileIndex);
                }
            }
        }
        this.cancelled = false;
        new SearchThread().start();

    }

    private class SearchThread extends Thread {
        @Override
        public void run() {
            // Returns without notifying the listener when there is no parser or the keyword is
            // blank; a parser of neither type does nothing.
            if (bookParser == null || keyword == null
                    || keyword.trim().length() == 0)
                return;
            System.currentTimeMillis();
            if (bookParser instanceof TextBookFile) {
                searchTxt();
            } else if (bookParser instanceof EpubInput) {
                searchEpub();
            }
        }
    }

    /**
     * Walks the text one decoded character at a time with KMP matching and turns each full match
     * into a SearchResult that carries a snippet and a percentage. For chapter books it moves
     * through bookFiles and builds a fresh source and decoder for each chapter file.
     */
    public void searchTxt() {
        String charsetname = null;
        switch (encoding) {
            case 2:
                charsetname = "";
                break;
            case 1:
            case 100:
                charsetname = "UTF-16LE";
                break;
            case 8:
                charsetname = "UTF-16BE";
                break;
            case 4:
            case 10:
                charsetname = "UTF-8";
                break;
            case 12:
                charsetname = "";
                break;
            case 14:
                charsetname = "";
                break;
            default:
                // another encoding (an EPUB's text): the file's own charset
                charsetname = ((TextBookFile) bookParser).getCharsetName();
                break;
        }
        // A null name returns here, before the try block, so the listener is not told.
        if (charsetname == null)
            return;
        try {
            // This return is inside the try block, so the finally block still reports to the
            // listener.
            if (readType == 1 && bookFiles.size() == 0)
                return;
            // The keyword's byte length locates a match's start, counting back from the position
            // after its last character; wordLen, the last character's byte length, puts the
            // result's end at that character's first byte. Example: for a UTF-8 keyword of two
            // three-byte characters, with the source at 106 after the match, start is 100 and end
            // is 103.
            byte[] data = keyword.getBytes(charsetname);
            char[] words = keyword.toCharArray();
            int[] fails = KmpUtil.buildFailureTable(words);
            int prefix = words.length;
            int wordLen = keyword.substring(keyword.length() - 1,
                    keyword.length()).getBytes(charsetname).length;
            String cache = null;
            // 首次检索时创建数据源和解码器
            if (sharedSource == null) {
                if (encoding == 100) {
                    sharedSource = new RawByteSource(
                            (TextBookFile) bookParser, charsetname);
                } else {
                    if (readType == 1) {
                        // 从文件读取
                        String path = currentFile.getBookPath();
                        IBook sourceBook = bookParser.getBook();
                        int chapterId = currentFile.getChapterId();
                        String filename = ChapterFileCache.prepareChapterFile(
                                BaseApplication.Companion.getInstance(), path,
                                sourceBook.getBookNetId(), chapterId);
                        cache = filename;
                        BookTxt book = new BookTxt(sourceBook.getBookName(),
                                filename, sourceBook.getAuthor(),
                                4, "", sourceBook.getBookNetId());
                        book.setEncodingStr(bookParser.getBook()
                                .getEncodingStr());
                        book.setReadType(1);
                        BookFileAccessParser fp = new BookFileAccessParser(book);
                        sharedSource = new FileByteSource(fp, charsetname);
                    } else {
                        sharedSource = new FileByteSource(
                                (TextBookFile) bookParser, charsetname);

                    }
                }
                sharedDecoder = new CharDecoder(sharedSource, charsetname);
            }
            // One iteration per file; single-file books leave after the first.
            while (true) {
                long cur = sharedSource.getPosition();
                boolean isReadChar = true;
                int n = 0;
                char last = 0;
                // 开始检索,直到文件结尾
                while (cur < sharedSource.getBookLength()) {
                    // 如果线程取消或结果已满，结束检索
                    if (cancelled || results.size() >= 50) {
                        cancelled = true;
                        return;
                    }
                    // 否则，继续读字符和匹配
                    if (isReadChar) {
                        last = sharedDecoder.readChar();
                    }
                    // Read after the decoder has consumed the character's bytes, because match
                    // offsets are computed from the position just past it.
                    cur = sharedSource.getPosition();
                    // 匹配前进
                    if (n == -1 || last == words[n]) {
                        n += 1;
                        // 关键词全部匹配
                        if (n == prefix) {
                            // 找到结果, 记录结果
                            long startCharOffset = cur - data.length;
                            long startByteOffset = sharedSource
                                    .toByteOffset(startCharOffset);
                            long endCharOffset = cur;
                            long endByteOffset = sharedSource
                                    .toEndByteOffset(endCharOffset);
                            String text = sharedSource.readText(startByteOffset,
                                    endByteOffset, startCharOffset);
                            text = text.replaceAll("[\\r\\n]+", " ");

                            double percent = 0;
                            int tmpIndex = sharedSource.getCurrentIndex();
                            SearchResult result = new SearchResult(startCharOffset, cur - wordLen);
                            // Chapter books get a percentage from the chapter id and the
                            // in-chapter offset; other books divide the start offset by the book
                            // length, so 5000 of 20000 gives 0.25.
                            if (readType == 1) {
                                int chapterId = currentFile.getChapterId();
                                ChapterMarkInfo mark = new ChapterMarkInfo();
                                mark.setChapterPoint(chapterId, startCharOffset);
                                result.setChapterIndex(chapterId);
                                percent = TextBookFile.computePercent(mark, ((TextBookFile) bookParser)
                                        .getBook().getFileCount(), multiFile
                                        .getFileLength(chapterId - 1));
                            } else {
                                percent = (double) startCharOffset
                                        / sharedSource.getBookLength();
                            }
                            result.setContextStart(startByteOffset);
                            result.setContextEnd(endByteOffset);
                            result.setWordCount(tmpIndex + 3);
                            resultBuilder.setLength(0);

                            resultBuilder.append("...").append(text)
                                    .append("...");
                            result.setSnippet(resultBuilder.toString());
                            result.setPercent(percent);
                            result.setFlag(1);
                            results.add(result);

                            isReadChar = true;
                            // Restarting at 0 keeps matches from overlapping: "aa" in "aaa" is
                            // found only once.
                            n = 0;
                        } else {
                            isReadChar = true;
                        }
                    } else {
                        // On a mismatch, n falls back to fails[n] and the same character is
                        // compared again without reading further.
                        n = fails[n];
                        isReadChar = false;
                    }
                }
                if (readType != 1) {
                    break;
                }
                // Only chapter files prepared by this call are released; cache stays null on a
                // resumed pass until the next chapter is prepared.
                if (cache != null) {
                    ChapterFileCache.releaseChapterFile(cache);
                }
                // 从下一个文件读取
                if (fileIndex >= (bookFiles.size() - 1)) {
                    break;
                }
                this.fileIndex++;
                this.currentFile = bookFiles.get(this.fileIndex);
                String path = currentFile.getBookPath();
                IBook sourceBook = bookParser.getBook();
                int chapterId = currentFile.getChapterId();
                String filename = ChapterFileCache.prepareChapterFile(BaseApplication.Companion.getInstance(),
                        path, sourceBook.getBookNetId(), chapterId);
                cache = filename;
                BookTxt book = new BookTxt(sourceBook.getBookName(), filename,
                        sourceBook.getAuthor(), 4, "", sourceBook.getBookNetId());
                book.setEncodingStr(bookParser.getBook().getEncodingStr());
                book.setReadType(1);
                BookFileAccessParser fp = new BookFileAccessParser(book);
                if (sharedSource != null) {
                    sharedSource.reset();
                    sharedSource = null;
                }
                sharedSource = new FileByteSource(fp, charsetname);
                sharedDecoder = new CharDecoder(sharedSource, charsetname);
            }
        } catch (Exception e) {
            Log.printErrStackTrace("ReaderTextSearch", e, null, null);
            e.printStackTrace();
        } finally {
            // A cancelled or capped pass keeps the source's position for a later resume, while a
            // finished pass resets the source.
            if (cancelled) {
                if (listener != null)
                    listener.onStatusChanged(instance,
                            602, null);
            } else {
                if (sharedSource != null) {
                    sharedSource.reset();
                }
                if (listener != null)
                    listener.onStatusChanged(instance,
                            600, null);
            }
        }
    }

    /**
     * Scans the EPUB text model paragraph by paragraph from startChapter and searches the text
     * data of each type-1 entry for every occurrence, overlapping ones included, since the next
     * search starts one past the last hit. Positions are packed with the paragraph index in the
     * high 32 bits and the in-paragraph offset shifted left by 8.
     */
    public void searchEpub() {

        boolean chineseJapanese = false;
        try {
            TextModel bNode = ((EpubInput) bookParser).getTocRoot();
            int start = startChapter;
            int end = bNode.getParagraphCount();
            SearchPattern pattern = new SearchPattern(keyword, chineseJapanese);

            PlainTextModel.EntryIterator it = ((PlainTextModel) bNode).new EntryIterator(
                    start);
            for (int i = start; i < end; i++, it.reset(i)) {
                // 若已经至少取得50个结果，跳出循环
                if (results.size() >= 50) {

                    startChapter = i;
                    cancelled = true;
                    break;
                }
                // elementOffset is the character position within the paragraph: text entries add
                // their length, type 4 adds nothing, and any other type adds 1.
                int elementOffset = 0;
                while (it.hasNext()) {
                    // 判断取消
                    if (cancelled)
                        return;

                    it.next();

                    if (it.getType() == 1) {
                        char[] data = it.getTextData();
                        int offset = it.getTextOffset();
                        int length = it.getTextLength();
                        int index = SearchUtil.find(data, offset, length, pattern);
                        while (index != -1) {
                            // 每个当前文本结果
                            if (cancelled) {
                                return;
                            }

                            int startOffset = elementOffset + index;
                            int endOffset = startOffset + pattern.getLength() - 1;
                            // Example: paragraph 3 at offset 5 gives (3 << 32) | (5 << 8) =
                            // 12884903168.
                            long startPos = ((long) i << 32)
                                    | (((long) startOffset) << 8) | 0;
                            long endPos = ((long) i << 32)
                                    | (((long) endOffset) << 8) | 0;

                            // 提取上下文
                            int contextStart = Math.max(offset, index + offset - 20);
                            int contextEnd = Math.min(index + offset + pattern.getLength() + 20, offset + length - 1);

                            long contextRealStart = ((long) i << 32)
                                    | (((long) Math.max(elementOffset, startOffset - 20)) << 8) | 0;
                            long contextRealEnd = ((long) i << 32)
                                    | (((long) Math.min(elementOffset + length - 1, startOffset + pattern.getLength() + 20)) << 8) | 0;
                            SearchResult result = new SearchResult(startPos, endPos);

                            result.setContextStart(contextRealStart);
                            result.setContextEnd(contextRealEnd);
                            // min(20, index) is where the keyword starts inside the context text,
                            // and the 3 covers the leading "...", so this is the hit's position in
                            // the snippet.
                            result.setWordCount(Math.min(20, index) + 3);

                            String exText = new String(data,
                                    contextStart,
                                    contextEnd
                                            - contextStart + 1)
                                    .replaceAll("[\\r\\n]+", " ");


                            resultBuilder.setLength(0);
                            resultBuilder.append("...").append(exText)
                                    .append("...");
                            result.setSnippet(resultBuilder.toString());

                            // 百分比
                            double percent = (bNode.getTextLength(i - 1) + startOffset)
                                    / (double) bNode.getTextLength(end - 1);
                            result.setPercent(percent);
                            result.setFlag(2);
                            results.add(result);

                            index = SearchUtil.find(data, offset, length, pattern,
                                    index + 1);
                        }
                        elementOffset += length;
                    } else if (it.getType() != 4) {
                        elementOffset++;
                    }
                }
            }

        } catch (Exception e) {
            Log.printErrStackTrace("ReaderTextSearch", e, null, null);
            e.printStackTrace();
        } finally {
            // Reports 602 after a cancel or after the 50-result cap, and 600 otherwise.
            if (cancelled) {
                if (listener != null)
                    listener.onStatusChanged(instance,
                            602, null);
            } else {
                if (listener != null)
                    listener.onStatusChanged(instance,
                            600, null);
            }
        }
    }

    /**
     * cancelled is volatile, so the search thread, which polls it for each character or entry,
     * sees a change made from another thread.
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * Returns the live synchronized list; iterating it while a search runs needs a synchronized
     * block on the list.
     */
    public static List<SearchResult> getResults() {
        return results;
    }

}
