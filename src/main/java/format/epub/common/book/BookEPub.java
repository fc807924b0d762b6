/*
 * Reads an EPUB from its zip in two steps: readMetaInfo follows container.xml to the OPF and fills
 * the title, authors, spine paths and table-of-contents labels (from the NCX the spine names, else
 * the nav document), then readChapters reopens the zip to turn each spine document into a Chapter.
 * The metaRead flag keeps the first outcome of readMetaInfo, with a non-null opfPath marking
 * success, until release clears the flag and the lists. Every path passes through resolve, so
 * manifest hrefs, table-of-contents targets and zip entry names compare as plain strings.
 */
package format.epub.common.book;

import com.qq.reader.readengine.model.IBook;
import com.tencent.mars.xlog.Log;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * An EPUB book: a zip with META-INF/container.xml naming the package (OPF) file, whose metadata
 * gives the title and authors and whose spine lists the XHTML documents in reading order. The
 * documents are read as text: one paragraph for each block element, the first heading (or the
 * table of contents' label) as the chapter's title.
 */
public class BookEPub extends IBook {
    private static final String TAG = "BookEPub";
    /** Encoding value of EPUB books in marks. */
    public static final int ENCODING_EPUB = 101;

    /** A document of the spine: its title and paragraphs. */
    public static class Chapter {
        public final String title;
        public final List<String> paragraphs;

        Chapter(String title, List<String> paragraphs) {
            this.title = title;
            this.paragraphs = paragraphs;
        }
    }

    /**
     * Every non-empty creator in document order; the first one also becomes the author field.
     */
    private final List<Author> authors = new ArrayList<Author>();
    private String opfPath;
    /**
     * Zip paths of the spine documents in reading order, only for idrefs found in the manifest.
     */
    private final List<String> spine = new ArrayList<String>();
    /**
     * Document zip path (fragment stripped) to its first table-of-contents label.
     */
    private final Map<String, String> tocTitles = new HashMap<String, String>();
    /**
     * Set before parsing, so a failed read is not retried; the cached outcome is then read from
     * opfPath.
     */
    private boolean metaRead;

    private BookEPub(String path, long length) {
        this.bookPath = path;
        this.length = length;
        this.encoding = ENCODING_EPUB;
        String name = new File(path).getName();
        int dot = name.lastIndexOf('.');
        // The file name minus its last extension, e.g. "novel.epub" gives "novel"; a name whose
        // only dot comes first, like ".epub", stays whole. The OPF title replaces it once the
        // metadata is read.
        this.bookName = dot > 0 ? name.substring(0, dot) : name;
        this.bookShortName = this.bookName;
    }

    /** The book of the file, or null when there is no such file. */
    public static BookEPub createBookForFile(String path, long length) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        // A non-positive length falls back to the file's size on disk.
        return new BookEPub(path, length > 0 ? length : new File(path).length());
    }

    /** The book's length is its text's, as the reader reads it (longer than the zip that packs it): its search and a kept place run to its end. */
    public void setTextLength(long length) {
        this.length = length;
    }

    public List<Author> authors() {
        return authors;
    }

    /** Reads the title, authors, spine and table of contents; false when the file is no EPUB. */
    public synchronized boolean readMetaInfo() {
        if (metaRead) {
            // Later calls return the first call's outcome without opening the zip, until release
            // resets the flag.
            return opfPath != null;
        }
        metaRead = true;
        try (ZipFile zip = new ZipFile(bookPath)) {
            String container = read(zip, "META-INF/container.xml");
            if (container == null) {
                return false;
            }
            XmlPullParser p = parser(container);
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                // The first rootfile wins; local strips any prefix, so "ns:rootfile" also matches.
                if (e == XmlPullParser.START_TAG && "rootfile".equals(local(p.getName()))) {
                    opfPath = p.getAttributeValue(null, "full-path");
                    break;
                }
            }
            if (opfPath == null) {
                return false;
            }
            String opf = read(zip, opfPath);
            if (opf == null) {
                // Cleared so that later calls report false.
                opfPath = null;
                return false;
            }
            // Manifest item id to its zip path, already resolved against the OPF's folder.
            Map<String, String> manifest = new HashMap<String, String>();
            Map<String, String> types = new HashMap<String, String>();
            List<String> spineIds = new ArrayList<String>();
            String tocId = null;
            String navHref = null;
            p = parser(opf);
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e != XmlPullParser.START_TAG) {
                    continue;
                }
                String tag = local(p.getName());
                // Any title element in the OPF counts, so the last non-empty one names the book.
                if ("title".equals(tag)) {
                    String t = p.nextText().trim();
                    if (t.length() > 0) {
                        bookName = t;
                        bookShortName = t;
                    }
                } else if ("creator".equals(tag)) {
                    String a = p.nextText().trim();
                    if (a.length() > 0) {
                        authors.add(new Author(a));
                        if (author == null) {
                            author = a;
                        }
                    }
                } else if ("item".equals(tag)) {
                    String id = p.getAttributeValue(null, "id");
                    String href = p.getAttributeValue(null, "href");
                    manifest.put(id, resolve(opfPath, href));
                    types.put(id, p.getAttributeValue(null, "media-type"));
                    String props = p.getAttributeValue(null, "properties");
                    // A substring test: any properties value containing "nav" marks the item, and
                    // the last such item wins.
                    if (props != null && props.contains("nav")) {
                        navHref = resolve(opfPath, href);
                    }
                } else if ("spine".equals(tag)) {
                    // The spine's toc attribute names the NCX item by its manifest id.
                    tocId = p.getAttributeValue(null, "toc");
                } else if ("itemref".equals(tag)) {
                    spineIds.add(p.getAttributeValue(null, "idref"));
                }
            }
            for (String id : spineIds) {
                String href = manifest.get(id);
                // Idrefs with no manifest item are dropped, so the spine can be shorter than the
                // itemref list.
                if (href != null) {
                    spine.add(href);
                }
            }
            // The NCX is preferred; the nav document is read only when the spine names no NCX item
            // that is in the manifest.
            String ncx = tocId == null ? null : manifest.get(tocId);
            if (ncx != null) {
                readNcx(zip, ncx);
            } else if (navHref != null) {
                readNav(zip, navHref);
            }
            return true;
        } catch (Exception e) {
            // Any parse or zip failure resets opfPath, so this call and later ones report false.
            Log.printErrStackTrace(TAG, e, null, null);
            opfPath = null;
            return false;
        }
    }

    /** The documents of the spine as text, in reading order; empty when the file can't be read. */
    public List<Chapter> readChapters() {
        List<Chapter> chapters = new ArrayList<Chapter>();
        // Triggers the one-time metadata read; a book that fails it yields an empty list.
        if (!readMetaInfo()) {
            return chapters;
        }
        try (ZipFile zip = new ZipFile(bookPath)) {
            for (String href : spine) {
                String doc = read(zip, href);
                // Spine paths missing from the zip are skipped, so there can be fewer chapters
                // than spine entries.
                if (doc == null) {
                    continue;
                }
                List<String> paragraphs = new ArrayList<String>();
                String heading = readParagraphs(doc, paragraphs);
                // Title precedence: table-of-contents label, then the document's first heading,
                // then its first paragraph, then an empty string.
                String title = tocTitles.get(href);
                if (title == null) {
                    title = heading;
                }
                if (title == null) {
                    title = paragraphs.isEmpty() ? "" : paragraphs.get(0);
                }
                chapters.add(new Chapter(title, paragraphs));
            }
        } catch (IOException e) {
            // An I/O error partway through returns the chapters read so far.
            Log.printErrStackTrace(TAG, e, null, null);
        }
        return chapters;
    }

    public void release() {
        // Clearing the flag makes the next readMetaInfo parse again; the name fields keep their
        // values until then.
        authors.clear();
        spine.clear();
        tocTitles.clear();
        metaRead = false;
    }

    private void readNcx(ZipFile zip, String path) throws Exception {
        String ncx = read(zip, path);
        if (ncx == null) {
            return;
        }
        XmlPullParser p = parser(ncx);
        String label = null;
        // Each navLabel's text element sets a label, and the next content element's src consumes
        // it.
        for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
            if (e != XmlPullParser.START_TAG) {
                continue;
            }
            String tag = local(p.getName());
            if ("text".equals(tag)) {
                label = p.nextText().trim();
            } else if ("content".equals(tag) && label != null) {
                // src is resolved against the NCX's own folder, e.g. NCX "OEBPS/toc.ncx" with src
                // "Text/c1.xhtml#s1" is keyed as "OEBPS/Text/c1.xhtml" once putTitle drops the
                // fragment.
                putTitle(resolve(path, p.getAttributeValue(null, "src")), label);
                // Reset so a content element with no text before it gets no stale label.
                label = null;
            }
        }
    }

    private void readNav(ZipFile zip, String path) throws Exception {
        String nav = read(zip, path);
        if (nav == null) {
            return;
        }
        XmlPullParser p = parser(nav);
        for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
            // Every link in the nav document counts; putTitle keeps the first label for each
            // document.
            if (e == XmlPullParser.START_TAG && "a".equals(local(p.getName()))) {
                String href = p.getAttributeValue(null, "href");
                // elementText moves the parser to the link's end tag, so the loop resumes after
                // the link.
                String label = elementText(p).trim();
                if (href != null && label.length() > 0) {
                    putTitle(resolve(path, href), label);
                }
            }
        }
    }

    /** The text of the element whose start tag the parser is on, its children's included; ends on its end tag. */
    private static String elementText(XmlPullParser p) throws Exception {
        StringBuilder sb = new StringBuilder();
        // Depth starts at 1 for the open element; nested start and end tags move it, and it
        // reaches 0 on the element's own end tag.
        int depth = 1;
        while (depth > 0) {
            int e = p.next();
            if (e == XmlPullParser.START_TAG) {
                depth++;
            } else if (e == XmlPullParser.END_TAG) {
                depth--;
            } else if (e == XmlPullParser.TEXT) {
                sb.append(p.getText());
            } else if (e == XmlPullParser.END_DOCUMENT) {
                break;
            }
        }
        return sb.toString();
    }

    private void putTitle(String href, String label) {
        int hash = href.indexOf('#');
        // Anchors within one document share its key, e.g. "c1.xhtml#s2" and "c1.xhtml".
        String doc = hash >= 0 ? href.substring(0, hash) : href;
        // The first label met for a document wins over later ones.
        if (!tocTitles.containsKey(doc)) {
            tocTitles.put(doc, label);
        }
    }

    /** Adds the document's paragraphs; returns its first heading, or null. */
    private static String readParagraphs(String doc, List<String> out) {
        String heading = null;
        try {
            XmlPullParser p = parser(doc);
            StringBuilder sb = new StringBuilder();
            // Text counts only after the body start tag and while skip is 0; skip counts open
            // script and style elements so nested ones balance.
            boolean inBody = false;
            boolean inHeading = false;
            int skip = 0;
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                String tag = e == XmlPullParser.START_TAG || e == XmlPullParser.END_TAG ? local(p.getName()) : null;
                if (e == XmlPullParser.START_TAG) {
                    if ("body".equals(tag)) {
                        inBody = true;
                    } else if ("script".equals(tag) || "style".equals(tag)) {
                        skip++;
                    } else if (isBlock(tag)) {
                        // Each block start, block end and br closes the paragraph in progress, so
                        // text between blocks becomes its own paragraph.
                        flush(sb, out);
                        // Among the block tags, only h1 to h6 have two letters beginning with h.
                        inHeading = tag.length() == 2 && tag.charAt(0) == 'h';
                    } else if ("br".equals(tag)) {
                        flush(sb, out);
                    }
                } else if (e == XmlPullParser.END_TAG) {
                    if ("script".equals(tag) || "style".equals(tag)) {
                        skip--;
                    } else if (isBlock(tag)) {
                        // The heading is taken at its end tag from the text gathered since the
                        // last flush, trimmed but with whitespace not collapsed; only the first
                        // non-empty one is kept.
                        if (inHeading && heading == null && sb.toString().trim().length() > 0) {
                            heading = sb.toString().trim();
                        }
                        inHeading = false;
                        flush(sb, out);
                    }
                } else if (e == XmlPullParser.TEXT && inBody && skip == 0) {
                    sb.append(p.getText());
                }
            }
            flush(sb, out);
        } catch (Exception e) {
            // On a parse error, the paragraphs added so far stay in out and the heading found so
            // far is returned.
            Log.printErrStackTrace(TAG, e, null, null);
        }
        return heading;
    }

    private static boolean isBlock(String tag) {
        switch (tag) {
            case "p": case "div": case "h1": case "h2": case "h3": case "h4": case "h5": case "h6":
            case "li": case "blockquote": case "pre": case "tr": case "dt": case "dd":
                return true;
            default:
                return false;
        }
    }

    private static void flush(StringBuilder sb, List<String> out) {
        // Collapses whitespace runs to single spaces, e.g. "  a\n  b " gives "a b"; Java's \s
        // doesn't match U+00A0, so converted &nbsp; spaces survive. An empty result adds nothing,
        // and the buffer is reset in either case.
        String t = sb.toString().replaceAll("\\s+", " ").trim();
        if (t.length() > 0) {
            out.add(t);
        }
        sb.setLength(0);
    }

    private static XmlPullParser parser(String xml) throws Exception {
        XmlPullParserFactory f = XmlPullParserFactory.newInstance();
        // Namespace-unaware, so names keep their prefixes; local strips them.
        f.setNamespaceAware(false);
        XmlPullParser p = f.newPullParser();
        // XHTML documents name entities the parser doesn't know (&nbsp; ...)
        try {
            p.setFeature("http://xmlpull.org/v1/doc/features.html#relaxed", true);
        } catch (Exception ignored) {
            // not every parser has the relaxed mode
        }
        p.setInput(new StringReader(xml.replace("&nbsp;", "\u00a0")));
        return p;
    }

    private static String local(String name) {
        int i = name.indexOf(':');
        // Drops any prefix and lowercases, e.g. "dc:Title" gives "title".
        return (i >= 0 ? name.substring(i + 1) : name).toLowerCase();
    }

    /** The zip path of href, relative to the file at base. */
    private static String resolve(String base, String href) {
        if (href == null) {
            return null;
        }
        try {
            // + is escaped first because URLDecoder turns it into a space, e.g. "a+b%20c.xhtml"
            // gives "a+b c.xhtml"; malformed escapes throw and the href is kept.
            href = URLDecoder.decode(href.replace("+", "%2B"), "UTF-8");
        } catch (Exception ignored) {
            // not percent-encoded: keep it as it is
        }
        int slash = base.lastIndexOf('/');
        // Prefixes base's folder, e.g. base "OEBPS/content.opf" with "../Text/c1.xhtml" gives
        // "OEBPS/../Text/c1.xhtml", which the loop below folds to "Text/c1.xhtml".
        String path = slash >= 0 ? base.substring(0, slash + 1) + href : href;
        // fold "dir/../"
        String prev;
        do {
            prev = path;
            // One "dir/../" pair is removed per pass until the path stops changing.
            path = path.replaceFirst("[^/]+/\\.\\./", "");
        } while (!path.equals(prev));
        // Drops the remaining "./" segments, e.g. "OEBPS/./c1.xhtml" gives "OEBPS/c1.xhtml".
        return path.replace("./", "");
    }

    private static String read(ZipFile zip, String name) throws IOException {
        ZipEntry entry = zip.getEntry(name);
        // A missing entry gives null, which callers take as an absent document.
        if (entry == null) {
            return null;
        }
        try (InputStream in = zip.getInputStream(entry)) {
            java.io.ByteArrayOutputStream bos = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            // Decoded as UTF-8 whatever encoding the document declares.
            return new String(bos.toByteArray(), "UTF-8");
        }
    }
}
