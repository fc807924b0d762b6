/*
 * Lets ad code recolor one cover layer from the list AdContainer hands out.
 */
package com.ixlefen.cooperate.adsdk.interfaces;

public interface AdCoverView {
    void setAdCoverViewBgColor(int color);
}
