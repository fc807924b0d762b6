/*
 * Stand-in for the servers of the account part: the pay library's order server (YWPayManager posts
 * the request's JSON to api/pay/v1/order and hands the answer's pay data to the pay channel, here the
 * NearMe billing stand-in, which answers unpaid), and the credits server's login-free market link
 * (storeUrl: MarketUnloginUrl, "data" the url of the market page on the credits pages' host), and the
 * pay library's statistics upload. The
 * charge pages' price lists are data files (data/chargelist.json, data/v8/queryMonthVipList.json).
 * The login server: the user of an account-app token (user-auth/oppo-login, oppo-user, the session
 * keys' refresh, the login count) and that user's account figures (getAcctInfo, data/v8/getAcctInfo.json
 * with the user's nickname and month tickets left: a new user has the file's, and each vote takes one).
 */
package standin;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountEndpoints {
    /** The applicationID the order names for the billing SDK. */
    static final String APPLICATION_ID = "2031";
    private static final AtomicLong ORDERS = new AtomicLong(10000);
    /** The market's home page on the credits pages' host (sybetro ServerUrls.getHtmlHostUrl). */
    static final String MARKET_HOME = "https://pages.example/credits/market/index.html";
    /** The users signed in so far, by user id. */
    private static final Map<String, JSONObject> USERS = new ConcurrentHashMap<>();
    /** The month tickets each user has left, by user id, once asked for. */
    private static final Map<String, Integer> MONTH_TICKETS = new ConcurrentHashMap<>();

    public static void register(ReaderServer server) {
        server.register("/api/pay/v1/order", request -> ReaderServer.Response.json(order(request).toString()));
        server.register("/api/pay/v1/cancel-contract", request -> ReaderServer.Response.json(
                "{\"code\":0,\"msg\":\"contract cancelled\",\"data\":{}}"));
        server.register("/storeUrl", AccountEndpoints::marketUrl);
        server.register("/user-auth/oppo-login", request -> ReaderServer.Response.json(login(request).toString()));
        server.register("/user-auth/oppo-user", request -> ReaderServer.Response.json(login(request).toString()));
        server.register("/user-auth/ixlefen-auto-login", AccountEndpoints::refresh);
        server.register("/v8/loginStat", request -> ReaderServer.Response.json("{\"code\":0}"));
        server.register("/v8/getAcctInfo", AccountEndpoints::accountInfo);
        // the pay library's statistics (YWStatistics: {"data":[events]}), taken when they read as events
        server.register("/api/stat/v1/upload", request -> {
            try {
                new JSONObject(request.bodyText()).getJSONArray("data");
                return ReaderServer.Response.json("{\"resultCode\":0,\"resultMsg\":\"\"}");
            } catch (JSONException e) {
                return ReaderServer.Response.json("{\"resultCode\":-1,\"resultMsg\":\"no events\"}");
            }
        });
    }

    /**
     * The login-free link to a market page (MarketUnloginUrlParam: currentUrl, token, appPackage,
     * timestamp, sign): the page asked for when it is one of the market's, else its home page,
     * naming the app.
     */
    private static ReaderServer.Response marketUrl(ReaderServer.Request request) {
        JSONObject asked;
        try {
            asked = new JSONObject(request.bodyText());
        } catch (JSONException e) {
            return new ReaderServer.Response(400, "text/plain", new byte[0]);
        }
        JSONObject answer = new JSONObject();
        try {
            if (asked.optString("sign").isEmpty() || asked.optLong("timestamp") <= 0) {
                return ReaderServer.Response.json(answer.put("result", 3001).put("resultMsg", "unsigned request").toString());
            }
            String page = asked.optString("currentUrl");
            String url = page.startsWith(MARKET_HOME.substring(0, MARKET_HOME.lastIndexOf('/') + 1)) ? page
                    : MARKET_HOME + "?appPackage=" + asked.optString("appPackage");
            return ReaderServer.Response.json(answer.put("result", 10000).put("resultMsg", "").put("data", url).toString());
        } catch (JSONException e) {
            return new ReaderServer.Response(500, "text/plain", new byte[0]);
        }
    }

    /**
     * An order for the request (YWDataRequest.toJson): {"code":0,"data":{orderNum, productCode, payDataStr}},
     * payDataStr being the string map that NearMePayChannel reads. A request without a user or an
     * amount gets the error the pay library passes on.
     */
    private static JSONObject order(ReaderServer.Request request) throws IOException {
        try {
            return order(new JSONObject(request.bodyText()));
        } catch (JSONException e) {
            throw new IOException("not an order request: " + e.getMessage());
        }
    }

    private static JSONObject order(JSONObject asked) throws JSONException {
        String user = asked.optString("userGuid");
        double amount = asked.optDouble("amount", 0);
        if (user.isEmpty() || amount <= 0) {
            return new JSONObject().put("code", -2).put("msg", "invalid order");
        }
        int productType = asked.optInt("productType");
        int coins = asked.optInt("ywAmount");
        String orderNum = "YW" + ORDERS.incrementAndGet();
        boolean coin = productType == 1;
        JSONObject payData = new JSONObject()
                .put("applicationID", APPLICATION_ID)
                .put("accessToken", asked.optString("accessToken"))
                .put("notifyUrl", "")
                .put("requestId", orderNum)
                .put("sdkChannel", String.valueOf(asked.optInt("channelId")))
                .put("amount", String.valueOf(amount))
                .put("mCurrencyName", coin ? "书币" : "")
                .put("productName", coin ? coins + "书币" : "包月")
                .put("productDesc", coin ? coins + "书币" : "包月")
                .put("mExchangeRatio", "100")
                .put("mCount", String.valueOf(coin ? coins : 1))
                .put("mType", coin ? "0" : "2")
                .put("appVersion", asked.optString("appVersion"))
                .put("appCode", "")
                .put("mChannelId", asked.optString("source"))
                .put("extReserved", orderNum)
                .put("productType", String.valueOf(productType));
        JSONObject data = new JSONObject()
                .put("orderNum", orderNum)
                .put("productCode", productType)
                .put("payDataStr", payData.toString());
        return new JSONObject().put("code", 0).put("data", data);
    }

    /**
     * The user of the posted account-app token ({"token": ...}; LoginProvider reads userId, name,
     * avatar, partnerId, sessionKey, autoLoginKey, appId, areaId, autoLoginSeconds): id, name and keys
     * are made from the token, so one token is always one user. No token: code -1.
     */
    private static JSONObject login(ReaderServer.Request request) throws IOException {
        try {
            String token = new JSONObject(request.bodyText()).optString("token");
            if (token.isEmpty()) {
                return new JSONObject().put("code", -1).put("msg", "no token");
            }
            String id = String.valueOf(10000 + Math.floorMod(token.hashCode(), 90000));
            JSONObject user = new JSONObject().put("code", 0).put("userId", id).put("name", "Reader " + id)
                    .put("avatar", "").put("partnerId", "")
                    .put("sessionKey", "sk" + Integer.toHexString(("session:" + token).hashCode()))
                    .put("autoLoginKey", "ak" + Integer.toHexString(("auto:" + token).hashCode()))
                    .put("appId", 1).put("areaId", 1).put("autoLoginSeconds", 30L * 24 * 3600);
            USERS.put(id, user);
            return user;
        } catch (JSONException e) {
            throw new IOException("not a login request: " + e.getMessage());
        }
    }

    /** New session keys for a signed-in user's keys (YWRefreshTokenTask); other keys: code -1. */
    private static ReaderServer.Response refresh(ReaderServer.Request request) throws IOException {
        try {
            JSONObject asked = new JSONObject(request.bodyText());
            JSONObject user = USERS.get(String.valueOf(asked.optLong("userId")));
            if (user == null || !user.getString("autoLoginKey").equals(asked.optString("autoLoginKey"))) {
                return ReaderServer.Response.json("{\"code\":-1}");
            }
            return ReaderServer.Response.json(new JSONObject().put("code", 0)
                    .put("sessionKey", user.getString("sessionKey")).put("autoLoginKey", user.getString("autoLoginKey")).toString());
        } catch (JSONException e) {
            throw new IOException("not a refresh request: " + e.getMessage());
        }
    }

    /**
     * The signed-in user a request comes from, or null: its user id and session key, as Authorization
     * ("Vendor/name/code id:key", requests to the app's own hosts) or as the uid and ywkey headers.
     */
    static JSONObject userOf(ReaderServer.Request request) {
        String id = request.headers.get("uid");
        String key = request.headers.get("ywkey");
        String authorization = request.headers.get("authorization");
        if (authorization != null && authorization.indexOf(' ') > 0 && authorization.indexOf(':') > 0) {
            String pair = authorization.substring(authorization.lastIndexOf(' ') + 1);
            id = pair.substring(0, pair.indexOf(':'));
            key = pair.substring(pair.indexOf(':') + 1);
        }
        JSONObject user = id == null ? null : USERS.get(id);
        return user != null && user.optString("sessionKey").equals(key) ? user : null;
    }

    /** The account figures of data/v8/getAcctInfo.json, with the nickname and month tickets of the user the request comes from. */
    private static ReaderServer.Response accountInfo(ReaderServer.Request request) throws IOException {
        try {
            JSONObject info = figures();
            JSONObject user = userOf(request);
            if (user != null) {
                info.put("nickname", user.getString("name")).put("leftMTicket", monthTickets(user));
            }
            return ReaderServer.Response.json(info.toString());
        } catch (JSONException e) {
            throw new IOException(e.getMessage());
        }
    }

    private static JSONObject figures() throws IOException, JSONException {
        File file = new File("stubs/standin/data/v8/getAcctInfo.json");
        return new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    /** The user's month tickets left: a new user has the figures' leftMTicket. */
    static synchronized int monthTickets(JSONObject user) throws IOException, JSONException {
        Integer left = MONTH_TICKETS.get(user.getString("userId"));
        return left != null ? left : figures().optInt("leftMTicket");
    }

    /** Takes one of the user's month tickets: the tickets left after it, or -1 when none was left. */
    static synchronized int takeMonthTicket(JSONObject user) throws IOException, JSONException {
        int left = monthTickets(user);
        if (left <= 0) {
            return -1;
        }
        MONTH_TICKETS.put(user.getString("userId"), left - 1);
        return left - 1;
    }
}
