/*
 * Renders one row of a same-author list grouped by category: either a title row with the category
 * name and book count, or a book row with a single book. categoryCardType picks the role and must
 * be set before parseData and attachView, which both branch on it. Title rows need no JSON, so
 * isDataReady and parseData report success at once and the text comes from setCategoryInfo. Book
 * rows parse one BookItem into the item list, and attachView builds a BookSingleView for it that
 * opens the book detail route and records shown and click events under "authorCatBooks".
 */
package com.qq.reader.module.bookstore.qnative.card.impl;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.common.monitor.v1.MonitorEvent;
import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.module.bookstore.qnative.card.view.BookSingleView;
import com.qq.reader.module.bookstore.qnative.item.BookItem;
import com.qq.reader.module.bookstore.qnative.item.BaseItem;

import java.util.List;

import org.json.JSONObject;

public class SameAuthorBooksByCategoryCard extends BaseCard {


    public SameAuthorBooksByCategoryCard(String id) {
        super(id);
    }

    public static final int TYPE_TITLE = 0;
    public static final int TYPE_BOOK = 1;
    private String categoryName = "";
    private int bookCount = 0;
    private int categoryCardType = TYPE_TITLE;

    public int getCategoryCardType() {
        return categoryCardType;
    }

    public void setCategoryCardType(int categoryCardType) {
        this.categoryCardType = categoryCardType;
    }

    /**
     * Text for title rows; the default empty name and zero count show if this is never called.
     */
    public void setCategoryInfo(String name, int count) {
        categoryName = name;
        bookCount = count;
    }
    @Override
    public boolean isDataReady() {
        // A title row is ready without any parsed items; book rows defer to the base check.
        if (categoryCardType == TYPE_TITLE) {
            return true;
        }
        return super.isDataReady();
    }

    @Override
    protected boolean parseData(JSONObject jSONObject) throws Exception {
        if (categoryCardType == TYPE_TITLE) {
            return true;
        }
        // Clears earlier items so that each parse leaves only the book from this JSON in the list.
        List<BaseItem> baseItemList = getItemList();
        if (baseItemList != null) {
            baseItemList.clear();
        }
        BookItem bookItem = new BookItem();
        bookItem.parseData(jSONObject);
        getItemList().add(bookItem);
        return true;
    }

    @Override
    public void attachView() {
        List<BaseItem> baseItemList = getItemList();
        View rootView = getRootView();
        View border_container =(View)rootView.findViewById(R.id.border_container);
        View title_container = (View)rootView.findViewById(R.id.title_container);
        TextView tv_subtitle_desc = (TextView)rootView.findViewById(R.id.tv_subtitle_desc);
        View title = (View)rootView.findViewById(R.id.title);
        LinearLayout booklist_container = (LinearLayout)rootView.findViewById(R.id.booklist_container);
        // Clearing the container first stops repeated attaches from stacking duplicate book views.
        booklist_container.removeAllViews();

        View divider_space = (View)rootView.findViewById(R.id.divider_space);

        if (categoryCardType == TYPE_TITLE) {
            TextView tv_title = (TextView)rootView.findViewById(R.id.tv_subtitle_title);
            tv_title.setTextColor(BaseApplication.Companion.getInstance().getResources().getColor(R.color.new_oppo_color_c106));
            TextView tv_desc = (TextView)rootView.findViewById(R.id.tv_subtitle_desc);
            TextView tv_subtitle_more = (TextView)rootView.findViewById(R.id.tv_subtitle_more);
            ImageView tv_subtitle_img = (ImageView)rootView.findViewById(R.id.tv_subtitle_img);
            // The title line is the category name followed by the booklist_title_count format
            // filled with bookCount, so for 12 books the name is followed by that count text for
            // 12.
            tv_title.setText(categoryName + tv_title.getResources().getString(R.string.booklist_title_count, Integer.valueOf(bookCount)));

            // In the group style the description, icon and "more" label are hidden. The divider
            // shows on every row except the one at position 0, separating category groups without
            // a gap above the first.
            if (RomUtils.isGroupMoreStyle()) {
                tv_desc.setVisibility(View.GONE);
                tv_subtitle_img.setVisibility(View.GONE);
                tv_subtitle_more.setVisibility(View.GONE);
                if (getPosition()==0) {
                    divider_space.setVisibility(View.GONE);
                } else {
                    divider_space.setVisibility(View.VISIBLE);
                }
            }

            // Non-arrow styles show the title container; the arrow style instead shows the
            // separate title and a description built from booklist_title with the name and count.
            if (!RomUtils.isArrowMoreStyle()) {
                title_container.setVisibility(View.VISIBLE);
            } else {
                tv_subtitle_desc.setText(String.format(ReaderApplication.getInstance().getResources().getString(R.string.booklist_title),
                        categoryName, bookCount));
                title.setVisibility(View.VISIBLE);
                tv_subtitle_desc.setVisibility(View.VISIBLE);
            }
        } else {
            // Book rows hide every header view and the divider.
            title_container.setVisibility(View.GONE);
            title.setVisibility(View.GONE);
            tv_subtitle_desc.setVisibility(View.GONE);
            if (divider_space != null) {
                divider_space.setVisibility(View.GONE);
            }
            for (int i = 0; i < baseItemList.size(); i++) {
                BookSingleView bookSingleView = new BookSingleView(getEvnetListener().getFromActivity());
                booklist_container.addView(bookSingleView);
                // The id and stat params are copied into finals for the click lambda.
                final long bookId = ((BookItem) baseItemList.get(i)).getBookId();
                final String statParams = ((BookItem) baseItemList.get(i)).getStatParams();
                // One builder carrying the book id, extra stat data and position i is shared by
                // the shown event below and by the click event, so both report the same item.
                MonitorEvent.MonitorEventBuilder eventBuilder = new MonitorEvent.MonitorEventBuilder();
                BookItem mItemCommon = (BookItem)baseItemList.get( i);
                eventBuilder.setDataId(String.valueOf(mItemCommon.getBookId()));
                eventBuilder.setExtra(mItemCommon.getStatExtra());
                eventBuilder.setPositionId(String.valueOf(i));
                bookSingleView.setOnClickListener(v -> {
                    // Opens the book detail route with the book id and stat params, sliding in
                    // from the right, then records the click.
                    ARouter.getInstance().build("/bookStore/bookDetail")
                            .withLong("URL_BUILD_PERE_BOOK_ID", bookId)
                            .withString("stat_params", statParams)
                            .withString("KEY_JUMP_PAGENAME", "DetailPage")
                            .withTransition(R.anim.slide_in_right, R.anim.slide_out_left)
                            .navigation(getEvnetListener().getFromActivity());
                    new ClickEvent.ClickEventBuilder("authorCatBooks")
                            .setColumnId(getColumnId())
                            .setColumnDis(getColumnDis())
                            .setItemBuilder(eventBuilder)
                            .withDefaults().build();
                });
                bookSingleView.bind((BookItem) baseItemList.get(i));
                // A shown event is built on every attach, so re-attaching the card records the
                // exposure again.
                new ShownEvent.ShownEventBuilder("authorCatBooks")
                        .setColumnId(getColumnId())
                        .setColumnDis(getColumnDis())
                        .setItemBuilder(eventBuilder)
                        .withDefaults().build();
            }
        }
    }

    @Override
    public int getResLayoutId() {
        return R.layout.book_list_same_author_by_category_card;
    }
}
