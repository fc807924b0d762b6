/*
 * Shows one zone's book categories in a two-column list and opens a category's detail page on tap.
 * onCreate reads an IBookStoreZoneParamCollection and a zone type from the Intent. The collection
 * supplies the title, request URL and jump parameters, and its concrete class together with the
 * type picks the statistics tag. requestZoneData queues a JSON task whose listener posts messages
 * to mHandler, and handleMessageImp either passes the body to displayData or shows the failed
 * view. displayData parses the categories and ZoneAdapter pairs them into rows; getView binds each
 * half, reports an exposure for each bound category and attaches a click listener.
 */
package com.qq.reader.module.bookstore.bookstorezone;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.common.config.AppConfig;
import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.common.monitor.v1.MonitorEvent;
import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolJSONTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.core.utils.NetworkUtil;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.view.refresh.OnRefreshListener;
import com.qq.reader.widget.RefreshView;
import com.qq.reader.widget.ToolbarController;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 完本\月票 专区
 */
public class BookStoreZoneActivity extends ReaderBaseActivity {
    private ListView bookListView;
    //行数据：一个view包含左右两个item
    private ZoneAdapter adapter;
    private View loadingView;
    private RefreshView refreshView;
    private View failedView;
    /**
     * Zone type 1, 2 or 3 picks the title, URL and stats tag; it stays 1 when the extras lack it.
     */
    private int zoneType = 1;

    /**
     * Read from the Intent parcelable; onCreate finishes the activity when it is null, so the rest
     * of the setup runs only with it present.
     */
    private IBookStoreZoneParamCollection paramCollection;

    /**
     * Page info for the exposure and click events, built from the tag getZoneTypeTag returns.
     */
    private MonitorEvent.StatPageInfo statInfo;

    // 专区item: 左 右
    private int[] contentViewIds = new int[]{R.id.cl_content1,R.id.cl_content2};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.localbookstore_zone);
        Intent intent = getIntent();

        Bundle bundle = null;
        // A failure while reading extras leaves bundle null and falls through to the finish below.
        try {
            bundle = intent.getExtras();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (bundle != null) {
            paramCollection = bundle.getParcelable("BOOK_STORE_ZONE_PARAMS");
            zoneType = bundle.getInt("BOOK_STORE_ZONE_TYPE", 1);
        }
        // Without a collection there is no URL or title to use, so the activity closes and none of
        // the setup below runs.
        if (paramCollection == null) {
            finish();
            return;
        }
        // Must come after paramCollection is set, because getZoneTypeTag checks its class; an
        // unknown type gives an empty tag.
        statInfo = new MonitorEvent.StatPageInfo(getZoneTypeTag(zoneType));
        updateActionBarTitle();
        initViews();
        requestZoneData();
        // The page-shown event carries stat id J_104 only for the month collection; the end
        // collection sends an empty id.
        String pageId = (paramCollection != null
                && paramCollection instanceof MonthBookStoreParamCollection) ? "J_104" : "";
        new ShownEvent.ShownEventBuilder(getZoneTypeTag(zoneType)).setStatId(pageId).withDefaults().build();

        // Runs after the request is queued; it changes the views only when the network is
        // unavailable.
        showLoading();
    }

    private void showLoading() {
        if (NetworkUtil.isNetworkUnavailable()) {
            failedView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {
        refreshView = findViewById(R.id.book_store_zone_refresh_view);
        loadingView = findViewById(R.id.book_store_zone_loading);
        failedView = findViewById(R.id.book_store_zone_failed);
        // The list lives inside the refresh view; its header stays hidden until a pull triggers
        // onRefresh.
        bookListView = refreshView.getListView();
        refreshView.hideHeaderView();
        adapter = new ZoneAdapter(this);
        bookListView.setAdapter(adapter);

        // In padded or inset-card styles the list gets common_dp_6 of padding on the left and
        // right, and none at the top or bottom.
        if (AppConfig.sidePaddingStyle
                || AppConfig.insetCardStyle) {
            int padding = getResources().getDimensionPixelOffset(R.dimen.common_dp_6);
            bookListView.setPadding(padding, 0, padding, 0);
            View footBlankView = new View(this);
            footBlankView.setBackgroundColor(getResources().getColor(R.color.translucent));
            footBlankView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelOffset(R.dimen.common_dp_12)));
        }
        // A transparent selector keeps the list from drawing its own highlight over tapped rows.
        bookListView.setSelector(new ColorDrawable(0));

        // A tap on the failed view repeats the whole request, including the switch to the loading
        // view.
        failedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 点击重新获取数据
                requestZoneData();
            }
        });
        refreshView.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onPull(int percent) {
            }


            @Override
            public void onRefresh() {
                // The header is shown again for a pull refresh; displayData clears the refreshing
                // state with setRefreshing(false).
                refreshView.showHeaderView();
                requestZoneData();
            }

            @Override
            public void onRefreshStart() {

            }

            @Override
            public void onRefreshFinish() {

            }
        });
    }

    private void updateActionBarTitle() {
        ToolbarController actionBar = getReaderActionBar();
        if (actionBar != null) {
            // The title depends on the zone type; an unknown type gives an empty title.
            actionBar.setTitle(paramCollection.getZoneTitle(zoneType));
            Log.d("BookStoreZoneActivity", "initActionBar: title:" + paramCollection.getZoneTitle(zoneType));
        }
    }

    private void requestZoneData() {
        // With network, the list and failed views are replaced by the loading view; without
        // network the views stay as they are, and the task is still queued.
        if (!NetworkUtil.isNetworkUnavailable()) {
            failedView.setVisibility(View.GONE);
            loadingView.setVisibility(View.VISIBLE);
            refreshView.setVisibility(View.GONE);
        }
        ReaderProtocolJSONTask task = new ReaderProtocolJSONTask(new ReaderProtocolTaskListener() {
            @Override
            public void onConnectionRecieveData(ReaderProtocolTask readerProtocolTask, String currentUrl, long id) {
                // The string this callback receives is what displayData later parses as the JSON
                // body; posting it through mHandler delivers it to handleMessageImp as what 4097.
                Message msg = Message.obtain();
                msg.obj = currentUrl;
                msg.what = 4097;
                mHandler.sendMessage(msg);
            }

            @Override
            public void onConnectionError(ReaderProtocolTask readerProtocolTask, Exception ex) {
                // 4098 carries no data; handleMessageImp shows the failed view for it.
                mHandler.sendEmptyMessage(4098);
            }
        });
        // The URL comes from the collection, so the end and month zones call different endpoints
        // for the same type.
        task.setUrl(paramCollection.getZoneUrl(zoneType));
        Log.d("BookStoreZoneActivity", "sendRequestOfBookStoreZone: url:" + paramCollection.getZoneUrl(zoneType));
        ReaderTaskManager.getInstance().addTask(task);
    }

    /**
     * Missing fields take the optString and optInt defaults. Only the first id in bids picks the
     * icon: "123,456" gives the icon for 123. An empty bids leaves iconUrl null. A non-numeric
     * first id makes Long.valueOf throw NumberFormatException, which the catch in displayData
     * turns into the failed view.
     */
    private ZoneCategory parseCategory(JSONObject obj) {
        ZoneCategory info = new ZoneCategory();
        info.categoryName = obj.optString("categoryName");
        info.bookCount = obj.optInt("bookCount");

        String bid = obj.optString("bids");
        if (!TextUtils.isEmpty(bid)) {
            String[] bids = bid.split(",");
            if (bids.length > 0)
                info.iconUrl = CommonUtility.getMatchIconUrlByBid(Long.valueOf(bids[0]));
        }
        info.actionId = obj.optInt("actionId");
        return info;
    }

    @Override
    protected boolean handleMessageImp(Message msg) {
        // Messages that arrive after finish() are dropped and reported as unhandled, so no view of
        // a closing activity is touched.
        if (isFinishing()) {
            return false;
        }
        Log.e("BookStoreZoneActivity", "msg = " + msg.what);
        switch (msg.what) {
            case 4097:
                displayData((String) msg.obj);
                break;
            case 4098:
                // 显示加载失败的页面
                failedView.setVisibility(View.VISIBLE);
                loadingView.setVisibility(View.GONE);
                break;
        }
        return super.handleMessageImp(msg);
    }

    /**
     * categoryFlag chooses which list in the body to read: 1 boy, 2 girl, 3 publish. Any other
     * flag, or a missing list, leads to an exception in the loop. That exception is caught and
     * the failed view is shown.
     */
    private void displayData(String body) {
        // The list is shown before parsing; the catch below swaps it back for the failed view.
        failedView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
        refreshView.setVisibility(View.VISIBLE);

        List<ZoneCategory> categories = new ArrayList<>();
        try {
            JSONObject jsBody = new JSONObject(body);
            JSONObject jsCount = jsBody.optJSONObject("count");
            // A body without a count object makes this line throw, and the catch turns that into
            // the failed view as well.
            int categoryFlag = jsCount.optInt("categoryFlag");
            JSONArray jsCategories = new JSONArray();
            switch (categoryFlag) {
                case 1:
                    jsCategories = jsBody.optJSONArray("boyCategoryList");
                    break;
                case 2:
                    jsCategories = jsBody.optJSONArray("girlCategoryList");
                    break;
                case 3:
                    jsCategories = jsBody.optJSONArray("publishCategoryList");
                    break;
            }
            for (int i = 0; i < jsCategories.length(); i++) {
                categories.add(parseCategory(jsCategories.optJSONObject(i)));
            }
            // Only four or more categories replace the adapter's rows and stop the refreshing
            // state. With fewer, the previously shown rows stay and no failed view appears.
            if (categories.size() >= 4) {
                refreshView.setRefreshing(false);
                adapter.setCategories(categories);
                adapter.notifyDataSetChanged();
            }
            Log.d("BookStoreZoneActivity", "displayBookStore: mAdapter.getCount():" + adapter.getCount());

        } catch (Exception e) {
            e.printStackTrace();
            refreshView.setRefreshing(false);
            refreshView.setVisibility(View.GONE);
            failedView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One category cell. iconUrl comes from the first id in bids, bookCount fills the count text,
     * and actionId is the category id passed to the jump and to stats.
     */
    private static class ZoneCategory {
        String iconUrl;
        String categoryName;
        int bookCount;
        int actionId;
    }

    /**
     * books always holds two slots, left then right; the right slot is null in the last row when
     * the category count is odd.
     */
    private static class BookRow {
        ZoneCategory[] books;
    }

    /**
     * Each list position is one BookRow, so getCount returns the number of rows, not the number of
     * categories.
     */
    private class ZoneAdapter extends BaseAdapter {

        private Context context;
        private List<BookRow> bookRowList = new ArrayList<>();

        public ZoneAdapter(Context context) {
            this.context = context;
        }

        void setCategories(List<ZoneCategory> categories) {
            // Rows are rebuilt on every call, so a refresh replaces the list instead of appending
            // to it.
            bookRowList.clear();

            int size = categories.size();
            // Ceiling of size / 2: 5 categories give 5 / 2 + 1 = 3 rows, paired as [0,1], [2,3],
            // [4,null].
            int rowCount = size % 2 == 0 ? size / 2 : size / 2 + 1;

            for (int i = 0; i < rowCount; i++) {
                int itemPosition = i * 2;
                ZoneCategory book1 = itemPosition < categories.size() ? categories.get(itemPosition) : null;
                itemPosition++;
                ZoneCategory book2 = itemPosition < categories.size() ? categories.get(itemPosition) : null;
                BookRow row = new BookRow();
                row.books = new ZoneCategory[]{book1, book2};
                bookRowList.add(row);
            }
        }

        @Override
        public int getItemViewType(int position) {
            // With 3 rows, positions 0, 1 and 2 give types 0, 2 and 1. With a single row, position
            // 0 is both first and last, and it returns 0 because that check comes first.
            if (AppConfig.sidePaddingStyle
                    || AppConfig.insetCardStyle) {
                if (position == 0) {
                    // 第一项 版式
                    return 0;
                } else if (position == bookRowList.size() - 1) {
                    // 最后一项 版式
                    return 1;
                } else {
                    // 中间项 版式
                    return 2;
                }
            } else {
                return super.getItemViewType(position);
            }
        }

        @Override
        public int getViewTypeCount() {
            // Must cover the range 0 to 2 that getItemViewType returns in these styles, because
            // the list uses the type as an index into its recycled views.
            if (AppConfig.sidePaddingStyle
                    || AppConfig.insetCardStyle) {
                // 有三种版式
                return 3;
            } else {
                return super.getViewTypeCount();
            }
        }

        @Override
        public Object getItem(int position) {
            return this.getRow(position);
        }

        @Override
        public int getCount() {
            return bookRowList.size();
        }

        public BookRow getRow(int position) {
            return bookRowList.get(position);
        }


        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            // Views are recycled, so every field below, visibility included, is set on each call;
            // a reused row never keeps a hidden or stale half.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.localbookstore_zone_item, null);
            }
            ViewHolderUtil.getView(convertView, R.id.cl_content1);
            ViewHolderUtil.getView(convertView, R.id.cl_content2);
            if (RomUtils.isHuawei()) {
            } else {
                if (AppConfig.sidePaddingStyle
                        || AppConfig.insetCardStyle) {
                    switch (getItemViewType(position)) {
                        case 0:
                            // 第一项
                            break;

                        case 1:
                            // 最后一项
                            break;

                        case 2:
                            // 普通项
                            break;
                    }
                }
            }
            int childPosition = 0;
            for (int i = 0, count = contentViewIds.length; i < count; i++) {
                ZoneCategory category;
                ViewGroup item = ViewHolderUtil.getView(convertView, contentViewIds[childPosition++]);
                // The right slot is null in the last row of an odd-sized list.
                category = bookRowList.get(position).books[i];
                TextView txtCategoryName = ViewHolderUtil.getView(item, R.id.tv_title);
                TextView txtBookCount = ViewHolderUtil.getView(item, R.id.tv_content);
                ImageView iconView = ViewHolderUtil.getView(item, R.id.iv_cover);
                // INVISIBLE keeps the empty half's space in the layout, and setClickable(false)
                // stops taps on it.
                if (category == null) {
                    iconView.setVisibility(View.INVISIBLE);
                    txtCategoryName.setVisibility(View.INVISIBLE);
                    txtBookCount.setVisibility(View.INVISIBLE);
                    item.setClickable(false);
                } else {
                    iconView.setVisibility(View.VISIBLE);
                    txtCategoryName.setVisibility(View.VISIBLE);
                    txtBookCount.setVisibility(View.VISIBLE);

                    ImageLoaderUtil.loadImage(BookStoreZoneActivity.this, category.iconUrl, iconView, ImageLoaderUtil.getBookCoverOptions());
                    txtCategoryName.setText(category.categoryName);
                    // bookstore_book_count is a format string that receives bookCount.
                    txtBookCount.setText(String.format(ReaderApplication.getInstance2()
                            .getString(R.string.bookstore_book_count), category.bookCount));
                    item.setOnClickListener(new ItemClickListener(category));
                    // Exposure is reported each time a cell is bound, so a row scrolled back into
                    // view is reported again.
                    reportCategoryExposure(category.actionId);
                }
            }
            return convertView;
        }
    }


    /**
     * Holds the category bound when it was created; getView creates a new listener each time it
     * binds a cell.
     */
    class ItemClickListener implements View.OnClickListener {
        ZoneCategory category;

        public ItemClickListener(ZoneCategory category) {
            this.category = category;
        }

        @Override
        public void onClick(View v) {
            // Opens the classify detail with the collection's jump parameters and jump-from tag
            // and the category's actionId as text, then logs the click.
            QurlJumper.openClassifyDetail(BookStoreZoneActivity.this, paramCollection.getJumpParams()
                    , String.valueOf(category.actionId)
                    , paramCollection.getJumpFrom(), null);
            reportCategoryClick(category.actionId);
        }
    }

    private void reportCategoryExposure(int actionId) {
        // Stat id J_105 only for the month collection; other collections send an empty id. Every
        // exposure uses position -1.
        String pageId = (paramCollection != null
                && paramCollection instanceof MonthBookStoreParamCollection) ? "J_105" : "";
        new ShownEvent.ShownEventBuilder(statInfo)
                .setTime(System.currentTimeMillis())
                .setStatId(pageId).setDataType("categoryId")
                .setDataId(String.valueOf(actionId))
                .setPosition(-1).withDefaults()
                .build();
    }

    private void reportCategoryClick(int actionId) {
        // Of the tags getZoneTypeTag builds, only the month_*_class ones start with month and end
        // with class. If the page name is that tag, J_106 goes to month zones and an empty id goes
        // to end zones.
        String pageId = (statInfo != null && statInfo.getPageName() != null
                && statInfo.getPageName().startsWith("month") && statInfo.getPageName().endsWith("class"))
                ? "J_106" : "";
        new ClickEvent.ClickEventBuilder(statInfo)
                .setTime(System.currentTimeMillis())
                .setStatId(pageId).setDataType("categoryId").setDataId(String.valueOf(actionId)).setPosition(-1).withDefaults()
                .build();
    }

    /**
     * The tag depends on both the collection's class and the type. End with type 2 gives stff, and
     * Month with type 3 gives month_publish_class. Any other class or type gives an empty tag.
     */
    private String getZoneTypeTag(int zoneType) {
        String tag = "";
        if (paramCollection instanceof EndBookStoreParamCollection) {
            switch (zoneType) {
                case 1:
                    tag = "stfm";
                    break;
                case 2:
                    tag = "stff";
                    break;
                case 3:
                    tag = "stfp";
                    break;
            }
        } else if (paramCollection instanceof MonthBookStoreParamCollection) {
            switch (zoneType) {
                case 1:
                    tag = "month_boy_class";
                    break;
                case 2:
                    tag = "month_girl_class";
                    break;
                case 3:
                    tag = "month_publish_class";
                    break;
            }
        }
        return tag;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title is set again each time the activity resumes, not only in onCreate.
        updateActionBarTitle();
    }


    @Override
    public boolean isHomeAsUpEnabled() {
        return true;
    }
}
