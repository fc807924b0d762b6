package com.qq.reader.audiobook.detailpage.anim;

/**
 * The transition the audiobook pages ask for when they open the next page (its enter and exit
 * animations), kept until that page is opened.
 */
public class ActivityAnimator {
    private static int enterAnim = 0;
    private static int exitAnim = 0;

    public static void setAnimations(int enter, int exit) {
        enterAnim = enter;
        exitAnim = exit;
    }
}
