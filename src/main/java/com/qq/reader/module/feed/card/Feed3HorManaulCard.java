/*
 * Renders a feed card that shows three books side by side under a single-line title and
 * description. parseData turns the JSON into a FeedManualHorBean and fills mBookList with
 * BookItems, stopping at three. attachView then binds those items into three fixed slots and tags
 * each slot view with its BookItem. It ends with checkClickEnable, which reads those tags back to
 * attach the click listeners, so parseData must run before attachView. A book click builds a
 * native detail link whose scheme depends on the ROM and routes to it, and the "more" row calls
 * doOnFeedClicked(false).
 */
package com.qq.reader.module.feed.card;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.common.json.GsonUtils;
import com.qq.reader.common.monitor.StatisticsManager;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.module.feed.bean.FeedManualHorBean;
import com.qq.reader.module.feed.data.impl.FeedBaseCard;
import com.qq.reader.qurl.UrlRouter;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 三本书横排卡片
 */
public class Feed3HorManaulCard extends FeedBaseCard {


    /**
     * Whole parsed bean; its column info supplies mTitle and mDesc.
     */
    private FeedManualHorBean mBean;
    private String mDesc;
    private List<FeedManualHorBean.BookListBean> mList;
    /**
     * Filled only by parseData and read by attachView, where index i maps to slot i of the id
     * arrays below.
     */
    private ArrayList<BookItem> mBookList = new ArrayList<>();
    private String mTags;
    private String mQurl;
    private int mBookNum;
    /**
     * The same id repeats because each lookup is scoped to its own book layout, so one child id is
     * enough for every slot.
     */
    private int[] imgCoverResIds = {R.id.iv_cover, R.id.iv_cover, R.id.iv_cover};
    private int[] tvBookNameResIds = {R.id.tv_title, R.id.tv_title, R.id.tv_title};
    private int[] tvBookAuthorResIds = {R.id.tv_text1, R.id.tv_text1, R.id.tv_text1};
    private int[] clickableResIds = {R.id.cl_book1, R.id.cl_book2, R.id.cl_book3};
    /**
     * Container views for the three slots; each receives its BookItem as the obj_tag tag.
     */
    private int[] bookLayoutResIds = {R.id.cl_book1, R.id.cl_book2, R.id.cl_book3};
    /**
     * Marker stored as the more view's tag so doClick can tell it apart from a BookItem tag.
     */
    private String more_view_tag = "more_view_tag";

    public Feed3HorManaulCard(String type) {
        super(type);
        // Makes checkClickEnable attach listeners to the more row and the book slots.
        this.isClickEnable = true;
    }

    @Override
    public void attachView() {
        View root = getRootView();
        TextView title = (TextView) ViewHolderUtil.getView(root, R.id.tv_subtitle_title);
        title.setSingleLine();
        title.setEllipsize(TextUtils.TruncateAt.END);
        title.setText(mTitle);
        // The title's selected state follows whether this card has already been clicked.
        if (isClickedStatus()) {
            title.setSelected(true);
        } else {
            title.setSelected(false);
        }

        TextView desc = (TextView) ViewHolderUtil.getView(root, R.id.tv_subtitle_desc);
        desc.setSingleLine();
        desc.setEllipsize(TextUtils.TruncateAt.END);
        desc.setText(mDesc);

        if (mBookList != null && mBookList.size() > 0) {
            int count = 0;

            // Clamps to the three slots. For example, two books fill slots 0 and 1 and leave slot
            // 2 unbound, while five books still bind only three.
            if (mBookList.size() <= imgCoverResIds.length) {
                count = mBookList.size();
            } else {
                count = imgCoverResIds.length;
            }
            for (int i = 0; i < count; i++) {
                final BookItem bookItem = mBookList.get(i);
                View layoutBook = ViewHolderUtil.getView(root, bookLayoutResIds[i]);
                // checkClickEnable and doClick read this tag back to find which book a slot shows.
                layoutBook.setTag(R.string.obj_tag, bookItem);
                ImageView coverImg = (ImageView) ViewHolderUtil.getView(layoutBook, imgCoverResIds[i]);
                // The cover URL is derived from the book id alone.
                String url = CommonUtility.getMatchIconUrlByBid(bookItem.bookId);
                ImageLoaderUtil.loadImage(coverImg.getContext(), url, coverImg, ImageLoaderUtil.getBookCoverOptions());

                TextView tvBookName = (TextView) ViewHolderUtil.getView(layoutBook, tvBookNameResIds[i]);
                TextView tvBookAuthor = (TextView) ViewHolderUtil.getView(layoutBook, tvBookAuthorResIds[i]);
                tvBookName.setText(bookItem.title);
                tvBookAuthor.setText(bookItem.author);
                tvBookAuthor.setVisibility(View.VISIBLE);

                View tagTop = ViewHolderUtil.getView(layoutBook, R.id.tv_tag_top);
                if (tagTop != null) {
                    tagTop.setVisibility(View.VISIBLE);
                }
                // Reports one exposure per bound slot, with i as its position.
                statExposure("bid", bookItem.bookId, i);
            }
        }
        setMoreView();
        // Must run after the loop above, because it attaches listeners only to slots that already
        // carry a BookItem tag.
        checkClickEnable();
    }

    private void setMoreView() {
        View root = getRootView();
        TextView more = (TextView) ViewHolderUtil.getView(root, R.id.more_rank);
        if (more != null) {
            more.setTag(R.string.obj_tag, more_view_tag);
            more.setText(R.string.view_all_list);
        }
    }

    @Override
    protected void checkClickEnable() {
        View root = getRootView();
        // Makes the root non-clickable, so taps are handled by the more row and the book slots
        // instead of the card as a whole.
        root.setClickable(false);
        if (isClickEnable) {
            View more = ViewHolderUtil.getView(getRootView(), R.id.more_rank_ll);
            if (more != null) {
                more.setClickable(true);
                more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        doMoreViewClick();
                    }
                });
            }

            // Visits all three slot ids; a slot with no BookItem tag gets no listener.
            for (int i = 0; i < bookLayoutResIds.length; i++) {
                View book = ViewHolderUtil.getView(getRootView(), bookLayoutResIds[i]);
                if (book != null) {
                    final BookItem bookItem = (BookItem) book.getTag(R.string.obj_tag);
                    if (bookItem != null) {
                        // Effectively final copy of i, so the listener can pass the slot position
                        // to statClick.
                        int finalI = i;
                        book.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String bid = String.valueOf(bookItem.bookId);
                                if (!TextUtils.isEmpty(bid)) {
                                    try {
                                        StringBuilder sb = new StringBuilder();
                                        if (RomUtils.isOppo()) {
                                            sb.append("uniteoppobook://nativepage/book/detail?");
                                            sb.append("bid=").append(bid);
                                        } else {
                                            sb.append("uniteqqreader://nativepage/book/detail?");
                                            sb.append("bid=").append(bid);
                                        }
                                        String url = sb.toString();
                                        Log.d("qurl", url);
                                        UrlRouter.route(getEvnetListener().getFromActivity(), url);
                                        statClick("bid",bid, finalI);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                        });
                    }
                }
            }
        }
    }

    @Override
    public boolean parseData(JSONObject object) {
        // The JSONObject is serialized back to a string and parsed by Gson; a null result marks
        // the data unusable.
        mBean = GsonUtils.fromJson(object.toString(), FeedManualHorBean.class);
        if (mBean == null) {
            return false;
        }
        mDesc = mBean.getColumnInfo().getPushName();
        mList = mBean.getBookList();
        mTitle = mBean.getColumnInfo().getColumnName();
        if (mList != null) {
            for (int i = 0; i < mList.size(); i++) {
                BookItem bookItem = new BookItem();
                // Long.parseLong throws NumberFormatException on a non-numeric bid, and that
                // exception leaves parseData.
                bookItem.bookId = Long.parseLong(mList.get(i).getExt_info().getBid());
                bookItem.title = mList.get(i).getExt_info().getBookTitle();
                bookItem.author = mList.get(i).getExt_info().getAuthor();
                mBookList.add(bookItem);
                // Returns true as soon as three books are collected. With only two books the loop
                // ends and the method returns false.
                if (mBookList.size() >= 3)
                    return true;
            }
        }
        return false;
    }

    private void doMoreViewClick() {
        super.doOnFeedClicked(false);
    }

    /**
     * Dispatches a click by the view's obj_tag tag. A BookItem opens the detail page and reports a
     * feed click, and the more marker string opens the feed. An untagged more_rank_ll falls back
     * to the more action.
     */
    protected void doClick(View clickedView) {
        if (clickedView != null) {
            Object type = clickedView.getTag(R.string.obj_tag);
            if (type != null) {
                if (type instanceof BookItem) {
                    String bid = String.valueOf(((BookItem) type).bookId);
                    if (!TextUtils.isEmpty(bid)) {
                        try {
                            StringBuilder sb = new StringBuilder();
                            if (RomUtils.isOppo()) {
                                sb.append("uniteoppobook://nativepage/book/detail?");
                                sb.append("bid=").append(bid);
                            } else {
                                sb.append("uniteqqreader://nativepage/book/detail?");
                                sb.append("bid=").append(bid);
                            }
                            String url = sb.toString();
                            Log.d("qurl", url);
                            UrlRouter.route(getEvnetListener().getFromActivity(), url);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Reported even when routing failed, because it sits outside the try block.
                    Map<String, String> strStrMap = new HashMap<>();
                    strStrMap.put("event_feed_click", getStatString());
                    StatisticsManager.getInstance().reportEvent("event_feed_click", strStrMap);
                } else if (type instanceof String) {
                    String tag = (String) type;
                    if (more_view_tag.equals(tag)) {
                        super.doOnFeedClicked(false);
                    }
                }
            } else {
                if (clickedView.getId() == R.id.more_rank_ll) {
                    doMoreViewClick();
                }
            }

            // Flashes the selected state for 100 ms as press feedback, whatever branch ran above.
            clickedView.setSelected(true);
            clickedView.postDelayed(() -> clickedView.setSelected(false), 100L);
        }
    }

    public String getDesc() {
        return mDesc;
    }

    public String getTag() {
        return mTags;
    }

    @Override
    public int getResLayoutId() {
        return R.layout.concept_hot_rank_layout_3_books;
    }

    public ArrayList<BookItem> getmBookList() {
        return mBookList;
    }

    /**
     * Per-book data taken from each entry's ext_info during parsing; the spare texts default to
     * empty strings.
     */
    private class BookItem {
        long bookId;
        String title;
        String author;
        String spareText1 = "";
        String spareText2 = "";
        String spareText3 = "";
    }
}
