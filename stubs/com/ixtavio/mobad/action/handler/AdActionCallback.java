// Stand-in for the OPPO mobile ad SDK (its com.ixtavio internals, the parts the tree lacks), which no registry
// serves: every ad request reports "no ad" through its failure callback and nothing is shown or opened.
package com.ixtavio.mobad.action.handler;

import android.content.Context;

import com.ixtavio.mobad.biz.ui.data.AdItemData;

/** The actions an ad click may lead to. */
public interface AdActionCallback {

    interface ResultListener {
        void onSuccess();

        void onFailure(int code, String msg);
    }

    void startAdActivity(Context context, String posId, String loadUrl, AdItemData adItemData, String jsSign, boolean adValid, String landingPageId, int actionType);

    void openInstant(Context context, String packageName, String url, String jsSign, ResultListener listener, String landingPageId);

    void openInstantWithoutCallback(Context context, String packageName, String url, String jsSign, String landingPageId);

    boolean checkInstantApp(Context context, String appId);

    boolean launchOaps(Context context, String manifestUrl, String jsSign, String storePackageName, String mimeType, String downloadUrl, String clickUrl);

    boolean verifyInstantApp(Context context, String appId);

    void launchThirdApp(Context context, String appId);

    boolean queryInstantApp(Context context, String appId);
}
