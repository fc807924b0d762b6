/*
 * Scans a book file on a background thread for chapter headings and turns each one into a Mark
 * holding its byte offset, kept in one static list shared by the singleton. startParse resets the
 * state and starts ParseThread. EPUB files take their marks from EpubParser. Other files are read
 * in chunks and split on newline bytes; each line is prefiltered with checkByte against the byte
 * row for its encoding, then decoded and tested with the heading regex. Each mark goes to the
 * listener as it is found, and at the end the list is saved through MarkDbHandler and both
 * listeners are told, unless the scan was cancelled.
 */
package com.qq.reader.module.bookchapter;

import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.bookhandle.markfactory.MarkFactory;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.core.utils.encoding.EncodingUtils;
import com.qq.reader.readengine.kernel.epub.EpubParser;
import com.qq.reader.readengine.util.ReadEngineUtils;
import com.tencent.mars.xlog.Log;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import format.epub.common.book.BookEPub;

public class ChapterParser {
    private static ChapterParser instance;
    /**
     * Static, and filled by the parse thread while getMarks hands out the same list, so readers
     * see marks being added during a scan.
     */
    private static ArrayList<Mark> marks;
    private String bookId;
    private String filePath;
    private int encoding;
    private final String placeholder = "";
    private final String emptyText = "";
    private ParseListener listener;
    private ParseListener secondListener;
    private Pattern pattern;
    private String regex = "";
    // "第" (the start of a chapter heading) in UTF-8, UTF-16LE, UTF-16BE and GBK
    private int[][] byteSequences = {{-25, -84, -84}, {44, 123}, {123, 44}, {-75, -38}};
    /**
     * Count of bytes of the selected byteSequences row matched so far on the current line; once it
     * reaches the row length it stays there until the next newline resets it.
     */
    private int matchIndex = 0;
    private volatile boolean cancelled = false;
    /**
     * Bytes consumed so far; it serves both as the source of each line's start offset and as the
     * numerator of getProgress.
     */
    private long parsedBytes = 0;
    private long fileLength = 0;
    private final int maxLineBytes = 200;
    private volatile boolean running = false;
    /**
     * Set by setListener so that a newly attached listener gets one 303 before its first mark, or
     * from startParse if a scan is already running.
     */
    private volatile boolean startPending = false;

    private ChapterParser() {
    }

    public static synchronized ChapterParser getInstance() {
        if (instance == null) {
            instance = new ChapterParser();
            marks = new ArrayList<>();
        }
        return instance;
    }

    /**
     * Drops the singleton and empties the shared list; the next getInstance builds a fresh
     * instance and list.
     */
    public static void reset() {
        instance = null;
        marks.clear();
    }

    public boolean isRunning() {
        return running;
    }

    /**
     * If a scan is already running, nothing restarts; only a listener attached since then is sent
     * 303, so it learns it has joined a scan in progress.
     */
    public synchronized void startParse(int encoding, String filePath, String bookId, boolean flag) {
        if (running) {
            try {
                if (listener != null && startPending) {
                    startPending = false;
                    listener.onStatus(303, null);
                }
                return;
            } catch (Exception e) {
                Log.printErrStackTrace("ChapterParser", e, null, null);
                return;
            }
        }

        running = true;
        parsedBytes = 0L;
        fileLength = 0L;
        this.encoding = encoding;
        this.filePath = filePath;
        this.bookId = bookId;
        cancelled = false;
        // Matches optional leading whitespace, then 第, then ASCII or full-width digits or Chinese
        // numerals, then one unit character; a line such as "第12章" matches.
        regex = "^\\s*第[0-9０-９零一二三四五六七八九十百千万〇两]+[章回节卷集部篇]";
        pattern = Pattern.compile(regex);
        new ParseThread().start();
    }

    public void setCancelled(boolean value) {
        cancelled = value;
    }

    public List<Mark> getMarks() {
        return marks;
    }

    /**
     * Returns null rather than an empty array when there are no marks.
     */
    public Mark[] getMarksArray() {
        if (marks.size() > 0) {
            Mark[] arr = new Mark[marks.size()];
            marks.toArray(arr);
            return arr;
        }
        return null;
    }

    /**
     * Only fills an empty list, so it never mixes with marks a scan has already collected.
     */
    public void addMarks(Mark[] newMarks) {
        if (newMarks != null && newMarks.length > 0 && marks.size() == 0) {
            for (Mark mark : newMarks) {
                marks.add(mark);
            }
        }
    }

    private boolean matches(String text) {
        Matcher matcher = pattern.matcher(text);
        return matcher.find();
    }

    /**
     * Advances matchIndex when the byte equals the next expected byte; a mismatch partway steps
     * back by one, not to zero. For row {44, 123}, bytes 44 then 123 bring matchIndex to 2, and
     * later bytes leave it there.
     */
    private void checkByte(byte byteVal, int type) {
        if (matchIndex < byteSequences[type].length && byteSequences[type][matchIndex] == byteVal) {
            matchIndex++;
        } else if (matchIndex < byteSequences[type].length && matchIndex > 0) {
            matchIndex--;
        }
    }

    public double getProgress() {
        // Before a scan has read the file length, fileLength is 0 and the division gives NaN.
        return (double) parsedBytes / fileLength;
    }

    /**
     * Takes the class lock like startParse, so the two do not interleave.
     */
    public synchronized void setListener(ParseListener listener) {
        startPending = true;
        this.listener = listener;
    }

    public synchronized void clearListener() {
        listener = null;
    }

    public synchronized void setSecondListener(ParseListener listener) {
        secondListener = listener;
    }

    public synchronized void clearSecondListener() {
        secondListener = null;
    }

    public interface ParseListener {
        void onStatus(int status, Mark mark);
    }

    private class ParseThread extends Thread {
        @Override
        public void run() {
            RandomAccessFile raf = null;
            // Each run starts from an empty list, so marks from an earlier scan are not kept.
            if (marks.size() != 0) {
                marks.clear();
            }

            int charsetIndex = 0;
            // Picks which byteSequences row the prefilter uses; for example encoding 8 selects row
            // 2, and 6 or any unlisted code keeps row 0.
            switch (encoding) {
                case 1:
                    charsetIndex = 1;
                    break;
                case 2:
                    charsetIndex = 3;
                    break;
                case 4:
                    charsetIndex = 0;
                    break;
                case 6:
                    break;
                case 8:
                    charsetIndex = 2;
                    break;
                case 10:
                    charsetIndex = 0;
                    break;
                case 12:
                case 14:
                    charsetIndex = 3;
                    break;
                default:
                    break;
            }

            byte[] lineBuffer = new byte[200];

            try {
                raf = new RandomAccessFile(filePath, "r");
                fileLength = raf.length();
                // The return below still runs the finally block, so EPUB marks are saved and 300
                // is reported like those of any other file.
                if (encoding == BookEPub.ENCODING_EPUB) {
                    // an EPUB is a zip: its chapters come from its spine and table of contents
                    EpubParser epub = new EpubParser(filePath, 0L);
                    for (Mark mark : epub.getChapterMarks()) {
                        if (listener != null) {
                            if (startPending) {
                                startPending = false;
                                listener.onStatus(303, null);
                            }
                            listener.onStatus(301, mark);
                        }
                        marks.add(mark);
                    }
                    epub.release();
                    return;
                }
                // Reads at most 153600 bytes at a time; an empty file gives a zero-length buffer,
                // skips the loop and ends with the default mark.
                byte[] buffer = new byte[Math.min((int) raf.length(), 153600)];

                long bytesRead = 0L;
                int lineLength = 0;
                long lineStartPos = 0L;

                while (bytesRead < raf.length()) {
                    // The last chunk is shorter than the buffer when the remaining length is not a
                    // multiple of it.
                    int currentChunkSize = (int) Math.min(buffer.length, raf.length() - bytesRead);
                    raf.read(buffer, 0, currentChunkSize);
                    bytesRead += currentChunkSize;

                    int i = 0;
                    while (i < currentChunkSize) {
                        // Checked on every byte so that setCancelled stops the scan quickly; the
                        // finally block then reports 302 instead of saving.
                        if (cancelled) {
                            return;
                        }

                        if (buffer[i] == '\n') {
                            // Lines of 200 or more bytes, counted in full even though only the
                            // first 200 are kept, and lines shorter than two bytes are skipped
                            // without decoding.
                            if (lineLength < lineBuffer.length && lineLength > 1) {
                                // Decoding and the regex run only when the raw bytes already
                                // showed the heading character, which keeps most lines cheap.
                                if (matchIndex == byteSequences[charsetIndex].length) {
                                    byte[] lineContent = new byte[lineLength];
                                    System.arraycopy(lineBuffer, 0, lineContent, 0, lineContent.length);
                                    String lineText = EncodingUtils.bytesToString(lineContent, encoding);
                                    if (matches(lineText)) {
                                        // lineStartPos is the offset of the first byte after the
                                        // previous newline; for "ab\nc" the second line starts at
                                        // 3.
                                        Mark mark = MarkFactory.createMark(bookId, filePath, fileLength);
                                        // the heading ends in one '\r', where extractText cuts it
                                        String desc = lineText.replaceAll("\\r*$", "\r");
                                        mark.setStartPoint(lineStartPos)
                                                .setEncoding(encoding)
                                                .setDescriptionStr(ReadEngineUtils.extractText(desc, true));
                                        try {
                                            if (listener != null) {
                                                if (startPending) {
                                                    startPending = false;
                                                    listener.onStatus(303, null);
                                                }
                                                listener.onStatus(301, mark);
                                            }
                                        } catch (Exception e) {
                                            Log.printErrStackTrace("MyThread", e, null, null);
                                            // A listener that throws ends the scan; the finally
                                            // block still saves the marks found so far and reports
                                            // 300.
                                            return;
                                        }
                                        marks.add(mark);
                                    }
                                }
                            }
                            lineLength = 0;
                            matchIndex = 0;
                            // two-byte newline: skip its second byte
                            if (charsetIndex == 1) {
                                // Row 1 uses a two-byte newline, so both bytes are consumed and
                                // counted before the next line starts.
                                i++;
                                parsedBytes++;
                            }
                            lineStartPos = parsedBytes + 1;
                            parsedBytes++;
                        } else {
                            // Bytes past the 200th are not stored or fed to checkByte, but still
                            // counted so the skip rule above can see the full length.
                            if (lineLength < lineBuffer.length) {
                                checkByte(buffer[i], charsetIndex);
                                lineBuffer[lineLength] = buffer[i];
                            }
                            lineLength++;
                            parsedBytes++;
                        }
                        i++;
                    }
                }
            } catch (Exception e) {
                Log.printErrStackTrace("MyThread", e, null, null);
                e.printStackTrace();
            } finally {
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (IOException e) {
                        Log.printErrStackTrace("MyThread", e, null, null);
                        e.printStackTrace();
                    }
                    // Only reached when the file was opened; a failed open skips straight to
                    // clearing running.
                    if (cancelled) {
                        try {
                            if (listener != null) {
                                startPending = false;
                                listener.onStatus(302, null);
                            }
                        } catch (Exception e) {
                            Log.printErrStackTrace("MyThread", e, null, null);
                            running = false;
                            return;
                        }
                    } else {
                        // A scan that finds no heading still leaves one mark at offset 0, so the
                        // list is never empty after a finished scan.
                        if (marks.size() == 0) {
                            Mark mark = MarkFactory.createMark(bookId, filePath, fileLength);
                            mark.setStartPoint(0L)
                                    .setEncoding(encoding)
                                    .setDescriptionStr(ReadEngineUtils.extractText("", false));
                            try {
                                if (listener != null) {
                                    startPending = false;
                                    listener.onStatus(301, mark);
                                }
                            } catch (Exception e) {
                                Log.printErrStackTrace("MyThread", e, null, null);
                                running = false;
                                return;
                            }
                            marks.add(mark);
                        }
                        // Saves the whole list, including marks that came from EPUB or the default
                        // mark, before 300 is reported.
                        MarkDbHandler.getInstance().saveMarks(filePath, getMarksArray(), true);
                        try {
                            if (listener != null) {
                                startPending = false;
                                listener.onStatus(300, null);
                            }
                            // The second listener only ever hears 300, never individual marks, 303
                            // or 302.
                            if (secondListener != null) {
                                secondListener.onStatus(300, null);
                            }
                        } catch (Exception e) {
                            Log.printErrStackTrace("MyThread", e, null, null);
                            running = false;
                            return;
                        }
                    }
                }
                // Cleared last so that a startParse arriving during the final reporting is treated
                // as joining and does not start a second thread.
                running = false;
            }
        }
    }
}
