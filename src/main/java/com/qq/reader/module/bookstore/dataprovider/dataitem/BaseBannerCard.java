/*
 * Shows a bookstore banner card built from the bound data's elements: one image when there is a
 * single element (or on a very old platform), otherwise an auto-scrolling pager with indicator
 * dots. setData converts the elements first, and canShow then looks up the holder's views and
 * picks the layout, so setData must run before canShow. The inner adapter keeps one inflated page
 * view per element. It reuses that adapter while the pager still holds it. Page changes update the
 * dots and report an exposure event, and clicks on either layout go through handleBannerClick,
 * which opens the element's link and reports a click.
 */
package com.qq.reader.module.bookstore.dataprovider.dataitem;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.res.AppResources;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemBean;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemElement;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.module.bookstore.dataprovider.helper2.StatReporter;
import com.qq.reader.view.HeadViewPager;
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;
import com.qq.reader.qurl.UrlRouter;

public class BaseBannerCard extends BaseDataItem<DataItemBean> {

    /**
     * The view fields are looked up again on every canShow call, so they always refer to the
     * current holder's views.
     */
    private HeadViewPager viewPager;
    private ImageView coverImage;
    private LinearLayout indicatorLayout;
    /**
     * Filled only by setData; an empty list makes canShow return false.
     */
    private List<BannerDataItemElementBean> elements;
    private BannerPagerAdapter pagerAdapter;
    /**
     * Chosen at construction; it only changes the container's top padding in canShow.
     */
    private boolean isCompact = false;
    private int bannerHeight;
    private int itemLayoutId;

    /**
     * Page height and page layout are read once here through overridable getters, so a subclass
     * changes them by overriding getBannerHeight or getBannerLayoutId.
     */
    public BaseBannerCard(boolean isCompact) {
        super();
        this.isCompact = isCompact;
        bannerHeight = getBannerHeight();
        itemLayoutId = getBannerLayoutId();
    }

    public int getBannerLayoutId() {
    	return AppResources.LayoutIds.free_base_card_banner_style1;
    }

    @Override
    public int getLayoutId() {
        return AppResources.LayoutIds.bookstore_card_banner;
    }

    @Override
    public boolean canShow() throws Exception {
        // False here, or when there are no elements or no activity, leaves the views untouched.
        if(holder == null || data == null)
        {
            return false;
        }
        RecyclerViewHolder holder = this.holder.get();
        if (this.elements == null || this.elements.size() <= 0) {
            return false;
        }
        Activity activity = getActivity();
        if (activity == null) {
            return false;
        }
        viewPager = (HeadViewPager) holder.getView(AppResources.ViewIds.audio_banner_viewpager);
        coverImage = (ImageView) holder.getView(AppResources.ViewIds.img_cover);
        indicatorLayout = (LinearLayout) holder.getView(AppResources.ViewIds.audio_banner_indicator);
        // Auto-scroll is stopped before the layout is rebuilt; setupPagerAdapter restarts it only
        // when there is more than one element.
        if (viewPager != null) {
            viewPager.stopAutoScroll();
        }

        applyBannerLayout(activity);

        FrameLayout container = (FrameLayout) holder.getView(AppResources.ViewIds.bookstore_banner_layout);
        if(container != null) {
            // Both modes use 24dp side padding; compact mode drops the 12dp top padding.
            if(isCompact) {
                container.setPadding(CommonUtility.dip2px(24f), 0, CommonUtility.dip2px(24f), 0);
            }
            else {
                container.setPadding(CommonUtility.dip2px(24f), CommonUtility.dip2px(12f), CommonUtility.dip2px(24f), 0);
            }
        }

        return true;
    }

    private void applyBannerLayout(Activity activity) {
        if (elements.size() > 0) {
            if (elements.size() == 1) {
                // 使用单图
                showSingleBanner(activity, elements.get(0));
            }
            else {
                // Build.VERSION.SDK is the API level as a string; below 11 the first element is
                // shown as a single image even when there are several.
                if (Build.VERSION.SDK != null && Integer.valueOf(Build.VERSION.SDK) < 11) {
                    showSingleBanner(activity, elements.get(0));
                }
                else {
                    showBannerPager(activity, true);
                }
            }
        }
    }

    /**
     * Hides the pager and dots and shows the element's first image in the cover view. With no
     * usable image URL it returns before changing any visibility.
     */
    private void showSingleBanner(Activity activity, DataItemElement element) {

        if (viewPager == null || coverImage == null) {
            return;
        }

        String imageUrl = null;

        if (element != null) {
            String[] img = element.getImg();
            // getImg() may be null, as in loadImages.
            if (img != null && img.length > 0) {
                imageUrl = img[0];
            }
        }

        if (TextUtils.isEmpty(imageUrl)) {
            return;
        }

        coverImage.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        indicatorLayout.setVisibility(View.GONE);
        ImageLoaderUtil.loadLocalStoreIcon(coverImage, imageUrl);

        coverImage.setOnClickListener((view) -> {
            onBannerClicked(activity, element, view);
        });

        // Reports the exposure of the single image with position 0, since there is no pager
        // position.
        StatReporter.reportEvent("J_032", this, "aid", String.valueOf(element.getId()), 0);

    }

    private void onBannerClicked(Activity activity, DataItemElement bannerElement, View view) {
            handleBannerClick(activity, bannerElement);
    }

    /**
     * Sizes the pager to bannerHeight, swaps it in for the cover image and fills the adapter. The
     * animation flag only decides whether the indicator dots are shown and synced.
     */
    private void showBannerPager(Activity activity, boolean animation) {
        if (viewPager == null) {
            return;
        }

        viewPager.getLayoutParams().height = bannerHeight;
        viewPager.setVisibility(View.VISIBLE);
        coverImage.setVisibility(View.GONE);

        setupPagerAdapter(activity);
        if (animation) {
            indicatorLayout.setVisibility(View.VISIBLE);
            updateIndicators();
        }
        else {
            indicatorLayout.setVisibility(View.GONE);
        }
    }

    private void setupPagerAdapter(Activity activity) {
        // This card's own adapter is reused across binds. setItems rebuilds its page views from the
        // current elements.
        if (pagerAdapter == null || viewPager.getAdapter() != pagerAdapter) {
            pagerAdapter = new BannerPagerAdapter(activity);
        }
        // setItems must run before loadImages, because loadImages works on the page views that
        // setItems inflates.
        pagerAdapter.setItems(elements);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.loadImages();
        // Makes getItemPosition run for the attached pages, which queues them for removal so the
        // rebuilt views replace them.
        pagerAdapter.notifyDataSetChanged();
        if(elements.size() > 1) {
            viewPager.startAutoScroll();
        }
    }


    /**
     * Makes the number of dots match the adapter's page count, then selects the dot for the
     * current page and installs the page-change listener. For example, 5 dots and 3 pages removes
     * the first 2 dots, and 1 dot and 4 pages adds 3 new dots.
     */
    private void updateIndicators() {
        int currentChild = indicatorLayout.getChildCount();
        final BannerPagerAdapter adapter = (BannerPagerAdapter) viewPager.getAdapter();
        int expected = 0;
        if(adapter != null) {
            expected = adapter.getCount();
        }
        if (currentChild > expected) {
            for (int i = 0; i < currentChild - expected; i++) {
                indicatorLayout.removeViewAt(0);
            }
        }
        else {
            for (int i = 0; i < expected - currentChild; i++) {
                // Each new dot gets the indicator padding as its left margin, so the dots are
                // spaced from each other.
                int padding = BaseApplication.Companion.getInstance().getResources()
                        .getDimensionPixelSize(AppResources.Dimens.audio_banner_indicator_padding);
                ImageView child = new ImageView(BaseApplication.Companion.getInstance());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = padding;
                child.setLayoutParams(params);
                child.setScaleType(ImageView.ScaleType.FIT_XY);
                child.setBackgroundResource(AppResources.Drawables.audio_banner_indicator_selector);
                indicatorLayout.addView(child);
            }
        }

        for (int i = 0, count = indicatorLayout.getChildCount(); i < count; i++) {
            View child = indicatorLayout.getChildAt(i);
            child.setSelected(false);
        }

        int currentItem = viewPager.getCurrentItem();
        indicatorLayout.getChildAt(currentItem).setSelected(true);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position可能大于adapter.getCount(), 需要求余
                position = position % adapter.getCount();
                if (elements == null || elements.size() <= position) {
                    return;
                }
                DataItemElement element = elements.get(position);

                // Exposure is reported only while the card is marked visible to the user and the
                // pager's window is visible, so off-screen auto-scrolling reports nothing.
                if (visibleToUser && viewPager.getWindowVisibility() == View.VISIBLE) {
                    StatReporter.reportEvent("J_032", BaseBannerCard.this, "aid", String.valueOf(element.getId()), position);
                }

                if (indicatorLayout != null) {
                    for (int i = 0, count = indicatorLayout.getChildCount(); i < count; i++) {
                        View child = indicatorLayout.getChildAt(i);
                        child.setSelected(false);
                    }

                    View currentChild = null;
                    // The dot count may lag the page count, so the lookup is bounds-checked and
                    // out-of-range positions select no dot.
                    if (indicatorLayout.getChildCount() > position) {
                        currentChild = indicatorLayout.getChildAt(position);
                    }

                    if (currentChild != null) {
                        currentChild.setSelected(true);
                    }
                }

                // 重启自动滚动
                if (viewPager != null) {
                    viewPager.startAutoScroll();
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Default height of the pager, read from the common 122dp dimension; subclasses may override
     * it.
     */
    public int getBannerHeight() {
        return BaseApplication.Companion.getInstance().getResources().getDimensionPixelOffset(AppResources.Dimens.common_dp_122);
    }

    /**
     * Opens the element's link: links that UrlRouter recognises are routed inside the app, and any
     * other link is opened with an ACTION_VIEW intent. A failed launch is logged and not thrown.
     * Nothing happens with a null element, an empty link or no activity.
     */
    private void handleBannerClick(Activity activity, DataItemElement currentElement) {
        if (currentElement == null) {
        	return;
		}
        String url = currentElement.getQurl();

        if (TextUtils.isEmpty(url) || activity == null) {
           return;
        }
        if (UrlRouter.isQurl(url)) {
            UrlRouter.route(activity, url);
        }
        else {
            try {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                Log.e("BookStoreCardBanner", "doOnAdvViewClicked: Scheme 跳转异常, url: " + url);
            }
        }
        // The click is reported only when a pager view exists, including in single-image mode
        // where the pager is hidden.
        if (viewPager != null) {
            int position = viewPager.getCurrentItem();
            if (pagerAdapter != null) {
                // Turns the pager position into an element index, e.g. current item 7 with 3 pages
                // gives 1.
                position = position % pagerAdapter.getCount();
            }

            // With a single element the image is shown without the pager, so the reported position
            // is forced to 0.
            if(elements.size() <= 1) {
                position = 0;
            }
            StatReporter.reportClick("J_033", this, "aid", String.valueOf(currentElement.getId()), position, "");

        }
    }

    @Override
    public void setData(DataItemBean data)
    {
        super.setData(data);
        // Always builds a new list, so a null or empty element list ends up as an empty list and
        // canShow then returns false.
        List<BannerDataItemElementBean> elementBeans = new ArrayList<>();
        List<DataItemElement> itemElements = this.data.getElements();
        if (itemElements != null && itemElements.size() > 0) {
            for (DataItemElement element : itemElements) {
                BannerDataItemElementBean elementBean = BannerDataItemElementBean.convertBannerDataItemElement(element);
                elementBeans.add(elementBean);
            }
        }
        this.elements = elementBeans;
    }

    /**
     * Banner copy of an element with an extra externalAdView slot; the conversion below copies
     * only qurl, images, title and id, so that slot starts as null.
     */
    public static class BannerDataItemElementBean extends DataItemElement
    {
        private View externalAdView;

        public View getExternalAdView() {
            return externalAdView;
        }

        public void setExternalAdView(View externalAdView) {
            this.externalAdView = externalAdView;
        }

        public static BannerDataItemElementBean convertBannerDataItemElement(DataItemElement dataItemElement){
            BannerDataItemElementBean bannerElement = new BannerDataItemElementBean();
            bannerElement.setQurl(dataItemElement.getQurl());
            bannerElement.setImg(dataItemElement.getImg());
            bannerElement.setTitle(dataItemElement.getTitle());
            bannerElement.setId(dataItemElement.getId());
            return bannerElement;
        }
    }

    /**
     * Keeps page views parallel to beans: views.get(i) shows beans.get(i), and both lists are
     * rebuilt together in setItems.
     */
    class BannerPagerAdapter extends PagerAdapter {

        private List<View> views = new ArrayList<>();
        private Activity hostActivity;
        private List<BannerDataItemElementBean> beans = new ArrayList<>();
        /**
         * Counts pages that getItemPosition has marked for removal; destroyItem removes a page
         * view from the container only while this is positive.
         */
        int pendingRefresh = 0;

        public BannerPagerAdapter(Activity activity) {
            this.hostActivity = activity;
        }

        private void createPageViews() {
            // With no activity, or one that is finishing, no views are inflated and loadImages
            // then has nothing to fill.
            if (hostActivity == null || hostActivity.isFinishing()) {
                return;
            }
            for (int i = 0, count = beans.size(); i < count; i++) {
                View v = hostActivity.getLayoutInflater().inflate(itemLayoutId, null);
                if (v != null) {
                    views.add(v);
                }
            }
        }
        public void setItems(List<BannerDataItemElementBean> elementsBean){
            // Old page views are dropped before the new ones are inflated, so views never mixes
            // pages from two element lists.
            views.clear();
            beans.clear();
            beans.addAll(elementsBean);
            createPageViews();
        }
        public void loadImages() {
            int size = beans.size();
            for (int i = 0; i < size; i++) {
                // Stops when the page views run out, so elements without an inflated page are
                // skipped.
                if (i >= views.size()) {
                    break;
                }
                DataItemElement itemElement = beans.get(i);
                if (itemElement == null) {
                    Log.d("BookStoreCardBanner", "loadImage: itemElement为空, itemElement = " + itemElement);
                    continue;
                }

                View view = getViewAt(i);
                if (view != null) {
                    ImageView imageView = null;
                    if (view instanceof ImageView) {
                        imageView = (ImageView) view;
                    } 
                    else {
                        // A page layout whose root is not itself an ImageView must contain an
                        // img_cover view.
                        imageView = (ImageView) ViewHolderUtil.getView(view, AppResources.ViewIds.img_cover);
                    }


                    String[] imgUrls = itemElement.getImg();
                    // Elements without any image are skipped completely, so their page also gets
                    // no click listener.
                    if(imgUrls == null || imgUrls.length == 0) {
                        continue;
                    }
                	String imgUrl = imgUrls[0];

                    // An empty first URL shows the placeholder background instead of loading an
                    // image.
                    if (TextUtils.isEmpty(imgUrl)) {
                        imageView.setBackgroundResource(AppResources.Drawables.bg_base_item_card_tv);
                    }
                    else {
                        ImageLoaderUtil.loadLocalStoreIcon(imageView, imgUrl);
                    }

                    getViewAt(i).setOnClickListener((clickedView) -> {
                        onPageItemClick(itemElement, clickedView);
                    });
                }
            }
        }

        private void onPageItemClick(DataItemElement element, View view) {
            handleBannerClick(this.hostActivity, element);
        }

        @Override
        public int getCount() {
            return beans.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Every page counts as changed, so notifyDataSetChanged removes all attached pages and
            // instantiates them again from the new views.
            pendingRefresh++;
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (pendingRefresh > 0) {
                pendingRefresh--;
                container.removeView((View) object);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = getViewAt(position);
            if (view != null) {
                // A View can have only one parent, so a page view still attached elsewhere is
                // detached before it is added here.
                if (view.getParent() == null) {
                    container.addView(view);
                }
                else {
                    ((ViewGroup) view.getParent()).removeView((view));
                    container.addView(view);
                }
            }
            return view;
        }

        /**
         * Returns null for an index past the inflated views; instantiateItem then returns null for
         * that page.
         */
        public View getViewAt(int index) {
            if (views != null && views.size() > index) {
                return views.get(index);
            }
            return null;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
