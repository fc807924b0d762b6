/*
 * Carries out ad actions either by starting AdActivity with the ad's details as extras or by
 * handing off to the instant-app, OAPS and third-party app launchers. Most methods pass their
 * arguments straight through and return the launcher's answer. openInstant is the only one that
 * checks preconditions and turns the launch response into ResultListener calls.
 */
package com.ixtavio.mobad.api;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nearme.instant.router.callback.Callback;
import com.ixtavio.cmn.third.launcher.ThirdAppLauncher;
import com.ixtavio.cmn.third.oaps.OapsLauncher;
import com.ixtavio.mobad.action.handler.AdActionCallback;
import com.ixtavio.mobad.activity.AdActivity;
import com.ixtavio.mobad.biz.ui.data.AdItemData;
import com.ixtavio.mobad.instant.InstantChecker;
import com.ixtavio.mobad.instant.InstantLauncher;

public final class AdJumpHandler implements AdActionCallback {
    @Override
    public final void startAdActivity(Context context, String posId, String loadUrl, AdItemData adItemData, String jsSign, boolean adValid, String landingPageId, int actionType) {
        Intent intent = new Intent(context, AdActivity.class);
        intent.putExtra("actionType", actionType);
        intent.putExtra("jsSign", jsSign);
        intent.putExtra("loadUrl", loadUrl);
        intent.putExtra("adItemData", adItemData);
        intent.putExtra("posId", posId);
        intent.putExtra("adValid", adValid);
        intent.putExtra("landingPageId", landingPageId);
        // Needed because the context may not be an Activity; starting an activity from a
        // non-Activity context without this flag throws an exception on Android.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public final void openInstant(Context context, String packageName, String url, String jsSign, final ResultListener listener, final String landingPageId) {
        boolean installed = InstantChecker.isInstantInstalled(context);
        // Fails early when the package name or URL is empty or the instant platform is not
        // installed. Only the not-installed case sets a message, so an empty name or URL on a
        // device with the platform installed is reported with an empty message.
        if (TextUtils.isEmpty(packageName) || TextUtils.isEmpty(url) || !installed) {
            String msg = "";
            if (installed == false) {
                msg = "instant not install";
            }

            int code = 0;
            try {
                code = Integer.valueOf("0");
            } catch (Exception e) {
                com.ixtavio.cmn.an.log.LogTool.logException("", "", e);
            }
            // The listener is optional; when it is null, failures here and launch results below
            // are not reported to anyone.
            if (listener != null) {
                listener.onFailure(code, msg);
            }
            return;
        }

        InstantLauncher.launch(context, packageName, url, jsSign, new Callback() {
            @Override
            public final void onResponse(Callback.Response response) {
                // A response code of 1 counts as success; any other code is passed to onFailure
                // together with the response's message.
                if (response.getCode() == 1) {
                    if (listener != null) {
                        listener.onSuccess();
                    }
                } else {
                    if (listener != null) {
                        listener.onFailure(response.getCode(), response.getMsg());
                    }
                }
            }
        }, landingPageId);
    }

    @Override
    public final void openInstantWithoutCallback(Context context, String packageName, String url, String jsSign, String landingPageId) {
        // Uses the same launcher as openInstant but skips its installed and empty-argument checks
        // and reports no result.
        InstantLauncher.launchWithoutCallback(context, packageName, url, jsSign, landingPageId);
    }

    @Override
    public final boolean checkInstantApp(Context context, String appId) {
        return InstantLauncher.checkApp(context, appId);
    }

    @Override
    public final boolean launchOaps(Context context, String alipayManifestUrl, String jsSign, String storePackageName, String mimeType, String downloadUrl, String clickUrl) {
        // Returns whatever OapsLauncher reports, so a false result comes from the launcher and is
        // not checked here.
        return OapsLauncher.launch(context,alipayManifestUrl,jsSign,storePackageName,mimeType,downloadUrl,clickUrl);
    }

    @Override
    public final boolean verifyInstantApp(Context context, String appId) {
        return InstantLauncher.verifyApp(context, appId);
    }

    @Override
    public final void launchThirdApp(Context context, String appId) {
        ThirdAppLauncher.launch(context, appId);
    }

    @Override
    public final boolean queryInstantApp(Context context, String appId) {
        return InstantLauncher.queryApp(context, appId);
    }
}
