/*
 * Stand-in for the app's servers: the endpoints of the reader part with logic of their own. The
 * daily reading campaign (ServerUrls.CHECK_READ_DAY_URL, REPORT_AWARD_URL): every day is a reading
 * day whose task is to read for data/reader/readingDay.json's "readSeconds"; the campaign is asked
 * about again the next midnight; claimed rewards are kept here, in the order they came. The votes a
 * book takes (vote/type: reward, recommendation, and month tickets unless the catalog's book says
 * "monthTicket": false) and the month-ticket votes (vote/month: a signed-in user's, each taking one
 * of the user's tickets, kept here).
 */
package standin;

import org.json.JSONObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class ReaderEndpoints {
    /** The reward claims received ({"type","increment","sign"}), oldest first. */
    public static final List<JSONObject> awards = Collections.synchronizedList(new ArrayList<>());
    /** The month-ticket votes cast ({"userId","bid","cid"}), oldest first. */
    public static final List<JSONObject> monthTicketVotes = Collections.synchronizedList(new ArrayList<>());

    public static void register(ReaderServer server) throws Exception {
        JSONObject campaign = new JSONObject(new String(Files.readAllBytes(
                new File("stubs/standin/data/reader/readingDay.json").toPath()), StandardCharsets.UTF_8));
        // extApiUrl: the protocol version, then the path
        server.register("/v6_0/task/readingDay", request -> readingDay(campaign, request));
        server.register("/v6_0/task/readingDay/increase", ReaderEndpoints::increase);
        BookstoreNativeEndpoints catalog = new BookstoreNativeEndpoints(new File("stubs/standin/data/native/books.json"));
        server.register("/vote/type", request -> voteTypes(catalog.find(request.param("bid"))));
        server.register("/vote/month", request -> voteMonth(catalog.find(request.param("bid")), request));
    }

    /** Today's campaign: a reading day, its page (on this server), its reward and its one task (not done). */
    private static ReaderServer.Response readingDay(JSONObject campaign, ReaderServer.Request request) throws java.io.IOException {
        Calendar next = Calendar.getInstance();
        next.add(Calendar.DAY_OF_YEAR, 1);
        next.set(Calendar.HOUR_OF_DAY, 0);
        next.set(Calendar.MINUTE, 0);
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        try {
            JSONObject answer = new JSONObject()
                    .put("code", 0)
                    .put("isReadDay", true)
                    .put("h5Url", "https://" + request.host + campaign.getString("page"))
                                        .put("awards", campaign.getString("awards"))
                    .put("nextTime", next.getTimeInMillis())
                    .put("states", new org.json.JSONArray().put(new JSONObject()
                            .put("type", 2)
                            .put("increment", campaign.getInt("readSeconds"))
                            .put("status", 0)
                            .put("sign", new JSONObject().put("day", String.format("%tF", Calendar.getInstance())).toString())));
            return ReaderServer.Response.json(answer.toString());
        } catch (org.json.JSONException e) {
            throw new java.io.IOException(e);
        }
    }

    /** The votes the book takes ({"code":0,"results":{"TMR":{"first","second","third"}}}); -1 for a book not in the catalog. */
    private static ReaderServer.Response voteTypes(JSONObject book) throws java.io.IOException {
        try {
            return ReaderServer.Response.json(book == null ? "{\"code\":-1}" : new JSONObject().put("code", 0)
                    .put("results", new JSONObject().put("TMR", new JSONObject().put("first", true).put("second", true)
                            .put("third", book.optBoolean("monthTicket", true)))).toString());
        } catch (org.json.JSONException e) {
            throw new java.io.IOException(e);
        }
    }

    /**
     * One of the signed-in user's month tickets for the book at a chapter (bid, cid): kept, code 0 and
     * the tickets left; -1 signed out, -2 a book that takes none, 1 no ticket left.
     */
    private static ReaderServer.Response voteMonth(JSONObject book, ReaderServer.Request request) throws java.io.IOException {
        try {
            JSONObject user = AccountEndpoints.userOf(request);
            if (user == null) {
                return ReaderServer.Response.json("{\"code\":-1,\"msg\":\"请先登录\"}");
            }
            if (book == null || !book.optBoolean("monthTicket", true)) {
                return ReaderServer.Response.json("{\"code\":-2,\"msg\":\"本书暂不支持月票\"}");
            }
            int left = AccountEndpoints.takeMonthTicket(user);
            if (left < 0) {
                return ReaderServer.Response.json("{\"code\":1,\"msg\":\"没有可投的月票了\",\"leftMTicket\":0}");
            }
            monthTicketVotes.add(new JSONObject().put("userId", user.getString("userId"))
                    .put("bid", book.getLong("id")).put("cid", request.param("cid")));
            return ReaderServer.Response.json(new JSONObject().put("code", 0).put("leftMTicket", left).toString());
        } catch (org.json.JSONException e) {
            throw new java.io.IOException(e);
        }
    }

    /** A claim {"type", "increment", "sign"}: kept, code 0; -1 without a sign. */
    private static ReaderServer.Response increase(ReaderServer.Request request) {
        try {
            JSONObject claim = new JSONObject(request.bodyText());
            if (claim.optJSONObject("sign") == null) {
                return ReaderServer.Response.json("{\"code\":-1,\"msg\":\"no sign\"}");
            }
            awards.add(claim);
            return ReaderServer.Response.json("{\"code\":0,\"msg\":\"ok\"}");
        } catch (Exception e) {
            return ReaderServer.Response.json("{\"code\":-1,\"msg\":\"bad request\"}");
        }
    }
}
