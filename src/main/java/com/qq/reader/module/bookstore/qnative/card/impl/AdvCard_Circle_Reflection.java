/*
 * Renders an advertising header card in one of three forms chosen in attachView: a text ad showing
 * the first item's title, a single image, or a swiping carousel with dot indicators. An optional
 * second card can be placed in the card container below the ad. parseData fills the item list and
 * sets the text-ad flag that attachView reads. In reflection or banner mode, when
 * RomUtils.isHuawei() is true, each carousel image gets a mirrored strip under it:
 * ReflectionLoadListener fires when an image arrives, a background task builds the reflection
 * bitmap, and the result is posted back through handler to the page's reflection view. Page views
 * in the adapter are tagged to record that their image and reflection have loaded, and a page
 * already marked as reflection-loaded is skipped. Clicks on every form go through
 * doOnAdvViewClicked.
 */
package com.qq.reader.module.bookstore.qnative.card.impl;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.common.config.AppConfig;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.StatUtil;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.core.readertask.ReaderTask;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderShortTask;
import com.qq.reader.core.utils.BitmapUtils;
import com.qq.reader.core.utils.WeakHandler;
import com.qq.reader.module.bookstore.qnative.card.BaseAdvCard;
import com.qq.reader.module.bookstore.qnative.card.BaseCard;
import com.qq.reader.module.bookstore.qnative.item.AdvItem;
import com.qq.reader.module.bookstore.qnative.item.BaseItem;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.view.HeadViewPager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdvCard_Circle_Reflection extends BaseAdvCard {
    /**
     * Set by parseData only when the payload holds an adtext array with at least one entry;
     * attachView then shows the text layout instead of any image form.
     */
    private boolean isAdText;
    /**
     * True while the single-image form is shown. ReflectionLoadListener reads it when an image
     * finishes loading to pick the single-image or carousel reflection path, so the branch follows
     * the form current at load time, not at request time.
     */
    private boolean isDisplaySingleImage = false;
    /**
     * Optional card set through setCard and rendered into the card container on each attachView;
     * when null, nothing is added below the ad.
     */
    private BaseCard bookCard = null;
    /**
     * Carousel adapter, taken back from the view pager and reused across attachView calls; the
     * reflection code indexes its views list by page position.
     */
    AdvPagerAdapter mAdapter;
    /**
     * Background reflection tasks post their view updates through this handler; its callback
     * returns true for every message without doing any other work.
     */
    WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return true;
        }
    });

    public AdvCard_Circle_Reflection(String cardId) {
        super(cardId);
    }

    /**
     * These getters look each view up by id inside the card's root view, so they only work once
     * the root view has been inflated.
     */
    private View getAdvTextLayout() {
        return ViewHolderUtil.getView(getRootView(), R.id.localstore_adv_0_text_layout);
    }

    private ViewGroup getAdvSingleImageLayout() {
        return (ViewGroup) ViewHolderUtil.getView(getRootView(), R.id.localstore_adv_0_single_layout);
    }

    private HeadViewPager getViewPager() {
        return (HeadViewPager) ViewHolderUtil.getView(getRootView(), R.id.localstore_adv_0_viewpager);
    }

    private LinearLayout getPagerIndicator() {
        return (LinearLayout) ViewHolderUtil.getView(getRootView(), R.id.localstore_adv_0_indicator);
    }

    public LinearLayout getCardContainer() {
        return (LinearLayout) ViewHolderUtil.getView(getRootView(), R.id.card_container);
    }

    /**
     * Stores the card to nest below the ad; it takes effect on the next attachView.
     */
    public void setCard(BaseCard baseCard) {
        this.bookCard = baseCard;
    }

    public BaseCard getCard() {
        return this.bookCard;
    }

    /**
     * Stops any running auto-scroll first, so a rebind never leaves the old carousel scrolling. It
     * then picks one form: text when isAdText is set, a single image for exactly one item, and
     * otherwise the carousel.
     */
    @Override
    public void attachView() {
        if (getViewPager() != null) {
            getViewPager().stopAutoScroll();
        }
        // The form choice and the column exposure report run only when there is at least one item;
        // with an empty list, only the nested card is handled.
        if (getItemList().size() > 0) {
            // The text form uses only the first item, however many adtext entries were parsed.
            if (this.isAdText) {
                loadTextOrLinkAd(getRootView(), (AdvItem) getItemList().get(0));
            } else if (getItemList().size() == 1) {
                Log.d("devlog", "AdvCard_Circle_Reflecti-attachView  标记1");
                loadSingleImg((AdvItem) getItemList().get(0));
            } else if (Build.VERSION.SDK == null || !(Integer.valueOf(Build.VERSION.SDK).intValue() < 11)) {
                loadImageAd(true);
            } else {
                Log.d("devlog", "AdvCard_Circle_Reflecti-attachView  标记2");
                loadSingleImg((AdvItem) getItemList().get(0));
            }
            statColoumExposure();
        }
        // The container is emptied before the nested card's layout is inflated and bound, so
        // repeated attachView calls do not stack copies. The card's root view is added only if
        // bookCard.attachView left the container empty.
        if (this.bookCard != null) {
            getCardContainer().removeAllViews();
            View bookCardView = LayoutInflater.from(getEvnetListener().getFromActivity()).inflate(this.bookCard.getResLayoutId(), null);
            this.bookCard.attachView(bookCardView);
            if (getCardContainer().getChildCount() < 1) {
                getCardContainer().addView(this.bookCard.getRootView());
            }
        }
    }

    /**
     * Shows the single-image layout and hides the carousel, its dots and the text layout; the
     * click listener goes on the whole layout, not on the image view.
     */
    private void loadSingleImg(final AdvItem advItem) {
        this.isDisplaySingleImage = true;
        getAdvSingleImageLayout().setVisibility(View.VISIBLE);
        getViewPager().setVisibility(View.GONE);
        getPagerIndicator().setVisibility(View.GONE);
        getAdvTextLayout().setVisibility(View.GONE);
        getAdvSingleImageLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdvCard_Circle_Reflection.this.doOnAdvViewClicked(advItem);
            }
        });
        // In reflection or banner mode the image sits inside the inflated banner layout; otherwise
        // a bare ImageView is used. In both cases a placeholder background shows until the bitmap
        // arrives.
        if (AppConfig.instance.isReflectionMode || AppConfig.instance.isBannerMode) {
            final View bannerView = LayoutInflater.from(getEvnetListener().getFromActivity()).inflate(R.layout.free_base_card_banner_style1, null);
            final ImageView coverView = (ImageView) bannerView.findViewById(R.id.img_cover);
            coverView.setBackgroundResource(R.drawable.feed_adv_bg_male_1);
            coverView.setScaleType(ImageView.ScaleType.FIT_XY);
            // preloadImage hands the bitmap to the SimpleTarget instead of binding a view, so the
            // image appears only when onResourceReady sets it on coverView.
            ImageLoaderUtil.preloadImage(
                    ReaderApplication.getReaderApplication().getApplicationContext(),
                    advItem.getImageUrl(),
                    new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    showBitmap(resource, transition);
                                }

                                public void showBitmap(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    coverView.setImageBitmap(resource);
                                }
                            },
                    ImageLoaderUtil.getBookCoverOptions());
            addSingleImageWithLayout(bannerView);
        } else {
            final ImageView imageView = new ImageView(getEvnetListener().getFromActivity());
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setBackgroundResource(R.drawable.feed_adv_bg_male_1);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            ImageLoaderUtil.preloadImage(
                    ReaderApplication.getReaderApplication().getApplicationContext(),
                    advItem.getImageUrl(),
                    new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    showBitmap(resource, transition);
                                }

                                public void showBitmap(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                    imageView.setImageBitmap(resource);
                                }
                            },
                    ImageLoaderUtil.getBookCoverOptions());
            addSingleImageWithLayout(imageView);
        }
        // The column id comes from this item, and one exposure is reported each time the single
        // image is shown.
        setColumnId("" + advItem.getColumnId());
        statExposure("J_120", "aid", advItem.getAdId());
    }

    /**
     * Keeps the single-image layout to exactly one child, so showing the single image again
     * replaces the previous view instead of adding another.
     */
    private void addSingleImageWithLayout(View view) {
        if (getAdvSingleImageLayout().getChildCount() > 0) {
            getAdvSingleImageLayout().removeAllViews();
        }
        getAdvSingleImageLayout().addView(view);
    }

    /**
     * Switches to the carousel form; attachView passes true, so the dots are shown and synced to
     * the page count.
     */
    private void loadImageAd(boolean showIndicator) {
        this.isDisplaySingleImage = false;
        getViewPager().getLayoutParams();
        getViewPager().setVisibility(View.VISIBLE);
        getAdvTextLayout().setVisibility(View.GONE);
        getAdvSingleImageLayout().setVisibility(View.GONE);
        // initViewpager must run before initViewPagerIndicator, which sizes the dot row from the
        // adapter installed here.
        initViewpager(getItemList());
        if (showIndicator) {
            getPagerIndicator().setVisibility(View.VISIBLE);
            initViewPagerIndicator();
            return;
        }
        getPagerIndicator().setVisibility(View.GONE);
    }

    /**
     * Fills the title from the given item and makes the whole text layout route clicks for that
     * item; the title view is looked up in the view passed in, which attachView gives as the root
     * view.
     */
    private void loadTextOrLinkAd(View view, final AdvItem advItem) {
        getViewPager().setVisibility(View.GONE);
        getAdvTextLayout().setVisibility(View.VISIBLE);
        getPagerIndicator().setVisibility(View.GONE);
        getAdvSingleImageLayout().setVisibility(View.GONE);
        ((TextView) ViewHolderUtil.getView(view, R.id.localstore_adv_0_text_title)).setText(advItem.getTitle());
        getAdvTextLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdvCard_Circle_Reflection.this.doOnAdvViewClicked(advItem);
            }
        });
    }

    /**
     * Reports the start event, then opens the item. A link accepted by UrlRouter.isQurl is routed
     * from the current activity, and any other link is left to the item's own handleClick; the
     * click is reported last.
     */
    private void doOnAdvViewClicked(AdvItem advItem) {
        StatUtil.reportStart(getClass().getSimpleName(), getPageCacheKey(), this.mFromBid, advItem.getColumnId(), advItem.getAdId());
        if (advItem != null) {
            String url = advItem.getQurl();
            if (UrlRouter.isQurl(url)) {
                UrlRouter.route(getEvnetListener().getFromActivity(), url);
            } else {
                advItem.handleClick(getEvnetListener());
            }
            statClick("J_121", "aid", advItem.getAdId());
        }
    }

    /**
     * Builds or refreshes the carousel for list. The list must be non-empty, since the current
     * page's item is read at the end; attachView only reaches here with two or more items.
     */
    private void initViewpager(List<BaseItem> list) {
        // In reflection or banner mode the pager height is set before pages are built. When
        // isHuawei is true it is the header height plus the reflection margin, leaving room for
        // the strip under each image; otherwise it is a fixed 122dp converted to pixels.
        if (AppConfig.instance.isReflectionMode || AppConfig.instance.isBannerMode) {
            ViewGroup.LayoutParams layoutParams = getViewPager().getLayoutParams();
            if (RomUtils.isHuawei()) {
                layoutParams.height = ReaderApplication.getReaderApplication().getResources().getDimensionPixelOffset(R.dimen.card_adv_header_height) + ReaderApplication.getReaderApplication().getResources().getDimensionPixelOffset(R.dimen.card_adv_header_reflection_margin);
            } else {
                layoutParams.height = CommonUtility.dip2px(122.0f);
            }
        }
        // Reusing the adapter already on the pager keeps one adapter per pager; setItems copies
        // the list and removes every page view from the pager.
        this.mAdapter = (AdvPagerAdapter) getViewPager().getAdapter();
        if (this.mAdapter == null) {
            this.mAdapter = new AdvPagerAdapter();
        }
        this.mAdapter.setItems(list);
        getViewPager().setAdapter(this.mAdapter);
        // bindItems clears the adapter's view list and then builds one view per item. This also
        // applies when the adapter is reused.
        this.mAdapter.bindItems();
        // Because getItemPosition answers POSITION_NONE, this notification makes the pager destroy
        // and re-instantiate its pages from the freshly built views.
        this.mAdapter.notifyDataSetChanged();
        // Auto-scroll starts only with two or more pages.
        if (list.size() > 1) {
            getViewPager().startAutoScroll();
        }
        getViewPager().setOnPageChangeListener(new PageChangeListener(list));
        // The page-change listener reports only pages reached by a later selection, so the page
        // showing now is reported here directly.
        BaseItem baseItem = list.get(getViewPager().getCurrentItem());
        if (baseItem instanceof AdvItem) {
            statExposure("J_120", "aid", ((AdvItem) baseItem).getAdId());
        }
    }

    /**
     * Brings the dot row in line with the adapter's page count and highlights the dot of the
     * current page. The margin cast expects the dot row's layout params to be FrameLayout params.
     */
    private void initViewPagerIndicator() {
        if (AppConfig.instance.isReflectionMode || AppConfig.instance.isBannerMode) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getPagerIndicator().getLayoutParams();
            if (RomUtils.isHuawei()) {
                layoutParams.bottomMargin = ReaderApplication.getReaderApplication().getResources().getDimensionPixelOffset(R.dimen.card_adv_header_indicator_reflection_margin_bottom);
            } else {
                layoutParams.bottomMargin = CommonUtility.dip2px(4.0f);
            }
        }
        int childCount = getPagerIndicator().getChildCount();
        AdvPagerAdapter advPagerAdapter = (AdvPagerAdapter) getViewPager().getAdapter();
        int count = advPagerAdapter != null ? advPagerAdapter.getCount() : 0;
        // Extra dots are removed from the front and missing ones are appended. With 5 dots and 3
        // pages the first 2 dots go; with 1 dot and 3 pages, 2 new dots are added; equal counts
        // fall into the add loop with zero passes.
        if (childCount > count) {
            for (int i = 0; i < childCount - count; i++) {
                getPagerIndicator().removeViewAt(0);
            }
        } else {
            int dimensionPixelSize = ReaderApplication.getReaderApplication().getResources().getDimensionPixelSize(R.dimen.localstore_size_8);
            for (int i = 0; i < count - childCount; i++) {
                ImageView dotView = new ImageView(ReaderApplication.getReaderApplication());
                LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                dotParams.leftMargin = dimensionPixelSize;
                dotView.setLayoutParams(dotParams);
                dotView.setScaleType(ImageView.ScaleType.FIT_XY);
                // Dots get a different background depending on isHuawei; setSelected below is the
                // only per-dot state change.
                if (RomUtils.isHuawei()) {
                    dotView.setBackgroundResource(R.drawable.localstore_adv_viewpagerindicator_selector);
                } else {
                    dotView.setBackgroundResource(R.drawable.banner_indicator_selector);
                }
                getPagerIndicator().addView(dotView);
            }
        }
        // Every dot is cleared before one is selected. This needs the current page index to be
        // below the dot count, which the sync above provides when the pager has pages.
        int dotCount = getPagerIndicator().getChildCount();
        for (int i = 0; i < dotCount; i++) {
            getPagerIndicator().getChildAt(i).setSelected(false);
        }
        getPagerIndicator().getChildAt(getViewPager().getCurrentItem()).setSelected(true);
    }

    /**
     * Pages are built ahead of time by bindItems into views, one per item at the same index, and
     * instantiateItem only attaches them. items is a private copy of the list given to setItems.
     */
    class AdvPagerAdapter extends PagerAdapter {
        /**
         * Counts pages that getItemPosition has told the pager to drop. destroyItem removes a view
         * only while this is positive, so destroy calls not preceded by getItemPosition leave the
         * view in the container.
         */
        int pendingRemovals = 0;
        private List<BaseItem> items = new ArrayList();
        private ArrayList<View> views = new ArrayList<>();

        public AdvPagerAdapter() {
        }

        /**
         * Returns the live list, not a copy; the reflection code reads and tags its views by
         * position.
         */
        public ArrayList<View> getViews() {
            return this.views;
        }

        /**
         * Because the list is cleared and copied, later changes to the caller's list do not reach
         * the adapter. Removing the pager's children detaches old pages before bindItems builds
         * new views.
         */
        public void setItems(List<BaseItem> list) {
            this.items.clear();
            this.items.addAll(list);
            AdvCard_Circle_Reflection.this.getViewPager().removeAllViews();
        }

        /**
         * Must run after setItems: it rebuilds views from items, so each view's index matches its
         * item and its pager position.
         */
        public void bindItems() {
            int size = this.items.size();
            this.views.clear();
            // In reflection or banner mode each page inflates the header layout. When isHuawei is
            // true, the cover is a different image view paired with a reflection view and is given
            // a loading icon, a background placeholder and the listener that builds the
            // reflection; otherwise the image gets rounded-corner options and no reflection.
            if (AppConfig.instance.isReflectionMode || AppConfig.instance.isBannerMode) {
                int i = 0;
                while (i < size) {
                    View headerView = LayoutInflater.from(AdvCard_Circle_Reflection.this.getEvnetListener().getFromActivity()).inflate(R.layout.card_header_adv_with_reflection, null);
                    this.views.add(headerView);
                    ImageView reflectionView = null;
                    ImageView coverView = RomUtils.isHuawei() ? (ImageView) headerView.findViewById(R.id.book_shelf_header_adv_img) : (ImageView) headerView.findViewById(R.id.img_cover);
                    if (RomUtils.isHuawei()) {
                        reflectionView = (ImageView) headerView.findViewById(R.id.book_shelf_header_adv_addition);
                        coverView.setImageResource(R.drawable.feed_header_adv_loading_icon);
                        coverView.setBackgroundResource(R.drawable.feed_adv_bg_male_1);
                        coverView.setScaleType(ImageView.ScaleType.FIT_XY);
                    }
                    // Every item is cast to AdvItem, so the list must hold only AdvItem entries.
                    final AdvItem advItem = (AdvItem) this.items.get(i);
                    if (RomUtils.isHuawei()) {
                        // The reflection view carries its page index, so the load listener can
                        // find the page view in views when the image arrives.
                        reflectionView.setTag(Integer.valueOf(i));
                        ImageLoaderUtil.loadImage(
                                ReaderApplication.getReaderApplication().getApplicationContext(),
                                advItem.getImageUrl(),
                                coverView,
                                ImageLoaderUtil.getBookCoverOptions(),
                                new ReflectionLoadListener(coverView, reflectionView));
                    } else {
                        ImageLoaderUtil.loadImage(
                                ReaderApplication.getReaderApplication().getApplicationContext(), 
                                advItem.getImageUrl(), coverView, 
                                ImageLoaderUtil.getRoundedCover4dpOptions());
                    }
                    // Only the cover image takes clicks, not the whole inflated page.
                    coverView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AdvCard_Circle_Reflection.this.doOnAdvViewClicked(advItem);
                        }
                    });
                    i++;
                }
                return;
            }
            // In the other modes, a plain ImageView is created for every item.
            for (int i = 0; i < size; i++) {
                final AdvItem advItem = (AdvItem) this.items.get(i);
                ImageView imageView = new ImageView(AdvCard_Circle_Reflection.this.getEvnetListener().getFromActivity());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                this.views.add(imageView);
                ImageLoaderUtil.loadImage(
                        ReaderApplication.getReaderApplication().getApplicationContext(),
                        advItem.getImageUrl(), 
                        imageView,
                        RomUtils.isHuawei() ? ImageLoaderUtil.getBookCoverOptions() : ImageLoaderUtil.getRoundedCover4dpOptions());
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AdvCard_Circle_Reflection.this.doOnAdvViewClicked(advItem);
                    }
                });
            }
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        /**
         * Called for each live page on notifyDataSetChanged. Answering POSITION_NONE every time
         * forces all pages to be rebuilt, and each call adds one pending removal for destroyItem
         * to consume.
         */
        @Override
        public int getItemPosition(Object object) {
            this.pendingRemovals++;
            return POSITION_NONE;
        }

        /**
         * Consumes one pending removal per destroyed page; with none pending, the call does
         * nothing.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            int pending = this.pendingRemovals;
            if (pending > 0) {
                this.pendingRemovals = pending - 1;
                container.removeView((View) object);
            }
        }

        /**
         * Reattaches the prebuilt view for this position, moving it off any former parent first. If
         * no view exists for position, the container is returned as a placeholder object.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (this.views == null || this.views.size() <= 0 || this.views.size() <= position) {
                return container;
            }
            View view = this.views.get(position);
            // A view still held by another parent is detached first, because an Android view can
            // have only one parent and addView throws otherwise.
            if (view.getParent() == null) {
                container.addView(view);
            } else {
                ((ViewGroup) view.getParent()).removeView(view);
                container.addView(view);
            }
            return view;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * Reports an exposure for each newly selected page, moves the highlighted dot and restarts
     * auto-scroll after every page change.
     */
    private class PageChangeListener implements ViewPager.OnPageChangeListener {
        private List<BaseItem> items;

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        public PageChangeListener(List<BaseItem> list) {
            this.items = list;
        }

        @Override
        public void onPageSelected(int position) {
            // Wraps the position into the adapter's count; with 3 pages, position 4 gives index 1.
            // The count must be non-zero for the modulo.
            int itemIndex = position % AdvCard_Circle_Reflection.this.mAdapter.getCount();
            if (!(this.items == null || this.items.size() <= itemIndex)) {
                BaseItem baseItem = this.items.get(itemIndex);
                // An exposure is reported only while the pager's window is visible, so pages
                // auto-scrolled behind another screen are not counted.
                if ((baseItem instanceof AdvItem) && AdvCard_Circle_Reflection.this.getViewPager().getWindowVisibility() == View.VISIBLE) {
                    AdvItem advItem = (AdvItem) baseItem;
                    AdvCard_Circle_Reflection.this.statExposure("J_120", "aid", advItem.getAdId());
                }
            }
            if (AdvCard_Circle_Reflection.this.getPagerIndicator() != null) {
                int index = 0;
                while (index < AdvCard_Circle_Reflection.this.getPagerIndicator().getChildCount()) {
                    AdvCard_Circle_Reflection.this.getPagerIndicator().getChildAt(index).setSelected(false);
                    index++;
                }
                // childAt is null when the dot row has no child at this index, and then no dot is
                // selected.
                View childAt = AdvCard_Circle_Reflection.this.getPagerIndicator().getChildAt(itemIndex);
                if (childAt != null) {
                    childAt.setSelected(true);
                }
            }
            HeadViewPager viewPager = AdvCard_Circle_Reflection.this.getViewPager();
            if (viewPager != null) {
                viewPager.startAutoScroll();
            }
        }
    }

    /**
     * Glide listener attached to carousel covers when isHuawei is true. It drops the placeholder
     * background once the image arrives and, in reflection or banner mode, starts building the
     * mirrored strip for the paired reflection view.
     */
    private class ReflectionLoadListener implements RequestListener {
        private ImageView coverView;
        private ImageView reflectionView;

        ReflectionLoadListener(ImageView coverView, ImageView reflectionView) {
            this.coverView = coverView;
            this.reflectionView = reflectionView;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
            // The resource is cast to Bitmap, so the request must decode to a bitmap.
            return handleResourceReady((Bitmap) resource, model, target, dataSource, isFirstResource);
        }

        public boolean handleResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
            this.coverView.setBackgroundDrawable(null);
            if (AppConfig.instance.isReflectionMode || AppConfig.instance.isBannerMode) {
                if (this.reflectionView != null) {
                    // The path follows the card's current form: the single image, or the carousel
                    // page whose index was stored in the reflection view's tag.
                    if (AdvCard_Circle_Reflection.this.isDisplaySingleImage) {
                        AdvCard_Circle_Reflection.this.loadReflectionSingleView(resource, this.reflectionView);
                    } else {
                        int intValue = ((Integer) this.reflectionView.getTag()).intValue();
                        // Marking the page view as image-loaded lets loadReflectionViewPager
                        // proceed. It also tells doLoadReflectionView's default path that the real
                        // image has arrived.
                        AdvCard_Circle_Reflection.this.mAdapter.getViews().get(intValue).setTag(R.id.tag_headadv_image_loaded, true);
                        AdvCard_Circle_Reflection.this.loadReflectionViewPager(intValue, resource, this.reflectionView);
                    }
                }
            }
            // Returning false lets Glide go on to set the image on the target view.
            return false;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
            // Returning false leaves failure handling to Glide and the target, and no reflection
            // is made.
            return false;
        }
    }

    /**
     * Builds the reflection off the main thread in a short task and posts the bitmap back through
     * handler to set it on the view; the background colour is applied before and again after the
     * task.
     */
    private void loadReflectionSingleView(final Bitmap resource, final ImageView reflectionView) {
        if ((AppConfig.instance.isReflectionMode || AppConfig.instance.isBannerMode) && resource != null && reflectionView != null) {
            reflectionView.setBackgroundColor(reflectionView.getResources().getColor(R.color.listview_item_bg_normal));
            ReaderShortTask task = new ReaderShortTask() {
                @Override
                public void run() {
                    super.run();
                    // reflection height as a percentage of the header height
                    Bitmap bitmap = BitmapUtils.createReflection(resource, (ReaderApplication.getReaderApplication().getResources().getDimensionPixelOffset(R.dimen.card_adv_header_reflection_margin) * 100) / ReaderApplication.getReaderApplication().getResources().getDimensionPixelOffset(R.dimen.card_adv_header_height));
                    AdvCard_Circle_Reflection.this.handler.post(() ->  {
                            reflectionView.setBackgroundColor(ReaderApplication.getReaderApplication().getResources().getColor(R.color.listview_item_bg_normal));
                            reflectionView.setImageBitmap(bitmap);
                            Log.d("devlog", "AdvCard_Circle_Reflecti-run  这是测试单图片镜像加载次数的Log");
                    });
                }
            };
            ReaderTaskManager.getInstance().addTask(task);
        }
    }

    /**
     * Builds a carousel page's reflection only when its view is marked image-loaded and not yet
     * marked reflection-loaded. With an empty views list these checks are skipped and the
     * reflection is built directly.
     */
    private void loadReflectionViewPager(int position, Bitmap bitmap, ImageView reflectionView) {
        if ((AppConfig.instance.isReflectionMode || AppConfig.instance.isBannerMode) && bitmap != null && reflectionView != null) {
            if (this.mAdapter.getViews() != null && this.mAdapter.getViews().size() > 0) {
                boolean reflectionLoaded = this.mAdapter.getViews().get(position).getTag(R.id.tag_headadv_reflection_loaded) != null;
                if (!(this.mAdapter.getViews().get(position).getTag(R.id.tag_headadv_image_loaded) != null) || reflectionLoaded) {
                    return;
                }
            }
            // The false flag marks this as a real-image request, so the page is tagged
            // reflection-loaded once the result is applied.
            doLoadReflectionView(position, false, reflectionView, bitmap);
        }
    }

    /**
     * Clears the reflection view's image and builds the reflection in a background task. The
     * main-thread part applies the result and, for a non-default request, marks the page view as
     * reflection-loaded.
     */
    private void doLoadReflectionView(final int position, final boolean isDefaultRv, final ImageView reflectionView, final Bitmap bitmap) {
        if ((AppConfig.instance.isReflectionMode || AppConfig.instance.isBannerMode) && reflectionView != null) {
            if (bitmap != null) {
                reflectionView.setBackgroundColor(reflectionView.getResources().getColor(R.color.listview_item_bg_normal));
                reflectionView.setImageDrawable(null);
                ReaderTask task = new ReaderTask() {
                    @Override
                    public void run() {
                        // reflection height as a percentage of the header height
                        Bitmap reflection = BitmapUtils.createReflection(bitmap, (int) reflectionView.getResources().getDimension(R.dimen.card_adv_header_reflection_margin) * 100 / (int) reflectionView.getResources().getDimension(R.dimen.card_adv_header_height));
                        AdvCard_Circle_Reflection.this.handler.post(() -> {
                            // A default request gives way to the real image: if the page is
                            // already marked image-loaded, it returns without applying. A failed
                            // lookup, such as an index outside views, is ignored, and the default
                            // reflection is still applied.
                            if (isDefaultRv) {
                                try {
                                    if (AdvCard_Circle_Reflection.this.mAdapter.getViews().get(position).getTag(R.id.tag_headadv_image_loaded) != null) {
                                        return;
                                    }
                                } catch (Exception e) {
                                }
                            }
                            reflectionView.setBackgroundColor(reflectionView.getResources().getColor(R.color.listview_item_bg_normal));
                            reflectionView.setImageBitmap(reflection);
                            Log.d("devlog", "AdvCard_Circle_Reflecti-run  reflectionView");
                            // The bounds and null checks guard the lookup, because bindItems may
                            // have cleared and rebuilt the adapter's views while the task ran.
                            if (!isDefaultRv && position >= 0 && AdvCard_Circle_Reflection.this.mAdapter != null && AdvCard_Circle_Reflection.this.mAdapter.getViews() != null && AdvCard_Circle_Reflection.this.mAdapter.getViews().size() > position && AdvCard_Circle_Reflection.this.mAdapter.getViews().get(position) != null) {
                                AdvCard_Circle_Reflection.this.mAdapter.getViews().get(position).setTag(R.id.tag_headadv_reflection_loaded, true);
                            }
                        });
                    }

                    @Override
                    public String getTaskName() {
                        return "createReflection";
                    }
                };
                ReaderTaskManager.getInstance().addTask(task);
            }
        }
    }

    @Override
    public int getResLayoutId() {
        return R.layout.localstore_card_adv_reflection_0;
    }

    @Override
    protected boolean parseData(JSONObject jSONObject) throws Exception {
        getItemList().clear();
        this.isAdText = false;
        boolean parseData = super.parseData(jSONObject);
        JSONArray adTexts = jSONObject.optJSONArray("adtext");
        if (adTexts != null) {
            int length = adTexts.length();
            for (int i = 0; i < length; i++) {
                // isAdText is reset before each parse, so it is true only when this payload has
                // text ads.
                this.isAdText = true;
                BaseItem advItem = new AdvItem();
                advItem.parseData(adTexts.getJSONObject(i));
                addItem(advItem);
            }
        }
        return parseData;
    }
}
