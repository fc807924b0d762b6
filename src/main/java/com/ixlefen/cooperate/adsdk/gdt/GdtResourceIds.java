package com.ixlefen.cooperate.adsdk.gdt;

/**
 * Resource ids used by the GDT ad views, taken from the app's generated R.
 */
public final class GdtResourceIds {
    public static final class Layout {
        public static final int gdt_splash_layout = com.oppo.book.R.layout.gdt_splash_layout;
    }
}
