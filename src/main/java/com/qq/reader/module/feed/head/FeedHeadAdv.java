/*
 * Shows a swiping banner of ad items at the top of the feed. refreshAdv fetches the item list from
 * the ad manager and hands it to AdvPagerAdapter, which rebuilds one view per item only when the
 * count or ids differ; it then resets the pager and syncs the indicator dots. A click on a page
 * records stats, then routes to the item's qurl or opens its action bundle, asking for login first
 * for links under ServerUrls.getBaseUrl(true). Selecting a page restarts auto-scroll and replays
 * the number and chart animations of the page at position modulo the view count, while picture
 * pages run their own slide-in listener. The adapter's views list is shared by the pager, the
 * click path and the animation path, so it must stay in item order.
 */
package com.qq.reader.module.feed.head;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager.OnPageChangeListener;

import com.bumptech.glide.request.a.g;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.animation.ObjectAnimator;
import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.adv.AdvItem;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.login.LoginTask;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.RouterHelper;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.resource.ActivityHolder;
import com.qq.reader.resource.UrlBuilder;
import com.qq.reader.view.CoverImageView;
import com.qq.reader.view.HeadViewPager;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the ActivityHolder passed to UrlBuilder.open for clicks without a qurl, returning
 * the host activity.
 */
public class FeedHeadAdv extends FeedHeadBase implements OnPageChangeListener, ActivityHolder {

    /**
     * Pages are prebuilt views kept in views, one per item in item order, so pager positions index
     * straight into that list and instantiateItem never inflates.
     */
    class AdvPagerAdapter extends PagerAdapter {

        private Context context;
        /**
         * Each populateViews run appends exactly one view per item, so index i is item i's page;
         * the tag set in createInfoView relies on this.
         */
        private ArrayList<View> views = new ArrayList<View>();
        private List<AdvItem> items;

        private View[] placeholders = new View[2];

        /**
         * Counts pages marked POSITION_NONE that destroyItem may still remove from the container.
         */
        int pendingDestroy = 0;

        /**
         * Slide-in listeners this adapter registered on viewPager, kept so populateViews can
         * unregister them before it builds new pages.
         */
        private List<OnPageChangeListener> pageListeners = new ArrayList<OnPageChangeListener>();

        public AdvPagerAdapter(Context context){
            this.context = context;
            items = new ArrayList<AdvItem>();

        }

        public ArrayList<View> getViews() {
            return views;
        }

        /**
         * Replaces the list and returns true when the count differs or any id at the same index
         * differs; the same ids in the same order return false and keep the old list. For example,
         * ids [5,7] against [5,8] differ at index 1 and are replaced. newItems must not be null;
         * refreshAdv passes only non-empty lists.
         */
        public boolean setItems(List<AdvItem> newItems){

            if(items == null){
                items = new ArrayList<AdvItem>();
            }

            if(items.size() != newItems.size()){
                items.clear();
                items.addAll(newItems);
                return true;
            }

            for (int i = 0; i < items.size(); i++) {
                if(items.get(i).getId() != newItems.get(i).getId()){
                    items.clear();
                    items.addAll(newItems);
                    return true;
                }
            }

            return false;
        }

        /**
         * Must run after setItems. It drops the old views and unregisters their pager listeners
         * first; otherwise stale listeners would keep animating images that are no longer shown.
         */
        public void populateViews(){


            views.clear();
            for (OnPageChangeListener pageListener : pageListeners) {
                viewPager.removeOnPageChangeListener(pageListener);
            }
            pageListeners.clear();
            // With no list, views stays empty.
            if(items == null){
                return;
            }

            for (int i = 0; i < items.size(); i++) {

                final int position = i;

                View v = createItemView(items.get(i),position);
                v.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The tag is the AdvItem set in createItemView; a click on a view with any
                        // other tag is ignored.
                        if(view.getTag() == null || !(view.getTag() instanceof AdvItem)){
                            return;
                        }
                        AdvItem advItem = (AdvItem)view.getTag();
                        // Adds the item's origin to the action bundle as JSON under stat_params
                        // before the bundle is used; a JSON failure is only logged and the click
                        // still proceeds.
                        try {
                            JSONObject extraParams = new JSONObject();
                            extraParams.put("origin", advItem.getOrigin());
                            advItem.getActionData().getBundle().putString("stat_params",
                                    extraParams.toString());
                        } catch (JSONException e) {
                            Log.printErrStackTrace("Headadapter", e, null, null);
                            e.printStackTrace();
                        }
                        // Reports the click with the item id as origin.
                        Map<String,String> statParams = new HashMap<String, String>();
                        statParams.put("origin",String.valueOf(advItem.getId()));
                        com.qq.reader.common.monitor.UserActionReporter.onUserAction("event_XJ005", statParams);

                        if (UrlRouter.isQurl(advItem.getQurl())) {
                            String url = advItem.getQurl();

                            // Appends the pager's exposureCounts value for this exact url as
                            // posId; for example, a stored 3 gives url + "&posId=3". Urls with no
                            // entry are left unchanged.
                            if (viewPager.exposureCounts.get(url) != null)
                                url += "&posId=" + viewPager.exposureCounts.get(url);


                            Log.d("adv", url);
                            // Only links under this base url need a login; every other qurl routes
                            // directly.
                            if (url.startsWith(com.qq.reader.common.utils.ServerUrls.getBaseUrl(true))) {

                                if (!LoginManager.instance.isLoggedIn()) {
                                    openUrlWithLogin(activity,url);
                                } else {
                                    UrlRouter.route(activity, url);
                                }
                            } else {
                                UrlRouter.route(activity, url);
                            }
                        } else {
                            // Items without a qurl open from their action bundle, with this object
                            // supplying the host activity.
                            UrlBuilder ub = new UrlBuilder(advItem.getActionData().getBundle());
                            ub.open(FeedHeadAdv.this);
                        }

                    }
                });

            }
        }

        /**
         * Stores a task on the activity that routes only when login reports result 1, then starts
         * login. A null activity does nothing, and any other activity must be a ReaderBaseActivity
         * for the cast.
         */
        public void openUrlWithLogin(final Activity activity, final String url) {
            LoginTask loginTask = new LoginTask() {
                @Override
                public void doTask(int result) {
                    if (result == 1) {
                        UrlRouter.route(activity, url);
                    }
                }
            };
            if (activity != null) {
                ReaderBaseActivity rba = (ReaderBaseActivity) activity;
                rba.mLoginNextTask = loginTask;
                rba.startLogin();
            }
        }

        /**
         * Tags the built view with its item so the click listener can read it back.
         */
        private View createItemView(AdvItem item,int position) {

            View result = null;
            // show types 1/2 use the picture layout, 3/4 the graph layout, 5 a plain cover
            switch (item.getShowType()) {
                case 1:
                case 2:
                    result = createInfoView(item, false,position);
                    break;
                case 3:
                case 4:
                    result = createInfoView(item, true,position);
                    break;
                case 5:
                    result = createCoverView(item);
                    break;
                // Any other show type falls back to the picture layout.
                default:
                    result = createInfoView(item, false,position);
                    break;
            }
            result.setTag(item);
            return result;
        }

        /**
         * The loading icon stays until the preload callback sets the bitmap; FIT_XY stretches the
         * image over the cover.
         */
        private View createCoverView(AdvItem item) {
            final CoverImageView cover = createCoverImage();

            cover.setImageResource(R.drawable.feed_header_adv_loading_icon);
            cover.setBackgroundResource(R.drawable.feed_adv_bg_male_1);
            cover.setScaleType(ScaleType.FIT_XY);
            ImageLoaderUtil.preloadImage(ReaderApplication.getReaderApplication()
                    .getApplicationContext(), item.getImageUrl(), new g<Bitmap>() {
                public void onResourceReady(@NonNull Bitmap resource,
                        @Nullable com.bumptech.glide.request.b.b<? super Bitmap> transition) {

                    cover.setImageBitmap(resource);
                }
            }, ImageLoaderUtil.getBookShelfCoverOptions());
            return cover;
        }

        /**
         * Inflates the banner layout but keeps only its cover view, which is added to views here,
         * so callers must not add it again.
         */
        private CoverImageView createCoverImage() {
            View root = LayoutInflater.from(activity.getApplicationContext())
                    .inflate(R.layout.free_base_card_banner_style1, null);
            CoverImageView cover = (CoverImageView) root.findViewById(R.id.img_cover);
            views.add(cover);
            return cover;

        }

        /**
         * With animation false it adds the picture stub and its slide-in listener; with true it
         * adds the histogram stub and sets the line to 320dp wide. Both variants get the same
         * background, texts and number animation.
         */
        private View createInfoView(final AdvItem item, boolean animation,int position) {

            View v = LayoutInflater.from(context).inflate(R.layout.feed_headadv_bookinfo, null);

            if (!animation) {
                ViewStub stub = (ViewStub) v.findViewById(R.id.feedheadadv_infopic);
                stub.inflate();
                final ImageView infoImage = ((ImageView) v
                        .findViewById(R.id.feedheadadv_infopiclayout));
                ImageLoaderUtil.loadImage(ReaderApplication.getReaderApplication()
                        .getApplicationContext(), item.getImageUrl(), infoImage,
                        ImageLoaderUtil.getBookShelfCoverOptions());

                // The screen width is also the start x, so the picture begins just off the right
                // edge.
                final int screenWidth = v.getContext().getResources()
                        .getDisplayMetrics().widthPixels;
                // slides the picture in from the right edge once this page has settled
                OnPageChangeListener pageListener = new OnPageChangeListener() {

                    private boolean animating;
                    private ObjectAnimator animator;

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }

                    @Override
                    public void onPageScrolled(int pagePosition, float positionOffset, int positionOffsetPixels) {
                        // Reacts only when the scrolled page maps to this item, with pager
                        // positions reduced modulo getCount; for example, position 4 with 3 items
                        // is item 1. Leaving the page clears the flag so that coming back replays
                        // the slide.
                        if (pagePosition % getCount() != position) {
                            animating = false;
                            return;
                        }

                        // Offset 0 means the page is at rest. The animating flag makes later
                        // zero-offset callbacks skip until the page is left.
                        if (0 == positionOffset) {
                            if (!animating) {
                                RelativeLayout.LayoutParams mg = (RelativeLayout.LayoutParams) infoImage
                                        .getLayoutParams();
                                // The target left edge leaves 176dp plus the right margin free;
                                // for example, width 1080 with dip2px(176) = 528 and margin 30
                                // gives x = 522.
                                final float x = screenWidth
                                        - Utility.dip2px(176) - mg.rightMargin;

                                // Built once per page, it slides from the screen edge to x over
                                // 300 ms; the start callback reveals the image, and end or cancel
                                // pins it at x.
                                if (null == animator) {
                                    animator = ObjectAnimator.ofFloat(infoImage,
                                            "x", screenWidth, x);
                                    animator.setInterpolator(new DecelerateInterpolator());
                                    animator.addListener(new AnimatorListener() {

                                        @Override
                                        public void onAnimationStart(
                                                Animator animation) {
                                            infoImage
                                                    .setVisibility(View.VISIBLE);

                                        }

                                        @Override
                                        public void onAnimationRepeat(
                                                Animator animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animation) {
                                            ViewCompat.setX(infoImage, x);
                                        }

                                        @Override
                                        public void onAnimationCancel(
                                                Animator animation) {
                                            ViewCompat.setX(infoImage, x);
                                        }
                                    });

                                    animator.setDuration(300);
                                }
                                // Cancelling first stops a run still in progress, which pins the
                                // image at x through onAnimationCancel before the new run.
                                animator.cancel();


                                animating = true;
                                // The start is posted to the image's message queue rather than run
                                // inside the scroll callback.
                                infoImage.post(() -> startAnimation());

                            }
                        }

                    }


                    private void startAnimation() {
                        animator.start();
                    }

                    @Override
                    public void onPageSelected(int pagePosition) {
                        // Hides the image when another page is chosen, so it is hidden again
                        // before its next slide-in.
                        if (pagePosition % getCount() != position) {
                            infoImage.setVisibility(View.INVISIBLE);
                            animating = false;
                        }
                    }
                };
                // Tracked in pageListeners so the next populateViews can remove it from the pager.
                viewPager.addOnPageChangeListener(pageListener);
                pageListeners.add(pageListener);

            } else {
                ViewStub stub = (ViewStub) v
                        .findViewById(R.id.feedheadadv_infoAnimation);
                stub.inflate();
                NewHistogramView graph = v
                        .findViewById(R.id.feedheadadv_graphlayout);

                View lineView = v.findViewById(R.id.feedheadadv_line);
                ViewGroup.LayoutParams mlp = lineView
                        .getLayoutParams();
                mlp.width = Utility.dip2px(320);
            }

            ImageView topBg = (ImageView) v.findViewById(R.id.bookinfo_top_bg);
            ImageView bookAddition = (ImageView) v.findViewById(R.id.book_shelf_header_adv_bookinfo_addition);
            // Picks the background by user preference: 1 male, 2 female, anything else the publish
            // set, alternating two images by even and odd position. For example, position 3 with
            // preference 2 uses female_2.
            switch (CommonConfig.getWebUserLike()) {
                case 1:
                    if (position % 2 == 0) {
                        topBg.setImageResource(R.drawable.feed_adv_bg_male_1);
                    } else {
                        topBg.setImageResource(R.drawable.feed_adv_bg_male_2);
                    }
                    break;
                case 2:
                    if (position % 2 == 0) {
                        topBg.setImageResource(R.drawable.feed_adv_bg_female_1);
                    } else {
                        topBg.setImageResource(R.drawable.feed_adv_bg_female_2);
                    }
                    break;

                default:
                    if (position % 2 == 0) {
                        topBg.setImageResource(R.drawable.feed_adv_bg_publish_1);
                    } else {
                        topBg.setImageResource(R.drawable.feed_adv_bg_publish_2);
                    }
                    break;
            }

            RisingNumberView mainTextView = (RisingNumberView) v.findViewById(R.id.feedheadadv_maintext);
            long number = item.getNumber();
            // Only a positive number goes to the rising number; zero or a negative number leaves
            // just the main text.
            if (number > 0) {
                mainTextView.setNumber(number);
            }
            mainTextView.setText(item.getMainText());

            TextView secondText = (TextView) v
                    .findViewById(R.id.feedheadadv_secondtext);
            secondText.setText(item.getSecondText());

            TextView lastText = (TextView) v
                    .findViewById(R.id.feedheadadv_lasttext);
            lastText.setText(item.getLastText());

            views.add(v);
            // views.get(position) is this same view only because populateViews appends pages in
            // item order after clearing the list.
            views.get(position).setTag(R.id.tag_headadv_image_loaded, true);

            // The number animation also plays once when the page is built.
            mainTextView.playAnimation();

            return v;
        }

        @Override
        public int getCount() {
            // Reports a single page whenever advData is set, otherwise one page per item, which is
            // 0 with no items.
            if (FeedHeadAdv.this.advData == null) {
                return items.size();
            } else {
                return 1;
            }
        }

        // forces every page to be recreated; destroyItem only removes views counted here
        @Override
        public int getItemPosition(Object object) {
            pendingDestroy++;
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            // views must already hold this position, so populateViews has to run before the pager
            // asks for pages.
            View v = views.get(position);
            // A view can have only one parent, so a view still attached elsewhere is detached
            // before it is added.
            if (v.getParent() == null) {
                container.addView(v);
            } else {
                ((ViewGroup) v.getParent()).removeView(v);
                container.addView(v);
            }
            // With a single page there is no page change to trigger onPageSelected, so its
            // animations start here.
            if (getCount() == 1) {
                startItemAnimations(0);
            }

            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes only views counted by getItemPosition; any other destroy call leaves the
            // view in the container.
            if (pendingDestroy > 0) {
                pendingDestroy--;
                container.removeView((View) object);
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page object is the view itself.
            return view == object;
        }

    }

    protected AdvPagerAdapter adapter;
    protected View advPagerContainer;
    protected HeadViewPager viewPager;
    private LinearLayout indicatorLayout;
    /**
     * True while auto-scroll runs. initViews sets it, so startAdv has no effect until stopAdv has
     * run.
     */
    protected boolean started = false;

    /**
     * When non-null, the adapter reports exactly one page.
     */
    protected FeedHeadPlaceholder advData = null;

    protected Map<String, String> extraParams = new HashMap<String, String>();

    /**
     * Runs from the constructor after FeedHeadBase has inflated rootView. The pager height comes
     * from the header-height dimension, and this object is registered for page changes before
     * auto-scroll starts.
     */
    private void initViews() {

        adapter = new AdvPagerAdapter(activity.getApplicationContext());

        advPagerContainer = rootView.findViewById(R.id.adv_pager_container);

        viewPager = (HeadViewPager) rootView.findViewById(R.id.adv_feed_adv);

        viewPager.getLayoutParams().height = ReaderApplication
                .initWebViewSuffix()
                .getResources()
                .getDimensionPixelOffset(
                        R.dimen.book_shelf_header_adv_height);

        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);
        indicatorLayout = (LinearLayout) rootView.findViewById(R.id.adv_feed_indicator);
        started = true;
        viewPager.startAutoScroll();

    }

    public FeedHeadAdv(Activity activity) {
        super(activity);
        initViews();
    }

    @Override
    public View getView() {
        return rootView;
    }

    @Override
    public void startAdv() {

        // The unlocked check skips the lock when scrolling is already running; the check under the
        // lock keeps two callers from both starting it.
        if (started) {
            return;
        }

        synchronized (FeedHeadAdv.this) {
            if (started) {
                return;
            }
            started = true;
            viewPager.startAutoScroll();
        }
    }

    @Override
    public void stopAdv() {

        // Same double check as startAdv, here for stopping.
        if (!started) {
            return;
        }

        synchronized (FeedHeadAdv.this) {
            if (!started) {
                return;
            }
            started = false;
            viewPager.stopAutoScroll();
        }
    }

    boolean ready = false;
    @Override
    public boolean isLoaded() {
        return ready;
    }

    /**
     * Matches the dot count to the adapter's page count, hides the dots below 2 pages, and
     * highlights the current page.
     */
    private void updateIndicators(){
        int existLength = indicatorLayout.getChildCount();
        final AdvPagerAdapter pagerAdapter = (AdvPagerAdapter) viewPager.getAdapter();
        int newLength = pagerAdapter != null ? pagerAdapter.getCount() : 0;
        if (newLength < 2) {
            indicatorLayout.setVisibility(View.GONE);
        } else {
            indicatorLayout.setVisibility(View.VISIBLE);
        }
        // Extra dots are removed from the front, and missing ones are appended with a 12px left
        // margin; for example, 5 dots for 3 pages removes 2.
        if (existLength > newLength) {
            for (int i = 0; i < existLength - newLength; i++) {
                indicatorLayout.removeViewAt(0);
            }
        } else {
            for (int i = 0; i < newLength - existLength; i++) {
                ImageView v = new ImageView(ReaderApplication.getReaderApplication());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.leftMargin = 12;
                v.setLayoutParams(lp);
                v.setScaleType(ScaleType.FIT_XY);
                v.setBackgroundResource(
                        R.drawable.banner_indicator_selector);
                indicatorLayout.addView(v);
            }
        }

        int count = indicatorLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = indicatorLayout.getChildAt(i);
            if (child != null) {
                child.setSelected(false);
            }
        }
        // The current item is used without a modulo; getChildAt returns null when it lies beyond
        // the dots, and then no dot is selected.
        int selectItem = viewPager.getCurrentItem();
        if (indicatorLayout.getChildAt(selectItem) != null) {
            indicatorLayout.getChildAt(selectItem).setSelected(true);
        }
        // setOnPageChangeListener holds a single listener, so each call replaces the one set
        // before instead of stacking; listeners added with addOnPageChangeListener stay
        // registered.
        viewPager
                .setOnPageChangeListener(new OnPageChangeListener() {

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset,
                                               int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {

                        // Reduces the pager position to a dot index; for example, position 7 with
                        // 3 pages selects dot 1.
                        int newSelectIndex = position % pagerAdapter.getCount();

                        if (adapter.getCount() > newSelectIndex) {
                            if (indicatorLayout != null) {
                                int count = indicatorLayout
                                        .getChildCount();
                                for (int i = 0; i < count; i++) {
                                    View child = indicatorLayout
                                            .getChildAt(i);
                                    if (child != null) {
                                        child.setSelected(false);
                                    }
                                }
                                View selectedView = null;
                                if (indicatorLayout.getChildCount() > newSelectIndex) {
                                    selectedView = indicatorLayout
                                            .getChildAt(newSelectIndex);
                                }
                                if (selectedView != null) {
                                    selectedView.setSelected(true);
                                }
                            }
                            HeadViewPager innerViewPager = viewPager;
                            if(innerViewPager!=null){
                                innerViewPager.startAutoScroll();
                            }
                        }

                    }

                });
    }

    /**
     * Returns true only when the item list changed. With no items for the fixed slot key, it hides
     * the whole root frame and returns false.
     */
    @Override
    public boolean refreshAdv() {
        int lastCount = 0;
        List<AdvItem> items = RouterHelper.getAdvManager().getAdvItems("104285");

        if(items == null || items.size() ==0){
            hideIndicator();
            return false;
        }

        // Removes the container background once there are items to show.
        advPagerContainer.setBackgroundDrawable(null);
        com.qq.reader.common.monitor.UserActionReporter.onUserAction("event_XJ004", null);
        showIndicator();
        lastCount = adapter.getCount();
        // Views are rebuilt and the pager is notified only on a change, so an unchanged list keeps
        // the current page and scrolling.
        boolean changed = adapter.setItems(items);
        if(changed){
            adapter.populateViews();
            int newCount = adapter.getCount();
            viewPager.getMyPagerAdapter().notifyDataSetChanged();

            // With one or two pages the pager only returns to item 0; with three or more it also
            // restarts auto-scroll with the argument 2000.
            if (newCount == 2 || newCount == 1) {
                viewPager.setCurrentItem(0);

            } else {

                viewPager.setCurrentItem(0);
                viewPager.startAutoScroll(2000);
            }
        }
        // Runs even when nothing changed, so the dots always match the current count and page.
        updateIndicators();
        return changed;

    }

    /**
     * Hides the whole root frame, not just the dots.
     */
    private void hideIndicator() {

        if(rootFrame != null){
            rootFrame.setVisibility(View.GONE);
        }
    }

    private void showIndicator(){
        if (rootFrame.getVisibility() != View.VISIBLE) {
            rootFrame.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean isIndicatorShown() {
        // Reports whether the root frame is visible.
        return rootFrame.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Restarts auto-scroll and replays the selected page's animations. The position is reduced
     * modulo the number of views, for example 5 with 3 views gives 2, so views must not be empty
     * here.
     */
    @Override
    public void onPageSelected(int position) {
        viewPager.startAutoScroll();
        startItemAnimations(position % adapter.getViews().size());

    }

    /**
     * Cover pages contain neither view, so each lookup is null-checked and those pages play
     * nothing.
     */
    private void startItemAnimations(int position) {

        View bookInfoItem = adapter.getViews().get(position);
        if (bookInfoItem != null) {

            RisingNumberView numberView = (RisingNumberView) bookInfoItem
                    .findViewById(R.id.feedheadadv_maintext);
            if (numberView != null) {
                numberView.playAnimation();
            }

            NewHistogramView graphView = (NewHistogramView) bookInfoItem
                    .findViewById(R.id.feedheadadv_graphlayout);
            if (graphView != null) {
                graphView.playAnimation();
            }
        }
    }

    @Override
    public Activity getHostActivity() {
        return activity;
    }

    @Override
    public void restoreState(Bundle bundle) {

    }

}
