/*
 * Backs the recommended-books pager with one prebuilt item view per element. setData copies the
 * elements, inflates every item view up front and fills each one at once with title, reading
 * count, content and cover. It then slides each book container in from the right and wires a click
 * that opens the book's detail page. The pager later asks instantiateItem for a position and gets
 * back that same prebuilt view from pageViews, detached from any former parent first. Because
 * getItemPosition answers POSITION_NONE for every page, each notifyDataSetChanged makes the pager
 * destroy and re-add all pages.
 */
package com.qq.reader.module.bookshelf;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.common.monitor.v1.ClickEventBuilder;
import com.qq.reader.common.monitor.v1.ShownEventBuilder;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.common.utils.ViewHolderUtil;
import com.qq.reader.core.toast.ToastMaker;
import com.qq.reader.core.utils.NetworkUtil;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemElement;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.view.CoverImageView;

import java.util.ArrayList;
import java.util.List;

public class RecommendBookAdapter extends PagerAdapter {
    /**
     * Prebuilt page views, index-aligned with elements; filled only by createPageViews and read
     * through getPageView.
     */
    private List<View> pageViews = new ArrayList<>();
    private List<DataItemElement> elements = new ArrayList<>();
    private Activity activity;
    /**
     * Incremented each time getItemPosition marks a page as POSITION_NONE and decremented in
     * destroyItem.
     */
    int pendingDestroyCount = 0;

    public RecommendBookAdapter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Order matters: the views are cleared and rebuilt before binding, because bindPages only
     * binds positions that already have a view. The caller's list is copied into this adapter's
     * own list, so adding or removing items in the caller's list does not reach the pager until
     * setData runs again.
     */
    public void setData(List<DataItemElement> elements) {
        pageViews.clear();
        this.elements.clear();
        this.elements.addAll(elements);
        createPageViews();
        bindPages();
    }

    private void bindPages() {
        int elementsCount = elements.size();
        for (int i = 0; i < elementsCount; i++) {
            // Stops when elements outnumber views, as when createPageViews returned early for a
            // missing or finishing activity and left pageViews empty.
            if (i >= pageViews.size()) {
                break;
            }
            DataItemElement element = elements.get(i);
            if (element == null) {
                continue;
            }
            View view = getPageView(i);
            if (view == null) {
                continue;
            }

            View bookContainer = ViewHolderUtil.getView(view, R.id.book_container);
            CoverImageView coverImage = (CoverImageView) ViewHolderUtil.getView(view, R.id.iv_cover);
            TextView titleText = (TextView) ViewHolderUtil.getView(view, R.id.tv_title);
            TextView readText = (TextView) ViewHolderUtil.getView(view, R.id.tv_read);
            TextView contentText = (TextView) ViewHolderUtil.getView(view, R.id.tv_content);

            if (element == null) {
                continue;
            }

            // Exposure is reported for each bound element every time setData runs, not when its
            // page scrolls into view.
            reportExposure(element);

            bookContainer.setVisibility(View.VISIBLE);
            titleText.setText(element.getTitle());
            readText.setText(element.getReadingNum());
            contentText.setText(element.getContent());
            // Only the first image of the element is used as the cover.
            ImageLoaderUtil.loadImage(activity, element.getImg()[0], coverImage,
                    ImageLoaderUtil.getBookCoverOptions());

            // The container starts shifted right by its own width and slides to 0 over 300 ms;
            // before layout getWidth is 0, so the animation then has no visible travel.
            ObjectAnimator bookContainerAnimation = ObjectAnimator.ofFloat(bookContainer,
                    "translationX", bookContainer.getWidth(), 0f);
            bookContainerAnimation.setDuration(300);
            bookContainerAnimation.start();

            // The lambda captures this iteration's element, so each page opens its own book.
            view.setOnClickListener(v -> {
                onItemClick(element, v);
            });
        }
    }

    /**
     * Rapid repeat taps are dropped by Utility.isFastClick; without a network a toast is shown and
     * nothing is reported or opened.
     */
    private void onItemClick(DataItemElement element, View v) {
        boolean isFastClick = Utility.isFastClick();
        if (isFastClick) {
            return;
        }
        if (NetworkUtil.isNetworkAvailable()) {
            if (element != null) {
                reportClick(element);
                QurlJumper.openBookDetail(activity, String.valueOf(element.getId()), null, null, null);
            }
        } else {
            ToastMaker.makeText(activity,
                    ReaderApplication.getReaderApplication().getResources().getString(R.string.net_error_tip),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Inflates one item view per element with no parent, so each view can later be added to
     * whatever container the pager passes in; the loop variable only drives the count.
     */
    private void createPageViews() {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        for (DataItemElement search : this.elements) {
            View view;
            view = activity.getLayoutInflater().inflate(
                    R.layout.bookshelf_recommend_book_item, null);
            if (view != null) {
                pageViews.add(view);
            }
        }
    }

    @Override
    public int getCount() {
        return elements.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    /**
     * Returning POSITION_NONE for every page makes the pager drop and rebuild its current pages on
     * each notifyDataSetChanged rather than keep them.
     */
    @Override
    public int getItemPosition(Object object) {
        pendingDestroyCount++;
        return PagerAdapter.POSITION_NONE;
    }

    /**
     * Removes the view from the pager but keeps it in pageViews, so instantiateItem can add the
     * same instance back later.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        if (pendingDestroyCount > 0) {
            pendingDestroyCount--;
            container.removeView(view);
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The prebuilt view itself is the page key, matching the identity check in
        // isViewFromObject; a position with no view returns null.
        View view = getPageView(position);
        if (view == null) {
            return view;
        }
        if (view.getParent() == null) { // ViewPager未添加该view
            container.addView(view);
        } else {
            //已添加,先从已添加的地方(前面)移除,防止报错
            ((ViewGroup) view.getParent()).removeView(view);
            container.addView(view);
        }
        return view;
    }

    /**
     * 返回指定位置已创建的页面视图，越界时返回 null
     */
    public View getPageView(int position) {
        if (pageViews != null && pageViews.size() > position) {
            return pageViews.get(position);
        }
        return null;
    }

    /**
     * Exposure event with empty tag and page; item, column and algorithm ids come from the
     * element.
     */
    private void reportExposure(DataItemElement element) {
        new ShownEventBuilder("")
                .setPage("")
                .setItemId(String.valueOf(element.getId()))
                .setColumnId(element.getColumnId())
                .setAlgInfo(element.getAlgInfoId())
                .build().report();
    }

    /**
     * Same fields as the exposure event, but tagged "shelf".
     */
    private void reportClick(DataItemElement element) {
        new ClickEventBuilder("shelf")
                .setPage("")
                .setItemId(String.valueOf(element.getId()))
                .setColumnId(element.getColumnId())
                .setAlgInfo(element.getAlgInfoId())
                .build().report();
    }
}
