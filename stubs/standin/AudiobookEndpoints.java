/*
 * Stand-in for the app's audiobook servers (part "audiobook"): an audiobook's chapter list (media
 * index), its detail page (media intro), the address of a chapter's audio (media auth; refused for a book not
 * bought), the audio itself (a short WAV tone made
 * here for each chapter, as long as the catalog says), the recommendations, whether a book is
 * bought, the listening-time reports, and the audio store: its home (a card for each column of the
 * catalog, the welfare zone, then a footer) and a column's or category's books (the categories
 * themselves, audio-category/get/5, are BookstoreEndpoints' answer from the same books). The books
 * and columns come from
 * data/audiobook/books.json: a book of chargeType 1 is free, one of chargeType 2 is sold whole at its money
 * (书币) and, as nothing is ever bought, not bought.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class AudiobookEndpoints {
    /** Where the audio of a chapter is: https://media-fetch.example + this + "<adid>/<cid>.wav". */
    static final String AUDIO_PATH = "/audiobook/audio/";

    private final Map<Long, JSONObject> books = new LinkedHashMap<>();
    private final Map<String, JSONObject> columns = new LinkedHashMap<>();
    private JSONObject welfare;

    private interface JsonAnswer {
        JSONObject answer(ReaderServer.Request request) throws JSONException;
    }

    private static ReaderServer.Endpoint json(JsonAnswer answer) {
        return request -> {
            try {
                return ReaderServer.Response.json(answer.answer(request).toString());
            } catch (JSONException e) {
                return new ReaderServer.Response(400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            }
        };
    }

    public static void register(ReaderServer server) throws IOException, JSONException {
        AudiobookEndpoints e = new AudiobookEndpoints();
        for (JSONObject book : e.books.values()) {
            long adid = book.getLong("adid");
            server.register("/v8/media/index/" + adid, json(r -> e.chapterList(book)));
            server.register("/v8/media/auth/" + adid, json(r -> e.audioAddress(book, r)));
            server.register("/v8/media/intro/" + adid, json(r -> e.intro(book)));
            // code 1: the whole book may be heard (a free book), 0: not bought
            server.register("/v8/media/ifBookBuyed/" + adid, json(r -> new JSONObject().put("code", free(book) ? 1 : 0)));
            JSONArray chapters = book.getJSONArray("chapters");
            for (int i = 0; i < chapters.length(); i++) {
                JSONObject chapter = chapters.getJSONObject(i);
                byte[] wav = tone(chapter.getInt("ms"));
                server.register(AUDIO_PATH + adid + "/" + chapter.getInt("cid") + ".wav",
                        r -> new ReaderServer.Response(200, "audio/wav", wav));
            }
        }
        server.register("/v8/media/recommendcolumn/", json(e::recommendations));
        server.register("/v8/audio/home", json(e::home));
        server.register("/v8/listDispatch", json(e::column));
        server.register("/v8/audio/listentime/report", json(r -> new JSONObject().put("code", 0)));
        server.register("/v8/audio/listentime/get", json(r -> new JSONObject().put("code", 0)
                .put("listenTime", 0)));
    }

    private AudiobookEndpoints() throws IOException, JSONException {
        File file = new File("stubs/standin/data/audiobook/books.json");
        JSONArray list = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                .getJSONArray("books");
        for (int i = 0; i < list.length(); i++) {
            books.put(list.getJSONObject(i).getLong("adid"), list.getJSONObject(i));
        }
        JSONArray columnList = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                .getJSONArray("columns");
        for (int i = 0; i < columnList.length(); i++) {
            columns.put(columnList.getJSONObject(i).getString("id"), columnList.getJSONObject(i));
        }
        welfare = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8))
                .getJSONObject("welfare");
    }

    /** A free book (chargeType 1); any other is sold whole and, as nothing is ever bought, not bought. */
    private static boolean free(JSONObject book) throws JSONException {
        return book.getInt("chargeType") == 1;
    }

    /**
     * media/index/<adid>: the chapter list, as OnlineBookInfo reads a book's toc. The episodes of a book that
     * is not free are not free, and its price is the book's (bookPrice) and the whole-book offer's (batchBuy).
     */
    private JSONObject chapterList(JSONObject book) throws JSONException {
        boolean free = free(book);
        JSONArray chapters = new JSONArray();
        JSONArray source = book.getJSONArray("chapters");
        for (int i = 0; i < source.length(); i++) {
            JSONObject c = source.getJSONObject(i);
            chapters.put(new JSONObject().put("cid", c.getInt("cid")).put("name", c.getString("name"))
                    .put("acid", c.getLong("acid")).put("free", free ? 1 : 0));
        }
        JSONObject info = new JSONObject().put("bid", book.getLong("adid")).put("audio", 1)
                .put("bookName", book.getString("title")).put("author", book.getString("anchor"))
                .put("freeType", 0).put("chargeType", book.getInt("chargeType")).put("decryptType", 2)
                .put("totalChapterCount", source.length()).put("finished", 1).put("timeStamp", 1);
        if (!free) {
            info.put("bookPrice", book.getInt("money")).put("batchBuy", new JSONObject().put("price", book.getInt("money")));
        }
        return new JSONObject().put("bookInfo", info).put("chapters", chapters);
    }

    /** media/intro/<adid>: the detail page of the book, as AudioDetailProviderResponseBean reads it. */
    private JSONObject intro(JSONObject book) throws JSONException {
        JSONObject audio = new JSONObject().put("adid", String.valueOf(book.getLong("adid")))
                .put("audioName", book.getString("title")).put("anchorName", book.getString("anchor"))
                .put("intro", book.getString("intro")).put("listenCount", book.getString("listenCount"))
                .put("allAudioChapters", book.getJSONArray("chapters").length())
                .put("subcategoryId", book.getInt("subcategoryId"))
                .put("subcategoryName", book.getString("subcategoryName")).put("siteName", book.getString("siteName"))
                .put("chargeType", book.getInt("chargeType")).put("money", book.getInt("money"));
        // no discount: the price asked is 100 percent of the book's
        JSONObject body = new JSONObject().put("audio", audio).put("buyed", false)
                .put("bookDiscount", new JSONObject().put("discount", new JSONObject().put("percent", 100)))
                .put("detailDes", new JSONObject().put("basePrice", "").put("realPrice", ""));
        return new JSONObject().put("code", 0).put("body", body);
    }

    /**
     * media/auth/<adid> (body: adid, indexIds): where the audio of the chapter asked for is; a book that is not
     * free is refused (code -2), as it is not bought.
     */
    private JSONObject audioAddress(JSONObject book, ReaderServer.Request request) throws JSONException {
        if (!free(book)) {
            return new JSONObject().put("code", -2).put("msg", "本书需购买");
        }
        JSONObject asked = new JSONObject(request.bodyText());
        int cid = Integer.parseInt(asked.getString("indexIds").split(",")[0].trim());
        JSONArray source = book.getJSONArray("chapters");
        for (int i = 0; i < source.length(); i++) {
            JSONObject c = source.getJSONObject(i);
            if (c.getInt("cid") == cid) {
                return new JSONObject().put("code", 0).put("data", new JSONArray().put(new JSONObject()
                        .put("acid", String.valueOf(c.getLong("acid")))
                        .put("url", "https://media-fetch.example" + AUDIO_PATH + book.getLong("adid") + "/" + cid + ".wav")));
            }
        }
        return new JSONObject().put("code", -1).put("msg", "no such chapter");
    }

    /** media/recommendcolumn/?adid=: the other books of the catalog. */
    private JSONObject recommendations(ReaderServer.Request request) throws JSONException {
        long adid = Long.parseLong(request.param("adid"));
        JSONArray rec = new JSONArray();
        for (JSONObject book : books.values()) {
            if (book.getLong("adid") != adid) {
                rec.put(new JSONObject().put("adid", String.valueOf(book.getLong("adid")))
                        .put("title", book.getString("title")).put("anchorName", book.getString("anchor"))
                        .put("intro", book.getString("intro")).put("listenCount", book.getString("listenCount"))
                        .put("allAudioChapters", book.getJSONArray("chapters").length())
                        .put("subcategoryName", book.getString("subcategoryName")));
            }
        }
        return new JSONObject().put("code", 0).put("body", new JSONObject().put("title", "猜你喜欢").put("audioRec", rec));
    }

    /** A book as the store's lists read it (DataItemBookBean). */
    private JSONObject storeBook(JSONObject book) throws JSONException {
        return new JSONObject().put("mediaBookId", String.valueOf(book.getLong("adid")))
                .put("title", book.getString("title")).put("intro", book.getString("intro"))
                .put("anchor", book.getString("anchor")).put("listenCount", Integer.parseInt(book.getString("listenCount")))
                .put("chapterCount", book.getJSONArray("chapters").length())
                .put("categoryName", book.getString("subcategoryName")).put("createTime", book.getLong("createTime"))
                .put("isRich", 0).put("isLimited", free(book) ? 1 : 0)
                .put("originalPrice", String.valueOf(book.getInt("money")))
                .put("discountPrice", String.valueOf(book.getInt("money")));
    }

    private JSONArray columnBooks(JSONObject column) throws JSONException {
        JSONArray list = new JSONArray();
        JSONArray ids = column.getJSONArray("books");
        for (int i = 0; i < ids.length(); i++) {
            list.put(storeBook(books.get(ids.getLong(i))));
        }
        return list;
    }

    /** The link that opens a column's list (channel/audiosecondpage). */
    private static String columnLink(JSONObject column) throws JSONException {
        return "uniteqqreader://nativepage/channel/audiosecondpage?actionId=" + column.getString("id")
                + "&action=column&actionTag=audio&actionFlag=0&title=" + column.getString("title");
    }

    /**
     * audio/home?pagestamp=&channelNo=: a card for each column (of the kind the column names), the welfare
     * zone, then the footer; page 2 on is empty.
     */
    private JSONObject home(ReaderServer.Request request) throws JSONException {
        JSONArray cards = new JSONArray();
        if (!"1".equals(request.param("pagestamp")) && request.param("pagestamp") != null) {
            return new JSONObject().put("code", 0).put("dataItemList", cards);
        }
        for (JSONObject column : columns.values()) {
            JSONArray kind = column.getJSONArray("home");
            cards.put(new JSONObject().put("category", kind.getInt(0)).put("type", kind.getInt(1))
                    .put("style", kind.getInt(2)).put("title", column.getString("title"))
                    .put("origin", Integer.parseInt(column.getString("id"))).put("qurl", columnLink(column))
                    .put("lbookList", columnBooks(column)));
        }
        // the welfare zone: its entry links to a column; the listening time it shows comes from audio/listentime/get
        JSONObject zone = new JSONObject().put("bid", welfare.getString("bid")).put("title", welfare.getString("title"))
                .put("action", welfare.getString("action")).put("qurl", columnLink(columns.get(welfare.getString("column"))));
        cards.put(new JSONObject().put("category", 2).put("type", 4).put("style", 1)
                .put("elementList", new JSONArray().put(zone)));
        JSONObject first = columns.values().iterator().next();
        cards.put(new JSONObject().put("category", 0).put("title", "全部有声书").put("qurl", columnLink(first)));
        return new JSONObject().put("code", 0).put("isGift", 0).put("itemCount", 0).put("dataItemList", cards);
    }

    /**
     * listDispatch?actionTag=&actionId=&pagestamp=: the books of a column, or with actionTag audioCat the
     * books of the category actionId; page 2 on, and an unknown column, are empty.
     */
    private JSONObject column(ReaderServer.Request request) throws JSONException {
        String id = request.param("actionId");
        JSONArray list = new JSONArray();
        if ("1".equals(request.param("pagestamp"))) {
            if ("audioCat".equals(request.param("actionTag"))) {
                for (JSONObject book : books.values()) {
                    if (String.valueOf(book.getInt("subcategoryId")).equals(id)) {
                        list.put(storeBook(book));
                    }
                }
            } else if (columns.containsKey(id)) {
                list = columnBooks(columns.get(id));
            }
        }
        return new JSONObject().put("code", 0).put("actionId", id).put("bookList", list);
    }

    /** A tone of the given length: 8 kHz, 8-bit mono PCM in a WAV file. */
    static byte[] tone(int millis) {
        int samples = 8000 * millis / 1000;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeAscii(out, "RIFF");
        writeInt(out, 36 + samples);
        writeAscii(out, "WAVE");
        writeAscii(out, "fmt ");
        writeInt(out, 16);
        writeShort(out, 1);
        writeShort(out, 1);
        writeInt(out, 8000);
        writeInt(out, 8000);
        writeShort(out, 1);
        writeShort(out, 8);
        writeAscii(out, "data");
        writeInt(out, samples);
        for (int i = 0; i < samples; i++) {
            out.write(128 + (int) (40 * Math.sin(2 * Math.PI * 440 * i / 8000.0)));
        }
        return out.toByteArray();
    }

    private static void writeAscii(ByteArrayOutputStream out, String text) {
        out.write(text.getBytes(StandardCharsets.US_ASCII), 0, text.length());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v & 0xff);
        out.write((v >> 8) & 0xff);
        out.write((v >> 16) & 0xff);
        out.write((v >> 24) & 0xff);
    }

    private static void writeShort(ByteArrayOutputStream out, int v) {
        out.write(v & 0xff);
        out.write((v >> 8) & 0xff);
    }
}
