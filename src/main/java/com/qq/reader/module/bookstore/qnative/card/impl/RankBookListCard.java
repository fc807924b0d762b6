/*
 * Turns a rank page's JSON into a flat list of book items and shows them in a list whose section
 * headers stay pinned. parseData accepts two shapes of the data array: entries carrying a year,
 * each with its own books, or plain book entries. In the year shape it records where each year's
 * section starts in mAlphaIndexer, which attachView hands to a PinnedSectionAdapter, so parsing
 * must come before attachView for the sections to exist. Title, slogan, column id, page name and
 * unit are set by the caller beforehand and copied into each item's JSON.
 */
package com.qq.reader.module.bookstore.qnative.card.impl;

import android.view.View;
import android.widget.AbsListView;

import com.oppo.book.R;
import com.qq.reader.module.bookstore.qnative.adapter.PinnedSectionAdapter;
import com.qq.reader.module.bookstore.qnative.item.BaseItem;
import com.qq.reader.module.bookstore.qnative.item.BookRankItem;
import com.qq.reader.widget.PinnedHeaderListView;
import com.tencent.mars.xlog.Log;

import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankBookListCard extends ListCardCommon {
    public static final String TAG = "RankBookListCard";
    private String rank_title;
    /**
     * 列表分隔标识集合,以年份为分隔符
     */
    public LinkedHashMap<Integer, Integer> mAlphaIndexer = new LinkedHashMap<Integer, Integer>();
    private String slogon;
    private int mYear;
    private String frequency;
    private String cid;
    private String pageName;
    private String unit;

    private String subRanksJson;
    private LinkedHashMap<String, String> subRanks;

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getCid() {
        return cid;
    }

    @Override
    public BaseItem createListItem() {
        return new BookRankItem();
    }

    public RankBookListCard(String statInfo) {
        super(statInfo);
    }

    @Override
    protected boolean parseData(JSONObject jsonObj) throws Exception {
        // A missing or empty data array falls through to the parent parser at the end; otherwise
        // this method does all the parsing and returns true.
        JSONArray jData = jsonObj.optJSONArray("data");
        if (jData != null) {
            int len = jData.length();
            if (len > 0) {
                for (int i = 0; i < len; i++) {
                    JSONObject obj = jData.optJSONObject(i);
                    boolean hasyear = obj.has("year");
                    BaseItem onlineItem;
                    if (hasyear) {
                        setYear(obj.optInt("year"));
                        // Keyed by year, so a repeated year overwrites its earlier start index
                        // while its books are still appended.
                        mAlphaIndexer.put(mYear, getItemList().size());
                        JSONArray books = obj.optJSONArray("books");
                        if (books != null) {
                            int booksLen = books.length();
                            if (booksLen > 0) {
                                for (int j = 0; j < booksLen; j++) {
                                    JSONObject object = books.optJSONObject(j);
                                    onlineItem = createListItem();
                                    if (j == 0) {// 为排行榜每个年份的第一项添加特别参数;
                                        object.putOpt("year", mYear);
                                        // Only the first year entry gets an extra header item: the
                                        // first book's JSON is parsed once with isFirst set, then
                                        // isFirst is removed and a fresh item parses it again as
                                        // an ordinary ranked book. The header item gets no
                                        // pageName or unit, and year stays on the JSON for both.
                                        if (i == 0) {
                                            object.putOpt("isFirst", true);
                                            object.putOpt("rank_title", rank_title);
                                            object.putOpt("slogon", slogon);
                                            object.putOpt("columnId", getCid());
                                            onlineItem.parseData(object);
                                            addItem(onlineItem);
                                            onlineItem = createListItem();
                                            object.remove("isFirst");
                                        }
                                    }
                                    // Rank within the year, counted from 1, so the first book of
                                    // every year is 1.
                                    object.putOpt("tenyear_ranking", j + 1);
                                    object.putOpt("rank_title", rank_title);
                                    object.putOpt("slogon", slogon);
                                    object.putOpt("columnId", getCid());
                                    object.putOpt("pageName", getPageName());
                                    object.putOpt("unit", getUnit());
                                    onlineItem.parseData(object);
                                    addItem(onlineItem);
                                }
                            }
                        }
                    } else {
                        onlineItem = createListItem();
                        // Only the entry at index 0 is flagged as first, and no year index is
                        // recorded in this shape.
                        if (i == 0)
                            obj.putOpt("isFirst", true);
                        obj.putOpt("rank_title", rank_title);
                        obj.putOpt("slogon", slogon);
                        obj.putOpt("columnId", getCid());
                        obj.putOpt("pageName", getPageName());
                        obj.putOpt("unit", getUnit());
                        onlineItem.parseData(obj);
                        addItem(onlineItem);
                    }
                }
                return true;
            }
        }
        return super.parseData(jsonObj);
    }

    @Override
    public void statOnPageSelect(boolean select) {
        // Only refreshes the adapter built in attachView; the select flag is not used.
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void attachView(View baseview) {
        try {
            // Any exception here, such as the base view not being a PinnedHeaderListView, is only
            // logged.
            PinnedHeaderListView view = (PinnedHeaderListView) baseview;
            mAdapter = new PinnedSectionAdapter(getEvnetListener()
                    .getFromActivity(), this, mFromJump, mAlphaIndexer);
            ((PinnedSectionAdapter) mAdapter).setListener(getEvnetListener());
            view.setAdapter(mAdapter);
            // The same adapter instance serves as the scroll listener, so it must implement
            // AbsListView.OnScrollListener or this cast throws.
            view.setOnScrollListener((AbsListView.OnScrollListener) mAdapter);
        } catch (Exception e) {
            Log.e(TAG + "_list", "Exception:" + e);

        }

    }

    @Override
    public int getCardItemLayoutId() {
        return R.layout.card_rank_book_list;
    }

    public void setRank_title(String rank_title) {
        this.rank_title = rank_title;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setSlogon(String slogon) {
        this.slogon = slogon;
    }

    public void setYear(int year1) {
        this.mYear = year1;
    }

    public void setPageName(String pageName) {
        // Maps the codes 1, 2 and 3 to the boy, girl and publish rank page names; any other value
        // gives an empty name.
        if (pageName.equals("1")) {
            this.pageName = "rank_boy";
        } else if (pageName.equals("2")) {
            this.pageName = "rank_girl";
        } else if (pageName.equals("3")) {
            this.pageName = "rank_publish";
        } else {
            this.pageName = "";
        }
    }

    public String getPageName() {
        return pageName;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getUnit() {
        return unit;
    }
}
