package com.qq.reader.module.bookstore.qnative.fragment;

import android.view.View;
import android.widget.ImageView;

import com.oppo.book.R;

/** A guide page with a title drawable above its image. */
public class GuideFragment extends BaseGuideFragment {
    @Override
    protected void bindPage(View root) {
        imageView.setImageResource(imageRes);
        ImageView title = root.findViewById(R.id.guide_title);
        if (title != null && titleRes != -1) {
            title.setImageResource(titleRes);
        }
    }
}
