/*
 * Renders a monthly membership purchase page: it shows a loading view, asks MonthlyVipPresenter
 * for data, and fills in the member card, pay level grid, free book rows, shortcut icons and gift
 * section when the presenter calls showMonthlyVip back. The presenter holds the parsed state, such
 * as member flags, pay levels, gifts and the selected level, and the activity reads it through
 * getters while rendering. Purchase and daily ticket outcomes arrive through handleMessage and
 * setLoading, which show dialogs or toasts and may trigger a reload. Back presses, the toolbar
 * back item, finish and every message handled by handleMessage call updateResult, so the caller
 * gets 0 for a member and 20003 otherwise.
 */
package com.qq.reader.module.monthlyvip;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.request.RequestOptions;
import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.common.ActionConstants;
import com.qq.reader.common.bean.BookMonthlyVipBean;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.common.utils.ActivityUtils;
import com.qq.reader.common.utils.CommonConstant;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.DisplayUtils;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.SpanUtils;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.core.utils.BitmapUtils;
import com.qq.reader.module.bookstore.qnative.model.TitlerControlModel;
import com.qq.reader.module.monthlyvip.dialog.CoinBuyDialog;
import com.qq.reader.module.monthlyvip.discount.DeviceUtils;
import com.qq.reader.module.monthlyvip.discount.DiscountFormatter;
import com.qq.reader.module.monthlyvip.discount.NumberParser;
import com.qq.reader.module.monthlyvip.discount.PriceCalculator;
import com.qq.reader.mygene.widget.CustomScrollView;
import com.qq.reader.query.DisplayUtil;
import com.qq.reader.qurl.JumpActivityParameter;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.res.R;
import com.qq.reader.view.EmptyView;
import com.qq.reader.view.ReaderAlertDialog;
import com.qq.reader.view.ReaderDialog;
import com.qq.reader.widget.ReaderTextView;
import com.qq.reader.widget.StateChangeTitler;
import com.qq.reader.widget.ToolbarController;
import com.qq.reader.widget.CircleImageView;
import com.qq.reader.widget.recyclerview.base.BaseMultiItemAdapter;
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;
import com.tencent.mars.xlog.Log;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The activity is the presenter's view. The presenter is built with this activity in onCreate and
 * calls back into showMonthlyVip, setLoading and handleMessage, while the click handlers here call
 * presenter methods.
 */
public class BookMonthlyVipActivity extends ReaderBaseActivity implements View.OnClickListener, MonthlyVipContract.VipView {

    private EmptyView emptyView;
    private View loadingLayout;
    /**
     * True while the titler shows its default style. The titler's state listener flips it, and
     * onResume reads it to choose the status bar style.
     */
    private boolean isTitleDefault = true;
    private StateChangeTitler titler;
    private CustomScrollView scrollView;
    private ImageView backIcon;
    private RelativeLayout vipCard;
    private ReaderTextView saveMoneyTips;
    private ReaderTextView vipOpenDesc;
    private ReaderTextView contractCloseButton;
    private CircleImageView userAvatar;
    private ReaderTextView userName;
    private ImageView userOpenFlag;
    /**
     * 欢太用户登录标识
     */
    private ImageView heytapOpenFlag;

    private RelativeLayout adwordsContainer;
    private ReaderTextView adwordsTips;

    private LinearLayout vipContent;
    private ReaderTextView vipExplain;
    private View lanternContainer;
    private RecyclerView vipLevelRecycler;

    private LinearLayout contractDescLayout;

    private ReaderTextView booksMoreButton;
    private ReaderTextView vipFaqsButton;
    private ReaderTextView openNowButton;
    private ReaderTextView openByCoinButton;
    private ReaderTextView redPacketAmount;
    private ReaderTextView daylyTicketAmount;
    private ReaderTextView getRedPacketButton;
    private ReaderTextView getDaylyTicketButton;
    private ReaderTextView redPacketTitle;
    private ReaderTextView daylyTicketTitle;
    private RelativeLayout daylyTicketContent;
    private View welfareContainer;
    private View welfareContainerWithoutRedPacket;

    /**
     * Created in onCreate right after initViews. The listeners registered in initViews read it
     * only when a tap arrives, and by then it is assigned.
     */
    private MonthlyVipContract.VipPresenter presenter;
    private Dialog dialog;
    /**
     * Adapter for the three-column pay level grid, filled from presenter.getPayLevels() in
     * updatePayLevels. Its selected flags are moved by the item click listener in initViews.
     */
    private PayLevelAdapter payLevelAdapter;
    /**
     * Value of the "from" intent extra. It is only attached to the report sent when dialog 702 is
     * built.
     */
    private String fromSource;

    /** 列表数据，分 2 行，一行 3 本书 */
    private View booksList1;
    private View booksList2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSwipeBackEnable(false);
        setContentView(R.layout.book_monthly_vip_layout);
        // Views are looked up and the loading layout is shown before any data request, so
        // showMonthlyVip always finds its views assigned.
        initViews();
        // The presenter must exist before requestData and before updateResult below, because both
        // call into it.
        presenter = new MonthlyVipPresenter(this);
        requestData();

        // Read after the load has started. It is only used later, when the open-success dialog is
        // created.
        fromSource = getIntent().getStringExtra("from");
        UserActionReporter.onUserAction("event_XE202", null);

        // Sets an initial result right away, so the caller gets a code even if the page is left
        // before any purchase happens.
        updateResult();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public int getImmerseMode() {
        // With mode 0, the check in onResume always passes, so the status bar style is reapplied
        // on every resume.
        return 0;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (getImmerseMode() == 0) {
            // Passes true while the titler is in its scrolled style and false while it is in its
            // default style.
            ActivityUtils.setStatusBarDark(this, !isTitleDefault);
        }
    }

    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity. finish then
        // sets it once more.
        updateResult();
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Every toolbar item is treated as back: handleBackMenuItem ignores which item was tapped,
        // sets the result, finishes and reports the click as handled.
        getReaderActionBar().setItemClickListener(item -> handleBackMenuItem(item));
        return true;
    }

    private boolean handleBackMenuItem(ToolbarController.ToolbarItem item) {
        updateResult();
        finish();
        return true;
    }

    private void updateResult() {
        // Result code 0 for a member and 20003 otherwise. It is read fresh from the presenter each
        // time, so it follows the latest purchase or refresh.
        int status = presenter.isVipUser() ? 0 : 20003;
        getActivity().setResult(status);
    }

    private void initTitler() {
        titler = findViewById(R.id.titler);
        scrollView = findViewById(R.id.book_monthly_vip_scrollview);
        scrollView.setSmoothScrollingEnabled(true);
        scrollView.setOnScrollListener(new CustomScrollView.OnScrollListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // The vertical scroll offset drives the titler, which switches between its two
                // styles and fires the state listener below.
                titler.setScrollOffset(t);
            }
        });
        scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        getReaderActionBar().setTitleRes(R.string.monthly_vip_title);
        titler.setConTrollerModel(new TitlerControlModel(TitlerControlModel.POSITION_Y_MODE, 0, 32));
        titler.setStateChangeListener(new StateChangeTitler.StateChangeListener() {
            @Override
            public void onScrolledState() {
                titler.setScrolledStyle();
                // Recorded so onResume can restore the matching status bar style after the
                // activity comes back.
                isTitleDefault = false;
            }

            @Override
            public void onDefaultState() {
                titler.setDefaultStyle();
                isTitleDefault = true;
            }
        });
        // Starts in the scrolled style while the loading view is up. showMonthlyVip switches it to
        // the default style once content is visible.
        titler.setScrolledStyle();
    }

    // 初始化所有布局和监听器
    private void initViews() {
        // The titler and scroll view are set up first, because the end of this method hides the
        // scroll view.
        initTitler();

        emptyView = findViewById(R.id.empty_view);
        loadingLayout = findViewById(R.id.loading_layout);
        backIcon = findViewById(R.id.iv_top_back);
        // Needs backIcon, which is assigned on the line just above.
        setTopBackground();

        vipCard = findViewById(R.id.rl_book_monthly_vip_card);
        saveMoneyTips = findViewById(R.id.tv_save_money_tips);
        vipOpenDesc = findViewById(R.id.tv_vip_open_desc);
        contractCloseButton = findViewById(R.id.tv_vip_contract_close);
        userAvatar = findViewById(R.id.iv_vip_user_avatar);
        userName = findViewById(R.id.tv_vip_user_name);
        userOpenFlag = findViewById(R.id.iv_vip_user_open_flag);
        heytapOpenFlag = findViewById(R.id.iv_heytap_vip_open_flag);

        adwordsContainer = findViewById(R.id.rl_adwords_container);
        adwordsTips = findViewById(R.id.tv_adword_tips);

        lanternContainer = findViewById(R.id.lantern_container);
        vipExplain = findViewById(R.id.tv_vip_explain);
        vipContent = findViewById(R.id.ll_vip_content);
        vipLevelRecycler = findViewById(R.id.rv_vip_level);
        contractDescLayout = findViewById(R.id.ll_monthly_vip_contract_desc);

        // No field is kept for this view; onClick matches it by id together with the FAQ button.
        findViewById(R.id.tv_vip_contract_date_desc).setOnClickListener(this);

        booksMoreButton = findViewById(R.id.tv_books_more);
        vipFaqsButton = findViewById(R.id.tv_vip_faqs);
        openNowButton = findViewById(R.id.tv_open_now);
        openByCoinButton = findViewById(R.id.tv_open_by_coin);
        redPacketAmount = findViewById(R.id.tv_vip_red_packet_amout);
        getRedPacketButton = findViewById(R.id.tv_get_red_packet);
        redPacketTitle = findViewById(R.id.tv_vip_red_packet_title);

        welfareContainer = findViewById(R.id.ll_vip_welfare_container);
        welfareContainerWithoutRedPacket = findViewById(R.id.ll_vip_welfare_container_without_red_packet);

        // Clicks on these four views are routed by view id in onClick. booksMoreButton is
        // registered further down, and contractCloseButton only when showMonthlyVip finds an
        // auto-renewing member.
        openNowButton.setOnClickListener(this);
        openByCoinButton.setOnClickListener(this);
        vipFaqsButton.setOnClickListener(this);
        adwordsContainer.setOnClickListener(this);

        payLevelAdapter = new PayLevelAdapter();
        vipLevelRecycler.setAdapter(payLevelAdapter);
        // 按屏幕宽度平分三列之间的间距
        vipLevelRecycler.addItemDecoration(new BookItemDecoration(this));
        // 三列网格
        vipLevelRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        vipLevelRecycler.setNestedScrollingEnabled(false);
        // 切换选中档位，并按是否自动续费显示合约说明
        payLevelAdapter.setOnItemClickListener((adapter, v, position) -> {
            // Tapping the level that is already selected does nothing: no rebinding and no report.
            if (presenter.getPayLevel() == position) return;

            int lastPayLevel = presenter.getPayLevel();
            // Both indexes are positions in the adapter's data. The selected flag moves from the
            // old entry to the new one, and only those two rows are rebound.
            payLevelAdapter.getData().get(lastPayLevel).setSelected(false);
            payLevelAdapter.getData().get(position).setSelected(true);
            payLevelAdapter.notifyItemChanged(lastPayLevel);
            payLevelAdapter.notifyItemChanged(position);

            // The presenter is told about the new index. The guard above and the lastPayLevel
            // lookup rely on presenter.getPayLevel() reporting that index on the next tap.
            presenter.onTabChanged(position);
            BookMonthlyVipBean.PayLevelBean bean =
                payLevelAdapter.getData().get(position);
            // A level with autoDeduct 0 hides the renewal contract description and reports its
            // month count under an empty key. Any other value shows the description and sends a
            // different report.
            if (bean.getAutoDeduct() == 0) {
                contractDescLayout.setVisibility(View.GONE);
                Map<String, String> map = new HashMap<>();
                map.put("", bean.getMonth() + "");
                UserActionReporter.onUserAction("event_XE203", map);
            } else {
                contractDescLayout.setVisibility(View.VISIBLE);
                UserActionReporter.onUserAction("event_XE204", null);
            }
        });

        ((TextView) findViewById(R.id.tv_subtitle_title)).setText(R.string.monthly_vip_books_label);
        booksList1 = findViewById(R.id.container_books_list1);
        booksList2 = findViewById(R.id.container_books_list2);
        // In the second row, the normal top padding view is hidden and the _plus variant is shown,
        // which sets the spacing between the two rows.
        booksList2.findViewById(R.id.h3_top_padding).setVisibility(View.GONE);
        booksList2.findViewById(R.id.h3_top_padding_plus).setVisibility(View.VISIBLE);

        booksMoreButton.setOnClickListener(this);

        // Until the first response arrives, only the loading layout is visible. showMonthlyVip, or
        // the empty state it falls back to, replaces it.
        emptyView.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);

        // An empty listener makes the bottom button bar clickable. Taps on its background are
        // consumed there instead of reaching the views behind it.
        findViewById(R.id.ll_bottom_button).setOnClickListener(v -> {
        });
    }

    private void setTopBackground() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding with inJustDecodeBounds fills only the options' size fields and allocates no
        // pixels, so the check below measures the image without loading it.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(getResources(), R.drawable.bg_book_monthly_vip_top, options);
        // The background is set only when three times the estimated bitmap size fits in available
        // memory. For example, an estimate of 2 MB needs at least 6 MB free. Otherwise backIcon
        // keeps whatever background the layout gave it. The 3L keeps the product in long
        // arithmetic.
        if (BitmapUtils.getBitmapByteSize(options) * 3L <= DeviceUtils.getAvailableMemory()) {
            backIcon.setBackgroundResource(R.drawable.bg_book_monthly_vip_top);
        }
    }

    private void showBooks(List<BookMonthlyVipBean.MonthBookListBean> datas) {
        // A null or empty list leaves both rows as laid out and sends no shown report.
        if (datas == null || datas.isEmpty()) return;

        // One shown report is sent for the section, then one more for each bound book in
        // bindBookItem.
        new ShownEvent.ShownEventBuilder("")
                .setEventId("25584")
                .withDefaults()
                .buildEvent();

        // At most six books fill the two rows of three. getBookItemView maps index i to row i / 3
        // and column i % 3. Entries past the sixth are ignored, and when fewer arrive, the later
        // slots keep their layout content.
        for (int i = 0; i < datas.size() && i < 6; i++) {
            View bookItem = getBookItemView(i);
            bindBookItem(bookItem, datas.get(i), i);
        }
    }

    private View getBookItemView(int pos) {
        switch (pos) {
            case 0: {
                return booksList1.findViewById(R.id.cl_book1);
            }
            case 1: {
                return booksList1.findViewById(R.id.cl_book2);
            }
            case 2: {
                return booksList1.findViewById(R.id.cl_book3);
            }
            case 3: {
                return booksList2.findViewById(R.id.cl_book1);
            }
            case 4: {
                return booksList2.findViewById(R.id.cl_book2);
            }
            case 5: {
                return booksList2.findViewById(R.id.cl_book3);
            }
        }
        // Only reached for positions outside 0 to 5, which showBooks never passes.
        return null;
    }

    private void bindBookItem(View view, BookMonthlyVipBean.MonthBookListBean monthlyBook, int position) {

        View tag = ViewHolderUtil.getView(view, R.id.book_cover_tag);
        TextView vipTagTV = (TextView) ViewHolderUtil.getView(view, R.id.tv_score);
        TextView buyPriceTV = (TextView) ViewHolderUtil.getView(view, R.id.tv_text1);
        TextView freeTV = (TextView) ViewHolderUtil.getView(view, R.id.tv_text2);

        // The book's coin price is shown struck through next to the free label, and the cover tag
        // is always hidden.
        buyPriceTV.setText(getString(R.string.monthly_vip_book_coin_with_unit, monthlyBook.getPrice()));
        // setFlags replaces the paint's whole flag set, which is why anti-aliasing is passed again
        // alongside the strike-through flag.
        buyPriceTV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        freeTV.setText(R.string.monthly_vip_free_desc);
        freeTV.setVisibility(View.VISIBLE);
        tag.setVisibility(View.GONE);

        // 有评分时展示评分
        if (!TextUtils.isEmpty(monthlyBook.getScore())) {
            vipTagTV.setVisibility(View.VISIBLE);
            vipTagTV.setText(monthlyBook.getScore());
        } else {
            vipTagTV.setVisibility(View.GONE);
        }

        ImageView cover = (ImageView) ViewHolderUtil.getView(view, R.id.iv_cover);
        // Cloned so that the size override and decode format below change only this request, not
        // the shared cover options.
        RequestOptions op = ImageLoaderUtil.getCoverOptions().clone();
        // Covers are decoded at 92 by 124 dp in RGB_565, which uses two bytes per pixel instead of
        // four.
        op.override(DisplayUtil.dip2px(92f), DisplayUtil.dip2px(124f))
                .format(DecodeFormat.PREFER_RGB_565);
        ImageLoaderUtil
            .loadImage(this, CommonUtility.getIconUrlByBookId(Long.valueOf(monthlyBook.getBookid())), cover,
                op);

        TextView bookTitle = (TextView) ViewHolderUtil.getView(view, R.id.tv_title);
        bookTitle.setText(monthlyBook.getBookName());
        bookTitle.setMaxLines(1);

        // 点击打开书籍详情
        view.setOnClickListener(v -> onBookItemClick(monthlyBook, v));

        // Per-book shown report carrying the book id. The click report in onBookItemClick carries
        // the same id.
        new ShownEvent.ShownEventBuilder("")
                .setEventId("25584")
                .setExtra("")
                .setBookId(monthlyBook.getBookid())
                .withDefaults()
                .buildEvent();
    }

    private void onBookItemClick(BookMonthlyVipBean.MonthBookListBean books, View view) {
        // Opens the book detail page by the book's id, then sends a click report for that same id.
        QurlJumper.openBookDetail((Activity) this, books.getBookid(), "", (Bundle) null, (JumpActivityParameter) null);

        new ClickEvent.ClickEventBuilder("PayMonth").setEventId("25584")
            .setExtra("")
            .setBookId(books.getBookid())
            .withDefaults()
            .buildEvent();
    }

    /**
     * Binds one shortcut icon slot: its name, its image, and a click that routes the icon URL.
     * When eventId is non-empty, the click also reports the icon name under an empty key.
     */
    private void bindLanternItem(View view, BookMonthlyVipBean.Icon icon, String eventId) {
        ImageView lanternIcon = view.findViewById(R.id.iv_lantern);
        ReaderTextView lanternName = view.findViewById(R.id.tv_lantern);
        lanternName.setText(icon.getIconName());
        ImageLoaderUtil.loadImage(this, icon.getIconImage(), lanternIcon);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UrlRouter.route(BookMonthlyVipActivity.this, icon.getIconurl());
                if (!TextUtils.isEmpty(eventId)) {
                    Map<String, String> data = new HashMap<>();
                    data.put("", icon.getIconName());
                    UserActionReporter.onUserAction(eventId, data);
                }
            }
        });
    }

    private void initLanterns() {
        List<BookMonthlyVipBean.Icon> icons = presenter.getIcons();
        // With no icons, the whole row is hidden and the four slots keep whatever they showed
        // before.
        if (icons == null || icons.size() == 0) {
            lanternContainer.setVisibility(View.GONE);
        } else {
            lanternContainer.setVisibility(View.VISIBLE);
            View lantern1 = findViewById(R.id.lantern_1);
            View lantern2 = findViewById(R.id.lantern_2);
            View lantern3 = findViewById(R.id.lantern_3);
            View lantern4 = findViewById(R.id.lantern_4);
            // The list is non-empty here, so the first slot is always bound. Each later slot is
            // bound only when the list is long enough, and icons past the fourth are ignored.
            // Slots without an icon keep their layout content.
            bindLanternItem(lantern1, icons.get(0), "event_XE221");
            if (icons.size() > 1) {
                bindLanternItem(lantern2, icons.get(1), "event_XE222");
            }
            if (icons.size() > 2) {
                bindLanternItem(lantern3, icons.get(2), "event_XE223");
            }
            if (icons.size() > 3) {
                bindLanternItem(lantern4, icons.get(3), "event_XE224");
            }
        }
    }

    private void requestData() {
        // Only starts the load. The result comes back through showMonthlyVip, which hides the
        // loading layout.
        presenter.loadData();
    }

    @Override
    protected Dialog createDialog(int id, Bundle args) {
        ReaderDialog dialog = null;
        Map<String, String> data;
        switch (id) {
            case 701:
                // 关闭自动续费合约确认对话框
                UserActionReporter.onUserAction("event_XE210", null);
                dialog = new ReaderAlertDialog.Builder(this)
                        .setMessage(R.string.monthly_vip_close_contract_title)
                        .setTitle(getString(R.string.monthly_vip_close_contract_message, formatEndDate()))
                        .create();
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.monthly_vip_close_contract_positive),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Confirming asks the presenter to refresh the user info.
                                // Cancelling only sends a report.
                                presenter.refreshUserInfo();
                            }
                        });
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.monthly_vip_close_contract_negative),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                UserActionReporter.onUserAction("event_XE212", null);
                            }
                        });
                break;
            case 702:
                CharSequence message = getString(R.string.monthly_vip_open_success_message);
                // The flag is 1 only when showOpenSuccessDialog was called after a coin purchase
                // (message 101). When it is absent, the default 0 applies.
                int userCoin = args.getInt("useMoneyFlag", 0);
                // When the presenter has no next pay level, the plain success string is kept and
                // no level report is sent.
                BookMonthlyVipBean.PayLevelBean payLevelBean = presenter.getNextPayLevel();
                if (payLevelBean != null) {
                    data = new HashMap<>();
                    data.put("", payLevelBean.getMonth() + "");
                    data.put("prize", payLevelBean.getActivityText());
                    UserActionReporter.onUserAction("event_XE219", data);
                    // The colored month part comes from buildOpenSuccessMessage. Each
                    // setForegroundColor colors the text appended just before it.
                    SpanUtils build = new SpanUtils()
                            .append(getString(R.string.monthly_vip_open_success_message_1))
                            .append(buildOpenSuccessMessage(payLevelBean))
                            .setForegroundColor(getResources().getColor(R.color.new_oppo_color_c502));
                    // The prize text is appended only for coin purchases, and only when the level
                    // has one. The closing string is set at size 12 and colored grey.
                    if (userCoin == 1 && !TextUtils.isEmpty(payLevelBean.getActivityText())) {
                        build.append(getString(R.string.monthly_vip_open_success_message_4))
                                .append(payLevelBean.getActivityText())
                                .setForegroundColor(getResources().getColor(R.color.new_oppo_color_c502))
                                .append(getString(R.string.monthly_vip_open_success_message_6))
                                .setFontSize(12, true)
                                .setForegroundColor(getResources().getColor(R.color.new_oppo_color_c112));
                    }
                    message = build.create();
                }
                dialog = new ReaderAlertDialog.Builder(this)
                        .setMessage(R.string.monthly_vip_open_success_title)
                        .setTitle(message)
                        .create();
                dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                        getString(R.string.monthly_vip_open_success_positive),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Confirming shows the loading state and reloads, so the page
                                // renders again with the new membership state.
                                presenter.showLoading();
                                requestData();
                            }
                        });
                data = new HashMap<>();
                // The "from" key is added only when the intent carried a source. Otherwise the
                // report goes out with an empty map.
                if (!TextUtils.isEmpty(fromSource)) {
                    data.put("from", fromSource);
                }
                UserActionReporter.onUserAction("event_XE255", data);
                break;
            default:
                break;
        }
        // Both handled ids assign dialog. Each one gets a translucent background before the
        // underlying Dialog is returned.
        ActivityUtils.setDialogBackgroundColor(dialog.getDialog(),
                getResources().getColor(com.qq.reader.readengine.R.color.translucent));
        return dialog.getDialog();
    }

    private String buildOpenSuccessMessage(BookMonthlyVipBean.PayLevelBean payLevelBean) {
        // Auto-renew levels always show one month plus the renewal tip. Other levels show their
        // own month count with an empty tip; a three-month level, for example, gives "3" and "".
        int month = payLevelBean.getAutoDeduct() == 1 ? 1 : payLevelBean.getMonth();
        String tips = payLevelBean.getAutoDeduct() == 1
                ? getString(R.string.monthly_vip_open_success_message_3)
                : "";
        return getString(R.string.monthly_vip_open_success_message_2, "" + month, tips);
    }

    private void showOpenSuccessDialog(boolean userCoin) {
        Bundle args = new Bundle();
        if (userCoin) {
            // Only coin purchases set the flag. Otherwise the bundle stays empty and createDialog
            // reads 0.
            args.putInt("useMoneyFlag", 1);
        }
        showFragmentDialog(702, args);
    }

    private void showCloseContractDialog() {
        showFragmentDialog(701);
    }

    private void showEmptyState() {
        emptyView.setVisibility(View.VISIBLE);
        // Tapping the empty view shows loading and retries. The next showMonthlyVip call either
        // hides loading again or shows this view again.
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingLayout.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                requestData();
            }
        });
    }

    @Override
    public void showMonthlyVip(BookMonthlyVipBean bookMonthlyVipBean) {
        // Loading is hidden for both outcomes. A null bean leaves the scroll view hidden and shows
        // the retry view instead.
        loadingLayout.setVisibility(View.GONE);
        if (bookMonthlyVipBean == null) {
            showEmptyState();
            return;
        }
        emptyView.setVisibility(View.GONE);
        scrollView.setVisibility(View.VISIBLE);
        // Switches the titler from the scrolled style set in initTitler to its default style, now
        // that content is visible.
        titler.setDefaultStyle();

        // 默认隐藏'关闭自动续费合约'按钮
        contractCloseButton.setVisibility(View.GONE);

        // presenter.isLoggedIn chooses between the open and closed flag images.
        if (presenter.isLoggedIn()) {
            heytapOpenFlag.setImageResource(R.drawable.ic_bookstore_open);
        } else {
            heytapOpenFlag.setImageResource(R.drawable.ic_bookstoer_close);
        }

        // 广告语为空时隐藏
        if (TextUtils.isEmpty(presenter.getBookIndex())) {
            adwordsContainer.setVisibility(View.GONE);
        } else {
            adwordsContainer.setVisibility(View.VISIBLE);
            adwordsTips.setText(presenter.getBookIndex());
            // The adword shown report is sent only for non-members.
            if (!presenter.isVipUser()) {
                UserActionReporter.onUserAction("event_XE238", null);
            }
        }

        // Membership, auto-renew and saved-amount state come from the presenter, not from the bean
        // passed in.
        if (presenter.isVipUser()) {
            // VIP 用户
            vipOpenDesc.setSelected(true);
            saveMoneyTips.setSelected(true);
            userName.setSelected(true);
            vipCard.setBackgroundResource(R.drawable.bg_book_monthly_vip_card_gold);
            vipOpenDesc.setText(getString(R.string.monthly_vip_end_time_desc, formatEndDate()));
            vipContent.setVisibility(View.VISIBLE);
            // Only auto-renewing members get the close contract button and its click listener.
            // Everyone else keeps it hidden from the line above.
            if (presenter.isAutoRenew()) {
                // 自动续费时显示'关闭自动续费合约'按钮
                contractCloseButton.setSelected(true);
                contractCloseButton.setVisibility(View.VISIBLE);
                contractCloseButton.setOnClickListener(this);
            }
            // A vipType of 0 hides the saved amount. Any other value is itself passed to
            // formatCoin as the amount; 1250, for example, shows as 12.5.
            if (presenter.getVipType() == 0) {
                // 文案控制：隐藏-('已为您节约')
                saveMoneyTips.setVisibility(View.GONE);
            } else {
                // 文案控制：显示
                saveMoneyTips.setVisibility(View.VISIBLE);
                SpanUtils.with(saveMoneyTips)
                        .append(getString(R.string.monthly_vip_has_save_money_tips))
                        .append(formatCoin(presenter.getVipType())).apply()
                        .append("").create();
            }
        } else {
            // 未开通：显示('预估可为您节省')
            saveMoneyTips.setSelected(false);
            userName.setSelected(false);
            vipCard.setBackgroundResource(R.drawable.bg_book_monthly_vip_card_gray);
            vipCard.setSelected(false);
            vipContent.setVisibility(View.GONE);
            // Non-members always see a fixed estimate: 36000 goes through formatCoin and shows as
            // 360.
            SpanUtils.with(saveMoneyTips)
                    .append(getString(R.string.monthly_vip_will_save_money_tips))
                    .append(formatCoin(36000))
                    .apply()
                    .append("")
                    .create();
        }


        // The avatar, name, books, button suffix and explanation come from the bean. Pay levels,
        // gifts and icons are read from the presenter inside the helpers below.
        ImageLoaderUtil.loadImage(this, bookMonthlyVipBean.getIconUrl(), userAvatar);
        userName.setText(bookMonthlyVipBean.getUserName());
        showBooks(bookMonthlyVipBean.getMonthBookList());
        updatePayLevels();
        // 开通按钮的文案控制
        openNowButton.setText(buildOpenButtonText(bookMonthlyVipBean.getButtonText()));
        updateGiftSection();
        initLanterns();
        vipExplain.setText(bookMonthlyVipBean.getExplain());
    }

    private void updateGiftSection() {
        List<BookMonthlyVipBean.Gift> gifts = presenter.getGifts();
        // When there are no gifts, both welfare containers are hidden.
        if (gifts != null && gifts.size() > 0) {
            // Monthly members get the container that includes the red packet; others get the one
            // without it. The daily ticket views are looked up inside whichever container is
            // shown, so later updates reach the visible copies. The red packet views were found
            // once in initViews from the whole layout.
            if (presenter.isMonthlyVip()) {
                daylyTicketAmount = welfareContainer.findViewById(R.id.tv_vip_dayly_ticket_amout);
                getDaylyTicketButton = welfareContainer.findViewById(R.id.tv_get_dayly_ticket);
                daylyTicketTitle = welfareContainer.findViewById(R.id.tv_vip_dayly_ticket_title);
                daylyTicketContent = welfareContainer.findViewById(R.id.rl_vip_dayly_ticket_content);
                welfareContainer.setVisibility(View.VISIBLE);
                welfareContainerWithoutRedPacket.setVisibility(View.GONE);
            } else {
                daylyTicketAmount = welfareContainerWithoutRedPacket.findViewById(R.id.tv_vip_dayly_ticket_amout);
                getDaylyTicketButton = welfareContainerWithoutRedPacket.findViewById(R.id.tv_get_dayly_ticket);
                daylyTicketTitle = welfareContainerWithoutRedPacket.findViewById(R.id.tv_vip_dayly_ticket_title);
                daylyTicketContent = welfareContainerWithoutRedPacket.findViewById(R.id.rl_vip_dayly_ticket_content);
                welfareContainer.setVisibility(View.GONE);
                welfareContainerWithoutRedPacket.setVisibility(View.VISIBLE);
            }

            BookMonthlyVipBean.Gift redPacket = null;
            BookMonthlyVipBean.Gift dailyTicket = null;
            // When several gifts share a type, the last one wins. Types other than 1 and 2 are
            // ignored.
            for (int i = 0; i < gifts.size(); i++) {
                BookMonthlyVipBean.Gift gift = gifts.get(i);
                if (gift.getType() == 1) {
                    redPacket = gift;
                } else if (gift.getType() == 2) {
                    dailyTicket = gift;
                }
            }

            if (redPacket != null) {
                SpanUtils.with(redPacketAmount)
                        .append("")
                        .append(String.valueOf(redPacket.getCount()))
                        .setFontSize(18, true)
                        .apply()
                        .create();
                redPacketTitle.setText(redPacket.getGiftText());
                getRedPacketButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the coupon page and reports the tap. The red packet shown report
                        // is sent each time this section is rendered.
                        QurlJumper.openCouponPage(false, BookMonthlyVipActivity.this, 0);
                        UserActionReporter.onUserAction("event_XE243", null);
                    }
                });
                UserActionReporter.onUserAction("event_XE242", null);
            }

            if (dailyTicket != null) {
                SpanUtils.with(daylyTicketAmount)
                        .append("")
                        .append(String.valueOf(dailyTicket.getCount()))
                        .setFontSize(18, true)
                        .apply()
                        .create();
                daylyTicketTitle.setText(dailyTicket.getGiftText());
                getDaylyTicketButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps within 500 ms of the last accepted tap are dropped, so a burst of
                        // taps sends only one claim request.
                        if (isRapidClick()) {
                            return;
                        }
                        // The claim outcome comes back through setLoading, which greys the ticket
                        // out on success.
                        presenter.onRefresh();
                        UserActionReporter.onUserAction("event_XE241", null);
                    }
                });
                // Status 1 applies the disabled look straight away, without waiting for a claim.
                if (dailyTicket.getStatus() == 1) {
                    disableDaylyTicket();
                }
                UserActionReporter.onUserAction("event_XE240", null);
            }

        } else {
            welfareContainer.setVisibility(View.GONE);
            welfareContainerWithoutRedPacket.setVisibility(View.GONE);
        }
    }

    /**
     * Static, so the 500 ms window is shared by every instance and every caller of isRapidClick.
     */
    private static long lastClickTime;

    /**
     * Returns true when less than 500 ms have passed since the last accepted call, without moving
     * the stored time; otherwise it stores the current time and returns false. Calls at 1000, 1300
     * and 1600 ms give false, true, false, because the third call is 600 ms after 1000. A gap of
     * zero or less also counts as accepted.
     */
    public static synchronized boolean isRapidClick() {
        long currentTime = System.currentTimeMillis();
        long elapsedTime = currentTime - lastClickTime;
        if (elapsedTime > 0 && elapsedTime < 500) {
            return true;
        } else {
            lastClickTime = currentTime;
            return false;
        }
    }

    /**
     * Uses the daily ticket views assigned in updateGiftSection, so it has to run after a response
     * with gifts has been rendered.
     */
    private void disableDaylyTicket() {
        daylyTicketAmount.setTextColor(getResources().getColor(R.color.new_oppo_color_c112));
        daylyTicketTitle.setTextColor(getResources().getColor(R.color.new_oppo_color_c112));
        getDaylyTicketButton.setTextColor(getResources().getColor(R.color.vip_card_title_text_color));
        getDaylyTicketButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.monthly_vip_button_bg_disable));
        getDaylyTicketButton.setText(getResources().getString(R.string.month_vip_get_today_book_tomorrow));
        // setClickable(false) stops further taps but keeps the listener attached.
        getDaylyTicketButton.setClickable(false);
        // The disabled background variant matches the container chosen in updateGiftSection for
        // the same isMonthlyVip value.
        if (presenter.isMonthlyVip()) {
            daylyTicketContent.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_vip_dayly_ticket_bg_disable));
        } else {
            daylyTicketContent.setBackgroundDrawable(getResources().getDrawable(R.drawable.icon_vip_dayly_ticket_bg_disable_l));
        }
    }

    @Override
    public void setLoading(boolean status) {
        if (status) {
            showToast(getResources().getString(R.string.monthly_vip_get_today_book_ticket_success));
            disableDaylyTicket();
            Intent intent = new Intent();
            intent.setAction(ActionConstants.refreshDailyTicketAction);
            sendBroadcast(intent, CommonConstant.BROADCAST_PERMISSION);
        } else {
            showToast(getResources().getString(R.string.monthly_vip_get_today_book_ticket_fail));
        }

    }

    private String formatCoin(int coin) {
        // Turns hundredths into whole units with at most one decimal: 36000 gives 360, 1250 gives
        // 12.5 and 1234 gives 12.3.
        return new DecimalFormat("#0.#").format(coin / 100d);
    }

    private void updatePayLevels() {
        // 首个档位为自动续费时展示续费合约描述
        if (presenter.getPayLevels() != null && presenter.getPayLevels().size() > 0 && presenter.getPayLevels().get(0).getAutoDeduct() == 1) {
            contractDescLayout.setVisibility(View.VISIBLE);
        } else {
            contractDescLayout.setVisibility(View.GONE);
        }
        payLevelAdapter.setNewData(presenter.getPayLevels());
    }

    private String formatEndDate() {
        // The remaining time is treated as seconds since the epoch. Multiplying by 1000L keeps the
        // result in long arithmetic, and the date is formatted in the default time zone.
        Date date = new Date(presenter.getRemainingTime() * 1000L);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        return sdf.format(date);
    }

    private String buildOpenButtonText(String text) {
        // A null or empty suffix becomes "", so the button never shows "null".
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        // Members see the renew label and others the open label, each followed by the bean's
        // suffix.
        if (presenter.isVipUser()) {
            return getString(R.string.monthly_vip_open_renew) + text;
        } else {
            return getString(R.string.monthly_vip_open_now) + text;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Any dialog held in the dialog field that is still showing is cancelled before the
        // message is handled.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
        // What values 0 and 101 open the success dialog, with 101 marking a coin purchase; 1 means
        // insufficient balance; 2 and 102 are failures. Any other value only refreshes the result.
        switch (msg.what) {
            case 0:
                showOpenSuccessDialog(false);
                // arg1 is handed to the presenter together with the success dialog.
                presenter.onPayLevelChanged(msg.arg1);
                break;
            case 1:
                // 余额不足
                showToast(getString(R.string.monthly_vip_balance_not_enough_tips));
                presenter.showLoading();
                break;
            case 2: // 开通失败
                // When the presenter reports that login is required, the failure continues through
                // onLoginSuccess instead of showing a toast.
                if (presenter.isLoginRequired()) {
                    presenter.onLoginSuccess();
                } else {
                    presenter.showLoading();
                    String errorMessage = (String) msg.obj;
                    Log.e("MonthVip", "openvip failed and message is " + errorMessage);
                    // A null or blank server message falls back to the generic retry text.
                    if (errorMessage == null || errorMessage.trim().length() == 0) {
                        errorMessage = DisplayUtil.getString(R.string.open_failed_try);
                    }
                    showToast(errorMessage);
                }
                break;
            case 101:
                showOpenSuccessDialog(true);
                break;
            case 102:
                presenter.showLoading();
                showToast(DisplayUtil.getString(R.string.open_failed_try));
                break;
            default:
                break;
        }
        // The result is refreshed after every message, so a purchase is reflected even if the user
        // leaves at once.
        updateResult();
        return false;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_books_more) {
            // 书城
            QurlJumper.openMainTab(this, 1, null);

            new ClickEvent.ClickEventBuilder("PayMonth")
                .setEventId("25584")
                .setExtra("more")
                .withDefaults()
                .buildEvent();

        } else if (id == R.id.tv_vip_faqs || id == R.id.tv_vip_contract_date_desc) {
            // 顶部信息区的文字也可以点击跳转到介绍页
            openVipPage();
        } else if (id == R.id.tv_open_now) {
            // 开通会员
            if (presenter.isVipUser()) {
                UserActionReporter.onUserAction("event_XE214", null);
            } else {
                UserActionReporter.onUserAction("event_XE213", null);
            }
            // Opening by payment goes through presenter.onLogin. Opening by coin goes through the
            // coin dialog below.
            presenter.onLogin();
        } else if (id == R.id.tv_open_by_coin) {
            if (presenter.isVipUser()) {
                UserActionReporter.onUserAction("event_XE216", null);
            } else {
                UserActionReporter.onUserAction("event_XE215", null);
            }
            showCoinPayDialog();
        } else if (id == R.id.tv_vip_contract_close) {
            // 显示合约关闭提示
            UserActionReporter.onUserAction("event_XE209", null);
            showCloseContractDialog();
        } else if (id == R.id.rl_adwords_container) {
            QurlJumper.openAdwords(this);
            UserActionReporter.onUserAction("event_XE239", null);
        }
    }

    private void showCoinPayDialog() {
        // Uses the presenter's current level. When there is none, no dialog is shown.
        BookMonthlyVipBean.PayLevelBean payLevel = presenter.getCurrentPayLevel();
        if (payLevel == null) return;
        CoinBuyDialog dialog = new CoinBuyDialog();
        Bundle bundle = new Bundle();
        // The balance passed is presenter.getStatus(). The price is the level's amount string
        // parsed by NumberParser, alongside the level's discount and month count.
        bundle.putInt("balanceCoin", presenter.getStatus());
        bundle.putInt("discount", payLevel.getDiscount());
        bundle.putInt("priceCoin", NumberParser.parseInt(payLevel.getYwAmount()));
        bundle.putInt("month", payLevel.getMonth());
        dialog.setArguments(bundle);
        dialog.setListener(new CoinBuyDialog.ConfirmListener() {
            @Override
            public void onConfirm(CoinBuyDialog dialog, View pay) {
                UserActionReporter.onUserAction("event_XE218", null);
                // Confirming continues through presenter.onLoginSuccess, the same call
                // handleMessage makes when login is required.
                presenter.onLoginSuccess();
            }
        });
        dialog.show(getSupportFragmentManager(), "coin");
    }

    private void openVipPage() {
        QurlJumper.openVipIntroduce((Activity) this, (JumpActivityParameter) null, (String) null);
    }

    @Override
    public void finish() {
        // Every path that finishes this activity sets the result first.
        updateResult();
        super.finish();
    }

    /**
     * Binds each pay level card: its title, price with an optional struck-through original,
     * per-day or renewal text, gift text and recommendation tip.
     */
    private class PayLevelAdapter extends BaseMultiItemAdapter<BookMonthlyVipBean.PayLevelBean, RecyclerViewHolder> {

        public PayLevelAdapter() {
            super(R.layout.book_monthly_vip_pay_type_item);
        }

        @Override
        protected void convertItem(RecyclerViewHolder helper, int position) {
            BookMonthlyVipBean.PayLevelBean payLevelBean = getData().get(position);
            // The selected state follows the bean's flag, which the click listener in initViews
            // moves between entries.
            helper.getView(R.id.ll_monthly_vip_type_item_content).setSelected(payLevelBean.isSelected());
            helper.setText(R.id.tv_type_name,
                    buildTitle(payLevelBean));

            bindPrice(helper, payLevelBean);
            helper.setText(R.id.tv_type_desc,
                    buildPerDayText(payLevelBean));
            if (!TextUtils.isEmpty(payLevelBean.getActivityText())) {
                helper.setText(R.id.tv_type_gift, payLevelBean.getActivityText());
                helper.setVisible(R.id.tv_type_gift, true);
            } else {
                helper.setVisible(R.id.tv_type_gift, false);
            }
            // buildRecommendTip is evaluated twice: once to decide visibility and once for the
            // text.
            if (!TextUtils.isEmpty(buildRecommendTip(payLevelBean))) {
                helper.setVisible(R.id.tv_recommend_tips, true);
                helper.setText(R.id.tv_recommend_tips, buildRecommendTip(payLevelBean));
            } else {
                helper.setVisible(R.id.tv_recommend_tips, false);
            }
        }

        // 价格文案控制
        private void bindPrice(RecyclerViewHolder helper, BookMonthlyVipBean.PayLevelBean bean) {
            // showprice is formatted with the default locale's number grouping and set at size 24.
            String priceString = NumberFormat.getNumberInstance().format(bean.getShowprice());
            SpanUtils spanUtils = SpanUtils.with((TextView) helper.getView(R.id.tv_type_price))
                    .append("")
                    .append(priceString)
                    .setFontSize(24, true);
            // For a discount that DiscountFormatter accepts, the original amount follows in grey
            // with a strike-through.
            if (DiscountFormatter.isValidDiscount(bean.getDiscount())) {
                spanUtils.append(bean.getAmount())
                        .setForegroundColor(helper.getItemView().getResources().getColor(R.color.new_oppo_color_c112))
                        .setStrikethrough();
            }
            spanUtils.create();
        }

        private String buildPerDayText(BookMonthlyVipBean.PayLevelBean payLevel) {
            // Auto-renew levels show the cancel-anytime text instead of a per-day price.
            if (payLevel.getAutoDeduct() == 1) {
                return getString(R.string.monthly_vip_renew_cancel_desc);
            }
            // The discounted amount string is parsed to a float and passed, with the level's day
            // count and 2, to PriceCalculator.calculatePerDay. The result fills the per-day
            // string.
            float perDayPrice = PriceCalculator.calculatePerDay(
                    NumberParser.parseFloat(
                            DiscountFormatter.applyDiscountToString(payLevel.getAmount(), payLevel.getDiscount())
                    ),
                    payLevel.getDays(), 2);
            return getString(R.string.monthly_vip_level_price_per_day, perDayPrice);
        }

        private String buildTitle(BookMonthlyVipBean.PayLevelBean payLevel) {
            if (payLevel.getAutoDeduct() == 1) {
                return getString(R.string.monthly_vip_pay_level_title_1);
            } else {
                return getString(R.string.monthly_vip_pay_level_title_2, payLevel.getMonth());
            }
        }

        private String buildRecommendTip(BookMonthlyVipBean.PayLevelBean payLevel) {
            // Auto-renew levels always get the discount tip. Other levels get one only for a
            // discount strictly between 0 and 100, so 0 and 100 show none.
            if (payLevel.getAutoDeduct() == 1) {
                return getString(R.string.monthly_vip_pay_level_discount_tips);
            }
            // 折扣在 0~100 之间时展示折扣文案
            if (payLevel.getDiscount() > 0 && payLevel.getDiscount() < 100) {
                return DiscountFormatter.formatDiscount(payLevel.getDiscount());
            }

            return "";
        }
    }

    /**
     * Spreads the row width left after padding and three cards so that the gaps between cards are
     * equal.
     */
    private static class BookItemDecoration extends RecyclerView.ItemDecoration {
        private int itemSpacing;

        public BookItemDecoration(Context context) {
            int screenWidth = DisplayUtils.getScreenWidth(context);
            int horzPadding = DisplayUtils.dpToPx(context, 24.0F) * 2;
            int itemWidth = DisplayUtils.dpToPx(context, 94.0F) * 3;
            // For example, at 3 px per dp on a 1080 px screen: padding is 144, the three cards
            // take 846, and itemSpacing is 90.
            itemSpacing = screenWidth - horzPadding - itemWidth;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                                   @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int index = parent.getChildAdapterPosition(view);
            // Each column's left plus right offset totals spacing / 3, so every card loses the
            // same width, and the two inner gaps are spacing / 2 each. With 90, column 0 gets
            // right 30, column 1 gets 15 on each side, and column 2 gets left 30, giving gaps of
            // 45 and 45. A position of -1 matches no case, so it gets only the bottom offset.
            switch (index % 3) {
                case 0: {
                    outRect.right = (int) ((float) itemSpacing / 3 + 0.5f);
                    break;
                }
                case 1: {
                    outRect.left = (int) ((float) itemSpacing / 6 + 0.5f);
                    outRect.right = (int) ((float) itemSpacing / 6 + 0.5f);
                    break;
                }
                case 2: {
                    outRect.left = (int) ((float) itemSpacing / 3 + 0.5f);
                    break;
                }
            }

            // 14 dp below every card separates the rows.
            outRect.bottom = DisplayUtils.dpToPx(view.getContext(), 14.0F);
        }
    }
}
