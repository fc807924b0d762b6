/*
 * Builds a bookstore page from a server JSON response, holding one recommendation list card plus a
 * description, tips and an update date split into a month name and day number. buildUrl forms the
 * request path, and fillCards rebuilds the card list and sets the expiry time. On the first fill
 * of data that is not yet expired, fillCards moves the expiry to 09:00 tomorrow, writes that back
 * into the JSON and saves it. copyFrom carries the parsed header fields over, and the getters
 * expose them.
 */
package com.qq.reader.module.bookstore.qnative.page.impl;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.module.bookstore.qnative.card.impl.ListCardBookExclusiveRecommend;
import com.qq.reader.module.bookstore.qnative.page.NativePage2;
import com.qq.reader.resource.UrlBuilder;
import com.tencent.mars.xlog.Log;

import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExclusiveRecommendPage extends NativeServerPage {
    private String description;
    private boolean needGene;
    private String tips;
    private String month;
    private String day;
    private static final String[] MONTH_NAMES = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
    /**
     * Loaded in the constructor and replaceable through setGradientDrawable; it is handed to the
     * card only when non-null.
     */
    private android.graphics.drawable.Drawable gradientDrawable;

    public ExclusiveRecommendPage(Bundle pageArguments){
        super(pageArguments);
        this.needGene = false;
        gradientDrawable = ReaderApplication.getReaderApplication().getResources().getDrawable(R.drawable.exclusive_gradient_view);
        this.pageArguments = pageArguments;
    }

    @Override
    public void copyFrom(NativePage2 obj) {
        super.copyFrom(obj);
        ExclusiveRecommendPage that = (ExclusiveRecommendPage)obj;
        this.needGene = that.needGene;
        this.description = that.description;
        this.tips = that.tips;
        this.month = that.month;
        this.day = that.day;
    }

    @Override
    public void fillCards(JSONObject data) {
        this.cards.clear();
        this.cardMap.clear();
        this.jsonData = data.toString();
        // The server sends seconds; milliseconds are needed because isExpired compares against
        // System.currentTimeMillis.
        long expiredTime = data.optLong("expireTime") * 1000L;
        setExpireTime(expiredTime);
        this.pageStamp = data.optLong("pagestamp");
        JSONArray cardListArray = data.optJSONArray("bookList");
        this.needGene = data.optInt("needGene") == 1;
        this.description = data.optString("desc");
        this.tips = data.optString("tips");
        Calendar calendar = Calendar.getInstance();
        // updateTime is used as milliseconds, unlike expireTime. Calendar.MONTH runs 0 to 11,
        // matching the twelve MONTH_NAMES entries.
        calendar.setTimeInMillis(data.optLong("updateTime"));
        this.month = MONTH_NAMES[calendar.get(Calendar.MONTH)];
        this.day = String.valueOf(calendar.get(Calendar.DAY_OF_MONTH));
        ListCardBookExclusiveRecommend card = new ListCardBookExclusiveRecommend("bookList");
        if (gradientDrawable != null) {
            card.setOldGradientDrawable(gradientDrawable);
        }
        card.setEventListener(this.getEventListener());
        card.fillData(cardListArray);
        this.cards.add(card);
        this.cardMap.put(card.getCardId(), card);
        // The flag is stored in the JSON that saveData persists, so a reload from that saved data
        // skips this block and keeps the stored expiry. Data already expired by the server value
        // is left untouched.
        boolean hasSetExpiredTime = data.optBoolean("hasSetExpiredTime");
        if (!hasSetExpiredTime && !this.isExpired()) {
            try {
                data.put("hasSetExpiredTime", true);
                long currentTimeStamp = computeExpireTime();
                data.put("expireTime", currentTimeStamp);
                setExpireTime(currentTimeStamp * 1000L);
                this.jsonObject = data;
                saveData();
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
        // Runs after the save block, so a null list always forces expiry 0, and isExpired then
        // reports the page as stale.
        if (cardListArray == null) {
            setExpireTime(0L);
            Log.e("NativeServerExclusiveRecommendPage", "booklist数据为null。。");
        }
    }

    @Override
    public boolean isExpired() {
        return getExpireTime() <= System.currentTimeMillis();
    }

    /**
     * Returns, in epoch seconds, 09:00 tomorrow in the device's local time. At 15:30:00,
     * todayStart is now minus 55800, and adding 86400 + 32400 gives 09:00 the next day. At 02:00
     * the result is still tomorrow's 09:00, 31 hours away.
     */
    private long computeExpireTime() {
        Date date = new Date();
        long oneDaySeconds = 24 * 60 * 60;
        long baseLineSeconds = oneDaySeconds + 9 * 3600;
        long timeStamp = date.getTime() / 1000;
        long todayStart = timeStamp - (date.getHours() * 3600 + date.getMinutes() * 60 + date.getSeconds());
        long tomorrowBaseLineTimeStamp = todayStart + baseLineSeconds;
        return tomorrowBaseLineTimeStamp;
    }

    @Override
    public String buildUrl(Bundle params) {
        UrlBuilder urlBuilder = new UrlBuilder(params);
        // The needGeneInfo parameter is appended only when it equals "1"; any other value, or its
        // absence, leaves it off.
        String needGene = params.getString("needGeneInfo");
        String appendedParam = "common/recmybooklist?sex=" + CommonConfig.getWebUserLike();
        if ("1".equals(needGene)) {
            appendedParam = appendedParam + "&needGeneInfo=" + needGene;
        }
        return urlBuilder.build(ServerUrls.BASE_URL, appendedParam);
    }

    public String getDescription() {
        return description;
    }

    public String getTips() {
        return tips;
    }

    public String getMonth() {
        return month;
    }

    public String getDay() {
        return day;
    }

    @Override
    public Class getFragmentClass() {
        return com.qq.reader.module.bookstore.qnative.fragment.ExclusiveRecommendFragment.class;
    }

    public void setGradientDrawable(Drawable gradientDrawable) {
        this.gradientDrawable = gradientDrawable;
    }

}
