package com.ixlefen.cooperate.adsdk.csj;

/**
 * Resource ids used by the CSJ ad views, taken from the app's generated R.
 */
public final class CsjResources {
    public static final class string {
        public static final int app_name = com.oppo.book.R.string.app_name;
    }

    public static final class id {
        public static final int lv_dislike_custom = com.oppo.book.R.id.lv_dislike_custom;
    }

    public static final class layout {
        public static final int dlg_dislike_custom = com.oppo.book.R.layout.dlg_dislike_custom;
        public static final int item_dislike_text = com.oppo.book.R.layout.item_dislike_text;
    }
}
