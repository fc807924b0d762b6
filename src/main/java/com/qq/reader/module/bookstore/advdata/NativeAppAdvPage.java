/*
 * Builds a page of app-ad cards. setOppoAdvData clears the current cards and rebuilds them in
 * order: a top card, then cards for stored entries that were saved today and whose app is
 * installed, then one card per freshly supplied ad, then a bottom card. Each card goes through
 * addCard, which gives it the page's event listener and records it in both cards and cardMap. The
 * page takes nothing from JSON, builds no jump URLs and reports no further pages, so all of its
 * content comes from that one call.
 */
package com.qq.reader.module.bookstore.advdata;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.ixtavio.mobad.api.params.INativeAdData;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.module.bookstore.qnative.page.NativePage;
import com.qq.reader.module.bookstore.qnative.page.NativePage2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class NativeAppAdvPage extends NativePage {
    /**
     * The header and JSON text are not used; the content is supplied later through setOppoAdvData.
     */
    public NativeAppAdvPage(Bundle header, String jsonData) {
    }

    @Override
    public void fillData(JSONObject json) {
    }

    /**
     * A null data list returns before anything is cleared, so the page keeps its previous cards.
     * An empty list still yields the top and bottom cards, plus any stored entries that match. The
     * ticket value is passed unchanged to every ad card.
     */
    public void setOppoAdvData(List<INativeAdData> data, List<OppoAdvData> historyData, int ticket) {
        Log.d("NativeAppAdvPage", "setOppoAdvData");
        if (data == null) {
            return;
        }
        if (cards != null) {
            cards.clear();
        }
        if (cardMap != null) {
            cardMap.clear();
        }
        addCard(new ListAppAdvTopCard("ListAppAdvTopCard"));

        if (historyData != null && historyData.size() > 0) {
            for (int j = 0; j < historyData.size(); j++) {
                Log.d("NativeAppAdvPage", historyData.size() + "=-====DB==========");
                INativeAdData dbData = historyData.get(j);
                OppoAdvData oppoAdvData = (OppoAdvData) dbData;
                // A stored entry is shown only if its saved day string equals today's, formatted
                // by formatDate, and its package is installed. The count set below is the size of
                // the whole stored list, not the number of entries that pass this test.
                if (TextUtils.equals(oppoAdvData.appTime, formatDate(System.currentTimeMillis())) && Utility.isAppExist(BaseApplication.Companion.getInstance(), oppoAdvData.getAppPkgName())) {
                    ListAppAdvCard mAppAdvCard = new ListAppAdvCard("ListAppAdvCard");
                    mAppAdvCard.setmItemData(dbData);
                    mAppAdvCard.setTicketNums(ticket);
                    mAppAdvCard.setCount(historyData.size());
                    addCard(mAppAdvCard);
                }
            }
        }
        for (int i = 0; i <data.size() ; i++) {
            Log.d("NativeAppAdvPage", data.size()+"=-=====SDK=========");
            INativeAdData sdkData = data.get(i);
            ListAppAdvCard mAppAdvCard = new ListAppAdvCard("ListAppAdvCard");
            mAppAdvCard.setmItemData(sdkData);
            mAppAdvCard.setTicketNums(ticket);
            mAppAdvCard.setCount(data.size());
            addCard(mAppAdvCard);
        }



        addCard(new ListAppAdvBottomCard("ListAppAdvBottomCard"));
    }

    @Override
    public void copyFrom(NativePage2 nativePage2) {

    }

    @Override
    public String[] buildJumpUrls(List<BaseCard> addList) {
        return new String[0];
    }

    /**
     * cardMap is keyed by card type, so cards sharing a type overwrite each other there while all
     * of them stay in cards. Null cards are ignored.
     */
    protected void addCard(BaseCard card) {
        if (card != null) {
            card.setEventListener(getEventListener());
            cards.add(card);
            cardMap.put(card.getType(), card);
        }
    }

    @Override
    public boolean hasMore() {
        return false;
    }


    /**
     * The pattern gives a four-digit year, month and day separated by dots, in the default time
     * zone, so the comparison above only matches stored strings in this same pattern.
     */
    private String formatDate(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        Date date = new Date(time);
        String res = sdf.format(date);
        return res;
    }
}
