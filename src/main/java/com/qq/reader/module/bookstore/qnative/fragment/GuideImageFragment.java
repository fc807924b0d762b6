package com.qq.reader.module.bookstore.qnative.fragment;

import android.view.View;

/** A guide page that is one image. */
public class GuideImageFragment extends BaseGuideFragment {
    @Override
    protected void bindPage(View root) {
        imageView.setImageResource(imageRes);
    }
}
