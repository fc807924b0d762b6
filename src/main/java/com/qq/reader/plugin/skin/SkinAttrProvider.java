package com.qq.reader.plugin.skin;

/**
 * The skin attribute provider handed to SkinManager with the other three; the app's skins carry
 * no view attributes of their own (their images are tinted when the skin is installed), so it
 * supplies none.
 */
public final class SkinAttrProvider {

    public static final SkinAttrProvider INSTANCE = new SkinAttrProvider();

    private SkinAttrProvider() {
    }
}
