/*
 * Stand-in for the bookstore's server endpoints that answer by their query (the app's servers
 * can't be had): each answer comes from the data files under data/bookstore.
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookstoreEndpoints {
    private static final File DATA = new File("stubs/standin/data/bookstore");

    public static void register(ReaderServer server) {
        // the category lists of a zone (finished books, monthly tickets) and of the category pages:
        // categoryFlag 1 boys, 2 girls, 3 published
        server.register("/v8/queryOperation", request -> {
            // the listen zone's audio categories (audioCategory: the reader's 1 boys, 2 girls)
            if (request.param("audioCategory") != null) {
                return file("listen_audio_categories.json");
            }
            String flag = request.param("categoryFlag");
            if (flag == null || !flag.matches("[123]")) {
                flag = "1";
            }
            return file("categories_" + flag + ".json");
        });
        // the free store's category pages (category/cooperate/freebooks/category/<flag>): the same
        // categories, in a body with one list and the topicinfo that names it
        String[] lists = {"boyCategoryList", "girlCategoryList", "publishCategoryList"};
        for (int i = 1; i <= 3; i++) {
            final String flag = String.valueOf(i);
            final String list = lists[i - 1];
            server.register("/v8/category/cooperate/freebooks/category/" + flag, request -> freeCategories(flag, list));
        }
        // the audio categories (the category tab's audio page): one per subcategory of the
        // audiobooks, with its first book's id for the cover
        server.register("/v8/audio-category/get/5", request -> audioCategories());
        // the search screens' hot words (changenum: which page of them) and the suggestions for a
        // keyword being typed (the catalog's titles and authors that hold it)
        server.register("/hotkey", request -> hotWords(request.param("changenum")));
        server.register("/autocmp", request -> suggestions(request.param("key")));
        // the book-and-audio search's hot words (all kinds, audio) and suggestions (books and audio)
        server.register("/alltypehotkey", request -> hotWords(request.param("changenum")));
        server.register("/audiohotkey", request -> hotWords(request.param("changenum")));
        server.register("/BookSuggAll", request -> suggestions(request.param("key")));
        server.register("/newaudio", request -> suggestions(request.param("key")));
        // a request to be told when a book the search didn't find comes (BookReleaseAlertTask)
        server.register("/search/releaseAlert", request -> ReaderServer.Response.json(
                request.param("bookName") == null || request.param("bookName").trim().isEmpty()
                        ? "{\"code\":1,\"errmsg\":\"No book name\"}" : "{\"code\":0}"));
    }

    private static ReaderServer.Response freeCategories(String flag, String list) throws IOException {
        try {
            JSONObject zone = new JSONObject(text("categories_" + flag + ".json"));
            JSONObject body = new JSONObject()
                    .put("categoryList", zone.optJSONArray(list))
                    .put("topicinfo", new JSONObject().put("elements",
                            new JSONArray().put(new JSONObject().put("type", "categoryList"))));
            return ReaderServer.Response.json(new JSONObject().put("code", 0).put("body", body).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static ReaderServer.Response audioCategories() throws IOException {
        try {
            JSONArray books = new JSONObject(new String(Files.readAllBytes(
                    new File("stubs/standin/data/audiobook/books.json").toPath()), StandardCharsets.UTF_8))
                    .getJSONArray("books");
            Map<Integer, JSONObject> categories = new LinkedHashMap<>();
            for (int i = 0; i < books.length(); i++) {
                JSONObject book = books.getJSONObject(i);
                JSONObject category = categories.get(book.getInt("subcategoryId"));
                if (category == null) {
                    category = new JSONObject().put("categoryName", book.getString("subcategoryName"))
                            .put("actionId", book.getInt("subcategoryId")).put("bid", book.getLong("adid"))
                            .put("bookCount", 0);
                    categories.put(book.getInt("subcategoryId"), category);
                }
                category.put("bookCount", category.getInt("bookCount") + 1);
            }
            JSONObject body = new JSONObject()
                    .put("audioCategoryList", new JSONArray(categories.values()))
                    .put("topicinfo", new JSONObject().put("elements",
                            new JSONArray().put(new JSONObject().put("type", "audioCategoryList"))));
            return ReaderServer.Response.json(new JSONObject().put("code", 0).put("body", body).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static ReaderServer.Response hotWords(String changenum) throws IOException {
        try {
            JSONArray pages = new JSONObject(text("hotwords.json")).getJSONArray("pages");
            int page = 0;
            try {
                page = Math.abs(Integer.parseInt(changenum)) % pages.length();
            } catch (NumberFormatException e) {
                // the first page
            }
            return ReaderServer.Response.json(new JSONObject().put("hotkeys", pages.getJSONArray(page)).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private static ReaderServer.Response suggestions(String key) throws IOException {
        try {
            String keyword = key == null ? "" : key.trim().toLowerCase(java.util.Locale.ROOT);
            JSONArray books = new JSONObject(new String(Files.readAllBytes(
                    new File("stubs/standin/data/native/books.json").toPath()), StandardCharsets.UTF_8))
                    .getJSONArray("books");
            JSONArray suggests = new JSONArray();
            for (int i = 0; i < books.length() && !keyword.isEmpty(); i++) {
                JSONObject book = books.getJSONObject(i);
                for (String word : new String[]{book.optString("title"), book.optString("author")}) {
                    if (word.toLowerCase(java.util.Locale.ROOT).contains(keyword)) {
                        suggests.put(new JSONObject().put("keyword", word).put("type", 0));
                        break;
                    }
                }
            }
            return ReaderServer.Response.json(new JSONObject().put("suggests", suggests).toString());
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    static String text(String name) throws IOException {
        return new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8);
    }

    static ReaderServer.Response file(String name) throws IOException {
        File f = new File(DATA, name);
        if (!f.isFile()) {
            return new ReaderServer.Response(404, "text/plain", ("no data " + name).getBytes(StandardCharsets.UTF_8));
        }
        return ReaderServer.Response.json(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
    }
}
