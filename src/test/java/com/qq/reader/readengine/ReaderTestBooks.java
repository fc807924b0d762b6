/*
 * Writes the small books that the reader tests open: a UTF-8 TXT of three chapters and two EPUB
 * zips built entry by entry. It also sets up a ReaderPageSwither sized as a 720 by 1280 screen to
 * show one of them, and reads back the lines of its current page. Each writer overwrites a fixed
 * file name in the folder it is given.
 */
package com.qq.reader.readengine;

import android.app.Activity;
import android.view.View;

import com.qq.reader.module.readpage.PageMarkHelper;
import com.qq.reader.module.readpage.ReaderPageSwither;
import com.qq.reader.module.readpage.TextPageViewProvider;
import com.qq.reader.readengine.fileparse.BookContainer;
import com.qq.reader.readengine.kernel.PageIndex;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/** Small books written for the reader's tests, and the reading page they are shown on. */
public final class ReaderTestBooks {
    /**
     * Only static helpers; no instances are made.
     */
    private ReaderTestBooks() {
    }

    /** Three chapters of numbered paragraphs, several pages each. */
    public static File txt(File dir) throws IOException {
        // Three titles, each followed by 40 lines such as "Chapter 2 paragraph 7: the quick brown
        // fox...", give 123 lines in all.
        StringBuilder sb = new StringBuilder();
        String[] titles = {"第一章 开始", "第二章 路上", "第三章 回家"};
        for (int c = 0; c < titles.length; c++) {
            sb.append(titles[c]).append('\n');
            for (int p = 1; p <= 40; p++) {
                sb.append("Chapter ").append(c + 1).append(" paragraph ").append(p)
                        .append(": the quick brown fox jumps over the lazy dog.\n");
            }
        }
        File f = new File(dir, "book.txt");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // The bytes are UTF-8, so the Chinese titles take several bytes per character.
            out.write(sb.toString().getBytes(StandardCharsets.UTF_8));
        }
        return f;
    }

    /** An EPUB 2 book (container, OPF, NCX and two XHTML chapters). */
    public static File epub(File dir) throws IOException {
        File f = new File(dir, "book.epub");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(f))) {
            put(zip, "mimetype", "application/epub+zip");
            // container.xml names OEBPS/content.opf as the package, so the hrefs in the OPF are
            // resolved against OEBPS.
            put(zip, "META-INF/container.xml", "<?xml version=\"1.0\"?><container version=\"1.0\" "
                    + "xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\"><rootfiles>"
                    + "<rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/>"
                    + "</rootfiles></container>");
            // The spine order, c1 then c2, sets the chapter order, and toc="ncx" points to the NCX
            // item.
            put(zip, "OEBPS/content.opf", "<?xml version=\"1.0\"?><package xmlns=\"http://www.idpf.org/2007/opf\" "
                    + "version=\"2.0\"><metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\">"
                    + "<dc:title>Test Voyage</dc:title><dc:creator>Ann Author</dc:creator></metadata>"
                    + "<manifest><item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/>"
                    + "<item id=\"c1\" href=\"text/one.xhtml\" media-type=\"application/xhtml+xml\"/>"
                    + "<item id=\"c2\" href=\"text/two.xhtml\" media-type=\"application/xhtml+xml\"/></manifest>"
                    + "<spine toc=\"ncx\"><itemref idref=\"c1\"/><itemref idref=\"c2\"/></spine></package>");
            // The second navPoint's src ends in #top, so it matches text/two.xhtml only once the
            // fragment is ignored.
            put(zip, "OEBPS/toc.ncx", "<?xml version=\"1.0\"?><ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\">"
                    + "<navMap><navPoint id=\"n1\"><navLabel><text>Departure</text></navLabel><content src=\"text/one.xhtml\"/></navPoint>"
                    + "<navPoint id=\"n2\"><navLabel><text>Arrival</text></navLabel><content src=\"text/two.xhtml#top\"/></navPoint>"
                    + "</navMap></ncx>");
            put(zip, "OEBPS/text/one.xhtml", chapter("Departure", "The ship left the harbour"));
            put(zip, "OEBPS/text/two.xhtml", chapter("Arrival", "The ship reached the island"));
        }
        return f;
    }

    /** An EPUB 3 book: a nav document (labels in spans) and a chapter whose file name has a space, percent-encoded in the OPF. */
    public static File epub3(File dir) throws IOException {
        File f = new File(dir, "book3.epub");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(f))) {
            put(zip, "mimetype", "application/epub+zip");
            put(zip, "META-INF/container.xml", "<?xml version=\"1.0\"?><container version=\"1.0\" "
                    + "xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\"><rootfiles>"
                    + "<rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/>"
                    + "</rootfiles></container>");
            // The manifest href chapter%20two.xhtml is percent-encoded, while the zip entry it
            // names has a plain space.
            put(zip, "OEBPS/content.opf", "<?xml version=\"1.0\"?><package xmlns=\"http://www.idpf.org/2007/opf\" "
                    + "version=\"3.0\"><metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\">"
                    + "<dc:title>Test Voyage</dc:title><dc:creator>Ann Author</dc:creator></metadata>"
                    + "<manifest><item id=\"nav\" href=\"nav.xhtml\" media-type=\"application/xhtml+xml\" properties=\"nav\"/>"
                    + "<item id=\"c1\" href=\"text/one.xhtml\" media-type=\"application/xhtml+xml\"/>"
                    + "<item id=\"c2\" href=\"text/chapter%20two.xhtml\" media-type=\"application/xhtml+xml\"/></manifest>"
                    + "<spine><itemref idref=\"c1\"/><itemref idref=\"c2\"/></spine></package>");
            // The first label is all inside a span; the second has "The" outside the span and
            // "Arrival" inside.
            put(zip, "OEBPS/nav.xhtml", "<?xml version=\"1.0\"?><html xmlns=\"http://www.w3.org/1999/xhtml\"><body><nav><ol>"
                    + "<li><a href=\"text/one.xhtml\"><span>Departure</span></a></li>"
                    + "<li><a href=\"text/chapter%20two.xhtml\">The <span>Arrival</span></a></li>"
                    + "</ol></nav></body></html>");
            put(zip, "OEBPS/text/one.xhtml", chapter("Departure", "The ship left the harbour"));
            put(zip, "OEBPS/text/chapter two.xhtml", chapter("Arrival", "The ship reached the island"));
        }
        return f;
    }

    /**
     * Each chapter is its h1 title and 30 paragraphs with zero margins. Part 1 reads "The ship
     * left the harbour, part 1.&nbsp;<b>Bold</b> words."
     */
    private static String chapter(String title, String line) {
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\"?><html xmlns=\"http://www.w3.org/1999/xhtml\">"
                + "<head><title>" + title + "</title><style>p{margin:0}</style></head><body><h1>" + title + "</h1>");
        for (int i = 1; i <= 30; i++) {
            sb.append("<p>").append(line).append(", part ").append(i).append(".&nbsp;<b>Bold</b> words.</p>");
        }
        return sb.append("</body></html>").toString();
    }

    private static void put(ZipOutputStream zip, String name, String text) throws IOException {
        // Each entry is opened, written as UTF-8 and closed before the next one starts.
        zip.putNextEntry(new ZipEntry(name));
        zip.write(text.getBytes(StandardCharsets.UTF_8));
        zip.closeEntry();
    }

    /** The reading page of the activity, laid out on a phone-sized screen, showing the book. */
    static ReaderPageSwither open(Activity activity, BookContainer book) throws Exception {
        ReaderPageSwither pages = new ReaderPageSwither(activity);
        pages.initViews();
        pages.setFactory(new TextPageViewProvider(activity.getApplicationContext(), activity));
        activity.setContentView(pages);
        pages.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        pages.layout(0, 0, 720, 1280);
        pages.setText(book, true, false);
        return pages;
    }

    /** The lines shown on the current page. */
    static String page(ReaderPageSwither pages) {
        // The current page's lines are joined with \n, so the tests can check the start and
        // wrapping line by line.
        List<String> lines = ((PageMarkHelper) pages.getmPageContext()).getPageLines(PageIndex.current);
        return String.join("\n", lines);
    }
}
