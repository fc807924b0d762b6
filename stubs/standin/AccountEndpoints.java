/*
 * Stand-in for the servers of the account part: the pay library's order server (YWPayManager posts
 * the request's JSON to api/pay/v1/order and hands the answer's pay data to the pay channel, here the
 * NearMe billing stand-in, which answers unpaid), and the credits server's login-free market link
 * (storeUrl: MarketUnloginUrl, "data" the url of the market page on the credits pages' host), and the
 * pay library's statistics upload. The
 * charge pages' price lists are data files (data/chargelist.json, data/v8/queryMonthVipList.json).
 */
package standin;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountEndpoints {
    /** The applicationID the order names for the billing SDK. */
    static final String APPLICATION_ID = "2031";
    private static final AtomicLong ORDERS = new AtomicLong(10000);
    /** The market's home page on the credits pages' host (sybetro ServerUrls.getHtmlHostUrl). */
    static final String MARKET_HOME = "https://pages.example/credits/market/index.html";

    public static void register(ReaderServer server) {
        server.register("/api/pay/v1/order", request -> ReaderServer.Response.json(order(request).toString()));
        server.register("/api/pay/v1/cancel-contract", request -> ReaderServer.Response.json(
                "{\"code\":0,\"msg\":\"contract cancelled\",\"data\":{}}"));
        server.register("/storeUrl", AccountEndpoints::marketUrl);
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
}
