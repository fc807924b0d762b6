/*
 * Shows a banner card from a DataItemBean's element list, either as one static cover image or as
 * an auto-scrolling pager with dot indicators. setData converts the elements into
 * BannerDataItemElementBean copies. canShow then looks up the pager, cover and indicator views,
 * stops any running auto-scroll and calls bindElements, which picks the mode. The inner
 * BannerPagerAdapter inflates one page view per element and loads their images. Clicks on the
 * cover and on the pager pages both go to openElementUrl, which opens the link and reports a book
 * click with the page index.
 */
package com.qq.reader.audiobook.home.dataitem;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.qq.reader.audiobook.R;
import com.qq.reader.audiobook.home.bean.DataItemBean;
import com.qq.reader.audiobook.home.bean.DataItemElement;
import com.qq.reader.audiobook.home.util.StatReporter;
import com.qq.reader.audiobook.view.HeadViewPager;
import com.qq.reader.audiobook.view.ViewHolder;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * 大图或者小图 banner样式
 */
public class BaseDataItemBanner extends BaseDataItem<DataItemBean> {
    /**
     * banner 列表数据
     */
    private List<BannerDataItemElementBean> elementBeans;
    /**
     * Reused across binds while it is still the pager's adapter; initAdapter replaces it
     * otherwise.
     */
    private BannerPagerAdapter pagerAdapter;
    /**
     * 用于展示banner 列表数据
     */
    private HeadViewPager viewPager;

    /**
     * banner 指示器
     */
    private LinearLayout indicatorLayout;

    /**
     * Static image used in single-image mode and hidden in pager mode.
     */
    private ImageView coverImage;
    /**
     * banner 高度
     */
    private int bannerHeight = getBannerHeight();
    /**
     * Activity引用
     */
    private Activity activity;

    @Override
    public int getLayoutId() {
        return R.layout.audio_home_card_banner;
    }

    @Override
    public boolean canShow() throws Exception {
        // holder is a reference wrapper (get() is called below); without it or without data the
        // card is not shown.
        if (this.holder == null || data == null) {
            return false;
        }
        RecyclerViewHolder holder = this.holder.get();
        // An empty element list hides the card by returning false, so bindElements is only reached
        // from here with at least one element.
        if (elementBeans == null
                || elementBeans.size() <= 0) {
            return false;
        }
        // The activity is cached for page inflation in the adapter and for openElementUrl, which
        // does nothing without it.
        activity = getActivity();
        viewPager = (HeadViewPager) holder
                .getView(R.id.audio_banner_viewpager);
        coverImage = (ImageView) holder
                .getView(R.id.img_cover);
        indicatorLayout = (LinearLayout) holder
                .getView(R.id.audio_banner_indicator);
        // Auto-scroll is stopped before rebinding; initAdapter restarts it when there are at least
        // two elements.
        if (viewPager != null) {
            viewPager.stopAutoScroll();
        }
        bindElements();
        return true;
    }

    private void bindElements() {
        if (elementBeans.size() <= 0) {
            return;
        }
        // Mode choice: one element gives the static cover; several elements on an SDK below 11
        // give the static cover with only the first element; anything else gives the pager with
        // dots. Build.VERSION.SDK is the API level as a string, so "10" parses to 10, which is
        // below 11.
        if (elementBeans.size() == 1) {
            BannerDataItemElementBean itemElement = elementBeans.get(0);
            loadBannerItem(itemElement);
        } else if (Build.VERSION.SDK != null && Integer
                .valueOf(Build.VERSION.SDK).intValue() < 11) {
            // 版本低于3.0, 不支持ViewPager
            loadBannerItem(elementBeans.get(0));
        } else {
            // viewPager幻灯片
            showPager(true);
        }
    }

    /**
     * 加载banner图
     */
    private void loadBannerItem(final DataItemElement itemElement) {
        // Both views must exist even though only the cover is shown, and an empty icon URL returns
        // before any visibility change, leaving the previous state on screen.
        if (viewPager == null || coverImage == null) {
            return;
        }
        String iconUrl = itemElement.getIcon();
        if (TextUtils.isEmpty(iconUrl)) {
            return;
        }
        // Switching to static mode hides the pager and its dots.
        coverImage.setVisibility(View.VISIBLE);
        viewPager.setVisibility(View.GONE);
        indicatorLayout.setVisibility(View.GONE);

        ImageLoaderUtil.loadLocalStoreIcon(coverImage,
                iconUrl);
        // Each bind replaces the cover's listener, so a click opens the element bound last.
        coverImage.setOnClickListener(v -> onBannerClicked(itemElement, v));
    }

    private void onBannerClicked(DataItemElement itemElement, View v) {
        openElementUrl(itemElement);
    }

    /**
     * 显示viewPager
     *
     * @param hasMultiImage 是否显示小圆点
     */
    private void showPager(boolean hasMultiImage) {
        if (viewPager == null) {
            return;
        }
        // The height is forced to the value getBannerHeight returned when this item was
        // constructed.
        viewPager.getLayoutParams().height = bannerHeight;
        viewPager.setVisibility(View.VISIBLE);
        coverImage.setVisibility(View.GONE);
        initAdapter();
        // bindElements only ever passes true, so in pager mode the dots are shown and synced.
        if (hasMultiImage) {
            indicatorLayout.setVisibility(View.VISIBLE);
            updateIndicators();
        } else {
            indicatorLayout.setVisibility(View.GONE);
        }
    }

    private void initAdapter() {
        // A new adapter is made on first use or when the pager holds another adapter, for example
        // after the recycled view was bound to a different item.
        if (pagerAdapter == null || viewPager.getAdapter() != pagerAdapter) {
            pagerAdapter = new BannerPagerAdapter();
        }
        // setItems rebuilds the page views before the adapter is attached; because getItemPosition
        // returns POSITION_NONE, the refresh makes the pager re-instantiate every page.
        pagerAdapter.setItems(elementBeans);
        viewPager.setAdapter(pagerAdapter);
        pagerAdapter.loadImages();
        pagerAdapter.notifyDataSetChanged();
        // Auto-scroll runs only with more than one element.
        if (elementBeans.size() > 1) {
            viewPager.startAutoScroll();
        }

    }

    /**
     * Reconciles the dot count with the adapter's page count, removing dots from the front or
     * appending new ones, then selects the dot of the current page. For example, 5 dots and 3
     * pages removes 2, and 2 dots and 4 pages adds 2.
     */
    private void updateIndicators() {
        int indicatorCount = indicatorLayout.getChildCount();
        final BannerPagerAdapter adapter = (BannerPagerAdapter) viewPager
                .getAdapter();
        int newCount = 0;
        if (adapter != null) {
            newCount = adapter.getCount();
        }

        if (indicatorCount > newCount) {
            for (int i = 0; i < indicatorCount - newCount; i++) {
                indicatorLayout.removeViewAt(0);
            }
        } else {
            for (int i = 0; i < newCount - indicatorCount; i++) {
                // Each new dot gets the indicator padding as its left margin, and the selector
                // drawable draws it according to its selected state.
                int paddingLeft = BaseApplication
                        .getInstance().getResources()
                        .getDimensionPixelSize(R.dimen.audio_banner_indicator_padding);
                ImageView indicatorImg = new ImageView(BaseApplication.getInstance());
                LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                linearParams.leftMargin = paddingLeft;

                indicatorImg.setLayoutParams(linearParams);
                indicatorImg.setScaleType(ImageView.ScaleType.FIT_XY);
                indicatorImg
                        .setBackgroundResource(R.drawable.audio_banner_indicator_selector);
                indicatorLayout.addView(indicatorImg);
            }
        }
        // After reconciling, the dot count equals the page count, and every dot is cleared before
        // one is selected.
        int count = indicatorLayout.getChildCount();
        for (int i = 0; i < count; i++) {
            indicatorLayout.getChildAt(i).setSelected(false);
        }

        int currentItem = viewPager.getCurrentItem();

        indicatorLayout.getChildAt(currentItem).setSelected(true);

        // The listener is replaced on each call and captures this call's adapter for the modulo
        // below.
        viewPager
                .setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }

                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int index) {
                        // The index is reduced modulo the page count, so 7 with 3 pages gives 1,
                        // and it must still lie inside elementBeans before it is used.
                        index %= adapter.getCount();
                        if (elementBeans == null || elementBeans.size() <= index) {
                            return;
                        }
                        DataItemElement itemElement = elementBeans.get(index);
                        // Page exposure is reported only while the item is visible to the user and
                        // the pager's window is visible.
                        if (visibleToUser && viewPager.getWindowVisibility() == View.VISIBLE) {
                            StatReporter.reportItemEvent("", BaseDataItemBanner.this, "", itemElement.getBid(), index);
                        }
                        // Dot selection is guarded by the child count, so an index without a dot
                        // selects none.
                        if (indicatorLayout != null) {
                            for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
                                indicatorLayout.getChildAt(i)
                                        .setSelected(false);
                            }
                            View indicatorView = null;
                            if (indicatorLayout.getChildCount() > index) {
                                indicatorView = indicatorLayout
                                        .getChildAt(index);
                            }
                            if (indicatorView != null) {
                                indicatorView.setSelected(true);
                            }
                        }
                        // Auto-scroll is restarted after every page selection.
                        HeadViewPager pager = viewPager;
                        if (pager != null) {
                            pager.startAutoScroll();
                        }
                    }
                });
    }

    /**
     * 获取图片展示容器的高度
     */
    public int getBannerHeight() {
        // Reads the common_dp_122 dimension in pixels; it is called once from the field
        // initializer.
        Resources resources = BaseApplication.getInstance().getResources();
        return resources.getDimensionPixelOffset(R.dimen.common_dp_122);
    }

    private void openElementUrl(DataItemElement element) {
        if (element == null) {
            return;
        }
        // An empty URL or a missing cached activity makes the click a no-op, and no click is
        // reported.
        String url = element.getQurl();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (activity == null) {
            return;
        }
        // Links in qurl format go through the app router; anything else is opened as an
        // ACTION_VIEW intent, and a failure to start it, such as no handling activity, is only
        // logged.
        if (UrlRouter.isQurl(url)) {
            UrlRouter.route(activity,
                    url);
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                activity.startActivity(intent);
            } catch (Exception e) {
                Log.e("DataItemBigBanner",
                        "doOnAdvViewClicked: Scheme 跳转异常, url: " + url);
            }
        }
        // The click is reported with the page index modulo the page count, forced to 0 when there
        // is at most one element; with the pager at 4 and 3 pages, 1 is reported.
        if (viewPager != null) {
            int currentItem = viewPager.getCurrentItem();
            if (pagerAdapter != null) {
                currentItem %= pagerAdapter.getCount();
            }
            if (elementBeans.size() <= 1) {
                currentItem = 0;
            }
            StatReporter.reportBookClick("", BaseDataItemBanner.this,
                    "",
                    element.getBid(), currentItem);
        }

    }

    @Override
    public void setData(DataItemBean bean) {
        // super.setData must run first because the element list is read from data on the next
        // lines; a null or empty element list leaves elementBeans empty rather than null.
        super.setData(bean);
        List<BannerDataItemElementBean> list = new ArrayList<>();
        List<DataItemElement> bannerElementList = data.getElementList();
        if (bannerElementList != null && bannerElementList.size() > 0) {
            for (DataItemElement itemElement : bannerElementList) {
                list.add(BannerDataItemElementBean.convertBannerDataItemElement(itemElement));
            }
        }
        this.elementBeans = list;
    }

    /**
     * A DataItemElement copy that can also hold an external ad view; the converter copies only
     * qurl, icon, title and bid.
     */
    public static class BannerDataItemElementBean extends DataItemElement {
        private View externalAdView;

        public View getExternalAdView() {
            return externalAdView;
        }

        public void setExternalAdView(View externalAdView) {
            this.externalAdView = externalAdView;
        }

        public static BannerDataItemElementBean convertBannerDataItemElement(DataItemElement element) {
            BannerDataItemElementBean elementBean = new BannerDataItemElementBean();
            elementBean.setQurl(element.getQurl());
            elementBean.setIcon(element.getIcon());
            elementBean.setTitle(element.getTitle());
            elementBean.setBid(element.getBid());
            return elementBean;
        }
    }

    /**
     * Pager adapter backed by a prebuilt list of page views, one per element, in the same order as
     * itemBeans.
     */
    class BannerPagerAdapter extends PagerAdapter {
        /**
         * 图片展示的列表
         */
        private ArrayList<View> viewList = new ArrayList<View>();
        /**
         * 原始实体列表
         */
        private List<BannerDataItemElementBean> itemBeans = new ArrayList<BannerDataItemElementBean>();

        /**
         * 更新标记位
         */
        int pendingUpdates = 0;

        public BannerPagerAdapter() {
        }

        /**
         * Inflation needs a live activity; when it is missing or finishing, no views are added, so
         * getPageView returns null and those pages stay empty.
         */
        private void addPageViews() {
            if (activity == null || activity.isFinishing()) {
                return;
            }
            for (BannerDataItemElementBean itemBean : itemBeans) {
                View bannerView = activity.getLayoutInflater()
                        .inflate(R.layout.free_base_card_banner_style1, null);
                if (bannerView != null) {
                    viewList.add(bannerView);
                }
            }
        }

        /**
         * Both lists are cleared and rebuilt, and the elements are copied into itemBeans, so later
         * changes to the caller's list do not reach the adapter.
         */
        public void setItems(List<BannerDataItemElementBean> list) {
            viewList.clear();
            this.itemBeans.clear();
            this.itemBeans.addAll(list);
            addPageViews();
        }

        public void loadImages() {
            final int size = itemBeans.size();
            // Only indices that have both an element and a page view are visited.
            for (int i = 0; i < size && i < viewList.size(); i++) {
                final DataItemElement itemElement = itemBeans.get(i);
                if (itemElement == null) {
                    Log.d("DataItemBigBanner",
                            "loadImage: itemElement为空, itemElement = " + itemElement);
                    continue;
                }

                if (getPageView(i) == null) {
                    continue;
                }

                ImageView image;
                View view = getPageView(i);
                // A page root may itself be the ImageView; otherwise img_cover is looked up inside
                // it through the cached finder.
                if (view instanceof ImageView) {
                    image = (ImageView) view;
                } else {
                    image = (ImageView) ViewHolder.findViewCached(view, R.id.img_cover);
                }

                String iconUrl = itemElement.getIcon();
                // An empty icon shows a placeholder background instead of loading an image.
                if (TextUtils.isEmpty(iconUrl)) {
                    image.setBackgroundResource(R.drawable.bg_base_item_card_tv);

                } else {
                    ImageLoaderUtil.loadLocalStoreIcon(image,
                            iconUrl);
                }
                // Each page view gets its own listener bound to its own element.
                getPageView(i)
                        .setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                openElementUrl(itemElement);
                            }
                        });

            }
        }

        @Override
        public int getCount() {
            return itemBeans.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Returning POSITION_NONE makes ViewPager treat every page as removed on
         * notifyDataSetChanged, and each such call is counted in pendingUpdates.
         */
        @Override
        public int getItemPosition(Object object) {
            pendingUpdates += 1;
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // A view is removed from the container only while a counted update is pending, and
            // each removal uses up one count.
            if (pendingUpdates > 0) {
                pendingUpdates -= 1;
                container.removeView((View) object);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = getPageView(position);
            if (view != null) {
                // A page view can still be attached to another container, such as an earlier
                // pager, so it is detached first, because a view with a parent cannot be added
                // again.
                if (view.getParent() == null) {
                    container.addView(view);
                } else {
                    // 先把子view移出parent view
                    ViewGroup p = (ViewGroup) view.getParent();
                    p.removeView(view);
                    container.addView(view);
                }
            }
            // The view itself serves as the page key, which matches the identity check in
            // isViewFromObject; it is null when the index has no view.
            return view;
        }

        public View getPageView(int index) {
            if (viewList == null || viewList.size() <= index) {
                return null;
            } else {
                return viewList.get(index);
            }
        }

    }
}
