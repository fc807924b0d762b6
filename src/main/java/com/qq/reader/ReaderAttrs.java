package com.qq.reader;

import com.oppo.book.R;

/**
 * Styleable attribute sets of the app's custom views, as the generated R gives them.
 */
public final class ReaderAttrs {

    public static final class StyleableAttrs {
        public static final int[] RoundRelativeLayout = R.styleable.RoundRelativeLayout;
        public static final int[] PullToRefresh = R.styleable.PullToRefresh;
        public static final int[] RefreshView = R.styleable.RefreshView;
    }
}
