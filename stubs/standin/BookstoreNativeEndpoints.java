/*
 * Stand-in for the book store servers' native pages that depend on the request: a book's detail page,
 * the search, an author's books. They answer from the stand-in's catalog (data/native/books.json) in
 * the form the app's page parsers read (DetailPage, SearchResultPage, the card items).
 */
package standin;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class BookstoreNativeEndpoints {
    private static final int PAGE_SIZE = 10;

    private final List<JSONObject> books = new ArrayList<>();
    /** The audio books (data/audiobook/books.json), which the listen search (source=listen) searches. */
    private final List<JSONObject> audioBooks = new ArrayList<>();

    BookstoreNativeEndpoints(File catalog) throws IOException, JSONException {
        JSONArray array = new JSONObject(new String(Files.readAllBytes(catalog.toPath()), StandardCharsets.UTF_8))
                .getJSONArray("books");
        for (int i = 0; i < array.length(); i++) {
            books.add(array.getJSONObject(i));
        }
        JSONArray audio = new JSONObject(new String(Files.readAllBytes(
                new File("stubs/standin/data/audiobook/books.json").toPath()), StandardCharsets.UTF_8)).getJSONArray("books");
        for (int i = 0; i < audio.length(); i++) {
            JSONObject a = audio.getJSONObject(i);
            audioBooks.add(new JSONObject().put("id", a.optLong("adid")).put("mediaBookId", String.valueOf(a.optLong("adid")))
                    .put("title", a.optString("title"))
                    .put("author", a.optString("author") + " / " + a.optString("anchor"))
                    .put("categoryName", a.optString("subcategoryName")).put("categoryId", a.optInt("subcategoryId"))
                    .put("intro", a.optString("intro")).put("totalWords", a.getJSONArray("chapters").length()));
        }
    }

    public static void register(ReaderServer server) throws Exception {
        BookstoreNativeEndpoints catalog = new BookstoreNativeEndpoints(new File("stubs/standin/data/native/books.json"));
        server.register("/v8/nativepage/book/detail", request -> ReaderServer.Response.json(catalog.detail(request.param("bid"))));
        server.register("/search", request -> ReaderServer.Response.json(
                catalog.search(request.param("key"), request.param("pageNo"), request.param("params"),
                        "listen".equals(request.param("source")))));
        // the book-and-audio search's results (its tabs ask the audio search)
        server.register("/newaudiosearch", request -> ReaderServer.Response.json(
                catalog.search(request.param("key"), request.param("pageNo"), request.param("params"), true)));
        server.register("/v8/nativepage/AuthorPage", request -> ReaderServer.Response.json(
                catalog.authorPage(request.param("authorId"))));
        JSONObject ranks = new JSONObject(new String(Files.readAllBytes(
                new File("stubs/standin/data/native/ranks.json").toPath()), StandardCharsets.UTF_8));
        // the rank groups (RankGroupPage): OPPO builds ask rank/preferRank, others rank
        server.register("/v8/rank/preferRank", request -> ReaderServer.Response.json(catalog.rankGroups(ranks)));
        server.register("/v8/rank", request -> ReaderServer.Response.json(catalog.rankGroups(ranks)));
        server.register("/v8/rank/book", request -> ReaderServer.Response.json(
                catalog.rankBooks(ranks, request.param("columnId"), request.param("pageNo"))));
        server.register("/v8/rank/tenYears", request -> ReaderServer.Response.json(
                catalog.rankYears(ranks)));
        server.register("/v8/nativepage/EndPage", request -> ReaderServer.Response.json(catalog.endPage(request.param("bid"))));
        JSONObject classic = new JSONObject(new String(Files.readAllBytes(
                new File("stubs/standin/data/native/classic.json").toPath()), StandardCharsets.UTF_8));
        // the classic books board (ClassicBoardPage), its columns' books (ColumnPage), the editors' picks (BookRecommendPage)
        // the other list requests (the audio store's columns, whose ids the classic board doesn't name) are
        // the audio books' part's
        ReaderServer.Endpoint columns = server.endpoint("/v8/listDispatch");
        server.register("/v8/listDispatch", request -> {
            String action = request.param("action");
            String actionId = request.param("actionId");
            boolean ours = "classicboard".equals(action) || (action == null && actionId == null)
                    || "sameauthorcategorybooks".equals(action) || "tagV2".equals(action)
                    || ("column".equals(action) && isClassicColumn(classic, actionId));
            return columns != null && !ours ? columns.handle(request) : ReaderServer.Response.json(
                    catalog.listDispatch(classic, action, request.param("actionId")));
        });
        server.register("/v8/nativepage/HallOfFamePage", request -> ReaderServer.Response.json(catalog.hallOfFame()));
        // the limited-time discount screen's page (its name is the screen's choice)
        server.register("/v8/nativepage/LimitTimeDiscountBuyPage", request -> ReaderServer.Response.json(catalog.limitTimeDiscount()));
        JSONObject topics = new JSONObject(new String(Files.readAllBytes(
                new File("stubs/standin/data/native/topics.json").toPath()), StandardCharsets.UTF_8));
        // a topic's selected comments (SelectedCommentPage)
        server.register("/v8/nativepage/comment/selected", request -> ReaderServer.Response.json(
                catalog.selectedComments(topics, request.param("topicId"))));
        // a topic vote's comments (TopicVotePage): the vote, its hot comments and a run of floors
        JSONObject voteComments = new JSONObject(new String(Files.readAllBytes(
                new File("stubs/standin/data/native/vote_comments.json").toPath()), StandardCharsets.UTF_8));
        server.register("/v8/nativepage/comment/query", request -> ReaderServer.Response.json(
                catalog.voteComments(voteComments, request.param("voteId"), request.param("fromIndex"),
                        request.param("sno"), request.param("hotSize"), request)));
        // a signed-in user's comment on a vote, or answer to one of its comments (AddReplyTask)
        server.register("/v8/nativepage/comment/addreply", request -> ReaderServer.Response.json(
                catalog.addReply(voteComments, request, AccountEndpoints.userOf(request))));
        // a category's books (NativeServerClassifyPage): the catalog's books that
        // data/bookstore/category_books.json files under the category's id (the category tab's actionId)
        JSONObject categoryBooks = new JSONObject(new String(Files.readAllBytes(
                new File("stubs/standin/data/bookstore/category_books.json").toPath()), StandardCharsets.UTF_8));
        server.register("/category/cooperate/books/get", request -> ReaderServer.Response.json(
                catalog.categoryBooks(categoryBooks, request.param("actionId"), null)));
        // the free store's category's books (the same page from the free store): those of them that
        // the free zone's pages (data/v8/nativepage/FreePage_*.json) mark free
        Set<Long> free = freeBooks();
        server.register("/category/cooperate/freebooks/get", request -> ReaderServer.Response.json(
                catalog.categoryBooks(categoryBooks, request.param("actionId"), free)));
        // the exclusive recommendations (ExclusiveRecommendPage): books of the reader's liked kind
        server.register("/common/recmybooklist", request -> ReaderServer.Response.json(
                catalog.recommendations(request.param("sex"))));
    }

    JSONObject find(String bid) {
        for (JSONObject book : books) {
            if (String.valueOf(book.optLong("id")).equals(bid)) {
                return book;
            }
        }
        return null;
    }

    /** A book's detail page (DetailPage.fillData): the book, its labels, chapters and related books. */
    String detail(String bid) {
        try {
            JSONObject book = find(bid);
            if (book == null) {
                return new JSONObject().put("code", "-1").toString();
            }
            JSONObject b = new JSONObject(book.toString());
            b.put("lastChapter", book.optInt("totalChapters"));
            b.put("updateTime", 1700000000000L);
            b.put("centerAuthorId", authorIdOf(book));
            b.put("displayPrice", new JSONObject().put("text", book.optString("price")));
            JSONObject page = new JSONObject();
            page.put("code", "0");
            page.put("book", b);
            page.put("displayPrice", new JSONObject().put("text", book.optString("price")));
            page.put("extCount", new JSONObject().put("readingNum", 1000 + book.optLong("id") % 97 * 131));
            JSONArray labels = new JSONArray();
            JSONArray names = book.optJSONArray("labels");
            for (int i = 0; names != null && i < names.length(); i++) {
                labels.put(new JSONObject().put("labelId", i + 1).put("labelName", names.getString(i))
                        .put("url", "uniteoppobook://nativepage/key/tag?key=" + names.getString(i)));
            }
            page.put("labels", labels);
            JSONArray same = new JSONArray();
            JSONArray others = new JSONArray();
            for (JSONObject other : books) {
                if (other == book) {
                    continue;
                }
                if (other.optString("categoryName").equals(book.optString("categoryName"))
                        || other.optInt("sex") == book.optInt("sex")) {
                    same.put(listBook(other));
                }
                others.put(listBook(other));
            }
            page.put("sameCategoryBooks", same);
            page.put("sameReaderTo", others);
            return page.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A book as the lists of the store give it. */
    private static JSONObject listBook(JSONObject book) throws JSONException {
        return new JSONObject().put("id", book.optLong("id")).put("bid", book.optLong("id"))
                .put("title", book.optString("title")).put("author", book.optString("author"))
                .put("categoryName", book.optString("categoryName")).put("intro", book.optString("intro"))
                .put("totalWords", book.optInt("totalWords")).put("finished", book.optInt("finished"))
                // an audio book: the list items open its audio detail by it
                .putOpt("mediaBookId", book.opt("mediaBookId"))
                // the list items read the book id under an empty key
                .put("", book.optLong("id"));
    }

    /**
     * The books (audio: the audio books) whose title, author or category hold the keyword, a page at a
     * time (SearchResultPage), with the filter tabs of what was found (tabInfo: a sort list and a
     * panel of its categories and, for books, their status). The filter (params, as the search's tab
     * bar makes it) picks the category (actionId), the status (actionTag's 2nd field: 1 finished,
     * 0 ongoing) and the order (its 6th: 9 most words or episodes first).
     */
    String search(String key, String pageNo, String params, boolean audio) {
        try {
            String keyword = key == null ? "" : java.net.URLDecoder.decode(key, "UTF-8").trim().toLowerCase(Locale.ROOT);
            List<JSONObject> matched = new ArrayList<>();
            for (JSONObject book : audio ? audioBooks : books) {
                String text = (book.optString("title") + " " + book.optString("author") + " "
                        + book.optString("categoryName")).toLowerCase(Locale.ROOT);
                if (!keyword.isEmpty() && text.contains(keyword)) {
                    matched.add(book);
                }
            }
            JSONObject filter = new JSONObject();
            try {
                filter = new JSONObject(params == null ? "{}" : params);
            } catch (JSONException e) {
                // no filter
            }
            String[] tag = filter.optString("actionTag").split(",", -1);
            String category = filter.optString("actionId");
            String status = tag.length > 1 ? tag[1] : "-1";
            List<JSONObject> found = new ArrayList<>();
            java.util.Map<Integer, String> categories = new java.util.LinkedHashMap<>();
            for (JSONObject book : matched) {
                int categoryId = categoryIdOf(book);
                categories.put(categoryId, book.optString("categoryName"));
                if ((category.isEmpty() || category.equals(String.valueOf(categoryId)))
                        && (audio || status.isEmpty() || "-1".equals(status) || status.equals(String.valueOf(book.optInt("finished"))))) {
                    found.add(book);
                }
            }
            if (tag.length > 5 && "9".equals(tag[5])) {
                found.sort((a, b) -> Integer.compare(b.optInt("totalWords"), a.optInt("totalWords")));
            }
            int page = 1;
            try {
                page = Math.max(1, Integer.parseInt(pageNo));
            } catch (Exception e) {
                // the first page
            }
            JSONArray list = new JSONArray();
            for (int i = (page - 1) * PAGE_SIZE; i < found.size() && i < page * PAGE_SIZE; i++) {
                list.put(listBook(found.get(i)));
            }
            JSONObject answer = new JSONObject();
            answer.put("pageCount", (found.size() + PAGE_SIZE - 1) / PAGE_SIZE);
            answer.put("exact", found.size() == 1 ? 1 : 0);
            // 0: a book's title or author holds the keyword; 1: only books of a category that holds it
            // (not the book asked for: the search offers to tell when it comes)
            int named = 1;
            for (JSONObject book : matched) {
                if ((book.optString("title") + " " + book.optString("author")).toLowerCase(Locale.ROOT).contains(keyword)) {
                    named = 0;
                }
            }
            answer.put("status", named);
            answer.put("bookList", list);
            if (!matched.isEmpty()) {
                answer.put("tabInfo", tabInfo(categories, audio));
            }
            if (found.isEmpty()) {
                answer.put("recommend", new JSONObject().put("state", 0).put("words", ""));
            }
            return answer.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A book's category id: the audio book's, else the place of its category among the catalog's. */
    private int categoryIdOf(JSONObject book) {
        if (book.has("categoryId")) {
            return book.optInt("categoryId");
        }
        List<String> names = new ArrayList<>();
        for (JSONObject b : books) {
            if (!names.contains(b.optString("categoryName"))) {
                names.add(b.optString("categoryName"));
            }
        }
        return names.indexOf(book.optString("categoryName")) + 1;
    }

    /** The search's filter tabs (SearchTabInfo): the sort list and the panel of categories (and status). */
    private static JSONObject tabInfo(java.util.Map<Integer, String> categories, boolean audio) throws JSONException {
        JSONArray sorts = new JSONArray().put(option(0, "Best match")).put(option(9, audio ? "Most episodes" : "Most words"));
        JSONObject sort = new JSONObject().put("type", 1).put("name", "Best match").put("items", new JSONArray().put(
                new JSONObject().put("id", 5).put("name", "Sort").put("defaultOptionId", 0).put("options", sorts)));
        JSONArray categoryOptions = new JSONArray().put(option(-1, "All categories"));
        for (java.util.Map.Entry<Integer, String> c : categories.entrySet()) {
            categoryOptions.put(option(c.getKey(), c.getValue()));
        }
        JSONArray items = new JSONArray().put(new JSONObject().put("id", 6).put("name", "Category")
                .put("defaultOptionId", -1).put("options", categoryOptions));
        if (!audio) {
            items.put(new JSONObject().put("id", 1).put("name", "Status").put("defaultOptionId", -1).put("options",
                    new JSONArray().put(option(-1, "All")).put(option(1, "Finished")).put(option(0, "Ongoing"))));
        }
        JSONObject panel = new JSONObject().put("type", 2).put("name", "Filter").put("items", items);
        return new JSONObject().put("groups", new JSONArray().put(sort).put(panel));
    }

    private static JSONObject option(int id, String name) throws JSONException {
        return new JSONObject().put("id", id).put("name", name);
    }

    /** The ids of the books that the free zone's pages list with their whole-book-free flag. */
    private static Set<Long> freeBooks() throws IOException, JSONException {
        Set<Long> ids = new HashSet<>();
        File[] pages = new File("stubs/standin/data/v8/nativepage").listFiles((dir, name) -> name.startsWith("FreePage_"));
        for (File page : pages == null ? new File[0] : pages) {
            JSONArray cards = new JSONObject(new String(Files.readAllBytes(page.toPath()), StandardCharsets.UTF_8))
                    .getJSONArray("cards");
            for (int i = 0; i < cards.length(); i++) {
                JSONArray list = cards.getJSONObject(i).optJSONArray("list");
                for (int j = 0; list != null && j < list.length(); j++) {
                    if (list.getJSONObject(j).optInt("free") == 1) {
                        ids.add(list.getJSONObject(j).getLong("id"));
                    }
                }
            }
        }
        return ids;
    }

    /**
     * The books of a category, in a body with their list and the classify bar's info, the category's
     * name and book count (NativeServerClassifyPage, TagDataFragment); with free ids, only those books,
     * flagged free.
     */
    String categoryBooks(JSONObject categories, String actionId, Set<Long> free) {
        try {
            JSONObject category = categories.optJSONObject(String.valueOf(actionId));
            JSONArray ids = category == null ? new JSONArray() : category.getJSONArray("bids");
            JSONArray list = new JSONArray();
            for (int i = 0; i < ids.length(); i++) {
                JSONObject book = find(ids.getString(i));
                if (book != null && free == null) {
                    list.put(listBook(book));
                } else if (book != null && free.contains(book.optLong("id"))) {
                    list.put(listBook(book).put("free", 1));
                }
            }
            JSONObject body = new JSONObject().put("bookList", list);
            if (category != null) {
                body.put("info", new JSONObject().put("name", category.getString("name")).put("bookCount", list.length()));
            }
            return new JSONObject().put("code", 0).put("body", body).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** An author's page: a word on the author and the author's books (NativeServerPage's cards). */
    String authorPage(String authorId) {
        try {
            JSONArray list = new JSONArray();
            String name = "";
            for (JSONObject book : books) {
                if (authorIdOf(book).equals(authorId)) {
                    list.put(listBook(book));
                    name = book.optString("author");
                }
            }
            JSONArray cards = new JSONArray();
            if (list.length() > 0) {
                cards.put(new JSONObject().put("type", "RecommendWordsCard").put("id", "authorIntro")
                        .put("content", name + " has written " + list.length() + " books here."));
                cards.put(new JSONObject().put("type", "DetailListBookCard_3").put("id", "authorBooks")
                        .put("title", "Books by " + name).put("bookList", list));
            }
            return new JSONObject().put("cards", cards).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The end page of a finished book: a word to the reader and the books of the same kind to read next. */
    String endPage(String bid) {
        try {
            JSONObject book = find(bid);
            JSONArray cards = new JSONArray();
            if (book != null) {
                JSONArray next = new JSONArray();
                for (JSONObject other : books) {
                    if (other != book && other.optInt("sex") == book.optInt("sex")) {
                        next.put(listBook(other));
                    }
                }
                cards.put(new JSONObject().put("type", "RecommendWordsCard").put("id", "endWords")
                        .put("content", "You finished " + book.optString("title") + "."));
                cards.put(new JSONObject().put("type", "DetailListBookCard_3").put("id", "readNext")
                        .put("title", "Read next").put("bookList", next));
            }
            return new JSONObject().put("cards", cards).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The rank groups and their ranks, without their books (RankGroupPage, RankGroupItem). */
    String rankGroups(JSONObject ranks) {
        try {
            JSONArray groups = new JSONArray();
            JSONArray all = ranks.getJSONArray("groups");
            for (int i = 0; i < all.length(); i++) {
                JSONObject group = new JSONObject(all.getJSONObject(i).toString());
                JSONArray items = group.getJSONArray("ranks");
                for (int j = 0; j < items.length(); j++) {
                    items.getJSONObject(j).remove("books");
                    items.getJSONObject(j).remove("years");
                }
                groups.put(group);
            }
            return new JSONObject().put("code", 0).put("groups", groups).toString();
        } catch (JSONException e) {
            return "{\"code\":-1}";
        }
    }

    /** The ten-year rank (RankYearPage "years", asked without a column): each year with its books, in one page. */
    String rankYears(JSONObject ranks) {
        try {
            JSONObject page = new JSONObject().put("code", 0);
            JSONArray all = ranks.getJSONArray("groups");
            for (int i = 0; i < all.length(); i++) {
                JSONArray items = all.getJSONObject(i).getJSONArray("ranks");
                for (int j = 0; j < items.length(); j++) {
                    JSONObject rank = items.getJSONObject(j);
                    if (!rank.has("years")) {
                        continue;
                    }
                    page.put("title", rank.optString("title")).put("slogon", rank.optString("intro"));
                    JSONArray years = new JSONArray();
                    JSONArray given = rank.getJSONArray("years");
                    for (int y = 0; y < given.length(); y++) {
                        JSONArray ids = given.getJSONObject(y).getJSONArray("books");
                        JSONArray list = new JSONArray();
                        for (int k = 0; k < ids.length(); k++) {
                            JSONObject book = find(String.valueOf(ids.getLong(k)));
                            if (book != null) {
                                list.put(new JSONObject().put("id", book.optLong("id")).put("title", book.optString("title"))
                                        .put("author", book.optString("author")).put("finished", book.optInt("finished")));
                            }
                        }
                        years.put(new JSONObject().put("year", given.getJSONObject(y).getInt("year")).put("books", list));
                    }
                    return page.put("years", years).toString();
                }
            }
            return page.toString();
        } catch (JSONException e) {
            return "{\"code\":-1}";
        }
    }

    /** A rank's books (RankYearPage "books", BookRankItem), one page: the ranks have a page each. */
    String rankBooks(JSONObject ranks, String columnId, String pageNo) {
        try {
            JSONObject rank = null;
            JSONArray all = ranks.getJSONArray("groups");
            for (int i = 0; i < all.length() && rank == null; i++) {
                JSONArray items = all.getJSONObject(i).getJSONArray("ranks");
                for (int j = 0; j < items.length(); j++) {
                    if (items.getJSONObject(j).optString("columnId").equals(columnId)) {
                        rank = items.getJSONObject(j);
                        break;
                    }
                }
            }
            JSONObject page = new JSONObject().put("code", 0);
            if (rank == null) {
                return page.toString();
            }
            page.put("title", rank.optString("title")).put("slogon", rank.optString("intro"))
                    .put("frequency", rank.optString("frequency")).put("unit", "人气：");
            JSONArray list = new JSONArray();
            if (pageNo == null || "1".equals(pageNo)) {
                JSONArray ids = rank.getJSONArray("books");
                for (int i = 0; i < ids.length(); i++) {
                    JSONObject book = find(String.valueOf(ids.getLong(i)));
                    if (book != null) {
                        list.put(new JSONObject().put("id", book.optLong("id")).put("title", book.optString("title"))
                                .put("author", book.optString("author")).put("shortIntro", book.optString("intro"))
                                .put("finished", book.optInt("finished")).put("num", 5000 - i * 700)
                                .put("rankDiff", i));
                    }
                }
            }
            return page.put("books", list).toString();
        } catch (JSONException e) {
            return "{\"code\":-1}";
        }
    }

    /**
     * The classic board's columns ("classicboard": actionList), a column's books ("column": bookList)
     * or, with no action, the editors' picks (books).
     */
    String listDispatch(JSONObject classic, String action, String actionId) {
        try {
            JSONArray columns = classic.getJSONArray("columns");
            JSONObject page = new JSONObject();
            if ("classicboard".equals(action)) {
                JSONArray list = new JSONArray();
                for (int i = 0; i < columns.length(); i++) {
                    JSONObject column = new JSONObject(columns.getJSONObject(i).toString());
                    column.remove("books");
                    list.put(column);
                }
                return page.put("actionList", list).toString();
            }
            if ("sameauthorcategorybooks".equals(action)) {
                // the books of the author of book actionId, by category (SameAuthorBooksPage)
                JSONObject of = find(actionId);
                java.util.Map<String, JSONArray> byCategory = new java.util.LinkedHashMap<>();
                for (JSONObject book : books) {
                    if (of != null && book.optString("author").equals(of.optString("author"))) {
                        byCategory.computeIfAbsent(book.optString("categoryName"), k -> new JSONArray()).put(listBook(book));
                    }
                }
                JSONArray catBooks = new JSONArray();
                for (java.util.Map.Entry<String, JSONArray> category : byCategory.entrySet()) {
                    catBooks.put(new JSONObject().put("categoryShortName", category.getKey())
                            .put("bookCount", category.getValue().length()).put("bookList", category.getValue()));
                }
                return page.put("catBooks", catBooks).toString();
            }
            if ("tagV2".equals(action)) {
                // the books that carry the label actionId (LabelPage)
                JSONArray list = new JSONArray();
                for (JSONObject book : books) {
                    JSONArray labels = book.optJSONArray("labels");
                    for (int i = 0; labels != null && i < labels.length(); i++) {
                        if (labels.getString(i).equals(actionId)) {
                            list.put(listBook(book));
                        }
                    }
                }
                return page.put("bookList", list).toString();
            }
            if ("column".equals(action)) {
                JSONArray list = new JSONArray();
                for (int i = 0; i < columns.length(); i++) {
                    JSONObject column = columns.getJSONObject(i);
                    if (!column.optString("actionId").equals(actionId)) {
                        continue;
                    }
                    JSONArray ids = column.getJSONArray("books");
                    for (int k = 0; k < ids.length(); k++) {
                        JSONObject book = find(String.valueOf(ids.getLong(k)));
                        if (book != null) {
                            list.put(listBook(book));
                        }
                    }
                }
                return page.put("bookList", list).toString();
            }
            if (action == null) {
                // no action: the editors' picks (BookRecommendPage: books)
                JSONArray list = new JSONArray();
                JSONArray ids = classic.getJSONArray("editorPicks");
                for (int k = 0; k < ids.length(); k++) {
                    JSONObject book = find(String.valueOf(ids.getLong(k)));
                    if (book != null) {
                        list.put(listBook(book));
                    }
                }
                return page.put("books", list).toString();
            }
            return page.put("code", -1).toString();
        } catch (JSONException e) {
            return "{\"code\":-1}";
        }
    }

    /** A topic's book, its share words and its selected comments; an unknown topic has none. */
    /**
     * A topic vote's comments as TopicVotePage reads them: "voteInfo" (the vote as it stands for the request's user),
     * "hot" (the hotSize most agreed comments) and "all": a run of floors from fromIndex (the newest
     * when it is past the last floor), sno of them, walking back (negative) or forward, newest first,
     * with the count of all comments and hasNext 1 when floors remain beyond the run. A vote with no
     * comments has no "comment" in "all"; an unknown vote no "voteInfo".
     */
    synchronized String voteComments(JSONObject data, String voteId, String fromIndex, String sno, String hotSize,
                        ReaderServer.Request request) {
        try {
            JSONObject result = new JSONObject();
            JSONObject vote = DiscoveryEndpoints.standing(voteId, request);
            if (vote == null) {
                return new JSONObject().put("code", 0).put("data", result).toString();
            }
            result.put("voteInfo", vote);
            JSONObject given = data.getJSONObject("votes").optJSONObject(voteId);
            List<JSONObject> comments = new ArrayList<>();
            JSONArray list = given == null ? new JSONArray() : given.getJSONArray("comment");
            for (int i = 0; i < list.length(); i++) {
                comments.add(list.getJSONObject(i));
            }
            comments.sort((a, b) -> b.optInt("index") - a.optInt("index"));
            List<JSONObject> byAgree = new ArrayList<>(comments);
            byAgree.sort((a, b) -> b.optInt("agree") - a.optInt("agree"));
            JSONArray hot = new JSONArray();
            for (int i = 0; i < Math.min(parseInt(hotSize, 0), byAgree.size()); i++) {
                hot.put(byAgree.get(i));
            }
            if (hot.length() > 0) {
                result.put("hot", hot);
            }
            JSONObject all = new JSONObject().put("count", comments.size());
            if (!comments.isEmpty()) {
                int from = parseInt(fromIndex, Integer.MAX_VALUE);
                int count = parseInt(sno, -20);
                List<JSONObject> run = new ArrayList<>();
                boolean more = false;
                if (count < 0) {
                    for (JSONObject comment : comments) {
                        if (comment.optInt("index") <= from) {
                            if (run.size() == -count) {
                                more = true;
                                break;
                            }
                            run.add(comment);
                        }
                    }
                } else {
                    for (int i = comments.size() - 1; i >= 0; i--) {
                        if (comments.get(i).optInt("index") >= from) {
                            if (run.size() == count) {
                                more = true;
                                break;
                            }
                            run.add(0, comments.get(i));
                        }
                    }
                }
                all.put("comment", new JSONArray(run)).put("hasNext", more ? 1 : 0);
            }
            result.put("all", all);
            return new JSONObject().put("code", 0).put("data", result).toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A user's reply to a vote (commentid), kept as the vote's newest floor, with the user as its
     * writer; replytype 1 answers the vote's comment replyid, whose writer it names. Answers
     * {"code":0,"data":{"cid","index"}}; code -1 without a signed-in user or with an empty text.
     */
    synchronized String addReply(JSONObject data, ReaderServer.Request request, JSONObject user) throws IOException {
        try {
            String text = new JSONObject(SystemEndpoints.gunzip(request.body)).optString("content").trim();
            String voteId = request.param("commentid");
            if (user == null || text.isEmpty() || voteId == null) {
                return new JSONObject().put("code", -1).toString();
            }
            JSONObject votes = data.getJSONObject("votes");
            if (!votes.has(voteId)) {
                votes.put(voteId, new JSONObject().put("comment", new JSONArray()));
            }
            JSONArray comments = votes.getJSONObject(voteId).getJSONArray("comment");
            int index = 1;
            JSONObject answered = null;
            for (int i = 0; i < comments.length(); i++) {
                index = Math.max(index, comments.getJSONObject(i).optInt("index") + 1);
                if (comments.getJSONObject(i).optString("replyid").equals(request.param("replyid"))) {
                    answered = comments.getJSONObject(i).getJSONObject("user");
                }
            }
            JSONObject reply = new JSONObject().put("index", index).put("replyid", voteId + "-" + index)
                    .put("commentid", voteId).put("content", text).put("agree", 0).put("disagree", 0)
                    .put("shortTime", new SimpleDateFormat("HH:mm", Locale.ROOT).format(new Date()))
                    .put("bid", parseInt(request.param("bid"), 0)).put("replyuid", 0).put("agreestatus", -1)
                    .put("user", new JSONObject().put("uid", Long.parseLong(user.getString("userId")))
                            .put("nickname", user.getString("name")).put("icon", ""));
            if ("1".equals(request.param("replytype")) && answered != null) {
                reply.put("replyuid", answered.getLong("uid")).put("replynickname", answered.getString("nickname"));
            }
            comments.put(reply);
            return new JSONObject().put("code", 0)
                    .put("data", new JSONObject().put("cid", reply.getString("replyid")).put("index", index)).toString();
        } catch (JSONException e) {
            return "{\"code\":-1}";
        }
    }

    private static int parseInt(String text, int orElse) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return orElse;
        }
    }

    String selectedComments(JSONObject topics, String topicId) {
        try {
            JSONArray all = topics.getJSONArray("topics");
            for (int i = 0; i < all.length(); i++) {
                JSONObject topic = all.getJSONObject(i);
                if (topic.optString("topicId").equals(topicId)) {
                    JSONObject head = new JSONObject().put("bid", topic.optLong("bid"))
                            .put("title", topic.optString("title")).put("summary", topic.optString("summary"));
                    JSONArray comments = new JSONArray();
                    JSONArray given = topic.getJSONArray("comments");
                    for (int k = 0; k < given.length(); k++) {
                        comments.put(new JSONObject(given.getJSONObject(k).toString())
                                .put("bid", topic.optLong("bid")).put("createTime", 1700000000000L - k * 3600000L));
                    }
                    return new JSONObject().put("topic", head).put("commentList", comments).toString();
                }
            }
            return new JSONObject().put("commentList", new JSONArray()).toString();
        } catch (JSONException e) {
            return "{\"code\":-1}";
        }
    }

    /** The books picked for a reader who likes books of this kind (sex: 1 for men, 2 for women, else all), each with its first two labels as its tags. */
    String recommendations(String sex) {
        try {
            JSONArray list = new JSONArray();
            for (JSONObject book : books) {
                if (sex == null || !(sex.equals("1") || sex.equals("2")) || String.valueOf(book.optInt("sex")).equals(sex)) {
                    JSONArray tags = book.optJSONArray("labels");
                    list.put(listBook(book).put("form", 0).putOpt("firstTag", tags == null ? null : tags.opt(0))
                            .putOpt("secondTag", tags == null ? null : tags.opt(1)));
                }
            }
            return new JSONObject().put("bookList", list)
                    .put("expireTime", System.currentTimeMillis() / 1000 + 3600)
                    .put("updateTime", 1700000000000L)
                    .put("desc", list.length() + " books picked for you")
                    .put("tips", "New picks every morning").toString();
        } catch (JSONException e) {
            return "{\"code\":-1}";
        }
    }

    /** Whether the classic board names this column. */
    private static boolean isClassicColumn(JSONObject classic, String actionId) {
        JSONArray columns = classic.optJSONArray("columns");
        for (int i = 0; columns != null && i < columns.length(); i++) {
            if (columns.optJSONObject(i).optString("actionId").equals(actionId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The limited-time discount page (LimitTimeDiscountBuyPage): one list of the catalog's books that
     * carry a limitTimeDiscount, with it as the list item's displayDiscount (the price in tenths).
     */
    String limitTimeDiscount() {
        try {
            JSONArray list = new JSONArray();
            for (JSONObject book : books) {
                if (book.has("limitTimeDiscount")) {
                    list.put(listBook(book).put("displayDiscount", book.optInt("limitTimeDiscount")));
                }
            }
            JSONArray cards = new JSONArray().put(new JSONObject().put("type", "ListCard4Book")
                    .put("id", "discountBooks").put("list", list));
            return new JSONObject().put("code", 0).put("cards", cards).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The hall of fame (HallOfFamePage): the catalog's authors, each with the number of books here. */
    String hallOfFame() {
        try {
            java.util.Map<String, Integer> counts = new java.util.LinkedHashMap<>();
            for (JSONObject book : books) {
                counts.merge(book.optString("author"), 1, Integer::sum);
            }
            JSONArray list = new JSONArray();
            for (java.util.Map.Entry<String, Integer> author : counts.entrySet()) {
                list.put(new JSONObject().put("authorId", "a" + Math.abs(author.getKey().hashCode()))
                        .put("name", author.getKey()).put("level", "1")
                        .put("intro", author.getValue() + (author.getValue() == 1 ? " book" : " books") + " here"));
            }
            return new JSONObject().put("authorList", list).toString();
        } catch (JSONException e) {
            return "{\"code\":-1}";
        }
    }

    private static String authorIdOf(JSONObject book) {
        return "a" + Math.abs(book.optString("author").hashCode());
    }
}
