/*
 * Two-level bookstore page for the exclusive recommendation list that puts a dated header above
 * the list and paints it with a tinted wall of book covers. Message 10005001 adds the header and
 * the scroll listener once. Message 10005002 fills the header text from an ExclusiveRecommendPage
 * and preloads covers for up to maxCoverCount book rows. A CoverWallListener collects each loaded
 * cover in coverDrawables; when the expected count is reached it tiles and tints them into one
 * bitmap and shows it behind the header. On some ROMs it also crops a copy into coverBitmap for
 * the first card's gradient background. The titler switches style as the list scrolls.
 */
package com.qq.reader.module.bookstore.qnative.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.common.config.AppConfig;
import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.common.utils.BitmapUtil;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.core.config.AppConstant;
import com.qq.reader.core.utils.BitmapUtils;
import com.qq.reader.module.bookstore.qnative.adapter.CardItemAdapter;
import com.qq.reader.module.bookstore.qnative.card.BaseListCard;
import com.qq.reader.module.bookstore.qnative.fragment.BaseListFragment;
import com.qq.reader.module.bookstore.qnative.item.BookDetailCardItem;
import com.qq.reader.module.bookstore.qnative.model.TitlerControlModel;
import com.qq.reader.module.bookstore.qnative.page.impl.ExclusiveRecommendPage;
import com.qq.reader.view.pullupdownlist.XListView;
import com.qq.reader.widget.StateChangeTitler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NativeBookStoreExclusiveRecommendActivity extends NativeBookStoreTwoLevelActivity
{

    /**
     * Taken from the current BaseListFragment in addHeader; null until message 10005001 is
     * handled.
     */
    private XListView listView;

    private View headerView;

    private StateChangeTitler titler;

    private ImageView topImage;

    TextView dayText;

    TextView monthText;

    TextView updateTimeText;

    TextView descriptionText;

    /**
     * Synchronized, and the callback moves view work onto the UI thread, because covers may be
     * delivered on a thread other than the one that clears this list.
     */
    private final List<Drawable> coverDrawables = Collections.synchronizedList(new ArrayList<Drawable>());

    /**
     * Number of covers expected for the current wall; the callback builds the wall when
     * coverDrawables reaches this size.
     */
    private int coverCount;

    /**
     * Cropped wall used for the first card's gradient. It is set only on some ROMs; while it is
     * null, applyCoverBackground does nothing.
     */
    private Bitmap coverBitmap = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        initTitler();
        reportExposure();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The title is reset on every resume, after the superclass resume has run.
        getReaderActionBar().setTitle(getResources().getString(R.string.exclusive_recommend));
    }

    private void initTitler()
    {
        if (!RomUtils.isHuawei())
        {
            getReaderActionBar().setBackgroundRes(R.drawable.titler_bg);
        }
        TitlerControlModel model = new TitlerControlModel(TitlerControlModel.POSITION_MODE, 0, 0);
        titler = (StateChangeTitler) findViewById(R.id.titler);
        titler.setConTrollerModel(model);
        titler.setStateChangeListener(new StateChangeTitler.StateChangeListener()
        {
            @Override
            public void onScrolledState()
            {
                titler.setScrolledStyle();
            }

            @Override
            public void onDefaultState()
            {
                titler.setDefaultStyle();
            }
        });
    }

    /**
     * Reads the list from the current fragment, so the fragment must already have its list. The
     * header is inflated without a parent.
     */
    private void addHeader()
    {
        headerView = LayoutInflater.from(this).inflate(
                R.layout.column_time_headerview, null);
        listView = ((BaseListFragment) getCurrentFragment()).getListView();
        listView.addHeaderView(headerView);
        // The over-scroll effect is turned off on the ROMs RomUtils.isHuawei reports.
        if (RomUtils.isHuawei())
        {
            ((BaseListFragment)getCurrentFragment()).getListView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    @Override
    protected boolean handleMessageImp(Message msg)
    {
        switch (msg.what)
        {
            case 10005001:
                // headerAdded keeps a repeated 10005001 from adding a second header and a second
                // listener.
                if (!headerAdded)
                {
                    addHeader();
                    setScrollListener();
                    headerAdded = true;
                }
                return true;
            case 10005002:
                // Both steps read listView; loadCoverImages does so without a null check, so
                // 10005001 must be handled first.
                bindHeaderData();
                loadCoverImages();
                return true;
            default:
                break;
        }
        return super.handleMessageImp(msg);
    }

    private void setScrollListener()
    {
        listView.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState)
            {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                // Every scroll is forwarded so the titler can switch between its default and
                // scrolled styles.
                titler.onListScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
    }

    private boolean headerAdded = false;

    private void bindHeaderData()
    {
        // Does nothing unless the page is an ExclusiveRecommendPage and the header has been added.
        if (contentPage instanceof ExclusiveRecommendPage && listView != null && headerView != null)
        {
            // Header views are looked up once and reused on later binds.
            if (topImage == null)
            {
                topImage = (ImageView) headerView.findViewById(R.id.iv_top_image);
                dayText = (TextView) headerView.findViewById(R.id.tv_personal_books_day);
                monthText = (TextView) headerView.findViewById(R.id.tv_personal_books_month);
                updateTimeText = (TextView) headerView.findViewById(R.id.tv_update_time_tips);
                descriptionText = (TextView) headerView.findViewById(R.id.tv_personal_books_description);
            }
           
            // Caps the tip width at the screen width minus twice (common_dp_17 + side margin). For
            // example, 1080 px - 2*(51+48) = 882 px.
            updateTimeText.setMaxWidth((int)(AppConstant.screenWidth - (getResources().getDimension(R.dimen.common_dp_17)+getResources().getDimension(R.dimen.common_left_right_margin))*2));
            dayText.setText(((ExclusiveRecommendPage) contentPage).getDay());
            monthText.setText(((ExclusiveRecommendPage) contentPage).getMonth());
            updateTimeText.setText(((ExclusiveRecommendPage) contentPage).getTips());
            descriptionText.setText(((ExclusiveRecommendPage) contentPage).getDescription());
        }
    }

    private void loadCoverImages()
    {
        Bitmap coverImage = coverBitmap;
        // Counts only book rows. For example, 14 rows with one header and one footer give 12
        // books.
        int book_count = listView.getCount() - listView.getHeaderViewsCount()
                - listView.getFooterViewsCount();
        // Earlier covers are dropped so each wall is built from the current load only.
        coverDrawables.clear();
        BitmapCallback listener = createCoverCallback();
        // For example, 12 books with a limit of 8 load 8 covers; 0 books give a coverCount of 0,
        // and no wall is ever built.
        coverCount = Math.min(book_count, AppConfig.instance.maxCoverCount);
        // Indices start after the header rows so they point at book items, each of which is cast
        // to BookDetailCardItem.
        for (int i = listView.getHeaderViewsCount(); i < coverCount + listView.getHeaderViewsCount(); i++)
        {
            ImageLoaderUtil.preloadImage(NativeBookStoreExclusiveRecommendActivity.this,
                    CommonUtility.getMatchIconUrlByBid(((BookDetailCardItem) (listView.getAdapter().getItem(i))).getBookId()), new RequestListener()
                    {
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object o, Target target, boolean isFirstResource)
                        {
                            // A failed cover adds nothing to coverDrawables; returning false keeps
                            // the loader's default failure handling.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource)
                        {
                            return onBitmapReady((Bitmap)resource,model,target,dataSource,isFirstResource);
                        }

                        public boolean onBitmapReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                            // Every ready cover goes to the one shared callback; returning false
                            // leaves normal delivery in place.
                            listener.onBitmapLoaded(resource);
                            return false;
                        }
                    });
        }
    }

    private BitmapCallback createCoverCallback()
    {
        return new CoverWallListener();
    }

    /**
     * Turns individual cover arrivals into one tiled, tinted wall once all the expected covers are
     * in.
     */
    private class CoverWallListener implements BitmapCallback
    {
        private CoverWallListener()
        {

        }

        @Override
        public void onBitmapLoaded(final Bitmap bitmap)
        {

            // Earlier covers are only stored. The arrival that makes the size equal to coverCount
            // builds the wall; with coverCount 8, the eighth does. Later arrivals match neither
            // branch and are ignored.
            if (coverDrawables.size() < coverCount - 1)
            {
                coverDrawables.add(new BitmapDrawable(getResources(), bitmap));
            }
            else if (coverDrawables.size() == coverCount - 1)
            {
                // 全部封面加载完成后拼成封面墙
                coverDrawables.add(new BitmapDrawable(getResources(), bitmap));

                int totalWidth = AppConstant.screenWidth;
                int totalHeight = getResources().getDimensionPixelOffset(
                        R.dimen.exclusive_cover_wall_height);
                // Each tile is 68 by 91 dp converted to pixels, and the wall spans the screen
                // width and the cover-wall height.
                int singleWidth = Utility.dip2px(68);
                int singleHeight = Utility.dip2px(91);
                Bitmap tiledBitmap = BitmapUtil.tileDrawables(coverDrawables,
                        singleWidth, singleHeight, totalWidth, totalHeight);
                // When tiling yields no bitmap, no wall is shown and coverBitmap stays as it was.
                if(tiledBitmap==null){
                    return;
                }
                final Bitmap blurBitmap = BitmapUtil.tintBitmap(tiledBitmap,
                        ReaderApplication.getReaderApplication().getResources().getColor(R.color.personal_books_photo_foreground));
                // The crop percent uses integer division: needHeight 492 px and contentHeight 600
                // px give 49200 / 600 = 82.
                if(RomUtils.isPrimaryRom() || RomUtils.isVivo())
                {
                    int needHeight = (int)(ReaderApplication.getReaderApplication().getResources()
                            .getDimension(R.dimen.common_dp_164));
                    int contentHeight = (int)(ReaderApplication.getReaderApplication().getResources().getDimension(R.dimen.gradient_view_height));
                    coverBitmap = BitmapUtils.cropByHeightPercent(blurBitmap, needHeight * 100 / contentHeight);
                }
                // Header views are only touched on the UI thread.
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        showCoverWall(blurBitmap);
                    }
                });

            }
        }

        /**
         * Shows the full wall behind the header image, then applies the cropped copy to the first
         * card if one was made.
         */
        private void showCoverWall(Bitmap bitmap){
            topImage.setBackgroundDrawable(new BitmapDrawable(bitmap));
            applyCoverBackground();
        }
    }

    /**
     * Receives each decoded cover bitmap from the preload listener.
     */
    interface BitmapCallback
    {
        void onBitmapLoaded(Bitmap face);
    }

    /**
     *  更新列表头部卡片的背景图
     */
    private void applyCoverBackground()
    {
        if (coverBitmap != null)
        {
            CardItemAdapter adapter = null;
            ExclusiveRecommendPage page = (ExclusiveRecommendPage) ((BaseListFragment)getCurrentFragment()).page;
            if
                (page != null)
            {
                // The first card is cast to BaseListCard and its adapter to CardItemAdapter.
                adapter = (CardItemAdapter) ((BaseListCard)page.getCardList().get(0)).mAdapter;
            }
            if(adapter!=null){
                // The page and the adapter each get their own BitmapDrawable over the same cropped
                // bitmap.
                page.setGradientDrawable(new BitmapDrawable(coverBitmap));
                adapter.setGradientBackground(new BitmapDrawable(coverBitmap));
                adapter.notifyDataSetChanged();
            }
        }
    }
    private void reportExposure()
    {
        // One exposure event is reported per onCreate.
        new ShownEvent.ShownEventBuilder("exclusiveromd").build().report();
    }

    @Override
    protected int getLayoutResourceId()
    {
        return R.layout.exclusiverecommend_layout;
    }

    @Override
    public int getImmerseMode()
    {
        return 0;
    }
}
