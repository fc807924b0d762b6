package com.qq.reader.module.bookstore.qnative.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.oppo.book.R;
import com.qq.reader.activity.GuideActivity;
import com.qq.reader.fragment.BaseFragment;

/**
 * One page of the first-run guide: GuideActivity sets its index, layout, image and title (-1: no
 * title) before the pager shows it; its enter button goes on to the main screen.
 */
public abstract class BaseGuideFragment extends BaseFragment {
    protected int pageIndex;
    protected int layoutRes;
    protected int imageRes;
    protected int titleRes = -1;
    protected ImageView imageView;

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setLayoutRes(int layoutRes) {
        this.layoutRes = layoutRes;
    }

    public void setImageRes(int imageRes) {
        this.imageRes = imageRes;
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(layoutRes, container, false);
        imageView = root.findViewById(R.id.guide_image);
        bindPage(root);
        View enter = root.findViewById(R.id.guide_enter);
        if (enter != null) {
            enter.setOnClickListener(v -> {
                if (getActivity() instanceof GuideActivity) {
                    ((GuideActivity) getActivity()).gotoMain();
                }
            });
        }
        return root;
    }

    /** Shows this page's drawables in the inflated layout. */
    protected abstract void bindPage(View root);

    /** Called as the pager selects this page; the page holds nothing beyond its views. */
    public void release() {
    }

    @Override
    public void initViews() {
    }

    @Override
    public void loadInBackground() {
    }

    @Override
    public void onLoadFinished() {
    }
}
