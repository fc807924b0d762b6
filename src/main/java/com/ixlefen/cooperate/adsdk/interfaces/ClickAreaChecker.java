package com.ixlefen.cooperate.adsdk.interfaces;

/**
 * 用于判断是否命中关闭区域
 */
public interface ClickAreaChecker {
    /**
     * Each check takes a click position in x and y and tells whether it hits the named area of the
     * ad.
     */
    boolean isClickInCloseArea(int x, int y);

    boolean isClickInTitleArea(int x, int y);

    boolean isClickInDescArea(int x, int y);

    boolean isClickInIconArea(int x, int y);

    boolean isClickInImageArea(int x, int y);

    boolean isClickInVideoArea(int x, int y);

    boolean isClickInButtonArea(int x, int y);

    boolean isClickInLogoArea(int x, int y);

    boolean isClickInSkipArea(int x, int y);

    boolean isClickInBlankArea(int x, int y);

    boolean isClickInContentArea(int x, int y);
}
