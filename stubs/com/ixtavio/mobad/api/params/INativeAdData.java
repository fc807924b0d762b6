// Stand-in for the OPPO mobile ad SDK (its com.ixtavio.mobad API, the parts the tree lacks), which no registry
// serves: init succeeds, every ad request reports "no ad" through its failure callback and nothing is shown.
package com.ixtavio.mobad.api.params;

import android.view.View;

import java.util.List;

/** One native ad; the stand-in never delivers any. */
public interface INativeAdData {
    String getTitle();

    String getDesc();

    List<INativeAdFile> getIconFiles();

    List<INativeAdFile> getImgFiles();

    int getCreativeType();

    int getInteractionType();

    String getClickBnText();

    INativeAdFile getLogoFile();

    String getExtra();

    boolean isCurrentApp(String pkgName);

    boolean launchApp();

    void onAdClick(View view);

    void onAdShow(View view);

    boolean isAdValid();
}
