/*
 * Stand-in for the app's servers: the endpoints of the discovery part (daily sign-in, red dots,
 * messages, activity links, the discovery feed, its topic votes and official page, a review's replies and a book's reviews) with logic of their own, answering from the data under
 * stubs/standin/data/discovery and from the state the app's requests leave here.
 */
package standin;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

public class DiscoveryEndpoints {
    private static final File DATA = new File("stubs/standin/data/discovery");
    private static final int PREMIUM_PAGE_SIZE = 3;

    /** Sign-in state of the week of each signed-in user: which days (1 = Monday) are signed. */
    private static final Map<String, boolean[]> SIGNED = new ConcurrentHashMap<>();

    /** An answer built from JSON (whose classes throw checked exceptions here). */
    private interface JsonAnswer {
        JSONObject answer(ReaderServer.Request request) throws Exception;
    }

    private static void json(ReaderServer server, String path, JsonAnswer answer) {
        server.register(path, request -> {
            try {
                return ReaderServer.Response.json(answer.answer(request).toString());
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
        });
    }

    public static void register(ReaderServer server) {
        json(server, "/v8/usersign/native/query", DiscoveryEndpoints::signQuery);
        json(server, "/v8/usersign/native/sign", DiscoveryEndpoints::sign);
        json(server, "/v8/nativepage/message/red", DiscoveryEndpoints::messageRed);
        json(server, "/readflow/red-point", DiscoveryEndpoints::redPoint);
        json(server, "/bookad/batchQueryAds", DiscoveryEndpoints::activityLinks);
        json(server, "/discover/index", DiscoveryEndpoints::discoverFeed);
        json(server, "/v8/topic/getVote", DiscoveryEndpoints::getVote);
        json(server, "/v8/topic/vote", DiscoveryEndpoints::vote);
        json(server, "/discover/official", DiscoveryEndpoints::official);
        json(server, "/v8/nativepage/comment/agree", DiscoveryEndpoints::agree);
        json(server, "/v8/nativepage/comment/agreereply", DiscoveryEndpoints::agreeReply);
        json(server, "/v8/nativepage/comment/detail", DiscoveryEndpoints::commentDetail);
        json(server, "/v8/nativepage/bookclubmain", DiscoveryEndpoints::bookComments);
        json(server, "/v8/readflow/articles", DiscoveryEndpoints::premiumArticles);
        json(server, "/v8/nativepage/ProfilePage", DiscoveryEndpoints::userPage);
        json(server, "/v8/readgene/taglist", request -> read("genes.json").getJSONObject("list"));
        json(server, "/v8/readgene", request -> readingGene());
        json(server, "/v8/reportusertag", DiscoveryEndpoints::reportUserTags);
        // the audio books of a listen-zone category (ListAudioBookPage); the other list requests are the
        // parts' that registered the path before
        ReaderServer.Endpoint lists = server.endpoint("/v8/listDispatch");
        server.register("/v8/listDispatch", request -> {
            if (!"audiocategory".equals(request.param("action")) && lists != null) {
                return lists.handle(request);
            }
            try {
                return ReaderServer.Response.json(audioCategoryBooks(request.param("actionId")).toString());
            } catch (IOException e) {
                throw e;
            } catch (Exception e) {
                throw new IOException(e);
            }
        });
    }

    /**
     * A page of the premium-content articles of a type (20001, 20002): PAGE_SIZE of them a page;
     * the body's pagestamp is the next page's, 1 when this page is the last (the first page's
     * stamp is 2, which also marks the page that shows the list's head).
     */
    private static JSONObject premiumArticles(ReaderServer.Request request) throws Exception {
        String type = request.param("type");
        JSONObject list = read("premium_" + ("20002".equals(type) ? "20002" : "20001") + ".json");
        JSONArray all = list.getJSONArray("articles");
        String stamp = request.param("pagestamp");
        int page = stamp == null ? 1 : Integer.parseInt(stamp);
        JSONArray articles = new JSONArray();
        for (int i = (page - 1) * PREMIUM_PAGE_SIZE; i < Math.min(all.length(), page * PREMIUM_PAGE_SIZE); i++) {
            articles.put(all.get(i));
        }
        boolean last = page * PREMIUM_PAGE_SIZE >= all.length();
        JSONObject body = new JSONObject().put("type", Integer.parseInt(list.getString("type")))
                .put("total", all.length()).put("titlebarUrl", list.optString("titlebarUrl"))
                .put("pagestamp", last ? 1 : page + 1).put("articleList", articles);
        return new JSONObject().put("code", 0).put("body", body);
    }

    /**
     * A user's page in the user center (ProfilePage): the user with the counts of their shelf and
     * writings, and the books on their shelf; a user the server doesn't know has none of them.
     */
    private static JSONObject userPage(ReaderServer.Request request) throws Exception {
        String uid = request.param("userId");
        JSONObject found = null;
        JSONArray users = read("users.json").getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (String.valueOf(users.getJSONObject(i).getLong("uid")).equals(uid)) {
                found = users.getJSONObject(i);
            }
        }
        JSONArray shelf = new JSONArray();
        if (found != null) {
            JSONArray books = new JSONObject(new String(Files.readAllBytes(new File("stubs/standin/data/native/books.json")
                    .toPath()), StandardCharsets.UTF_8)).getJSONArray("books");
            JSONArray bids = found.getJSONArray("shelf");
            for (int i = 0; i < bids.length(); i++) {
                for (int j = 0; j < books.length(); j++) {
                    JSONObject book = books.getJSONObject(j);
                    if (book.getLong("id") == bids.getLong(i)) {
                        shelf.put(new JSONObject().put("id", book.getLong("id")).put("title", book.optString("title"))
                                .put("author", book.optString("author")).put("categoryName", book.optString("categoryName"))
                                .put("intro", book.optString("intro")).put("finished", book.optInt("finished")));
                    }
                }
            }
        }
        int contents = found == null ? 0 : found.optInt("contentCount");
        JSONObject user = new JSONObject().put("uid", uid)
                .put("nickname", found == null ? "" : found.getString("nickname"))
                .put("icon", found == null ? "" : "https://" + request.host + "/discovery/avatar.png")
                .put("shelfCount", shelf.length()).put("contentCount", contents)
                .put("totalCount", shelf.length() + contents);
        JSONArray cards = new JSONArray();
        if (shelf.length() > 0) {
            cards.put(new JSONObject().put("type", "DetailListBookCard_3").put("id", "userShelf")
                    .put("title", "On " + found.getString("nickname") + "'s shelf").put("bookList", shelf));
        }
        return new JSONObject().put("code", 0).put("user", user).put("cards", cards);
    }

    /** The reader's gene tags as last reported (null: those of the data). */
    private static String[] preferredTags;

    /**
     * The reader's reading gene: the stats of the data, and a category for each tag they prefer
     * (the reported ones, else those of the data), sharing the reading equally.
     */
    private static synchronized JSONObject readingGene() throws Exception {
        JSONObject genes = read("genes.json");
        JSONObject user = genes.getJSONObject("user");
        JSONArray prefer = user.getJSONArray("prefer");
        String[] tags = preferredTags;
        if (tags == null) {
            tags = new String[prefer.length()];
            for (int i = 0; i < tags.length; i++) {
                tags[i] = prefer.getString(i);
            }
        }
        JSONArray categories = new JSONArray();
        JSONArray types = genes.getJSONObject("list").getJSONArray("genes");
        for (String tag : tags) {
            for (int i = 0; i < types.length(); i++) {
                JSONArray list = types.getJSONObject(i).getJSONArray("tags");
                for (int j = 0; j < list.length(); j++) {
                    if (list.getJSONObject(j).getString("id").equals(tag)) {
                        categories.put(new JSONObject().put("tag", Long.parseLong(tag))
                                .put("tagName", list.getJSONObject(j).getString("name"))
                                .put("percent", 100 / tags.length));
                    }
                }
            }
        }
        user.remove("prefer");
        return user.put("code", 0).put("categories", categories);
    }

    /** Keeps the gene tags the reader chose (prefer: ids joined by commas). */
    private static synchronized JSONObject reportUserTags(ReaderServer.Request request) throws Exception {
        String prefer = request.param("prefer");
        preferredTags = prefer == null || prefer.isEmpty() ? new String[0] : prefer.split(",");
        return new JSONObject().put("code", 0);
    }

    /** The audio books of a category of the listen zone (its actionId), from the audio books' data. */
    private static JSONObject audioCategoryBooks(String actionId) throws Exception {
        JSONArray ids = read("audio_category_books.json").optJSONArray(String.valueOf(actionId));
        JSONArray books = new JSONObject(new String(Files.readAllBytes(new File("stubs/standin/data/audiobook/books.json")
                .toPath()), StandardCharsets.UTF_8)).getJSONArray("books");
        JSONArray list = new JSONArray();
        for (int i = 0; ids != null && i < ids.length(); i++) {
            for (int j = 0; j < books.length(); j++) {
                JSONObject book = books.getJSONObject(j);
                if (book.getLong("adid") == ids.getLong(i)) {
                    list.put(new JSONObject().put("audioName", book.getString("title")).put("anchor", book.getString("anchor"))
                            .put("intro", book.optString("intro")).put("num", book.optString("listenCount"))
                            .put("mediaBookId", book.getLong("adid")).put("bid", book.getLong("adid")));
                }
            }
        }
        return new JSONObject().put("code", 0).put("bookList", list);
    }

    private static JSONObject read(String name) throws Exception {
        return new JSONObject(new String(Files.readAllBytes(new File(DATA, name).toPath()), StandardCharsets.UTF_8));
    }

    /** Monday is 1, Sunday 7. */
    private static int today() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        return day == 0 ? 7 : day;
    }

    private static boolean[] signed(ReaderServer.Request request) {
        JSONObject user = AccountEndpoints.userOf(request);
        return SIGNED.computeIfAbsent(user == null ? "" : user.optString("userId"), id -> new boolean[8]);
    }

    private static JSONObject signQuery(ReaderServer.Request request) throws Exception {
        boolean[] signed = signed(request);
        JSONObject week = read("sign_week.json");
        JSONArray days = week.getJSONArray("weekinfo");
        int today = today();
        int signedDays = 0;
        for (int i = 0; i < days.length(); i++) {
            JSONObject day = days.getJSONObject(i);
            int d = i + 1;
            // state 1: today not signed yet, 2: signed, 3: a past day that was missed, 0: to come
            int state = signed[d] ? 2 : d == today ? 1 : d < today ? 3 : 0;
            day.put("state", state);
            day.put("signed", signed[d] ? 1 : 0);
            if (signed[d]) {
                signedDays++;
            }
        }
        JSONObject results = new JSONObject();
        results.put("weekinfo", days);
        results.put("continuedays", signedDays);
        results.put("hasSignedToday", signed[today]);
        results.put("isNewUser", false);
        results.put("weekday", today);
        results.put("totalSupplyCost", 0);
        results.put("weekTotal", signedDays);
        results.put("monthSign", week.getJSONObject("monthSign"));
        return new JSONObject().put("code", 0).put("results", results);
    }

    /**
     * Signs in today (no days posted) or makes up the posted days; answers a weekinfo item, the reward,
     * for each posted day (SignupModel gives the first item the first posted day), none for today's.
     */
    private static JSONObject sign(ReaderServer.Request request) throws Exception {
        boolean[] signed = signed(request);
        JSONObject body = request.body.length > 0 ? new JSONObject(request.bodyText()) : new JSONObject();
        JSONArray asked = body.optJSONArray("days");
        JSONArray daysToSign = new JSONArray();
        if (asked == null || asked.length() == 0) {
            daysToSign.put(today());
        } else {
            daysToSign = asked;
        }
        JSONArray week = read("sign_week.json").getJSONArray("weekinfo");
        JSONArray rewards = new JSONArray();
        for (int i = 0; i < daysToSign.length(); i++) {
            int d = daysToSign.getInt(i);
            if (signed[d]) {
                return new JSONObject().put("code", -2).put("isLogin", true);
            }
            signed[d] = true;
            if (asked == null || asked.length() == 0) {
                continue;
            }
            JSONObject day = week.getJSONObject(d - 1);
            rewards.put(new JSONObject().put("prize", day.getString("prize")).put("pcount", day.getInt("pcount"))
                    .put("innerid", 0).put("awardType", 1).put("extinfo", "").put("state", 2));
        }
        return new JSONObject().put("code", 0).put("isLogin", true)
                .put("results", new JSONObject().put("weekinfo", rewards));
    }

    /** The messages newer than the start time of their tab, and whether each tab has any. */
    private static JSONObject messageRed(ReaderServer.Request request) throws Exception {
        long noticeStart = Long.parseLong(request.query.getOrDefault("noticeStartTime", "0"));
        long interactionStart = Long.parseLong(request.query.getOrDefault("interactionStartTime", "0"));
        JSONArray all = read("messages.json").getJSONArray("messages");
        JSONArray fresh = new JSONArray();
        boolean notice = false;
        boolean interaction = false;
        for (int i = 0; i < all.length(); i++) {
            JSONObject message = all.getJSONObject(i);
            long start = message.getInt("type") == 1 ? noticeStart : interactionStart;
            if (message.getLong("time") > start) {
                fresh.put(message);
                notice |= message.getInt("type") == 1;
                interaction |= message.getInt("type") == 2;
            }
        }
        return new JSONObject().put("code", 0).put("displayNoticeRed", notice)
                .put("displayInteractionRed", interaction).put("messages", fresh);
    }

    /** The discovery dots whose news is newer than the time the app last saw. */
    private static JSONObject redPoint(ReaderServer.Request request) throws Exception {
        JSONObject asked = new JSONObject(request.bodyText());
        JSONArray params = asked.optJSONArray("param");
        JSONObject news = read("red_points.json");
        JSONArray data = new JSONArray();
        for (int i = 0; params != null && i < params.length(); i++) {
            JSONObject param = params.getJSONObject(i);
            String key = param.getString("type");
            long last = Long.parseLong(param.optString("lastTime", "0"));
            long time = news.optLong(key, 0);
            data.put(new JSONObject().put("id", key).put("count", "1").put("time", String.valueOf(time))
                    .put("status", time > last ? "1" : "0"));
        }
        return new JSONObject().put("code", 0).put("data", data);
    }

    /** The activity links of the asked positions. */
    private static JSONObject activityLinks(ReaderServer.Request request) throws Exception {
        JSONArray positions = new JSONObject(request.bodyText()).optJSONArray("positionIds");
        JSONObject links = read("activity_links.json");
        JSONObject body = new JSONObject();
        for (int i = 0; positions != null && i < positions.length(); i++) {
            String id = positions.getString(i);
            if (links.has(id)) {
                body.put(id, links.getJSONArray(id));
            }
        }
        return new JSONObject().put("code", 0).put("body", body);
    }

    /**
     * The discovery feed: the activity zone's banner and the feed's cards (each card a JSON object,
     * its "type" 1 review, 2 vote, 3 friend). The vote cards come with the day's first pull only
     * (firstenter=1), as the app asks for them once a day.
     */
    private static JSONObject discoverFeed(ReaderServer.Request request) throws Exception {
        JSONObject feed = read("feed.json");
        boolean firstEnter = "1".equals(request.query.get("firstenter"));
        JSONArray cards = feed.getJSONArray("feedList");
        JSONArray feedList = new JSONArray();
        for (int i = 0; i < cards.length(); i++) {
            JSONObject card = cards.getJSONObject(i);
            if (card.optInt("type") != 2) {
                feedList.put(card);
            } else if (firstEnter) {
                // a vote card as it stands now (with the votes cast so far)
                feedList.put(standing(card.getString("voteId"), request));
            }
        }
        JSONObject result = new JSONObject();
        result.put("activityZoneBanner", feed.getJSONArray("activityZoneBanner"));
        result.put("feedList", feedList);
        return new JSONObject().put("code", 0).put("result", result);
    }

    /**
     * An official account's page (TopicOfficalPage): the account and its topic votes as they stand
     * for the request's user.
     */
    private static JSONObject official(ReaderServer.Request request) throws Exception {
        JSONObject page = new JSONObject(new String(Files.readAllBytes(new File(DATA.getParentFile(), "discover/official.json")
                .toPath()), StandardCharsets.UTF_8));
        JSONArray topics = page.getJSONArray("topicInfo");
        for (int i = 0; i < topics.length(); i++) {
            topics.put(i, standing(topics.getJSONObject(i).getString("voteId"), request));
        }
        return page;
    }

    /** The topic votes, as cast so far (at first every vote card the data serves: the feed's, an official page's...). */
    private static final Map<String, JSONObject> votes = new HashMap<>();
    /** The option each user chose in each vote: vote id, then user id. */
    private static final Map<String, Map<String, Integer>> choices = new HashMap<>();

    /**
     * A vote as the request's user sees it: its counts cast so far, and voted with that user's option
     * chosen when the user has voted (signed out: nothing chosen); null for an unknown vote.
     */
    static synchronized JSONObject standing(String voteId, ReaderServer.Request request) throws Exception {
        JSONObject table = vote(voteId);
        if (table == null) {
            return null;
        }
        JSONObject user = AccountEndpoints.userOf(request);
        Integer chosen = user == null ? null : choices.getOrDefault(voteId, Map.of()).get(user.optString("userId"));
        JSONObject vote = new JSONObject(table.toString()).put("voted", chosen != null);
        JSONArray options = vote.getJSONArray("optionList");
        for (int i = 0; i < options.length(); i++) {
            options.getJSONObject(i).put("chose", chosen != null && options.getJSONObject(i).getInt("optionId") == chosen);
        }
        return vote;
    }

    private static synchronized JSONObject vote(String voteId) throws Exception {
        if (votes.isEmpty()) {
            try (Stream<Path> files = Files.walk(DATA.getParentFile().toPath())) {
                for (Path file : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".json")).sorted()::iterator) {
                    collectVotes(new JSONTokener(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).nextValue());
                }
            }
        }
        return votes.get(voteId);
    }

    /** Keeps each vote card (an object with a voteId and its options) that a JSON value holds. */
    private static void collectVotes(Object value) throws Exception {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            if (object.has("voteId") && object.has("optionList")) {
                votes.putIfAbsent(object.getString("voteId"), object);
            }
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                collectVotes(object.get(keys.next()));
            }
        } else if (value instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) value).length(); i++) {
                collectVotes(((JSONArray) value).get(i));
            }
        }
    }

    /** A topic vote as it stands (code 0 and the vote, or -1 for an unknown vote). */
    private static JSONObject getVote(ReaderServer.Request request) throws Exception {
        JSONObject vote = standing(request.query.get("voteId"), request);
        return vote == null ? new JSONObject().put("code", -1) : new JSONObject().put("code", 0).put("vote", vote);
    }

    /**
     * Casts the reader's vote: code 0 with the vote as it now stands (the chosen option counted and
     * marked, the shares anew), 1 when the reader has voted already, 2 when the vote has ended.
     */
    private static synchronized JSONObject vote(ReaderServer.Request request) throws Exception {
        String voteId = request.query.get("voteId");
        JSONObject vote = vote(voteId);
        if (vote == null) {
            return new JSONObject().put("code", -1);
        }
        JSONObject user = AccountEndpoints.userOf(request);
        Map<String, Integer> voters = choices.computeIfAbsent(voteId, id -> new HashMap<>());
        String voter = user == null ? "" : user.optString("userId");
        if (voters.containsKey(voter)) {
            return new JSONObject().put("code", 1);
        }
        if (vote.optInt("status") == 2) {
            return new JSONObject().put("code", 2);
        }
        int optionId = Integer.parseInt(request.query.getOrDefault("optionId", "0"));
        JSONArray options = vote.getJSONArray("optionList");
        long total = 0;
        boolean found = false;
        for (int i = 0; i < options.length(); i++) {
            JSONObject option = options.getJSONObject(i);
            if (option.getInt("optionId") == optionId) {
                option.put("count", option.getLong("count") + 1);
                found = true;
            }
            total += option.getLong("count");
        }
        if (!found) {
            return new JSONObject().put("code", -1);
        }
        for (int i = 0; i < options.length(); i++) {
            JSONObject option = options.getJSONObject(i);
            option.put("percent", total == 0 ? 0 : option.getLong("count") * 100f / total);
        }
        voters.put(voter, optionId);
        return new JSONObject().put("code", 0).put("vote", standing(voteId, request));
    }

    /**
     * A review of the feed with its replies (CommentDetailPage): the review's card, then a card for
     * each of its first "next" replies (replies.json); no cards for a review the feed doesn't hold.
     */
    private static JSONObject commentDetail(ReaderServer.Request request) throws Exception {
        JSONArray feed = read("feed.json").getJSONArray("feedList");
        JSONArray cards = new JSONArray();
        for (int i = 0; i < feed.length() && cards.length() == 0; i++) {
            JSONObject review = feed.getJSONObject(i).optJSONObject("commentInfo");
            JSONObject book = feed.getJSONObject(i).optJSONObject("bookInfo");
            if (review == null || !review.getString("commentid").equals(request.param("commentid"))
                    || !book.getString("bid").equals(request.param("bid"))) {
                continue;
            }
            JSONArray replies = read("replies.json").optJSONArray(review.getString("commentid"));
            cards.put(reviewCard(review, book, replies));
            int next = request.param("next") == null ? 20 : Math.abs(Integer.parseInt(request.param("next")));
            for (int k = 0; replies != null && k < Math.min(next, replies.length()); k++) {
                cards.put(new JSONObject(replies.getJSONObject(k).toString()).put("type", "SingleReplyCard").put("star", "0"));
            }
        }
        return new JSONObject().put("code", 0).put("cards", cards);
    }

    /** A book's comments (the book club's page, bookclubmain): a card for each review of the feed on the book. */
    private static JSONObject bookComments(ReaderServer.Request request) throws Exception {
        JSONArray feed = read("feed.json").getJSONArray("feedList");
        JSONObject replies = read("replies.json");
        JSONArray cards = new JSONArray();
        for (int i = 0; i < feed.length(); i++) {
            JSONObject review = feed.getJSONObject(i).optJSONObject("commentInfo");
            JSONObject book = feed.getJSONObject(i).optJSONObject("bookInfo");
            if (review != null && book.getString("bid").equals(request.param("bid"))) {
                cards.put(reviewCard(review, book, replies.optJSONArray(review.getString("commentid"))));
            }
        }
        return new JSONObject().put("code", 0).put("cards", cards);
    }

    /** The card of a review of the feed (SingleCommentCard), with the count of its replies. */
    private static JSONObject reviewCard(JSONObject review, JSONObject book, JSONArray replies) throws Exception {
        JSONObject writer = review.getJSONObject("userInfo");
        return new JSONObject().put("type", "SingleCommentCard").put("id", review.getString("commentid"))
                .put("bid", book.getLong("bid")).put("title", review.optString("title"))
                .put("content", review.optString("content")).put("agree", review.optInt("agree"))
                .put("replyCount", replies == null ? 0 : replies.length()).put("star", "0")
                .put("user", new JSONObject().put("id", writer.optString("uid")).put("name", writer.optString("userName")));
    }

    /** The comments the reader has liked. */
    private static final Set<String> agreed = new HashSet<>();

    /** Likes a comment: code 0, or 1 when the reader liked it already. */
    private static synchronized JSONObject agree(ReaderServer.Request request) throws Exception {
        String comment = request.query.get("bid") + "/" + request.query.get("commentid");
        return new JSONObject().put("code", agreed.add(comment) ? 0 : 1);
    }

    /**
     * A signed-in user's like (agree=0) or dislike (1) of a comment of a vote (its reply id): code 0,
     * or 1 with the words when the user gave it already; -1 without a sign-in.
     */
    private static synchronized JSONObject agreeReply(ReaderServer.Request request) throws Exception {
        JSONObject user = AccountEndpoints.userOf(request);
        if (user == null) {
            return new JSONObject().put("code", -1).put("message", "请先登录");
        }
        boolean like = "0".equals(request.query.get("agree"));
        String given = user.getString("userId") + "/" + request.query.get("bid") + "/" + request.query.get("replyid") + "/" + like;
        return agreed.add(given) ? new JSONObject().put("code", 0)
                : new JSONObject().put("code", 1).put("message", like ? "You already liked this" : "You already disliked this");
    }
}
