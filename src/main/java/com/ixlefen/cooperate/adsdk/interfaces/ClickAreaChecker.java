/*
 * Tests a tap at (x, y) against each named region of an ad view, with one boolean check per
 * region; the frame of the coordinates is left to the implementation.
 */
package com.ixlefen.cooperate.adsdk.interfaces;

/**
 * 用于判断是否命中关闭区域
 */
public interface ClickAreaChecker {
    boolean isClickInCloseArea(int x, int y);

    boolean isClickInTitleArea(int x, int y);

    boolean isClickInLinkArea(int x, int y);

    boolean isClickInCoverArea(int x, int y);

    boolean isClickInImageArea(int x, int y);

    boolean isClickInDownloadArea(int x, int y);

    boolean isClickInButtonArea(int x, int y);

    boolean isClickInLogoArea(int x, int y);

    boolean isClickInSkipArea(int x, int y);

    boolean isClickInBannerArea(int x, int y);

    boolean isClickInAdArea(int x, int y);
}
