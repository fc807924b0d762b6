package com.qq.reader.module.feed.model;

import com.qq.reader.common.json.GsonUtils;
import com.qq.reader.common.json.gsonbean.BookBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A rank with its cover and top books (ui style 6). The server may send several ranks ("ranks"):
 * the card shows one and its "change" moves to the next.
 */
public class FeedOperationModelStyle6 extends FeedBaseModel {
    private long rankId;
    private String coverUrl = "";
    private String jumpParam = "";
    private ArrayList<BookBean> bookBeans = new ArrayList<>();
    private final ArrayList<FeedOperationModelStyle6> ranks = new ArrayList<>();

    public FeedOperationModelStyle6() {
        super(6);
    }

    @Override
    protected boolean parseContent(JSONObject json) {
        rankId = json.optLong("rankId");
        coverUrl = json.optString("cover");
        jumpParam = json.optString("actionTag");
        bookBeans = new ArrayList<>();
        JSONArray books = json.optJSONArray("bookList");
        for (int i = 0; books != null && i < books.length(); i++) {
            JSONObject book = books.optJSONObject(i);
            BookBean bean = book == null ? null : GsonUtils.fromJson(book.toString(), BookBean.class);
            if (bean != null) {
                bookBeans.add(bean);
            }
        }
        ranks.clear();
        ranks.add(this);
        JSONArray others = json.optJSONArray("ranks");
        for (int i = 0; others != null && i < others.length(); i++) {
            FeedOperationModelStyle6 other = new FeedOperationModelStyle6();
            if (other.parse(others.optJSONObject(i)) != null) {
                ranks.add(other);
            }
        }
        return rankId > 0;
    }

    /** The rank after current among those this one came with, wrapping round. */
    @Override
    public FeedBaseModel getNextModel(FeedBaseModel current) {
        int index = ranks.indexOf(current);
        if (index < 0 || ranks.size() < 2) {
            return current == null ? this : current;
        }
        FeedOperationModelStyle6 next = ranks.get((index + 1) % ranks.size());
        if (next != this) {
            next.ranks.clear();
            next.ranks.addAll(ranks);
        }
        return next;
    }

    public long getRankId() {
        return rankId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    /** The rank page's action tag (which of its lists opens). */
    public String getJumpParam() {
        return jumpParam;
    }

    public ArrayList<BookBean> getBookBeans() {
        return bookBeans;
    }

    @Override
    protected String getStatType() {
        return "rankId";
    }
}
