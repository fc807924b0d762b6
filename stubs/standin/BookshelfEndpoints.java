/*
 * Stand-in for the app's bookshelf servers (part "bookshelf"): the signed-in user's cloud bookshelf
 * (a page at a time, and the commits of shelf actions and reading positions), the update check of
 * the followed books, and the private flag of shelf books. The books come from the server's
 * catalog (data/bookshelf/catalog.json); the cloud shelf starts as data/bookshelf/cloudshelf.json
 * and then keeps what the app commits, for as long as the server runs.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

public class BookshelfEndpoints {

    private static final int PAGE_SIZE = 20;

    /** The catalog: book id to its summary. */
    private final Map<Long, JSONObject> catalog = new LinkedHashMap<>();
    /** The cloud shelf: book id to its position (cid, chaptername, offset, synctime), in order. */
    private final Map<Long, JSONObject> cloudShelf = new LinkedHashMap<>();

    public static void register(ReaderServer server) throws IOException, JSONException {
        BookshelfEndpoints endpoints = new BookshelfEndpoints();
        server.register("/cloud/updatepaged", request -> json(() -> endpoints.cloudPage(request)));
        server.register("/cloud/commit", request -> json(() -> endpoints.cloudCommit(request)));
        server.register("/bookshelf/update", request -> json(() -> endpoints.shelfUpdate(request)));
        server.register("/bookshelf/setPrivate", request -> ReaderServer.Response.json("{\"code\":0}"));
    }

    private interface JsonAnswer {
        JSONObject answer() throws JSONException;
    }

    /** The answer, or 400 when the request's JSON was not what the endpoint reads. */
    private static ReaderServer.Response json(JsonAnswer answer) {
        try {
            return ReaderServer.Response.json(answer.answer().toString());
        } catch (JSONException e) {
            return new ReaderServer.Response(400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private BookshelfEndpoints() throws IOException, JSONException {
        JSONArray books = read("catalog.json").getJSONArray("books");
        for (int i = 0; i < books.length(); i++) {
            JSONObject book = books.getJSONObject(i);
            catalog.put(book.getLong("bookid"), book);
        }
        JSONArray shelf = read("cloudshelf.json").getJSONArray("books");
        for (int i = 0; i < shelf.length(); i++) {
            JSONObject position = shelf.getJSONObject(i);
            cloudShelf.put(position.getLong("bookid"), position);
        }
    }

    private static JSONObject read(String name) throws IOException, JSONException {
        File file = new File("stubs/standin/data/bookshelf", name);
        return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    /** A page (param page, from 1) of the cloud shelf: the books' summaries with their positions. */
    private synchronized JSONObject cloudPage(ReaderServer.Request request) throws JSONException {
        int page = 1;
        try {
            page = Math.max(1, Integer.parseInt(request.param("page")));
        } catch (NumberFormatException | NullPointerException e) {
            // the first page
        }
        JSONArray books = new JSONArray();
        int index = 0;
        for (JSONObject position : cloudShelf.values()) {
            if (index++ < (page - 1) * PAGE_SIZE || books.length() == PAGE_SIZE) {
                continue;
            }
            JSONObject book = new JSONObject(catalog.get(position.getLong("bookid")).toString());
            for (String key : new String[]{"cid", "chaptername", "offset", "synctime"}) {
                book.put(key, position.opt(key));
            }
            books.put(book);
        }
        JSONObject answer = new JSONObject();
        answer.put("code", 0);
        answer.put("page", page);
        answer.put("hasMore", page * PAGE_SIZE < cloudShelf.size());
        answer.put("books", books);
        return answer;
    }

    /**
     * The shelf actions of one commit, in order: add (the book with its position), delete and
     * batdel (off the cloud shelf), update (a newer position), sync (answers the cloud shelf's
     * positions). One answer per action.
     */
    private synchronized JSONObject cloudCommit(ReaderServer.Request request) throws JSONException {
        JSONArray actions = new JSONObject(request.bodyText()).optJSONArray("actions");
        JSONArray answers = new JSONArray();
        long now = System.currentTimeMillis();
        for (int i = 0; actions != null && i < actions.length(); i++) {
            JSONObject action = actions.getJSONObject(i);
            String name = action.optString("action");
            long bid = action.optLong("bid");
            JSONObject answer = new JSONObject();
            answer.put("code", 0);
            answer.put("bid", bid);
            if ("add".equals(name) || "update".equals(name)) {
                if (!catalog.containsKey(bid)) {
                    answer.put("code", -2);
                } else {
                    JSONObject position = cloudShelf.get(bid);
                    long syncTime = action.optLong("synctime");
                    if (position == null || syncTime >= position.optLong("synctime")) {
                        position = new JSONObject();
                        position.put("bookid", bid);
                        position.put("cid", action.optInt("cid", 1));
                        position.put("offset", action.optLong("offset"));
                        position.put("synctime", Math.max(syncTime, now));
                        cloudShelf.put(bid, position);
                    } else {
                        // the cloud holds a newer position: it is sent back
                        answer.put("syncState", 1);
                    }
                    answer.put("cid", position.optInt("cid"));
                    answer.put("offset", position.optLong("offset"));
                    answer.put("synctime", position.optLong("synctime"));
                }
            } else if ("delete".equals(name)) {
                cloudShelf.remove(bid);
            } else if ("batdel".equals(name)) {
                JSONArray bids = action.optJSONArray("bids");
                for (int j = 0; bids != null && j < bids.length(); j++) {
                    cloudShelf.remove(bids.optLong(j));
                }
            } else if ("sync".equals(name)) {
                JSONArray books = new JSONArray();
                for (JSONObject position : cloudShelf.values()) {
                    JSONObject book = new JSONObject();
                    book.put("bid", position.getLong("bookid"));
                    book.put("cid", position.optInt("cid"));
                    book.put("offset", position.optLong("offset"));
                    book.put("synctime", position.optLong("synctime"));
                    books.put(book);
                }
                answer.put("books", books);
            } else {
                answer.put("code", -1);
            }
            answers.put(answer);
        }
        JSONObject result = new JSONObject();
        result.put("code", 0);
        result.put("actions", answers);
        return result;
    }

    /** The followed books that were updated after the time the app knows for each. */
    private JSONObject shelfUpdate(ReaderServer.Request request) throws JSONException {
        JSONArray asked = new JSONObject(request.bodyText()).optJSONArray("books");
        JSONArray updated = new JSONArray();
        for (int i = 0; asked != null && i < asked.length(); i++) {
            JSONObject known = asked.getJSONObject(i);
            JSONObject book = catalog.get(known.optLong("bid"));
            if (book != null && book.optLong("lastUpdateTime") > known.optLong("lastUpdateTime")) {
                JSONObject update = new JSONObject();
                update.put("bid", book.getLong("bookid"));
                update.put("lastUpdateTime", book.getLong("lastUpdateTime"));
                update.put("lastChapter", book.optString("lastChapterName"));
                update.put("totalChapter", book.optInt("chaptercount"));
                update.put("finished", book.optInt("finished"));
                updated.put(update);
            }
        }
        JSONObject answer = new JSONObject();
        answer.put("code", 0);
        answer.put("books", updated);
        return answer;
    }
}
