/*
 * Shows the user's reading gene page: category bubbles placed at fixed slots and sized by
 * percentage, four reading statistics, a list of recent reading actions, and share and edit entry
 * points. On creation it draws the cached gene data and then fetches fresh data on a new thread.
 * The fetch callback stores the result in geneData and posts MSG_LOAD_GENE, so refreshUi rebuilds
 * every section through the handler. A local update broadcast, a successful return from the edit
 * page and a completed login all lead back to this reload-and-refresh path. Slot positions and
 * background circles are read from resource arrays in initViews, which must run before any refresh
 * because bubble placement indexes into slotPositions.
 */
package com.qq.reader.mygene.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.MediaStoreSignature;
import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.common.ScreenSize;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.login.account.LoginAccount;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.utils.ActivityUtils;
import com.qq.reader.common.utils.DisplayUtils;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.core.config.AppConstant;
import com.qq.reader.module.bookstore.qnative.model.TitlerControlModel;
import com.qq.reader.mygene.GeneListHandler;
import com.qq.reader.mygene.ReadingGeneCache;
import com.qq.reader.mygene.data.ReadingGeneData;
import com.qq.reader.mygene.widget.CustomScrollView;
import com.qq.reader.mygene.widget.ReadingGeneView;
import com.qq.reader.view.RoundRelativeLayout;
import com.qq.reader.res.R;
import com.qq.reader.share.ShareDialog;
import com.qq.reader.widget.BaseTagView;
import com.qq.reader.widget.ReaderTextView;
import com.qq.reader.widget.StateChangeTitler;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class MyReadingGeneActivity extends ReaderBaseActivity implements View.OnClickListener {
    /**
     * 载入阅读基因
     */
    private final int MSG_LOAD_GENE = 241;
    /**
     * 确保登陆后载入阅读基因
     */
    private final int MSG_LOGIN_LOAD = 242;
    /**
     * 阅读基因slot数量
     */
    private final int GENE_SLOT_COUNT = 6;
    /**
     * 我的阅读基因UI总数据
     */
    private ReadingGeneData geneData;

    boolean isDataLoaded = false;
    /*
    *四个统计数据：书籍数量、阅读天数、总阅读字数、日阅读字数
    * */
    private TextView bookCountView, dayCountView, totalWordCountView, dayWordCountView;
    /*
    * 我的动作列表Layout
    * */
    private LinearLayout actionContainer;
    /**
     * 用户头像
     */
    private ImageView userIconView;
    /**
     * 基因最外层容器
     */
    private RoundRelativeLayout outerContainer;

    /**
     * 阅读基因内部容器
     */
    private RoundRelativeLayout innerContainer;

    /**
     * Header bar whose style follows the scroll offset; its state listener keeps isTitleDefault
     * current for onResume.
     */
    private StateChangeTitler titler;
    /**
     * 修改基因的按钮
     */
    private TextView modifyButton;

    private CustomScrollView scrollView;

    private LinearLayout shareLayout;

    /**
     * Pixel offsets for each bubble slot, in slot index order, filled by initSlotPositions before
     * any gene view is placed.
     */
    private ArrayList<Point> slotPositions = new ArrayList<>();

    /**
     * Request code for the edit page; onActivityResult matches against this value to decide
     * whether to reload.
     */
    private int requestCode = 0xff;

    /**
     * Result handed back to the caller on back navigation; it starts at 0, which equals
     * Activity.RESULT_CANCELED, and becomes RESULT_OK only after a successful edit.
     */
    private int resultCode = 0x00;

    private boolean needRefresh = true;

    /**
     * Reloads gene data when the local broadcast "broadcast.action.gene.post.update" arrives;
     * intents with no action or any other action are ignored.
     */
    private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if ("broadcast.action.gene.post.update".equals(action)) {
                loadGeneDataAsync();
            }
        }
    };

    /**
     * MSG_LOAD_GENE redraws from the current geneData without fetching, MSG_LOGIN_LOAD starts a
     * network fetch, and any other message goes to the base class.
     */
    @Override
    protected boolean handleMessageImp(Message msg) {
        switch (msg.what) {
            case MSG_LOAD_GENE:
                refreshUi();
                return true;
            case MSG_LOGIN_LOAD:
                loadGeneDataAsync();
                return true;
            default:
                return super.handleMessageImp(msg);
        }
    }

    /**
     * With a zero delay the message is still queued, so the redraw runs after onCreate returns and
     * the views from initViews exist.
     */
    private void postLoadGene() {
        mHandler.sendEmptyMessageDelayed(MSG_LOAD_GENE, 0);
    }

    /**
     * Registers the update receiver first so no broadcast is missed, then reads the cached gene so
     * the first redraw has data before the network answers.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_read_gene);

        // 监听基因更新广播，刷新数据
        IntentFilter filter = new IntentFilter();
        filter.addAction("broadcast.action.gene.post.update");
        LocalBroadcastManager.getInstance(this).registerReceiver(updateReceiver, filter);

        geneData = ReadingGeneCache.getInstance().getCachedUserGene();

        GeneListHandler.getInstance().fetchFromNet(null);

        // Views must be bound before postLoadGene or the login path can lead to refreshUi.
        initViews();
        // Without a login, MSG_LOGIN_LOAD is handed to loginWithTask; when that message reaches
        // handleMessageImp, the fetch starts. With a login, the cached data is drawn at once and a
        // fresh fetch follows, which causes a second redraw.
        if (!LoginManager.Companion.isLogin()) {
            loginWithTask(MSG_LOGIN_LOAD);
        } else {
            postLoadGene();
            loadGeneDataAsync();
            // 阅读基因页面打开次数
            UserActionReporter.onUserAction("event_XE024", null);
        }
    }

    /**
     * Unregisters the receiver registered in onCreate so broadcasts stop reaching a destroyed
     * page.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(updateReceiver);
    }

    /**
     * Each call starts a separate thread, so several quick triggers can run overlapping requests;
     * whichever callback runs last leaves its result in geneData.
     */
    private void loadGeneDataAsync() {
        new Thread(this::fetchGeneData).start();
    }

    /**
     * Does not touch views; it only replaces geneData and sends MSG_LOAD_GENE, so every redraw
     * goes through handleMessageImp.
     */
    private void fetchGeneData() {
        ReadingGeneCache.getInstance().requestUserGene(
                new ReadingGeneCache.Callback2() {
                    @Override
                    public void onResult(ReadingGeneData result) {
                        geneData = result;
                        mHandler.sendEmptyMessage(MSG_LOAD_GENE);
                    }
                }
        );
    }

    /**
     * Returns 1 on Huawei ROMs and 0 elsewhere; onResume changes the status bar only when this
     * returns 0.
     */
    @Override
    public int getImmerseMode() {
        if (RomUtils.isHuawei()) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Binds views, installs Oppo and Vivo scroll and margin tweaks, draws the static background,
     * loads slot positions and sets up the header states. The scroll listener reads titler, which
     * is assigned later in this method, but it runs only when a scroll happens.
     */
    private void initViews() {
        /*
        * 我的阅读基因首页的四个数据
        * */
        bookCountView = (TextView) findViewById(R.id.tv_book_count);
        dayCountView = (TextView) findViewById(R.id.tv_day_count);
        totalWordCountView = (TextView) findViewById(R.id.tv_total_word_count);
        dayWordCountView = (TextView) findViewById(R.id.tv_day_word_count);
        actionContainer = (LinearLayout) findViewById(R.id.action_container);
        userIconView = (ImageView) findViewById(R.id.img_user_icon);
        outerContainer = (RoundRelativeLayout) findViewById(R.id.gene_outer_container);
        innerContainer = (RoundRelativeLayout) findViewById(R.id.gene_inner_container);
        modifyButton = (TextView) findViewById(R.id.btn_modify_my_gene);
        modifyButton.setOnClickListener(this);
        modifyButton.setVisibility(View.VISIBLE);
        shareLayout = (LinearLayout) findViewById(R.id.ll_share);
        shareLayout.setOnClickListener(this);
        scrollView = (CustomScrollView) findViewById(R.id.read_gene_scrollview);
        // 增加scrollview滑动顺滑效果
        scrollView.setSmoothScrollingEnabled(true);
        if (RomUtils.isOppo() || RomUtils.isVivo()) {
            scrollView.setOnScrollListener(new CustomScrollView.OnScrollListener() {
                @Override
                public void onScrollChanged(int x, int y, int oldX, int oldY) {
                    titler.setScrollOffset(y);
                }
            });
        }
        // 为标题栏和状态栏留出顶部间距
        if (RomUtils.isOppo() || RomUtils.isVivo()) {
            TextView tipView = (TextView) findViewById(R.id.tv_my_gene_tip);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tipView.getLayoutParams();
            // Example: a title bar height of 48 px plus 10 dp at density 2 (20 px) gives 68 px; on
            // KitKat and later the status bar height is added as well.
            int topMargin = getResources().getDimensionPixelOffset(R.dimen.bookstore_titlerbar_height) + DisplayUtils.dpToPx(this, 10);
            lp.topMargin = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? topMargin + AppConstant.statusBarHeight : topMargin;
            tipView.setLayoutParams(lp);
        }
        // 设置固定背景
        addBackgroundCircles();

        //初始化Slot的位置
        initSlotPositions();

        // Disables the overscroll glow and stretch so the scroll offset passed to the header never
        // goes past the content edge.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        // 设置标题
        getReaderActionBar().setTitleRes(R.string.my_read_gene);

        /*
         * 标题栏
         * */
        titler = (StateChangeTitler) findViewById(R.id.titler);
        titler.setConTrollerModel(new TitlerControlModel(
                TitlerControlModel.POSITION_Y_MODE, 0, 32));
        // Records the header state so that onResume can set the status bar style to match after
        // the page comes back to the front.
        titler.setStateChangeListener(new StateChangeTitler.StateChangeListener() {
            @Override
            public void onScrolledState() {
                titler.setScrolledStyle();
                isTitleDefault = false;
            }

            @Override
            public void onDefaultState() {
                titler.setDefaultStyle();
                isTitleDefault = true;
            }
        });
        titler.setDefaultStyle();
    }

    /**
     * 非沉浸模式下按标题栏状态设置状态栏样式
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Passes true when the header is in its scrolled style and false when it is in its default
        // style.
        int immorseMode = getImmerseMode();
        if (immorseMode == 0) {
            ActivityUtils.setStatusBarDark(this, !isTitleDefault);
        }
    }

    boolean isTitleDefault = true;

    /**
     * Adds three circle drawables of 142, 214 and 300 dp, scaled by dipToPx, with no margins. The
     * two arrays are parallel and must keep the same length.
     */
    private void addBackgroundCircles() {
        int[] circleSizeArr = new int[]{142, 214, 300};
        int[] circleResIdArr = new int[]{R.drawable.read_gene_circle_1, R.drawable.read_gene_circle_2, R.drawable.read_gene_circle_3};
        for (int i = 0; i < circleSizeArr.length; i++) {
            ImageView circleView = new ImageView(this);
            circleView.setLayoutParams(new RelativeLayout.LayoutParams(
                    dipToPx(circleSizeArr[i]), dipToPx(circleSizeArr[i])));
            circleView.setBackgroundResource(circleResIdArr[i]);
            outerContainer.addView(circleView);
        }
        // Each entry must be "x,y" in dp with integer parts; any other format makes parseInt or
        // the index access throw while the page is being built.
        String[] array = getResources().getStringArray(R.array.read_gene_temp_circle_pos_array);
        for (int i = 0; i < array.length; i++) {
            String[] positions = array[i].split(",");
            int startX = dipToPx(Integer.parseInt(positions[0]));
            int startY = dipToPx(Integer.parseInt(positions[1]));
            ImageView backgroundTemplate = new ImageView(this);
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp2.leftMargin = startX;
            lp2.topMargin = startY;
            backgroundTemplate.setLayoutParams(lp2);
            backgroundTemplate.setBackgroundResource(R.drawable.read_gene_temp_circle);
            outerContainer.addView(backgroundTemplate);
        }
    }

    /**
     * Clears the list first so calling it again does not add duplicate slots; entries use the same
     * "x,y" dp format as the background array.
     */
    private void initSlotPositions() {
        slotPositions.clear();
        String[] slotArray = getResources().getStringArray(R.array.read_gene_pos_array);
        for (int i = 0; i < slotArray.length; i++) {
            String[] array = slotArray[i].split(",");
            Point point = new Point();
            point.x = dipToPx(Integer.parseInt(array[0]));
            point.y = dipToPx(Integer.parseInt(array[1]));
            slotPositions.add(point);
        }
    }

    /**
     * Converts dp to pixels, then scales the result by the resource ratio divided by 10. Example:
     * 63 dp at density 2 is 126 px; with a ratio of 8 this gives 126*8/10 = 100.8, truncated to
     * 100.
     */
    public int dipToPx(final float dpVal) {
        int ratio = getResources().getInteger(R.integer.read_gene_ratio);
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpVal, getResources().getDisplayMetrics()) * ratio / 10);
    }

    /**
     * 刷新UI
     */
    private void refreshUi() {
        // Statistics are refreshed only on Oppo and Vivo, the same devices that get the
        // scroll-driven header in initViews.
        updateGeneViews();
        if (RomUtils.isOppo() || RomUtils.isVivo()) {
            updateStatsTexts();
        }
        updateActionList();
    }

    /**
     * 更新四个统计内容
     */
    private void updateStatsTexts() {
        TextView unitBookCountView = (TextView) findViewById(R.id.tv_book_count_unit);
        TextView unitDayCountView = (TextView) findViewById(R.id.tv_day_count_unit);
        TextView unitTotalWordCountView = (TextView) findViewById(R.id.tv_total_word_count_unit);
        TextView unitDayWordCountView = (TextView) findViewById(R.id.tv_day_word_count_unit);

        // Missing data or a missing summary shows "--" in every value and blanks every unit, so no
        // stale numbers remain from an earlier draw.
        if (geneData != null && geneData.statsSummary != null) {
            ReadingGeneData.StatsSummary statsSummary = geneData.statsSummary;
            bookCountView.setText(statsSummary.bookCount);
            dayCountView.setText(statsSummary.dayCount);
            totalWordCountView.setText(statsSummary.totalWordCount);
            dayWordCountView.setText(statsSummary.dayWordCount);
            unitBookCountView.setText(R.string.mine_book_unit);
            unitDayCountView.setText(R.string.day_cn);
            unitTotalWordCountView.setText(R.string.word);
            unitDayWordCountView.setText(R.string.word);
        } else {
            bookCountView.setText("--");
            dayCountView.setText("--");
            totalWordCountView.setText("--");
            dayWordCountView.setText("--");
            unitBookCountView.setText("");
            unitDayCountView.setText("");
            unitTotalWordCountView.setText("");
            unitDayWordCountView.setText("");
        }
    }

    /**
     * 读取阅读基因的Slot
     */
    private void updateGeneViews() {
        // 更新用户头像
        ImageLoaderUtil.loadImage(this, LoginAccount.getAvatarUrl(),
                userIconView, buildAvatarOptions());
        // 先把之间的数据都移除掉
        innerContainer.removeAllViews();

        // Every redraw rebuilds the bubble container from scratch after the avatar request;
        // removing the old children first keeps bubbles from piling up across refreshes.
        int geneCount = 0;
        List<ReadingGeneData.GeneCategory> categorys =
                geneData != null ? geneData.geneCategories : null;

        if (categorys != null) {
            geneCount = categorys.size();
            // At most ten categories are drawn, so the position array needs at least that many
            // entries whenever the data holds that many categories.
            if (geneCount > 10) {
                geneCount = 10;
            }

            for (int i = 0; i < geneCount; i++) {
                ReadingGeneData.GeneCategory category = categorys.get(i);
                // A null entry still uses up slot index i and counts toward geneCount, so that
                // slot stays blank and gets no placeholder.
                if (category == null) {
                    continue;
                }

                // Diameter grows linearly from 45 dp at 0 percent to 90 dp at 100 percent before
                // the ratio in dipToPx is applied.
                int size = scaleToPx(category.percent);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
                lp.leftMargin = slotPositions.get(i).x;
                lp.topMargin = slotPositions.get(i).y;

                ReadingGeneView geneView = new ReadingGeneView(this);
                geneView.setLayoutParams(lp);
                // An empty name or the literal text "null" makes the view fall back to a label
                // looked up from the category id.
                if (TextUtils.isEmpty(category.name) || "null".equals(category.name)) {
                    geneView.setCategoryById(String.valueOf(category.categoryId));
                } else {
                    geneView.setCategory(category.name);
                }
                geneView.setPercent(String.valueOf(category.percent));
                geneView.setIconByCategoryId(String.valueOf(category.categoryId), size, size);

                innerContainer.addView(geneView);
            }
            // Example: four categories fill slots 0 to 3, and placeholders go into slots 4 and 5;
            // six or more categories leave no placeholders.
            if (geneCount < GENE_SLOT_COUNT) {
                fillEmptySlots(geneCount);
            }
        } else {
            // With no category list, geneCount is still 0, so all six slots get placeholders.
            fillEmptySlots(geneCount);
        }
    }

    /**
     * 用户头像的默认图
     */
    public RequestOptions buildAvatarOptions() {
        // Rounds the corners by a 1000 px radius with no margin and uses the default avatar both
        // while loading and on error. The MediaStoreSignature is keyed on
        // ImageLoaderUtil.signature, so a new value there makes Glide skip cached copies.
        RequestOptions options = new RequestOptions();
        return options.transform(new RoundedCornersTransformation(1000, 0))
                .placeholder(R.drawable.profile_default_avatar)
                .error(R.drawable.profile_default_avatar)
                .signature(new MediaStoreSignature("image/jpeg", ImageLoaderUtil.signature, 0));
    }

    /**
     * Shows the action section only when at least one record exists; otherwise the whole section
     * is hidden instead of being left empty.
     */
    private void updateActionList() {
        // 动态刷新
        if(geneData != null && geneData.actionRecords != null && geneData.actionRecords.size() > 0){
            // 有最新动态的时候，去展示
            LinearLayout actionLayout = (LinearLayout) findViewById(R.id.ll_action);
            actionLayout.setVisibility(View.VISIBLE);
            List<ReadingGeneData.ActionRecord> listData = geneData.actionRecords;
            // Rows are removed before re-inflating so repeated refreshes do not duplicate the
            // list.
            actionContainer.removeAllViews();
            for (int i = 0; i < listData.size(); i++) {
                ReadingGeneData.ActionRecord record = listData.get(i);
                View recordView = View.inflate(MyReadingGeneActivity.this, R.layout.read_gene_action_view, null);
                TextView bookname = (TextView) recordView.findViewById(R.id.tv_bookname);
                TextView time = (TextView) recordView.findViewById(R.id.tv_datetime);
                ReaderTextView actionTypeTagView = recordView.findViewById(R.id.tv_action_type);
                TextView actionTypeView = (TextView) recordView.findViewById(R.id.tv_category_name);
                ImageView trend = (ImageView) recordView.findViewById(R.id.img_trend);

                // The book name is wrapped in Chinese title brackets 《 and 》.
                bookname.setText("《" + record.bookName + "》");
                time.setText(record.dateTime);
                if (actionTypeTagView instanceof BaseTagView) {
                    // On Oppo, the first row removes its connecting line image and gets tag color
                    // 4; rows two and three get colors 1 and 8; all other rows, and the first row
                    // on other ROMs, keep the tag view's default color.
                    if (i == 0 && RomUtils.isOppo()) {
                        if (RomUtils.isOppo()) {
                            ((ImageView) recordView.findViewById(R.id.img_up_line)).
                                    setBackground(null);
                        }
                        ((BaseTagView) actionTypeTagView).setTagColor(4);
                    } else if (i == 1) {
                        ((BaseTagView) actionTypeTagView).setTagColor(1);
                    } else if (i == 2) {
                        ((BaseTagView) actionTypeTagView).setTagColor(8);
                    }
                }
                actionTypeTagView.setText(record.actionText);
                actionTypeView.setText(record.categoryName);
                actionContainer.addView(recordView);
                // A trend of 0 shows the down arrow; any other value, negative ones included,
                // shows the up arrow.
                if (record.trend == 0) {
                    trend.setImageResource(R.drawable.read_gene_trend_down);
                } else {
                    trend.setImageResource(R.drawable.read_gene_trend_up);
                }
            }
        } else {
            // 无动态的时候不显示
            LinearLayout actionLayout = (LinearLayout) findViewById(R.id.ll_action);
            actionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Integer division truncates the scaled part; example: 33 percent gives 45 + 1485/100 = 45 +
     * 14 = 59 dp.
     */
    private int scaleToPx(int scale) {
        return dipToPx(45 + (45 * scale / 100));
    }

    private void openEditPage() {
        Intent intent = new Intent();
        intent.setClass(MyReadingGeneActivity.this, MyFeedPreferenceActivity.class);
        ScreenSize.setSize(R.anim.slide_in_right, R.anim.slide_out_left);
        // 我的阅读基因点击编辑，用户行为次数
        UserActionReporter.onUserAction("event_XE025", null);
        // The result comes back to onActivityResult under this.requestCode.
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful edit marks the page result as OK and redraws from the cache without a new
        // network request. This relies on the edit page having updated ReadingGeneCache.
        if (requestCode == this.requestCode
                && resultCode == Activity.RESULT_OK) {
            // 编辑成功，刷新
            this.resultCode = Activity.RESULT_OK;
            // Blanks the percent labels on the bubbles already shown before the cached data is
            // read and refreshUi rebuilds the container.
            clearPercents();

            // 刷新数据
            geneData = ReadingGeneCache.getInstance().getCachedUserGene();
            refreshUi();
        } else if (requestCode == 4098 && resultCode != Activity.RESULT_OK) {
            // A non-OK result for request code 4098 closes this page; every other result goes to
            // the base class.
            finish();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Only ReadingGeneView children are changed; any other child in the container is left alone.
     */
    private void clearPercents() {
        int count = innerContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = innerContainer.getChildAt(i);
            if (childView instanceof ReadingGeneView) {
                ((ReadingGeneView) childView).setPercent("");
            }
        }
    }

    /**
     * 用默认背景补齐剩余的空slot
     */
    private void fillEmptySlots(int startPos) {
        // Fills slots from startPos up to GENE_SLOT_COUNT with fixed-size placeholders. A startPos
        // of six or more adds nothing.
        for (int pos = startPos; pos < GENE_SLOT_COUNT; pos++) {
            int size = getResources().getDimensionPixelOffset(
                    R.dimen.empty_gene_width);

            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(size, size);
            lp.leftMargin = slotPositions.get(pos).x;
            lp.topMargin = slotPositions.get(pos).y;
            ReadingGeneView geneView = new ReadingGeneView(this);
            geneView.setLayoutParams(lp);
            geneView.setIcon(R.drawable.add_gene_background);
            geneView.setCategory(null);
            geneView.setPercent(null);
            geneView.setEmptyStyle();
            // Tapping a placeholder opens the same edit page as the modify button.
            geneView.setIconOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openEditPage();
                }
            });
            innerContainer.addView(geneView);
        }
    }

    /**
     * The back view hands resultCode to the caller so that an earlier successful edit is reported.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.profile_header_left_back) {
            setResult(resultCode);
            finish();
        } else if (viewId == R.id.btn_modify_my_gene) {
            openEditPage();
        } else if (viewId == R.id.ll_share) {
            // 分享
            if (geneData != null && geneData.shareInfo != null) {
                // The share action is ignored, and no share event is reported, when geneData or
                // its share info is missing.
                showShareDialog(getShareUrl(), geneData.shareInfo.title, geneData.shareInfo.content,
                        geneData.shareInfo.wxCircleContent, null);
                // 基因分享次数
                UserActionReporter.onUserAction("event_XE026", null);
            }
        }
    }

    /**
     * Dereferences geneData.shareInfo without a check, so callers must first confirm that both are
     * non-null, as both share paths here do.
     */
    public String getShareUrl() {
        return ServerUrls.shareBaseUrl + "readGeneShareV2.html?tf="
                + 1 + "&qqid=" + geneData.shareInfo.qqId;
    }

    /**
     * thumbNailUrl is passed straight through; both callers here pass null.
     */
    public void showShareDialog(String url, String title, String content,
                                String wx_circle_content, String thumbNailUrl) {
        GeneShareDialog dialog = new GeneShareDialog(this, url,
                title, content, wx_circle_content, thumbNailUrl);
        dialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sets resultCode and finishes, then still passes the event to the base
        // class, so the base class also sees the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setResult(resultCode);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The menu's share and edit items run the same code as the share layout and modify button
     * taps.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Log.i("Menu", "onCreateOptionsMenu");
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_my_gene, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // Returns true whether or not a dialog was shown, so the menu event counts as handled
        // either way.
        if (id == R.id.toolbar_share) {
            if (geneData != null && geneData.shareInfo != null) {
                showShareDialog(getShareUrl(), geneData.shareInfo.title, geneData.shareInfo.content,
                        geneData.shareInfo.wxCircleContent, null);
                // 基因分享次数
                UserActionReporter.onUserAction("event_XE026", null);
            }
            return true;
        }else if(id==R.id.toolbar_edit){
            openEditPage();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Passes its arguments to ShareDialog unchanged.
     */
    private class GeneShareDialog extends ShareDialog {

        public GeneShareDialog(Activity activity, String url,
                               String title, String content, String wx_circle_content,
                               String thumbNailUrl) {
            super(activity, url, title, content, wx_circle_content, thumbNailUrl);
            // Stores the wx_circle_content argument in the inherited mWX_circle_content field
            // after the base constructor has run.
            GeneShareDialog.this.mWX_circle_content = wx_circle_content;
        }

    }
}
