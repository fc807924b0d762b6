/*
 * Stand-in for the book server's endpoints of downloading, buying and online reading (the part
 * "bookhandle" of the app): book intros, whole-book downloads, chapter lists, the chapters of
 * online reading, balances and purchases, answered from data/bookhandle/books.json; a book of the
 * store's catalog (data/native/books.json) has the catalog's title, author and intro; an audiobook's
 * intro comes from the audio catalog (data/audiobook/books.json). The server
 * takes no payment: every user's balance is 0 (told by common/cmds to a signed-in user only), nothing
 * can be bought, and neither a chapter with a price nor the file of a book sold whole for a price
 * (bookPrice) is ever handed out. A book read from its downloaded file (downloadinfo with a trial and a
 * full part) is handed out in those parts' formats as an EPUB made from its text file: the trial
 * holds its first chapters (trialChapters), the full one all of them. The app encrypts the bodies of its
 * chapter requests for the server it talks to (ParamEncryptor with RsaConstants.PUBLIC_KEY); this
 * server makes its own key pair and gives the app its public key when it registers.
 */
package standin;

import org.apache.commons.compress.archivers.tar.TarArchiveEntry;
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream;
import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class BookhandleEndpoints {
    private static final String NOT_SIGNED_IN = "请先登录后再购买";
    /** The balance of every user: nothing is ever paid in. */
    private static final int BALANCE = 0;
    /** A chapter's heading line in a book's text file: "第12节 星海拾遗", "第三章 山寨". */
    private static final Pattern HEADING = Pattern.compile("第[0-9零一二三四五六七八九十百千]+[章节回卷].{0,30}");

    private final JSONObject library;
    private final PrivateKey privateKey;

    private BookhandleEndpoints(JSONObject library, PrivateKey privateKey) {
        this.library = library;
        this.privateKey = privateKey;
    }

    /** An endpoint body that may meet bad JSON. */
    private interface Handler {
        ReaderServer.Response handle(ReaderServer.Request request) throws Exception;
    }

    private static ReaderServer.Endpoint endpoint(Handler handler) {
        return request -> {
            try {
                return handler.handle(request);
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
        };
    }

    public static void register(ReaderServer server) throws Exception {
        JSONObject library = new JSONObject(new String(Files.readAllBytes(
                new File("stubs/standin/data/bookhandle/books.json").toPath()), StandardCharsets.UTF_8));
        // the store's catalog names its books: one name for the detail page, the intro and the chapters
        BookstoreNativeEndpoints catalog = new BookstoreNativeEndpoints(new File("stubs/standin/data/native/books.json"));
        JSONArray books = library.getJSONArray("books");
        for (int i = 0; i < books.length(); i++) {
            JSONObject named = catalog.find(String.valueOf(books.getJSONObject(i).getLong("bid")));
            if (named != null) {
                books.getJSONObject(i).put("title", named.getString("title")).put("author", named.getString("author"))
                        .put("intro", named.getString("intro"));
            }
        }
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        com.qq.reader.crypto.RsaConstants.PUBLIC_KEY = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
        BookhandleEndpoints e = new BookhandleEndpoints(library, keys.getPrivate());
        server.register("/querybookinfo", endpoint(e::bookIntro));
        server.register("/bookalldown", endpoint(e::bookDownload));
        server.register("/v8/chapterDir", endpoint(e::chapterDir));
        server.register("/readOnline", endpoint(e::readOnline));
        for (int i = 0; i < books.length(); i++) {
            JSONObject book = books.getJSONObject(i);
            for (String part : new String[]{"trial", "full"}) {
                JSONObject download = book.getJSONObject("downloadinfo").optJSONObject(part);
                if (download != null && book.has("file")) {
                    int chapters = "trial".equals(part) ? book.getInt("trialChapters") : Integer.MAX_VALUE;
                    server.register("/bookfiles/" + book.getLong("bid") + "." + download.getString("format"),
                            endpoint(r -> new ReaderServer.Response(200, "application/epub+zip", epub(book, chapters))));
                }
            }
        }
        server.register("/common/cmds", endpoint(r -> AccountEndpoints.userOf(r) == null
                ? json(new JSONObject().put("code", -2).put("msg", "未登录"))
                : json(new JSONObject().put("code", 0).put("balance", BALANCE))));
        server.register("/common/dobuychapters", endpoint(r -> json(new JSONObject().put("code", -2).put("msg", NOT_SIGNED_IN)
                .put("needBuy", r.param("cids") == null ? "" : r.param("cids")))));
        server.register("/common/dobuybook", endpoint(r -> json(new JSONObject().put("code", -2).put("msg", NOT_SIGNED_IN))));
        server.register("/v8/payOrFree/update", endpoint(r -> "reader_style_free".equals(r.param("style"))
                ? json(new JSONObject().put("code", 0))
                : json(new JSONObject().put("code", -1).put("msg", "付费阅读未支付"))));
    }

    private static ReaderServer.Response json(JSONObject json) {
        return ReaderServer.Response.json(json.toString());
    }

    private JSONObject book(long bid) throws Exception {
        JSONArray books = library.getJSONArray("books");
        for (int i = 0; i < books.length(); i++) {
            if (books.getJSONObject(i).getLong("bid") == bid) {
                return books.getJSONObject(i);
            }
        }
        return null;
    }

    /** querybookinfo?bid=: the book's detail, as MarkFactory.fromJsonDetail reads it. */
    private ReaderServer.Response bookIntro(ReaderServer.Request request) throws Exception {
        JSONObject book = book(parseLong(request.param("bid")));
        if (book == null) {
            return audioIntro(parseLong(request.param("bid")));
        }
        JSONObject info = book.getJSONObject("downloadinfo");
        return json(new JSONObject().put("code", 0).put("id", book.getLong("bid")).put("title", book.getString("title"))
                .put("author", book.getString("author")).put("intro", book.getString("intro"))
                .put("totalChapters", book.getJSONArray("chapters").length()).put("finished", 1)
                .put("downloadType", info.getInt("type") == 2 ? 0 : 1).put("downloadinfo", info)
                .put("copyright", "").put("origin", "standin"));
    }

    /** An audiobook's detail (resType 2, a book to listen to), from the audio catalog (data/audiobook/books.json). */
    private static ReaderServer.Response audioIntro(long adid) throws Exception {
        JSONArray books = new JSONObject(new String(Files.readAllBytes(new File("stubs/standin/data/audiobook/books.json")
                .toPath()), StandardCharsets.UTF_8)).getJSONArray("books");
        for (int i = 0; i < books.length(); i++) {
            JSONObject book = books.getJSONObject(i);
            if (book.getLong("adid") == adid) {
                return json(new JSONObject().put("code", 0).put("id", adid).put("title", book.getString("title"))
                        .put("author", book.getString("author")).put("intro", book.getString("intro"))
                        .put("totalChapters", book.getJSONArray("chapters").length()).put("finished", 1).put("resType", 2));
            }
        }
        return json(new JSONObject().put("code", -1).put("msg", "no such book"));
    }

    /** bookalldown?bid=: where the book's file is; a book with a price must be bought first (nobody has). */
    private ReaderServer.Response bookDownload(ReaderServer.Request request) throws Exception {
        JSONObject book = book(parseLong(request.param("bid")));
        if (book != null && book.optInt("bookPrice") > 0) {
            return json(new JSONObject().put("code", -2).put("msg", "请先购买本书"));
        }
        if (book == null || !book.has("file")) {
            return json(new JSONObject().put("code", -1).put("msg", "no download"));
        }
        // the formats of the trial and full parts are EPUBs of their own (registered as /bookfiles/<bid>.<format>)
        String format = request.param("format");
        JSONObject info = book.getJSONObject("downloadinfo");
        boolean epub = format != null && (info.has("trial") && format.equals(info.getJSONObject("trial").getString("format"))
                || info.has("full") && format.equals(info.getJSONObject("full").getString("format")));
        return json(new JSONObject().put("code", 0).put("downloadUrl", "https://common-api.example"
                + (epub ? "/bookfiles/" + book.getLong("bid") + "." + format : book.getString("file"))));
    }

    /**
     * The book as an EPUB (mimetype, META-INF/container.xml, OPF with its spine, NCX, one XHTML
     * document a chapter) of the first chapters of its text file, each chapter from its heading line on.
     */
    private static byte[] epub(JSONObject book, int chapterCount) throws Exception {
        List<String> titles = new ArrayList<>();
        List<StringBuilder> bodies = new ArrayList<>();
        for (String line : new String(Files.readAllBytes(new File("stubs/standin/data" + book.getString("file")).toPath()),
                StandardCharsets.UTF_8).split("\r?\n")) {
            line = line.trim();
            if (HEADING.matcher(line).matches()) {
                if (titles.size() == chapterCount) {
                    break;
                }
                titles.add(line);
                bodies.add(new StringBuilder());
            } else if (!line.isEmpty() && !bodies.isEmpty()) {
                bodies.get(bodies.size() - 1).append("<p>").append(xml(line)).append("</p>\n");
            }
        }
        String title = xml(book.getString("title"));
        StringBuilder manifest = new StringBuilder();
        StringBuilder spine = new StringBuilder();
        StringBuilder navPoints = new StringBuilder();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            // the first entry, stored: the file's type
            byte[] mimetype = "application/epub+zip".getBytes(StandardCharsets.US_ASCII);
            ZipEntry first = new ZipEntry("mimetype");
            first.setMethod(ZipEntry.STORED);
            first.setSize(mimetype.length);
            CRC32 crc = new CRC32();
            crc.update(mimetype);
            first.setCrc(crc.getValue());
            putEntry(zip, first, mimetype);
            putEntry(zip, new ZipEntry("META-INF/container.xml"), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">"
                    + "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/>"
                    + "</rootfiles></container>\n").getBytes(StandardCharsets.UTF_8));
            for (int i = 0; i < titles.size(); i++) {
                String name = "chapter" + (i + 1) + ".xhtml";
                manifest.append("<item id=\"c").append(i + 1).append("\" href=\"").append(name)
                        .append("\" media-type=\"application/xhtml+xml\"/>\n");
                spine.append("<itemref idref=\"c").append(i + 1).append("\"/>\n");
                navPoints.append("<navPoint id=\"n").append(i + 1).append("\" playOrder=\"").append(i + 1)
                        .append("\"><navLabel><text>").append(xml(titles.get(i))).append("</text></navLabel><content src=\"")
                        .append(name).append("\"/></navPoint>\n");
                putEntry(zip, new ZipEntry("OEBPS/" + name), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                        + "<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>" + xml(titles.get(i))
                        + "</title></head>\n<body><h1>" + xml(titles.get(i)) + "</h1>\n" + bodies.get(i)
                        + "</body></html>\n").getBytes(StandardCharsets.UTF_8));
            }
            putEntry(zip, new ZipEntry("OEBPS/content.opf"), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\" unique-identifier=\"bid\">\n"
                    + "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:title>" + title + "</dc:title><dc:creator>"
                    + xml(book.getString("author")) + "</dc:creator><dc:language>zh</dc:language><dc:identifier id=\"bid\">"
                    + book.getLong("bid") + "</dc:identifier></metadata>\n<manifest>\n"
                    + "<item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/>\n" + manifest
                    + "</manifest>\n<spine toc=\"ncx\">\n" + spine + "</spine>\n</package>\n").getBytes(StandardCharsets.UTF_8));
            putEntry(zip, new ZipEntry("OEBPS/toc.ncx"), ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" version=\"2005-1\"><head><meta name=\"dtb:uid\" content=\""
                    + book.getLong("bid") + "\"/></head><docTitle><text>" + title + "</text></docTitle>\n<navMap>\n"
                    + navPoints + "</navMap></ncx>\n").getBytes(StandardCharsets.UTF_8));
        }
        return out.toByteArray();
    }

    private static void putEntry(ZipOutputStream zip, ZipEntry entry, byte[] content) throws IOException {
        entry.setTime(0);
        zip.putNextEntry(entry);
        zip.write(content);
        zip.closeEntry();
    }

    private static String xml(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** chapterDir: a tar whose entry "<bid>.toc" is the chapter list (OnlineBookInfo's format). */
    private ReaderServer.Response chapterDir(ReaderServer.Request request) throws Exception {
        JSONObject params = decrypt(request);
        JSONObject book = book(params.getLong("bookId"));
        if (book == null) {
            return new ReaderServer.Response(404, "text/plain", "no such book".getBytes(StandardCharsets.UTF_8));
        }
        JSONObject info = new JSONObject().put("bid", book.getLong("bid")).put("bookName", book.getString("title"))
                .put("author", book.getString("author")).put("freeType", book.getInt("freeType"))
                .put("chargeType", book.getInt("chargeType")).put("priceRate", book.optInt("priceRate", 100))
                .put("groupSize", book.optInt("groupSize", 20)).put("timeStamp", book.optLong("timeStamp"))
                .put("batchBuyFlag", book.has("batchBuyDiscount") ? 1 : 0).put("bookPrice", book.optInt("bookPrice"));
        if (book.has("batchBuyDiscount")) {
            info.put("batchBuyDiscount", book.getJSONObject("batchBuyDiscount"));
        }
        JSONArray chapters = new JSONArray();
        JSONArray source = book.getJSONArray("chapters");
        for (int i = 0; i < source.length(); i++) {
            JSONObject c = source.getJSONObject(i);
            chapters.put(new JSONObject().put("cid", c.getInt("cid")).put("uuid", c.getLong("uuid"))
                    .put("name", c.getString("name")).put("price", c.getInt("price"))
                    .put("free", c.getInt("price") == 0 ? 1 : 0).put("words", c.optInt("words"))
                    .put("md5", Integer.toHexString(c.getString("content").hashCode())));
        }
        byte[] toc = new JSONObject().put("bookInfo", info).put("chapters", chapters).toString()
                .getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (TarArchiveOutputStream tar = new TarArchiveOutputStream(out)) {
            TarArchiveEntry entry = new TarArchiveEntry(book.getLong("bid") + ".toc");
            entry.setSize(toc.length);
            tar.putArchiveEntry(entry);
            tar.write(toc);
            tar.closeArchiveEntry();
        }
        return new ReaderServer.Response(200, "application/x-tar", out.toByteArray());
    }

    /**
     * readOnline: the asked chapters ("scids": "3", "3-6", "1-3,5") the user may read, with their
     * text, as ReadOnline.parse reads it; a chapter with a price is never given (nobody has bought
     * it), the answer then says it must be paid for.
     */
    private ReaderServer.Response readOnline(ReaderServer.Request request) throws Exception {
        JSONObject params = decrypt(request);
        JSONObject book = book(params.getLong("bookId"));
        if (book == null) {
            return json(new JSONObject().put("code", -3).put("msg", "书籍不存在"));
        }
        JSONArray source = book.getJSONArray("chapters");
        List<Integer> asked = parseIds(params.optString("scids"));
        JSONArray chapters = new JSONArray();
        JSONObject firstPaid = null;
        for (int cid : asked) {
            if (cid < 1 || cid > source.length()) {
                continue;
            }
            JSONObject c = source.getJSONObject(cid - 1);
            if (c.getInt("price") > 0) {
                if (firstPaid == null) {
                    firstPaid = c;
                }
                continue;
            }
            chapters.put(new JSONObject().put("cid", cid).put("name", c.getString("name"))
                    .put("content", c.getString("content")));
        }
        JSONObject answer = new JSONObject().put("bid", String.valueOf(book.getLong("bid")))
                .put("totalChapterCount", source.length()).put("balance", BALANCE).put("chapterPay", true);
        // the chapter asked for first decides: free text, or its price
        boolean firstIsPaid = firstPaid != null && !asked.isEmpty() && firstPaid.getInt("cid") == asked.get(0);
        if (chapters.length() > 0 && !firstIsPaid) {
            answer.put("code", 0).put("chapters", chapters)
                    .put("chapterId", chapters.getJSONObject(0).getInt("cid"));
        } else if (firstPaid != null) {
            answer.put("code", -4).put("needPay", true).put("msg", "本章需要购买")
                    .put("chapterId", firstPaid.getInt("cid")).put("chapterName", firstPaid.getString("name"))
                    .put("price", firstPaid.getInt("price"));
        } else {
            answer.put("code", -3).put("msg", "章节不存在");
        }
        return json(answer);
    }

    /** The parameters of an encrypted body (ParamEncryptor: RSA'd "keyhex_ivhex" + AES-CBC hex). */
    private JSONObject decrypt(ReaderServer.Request request) throws IOException {
        try {
            JSONObject body = new JSONObject(request.bodyText());
            Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            rsa.init(Cipher.DECRYPT_MODE, privateKey);
            String keyText = body.getString("encryptKey").replaceAll("\\s", "");
            String[] keyIv = new String(rsa.doFinal(Base64.getUrlDecoder().decode(keyText)),
                    StandardCharsets.UTF_8).split("_");
            Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
            aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(hex(keyIv[0]), "AES"), new IvParameterSpec(hex(keyIv[1])));
            return new JSONObject(new String(aes.doFinal(hex(body.getString("encryptValue"))), StandardCharsets.UTF_8));
        } catch (Exception e) {
            throw new IOException("cannot read the request: " + e, e);
        }
    }

    private static byte[] hex(String text) {
        byte[] bytes = new byte[text.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private static List<Integer> parseIds(String text) {
        List<Integer> ids = new ArrayList<>();
        for (String part : text.split(",")) {
            part = part.trim();
            if (part.isEmpty()) {
                continue;
            }
            int dash = part.indexOf('-');
            if (dash > 0) {
                int from = Integer.parseInt(part.substring(0, dash));
                int to = Integer.parseInt(part.substring(dash + 1));
                for (int i = from; i <= to; i++) {
                    ids.add(i);
                }
            } else {
                ids.add(Integer.parseInt(part));
            }
        }
        return ids;
    }

    private static long parseLong(String text) {
        try {
            return text == null ? 0 : Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
