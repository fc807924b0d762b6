/*
 * Entry activity for incoming link URIs. It finishes at once when there is no data. Without a
 * pageType query parameter it rewrites the URI's scheme and host to a fixed prefix and hands the
 * result to the link launcher. With a pageType it shows a loading spinner and asks for a business
 * URL, leaving the next step to RouterRequestCallback.
 */
package com.heytap.vip.sdk;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.heytap.nearx.core.theme.NearThemeManager;
import com.heytap.nearx.theme1.com.color.support.dialog.app.NearRotatingSpinnerDialog;
import com.synerel.RouterRequestCallback;

public class RouterActivity extends Activity {

    public NearRotatingSpinnerDialog loadingDialog;

    /**
     * Static helper so callbacks can close the spinner; it does nothing when onCreate never
     * created one, as on the rewrite path.
     */
    public static void dismissLoadingDialog(RouterActivity activity) {

        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() == null
                || getIntent().getData() == null) {
            finish();
            return;
        }
        Uri uri = getIntent().getData();
        String dataString = getIntent().getDataString();
        if (uri == null || TextUtils.isEmpty(dataString)) {
            finish();
            return;
        }
        String pageType = uri.getQueryParameter("pageType");
        if (TextUtils.isEmpty(pageType)) {
            // For a data string made of scheme, host and then "/a?b=1", the prefix is swapped and
            // "/a?b=1" is kept; String.replace swaps every occurrence, not only the leading one.
            String replace = uri.getScheme() + "://" + uri.getHost();
            Uri oldlinkUri = Uri.parse(dataString.replace(replace, "ucvip://vip.usercenter.example"));
            VIPAgent.startLinkActivity(this, oldlinkUri);
            finish();
        } else {
            loadingDialog = new NearRotatingSpinnerDialog(this);

            // The title is left off only under the "BP" theme.
            if (!NearThemeManager.getTheme().equals("BP")) {
                loadingDialog.setTitle(R.string.default_loading_title);
            }
            loadingDialog.show();
            // The request gets the application context, while the callback keeps this activity,
            // the page type, the URI and the raw string.
            VIPAgent.getVipBusinessUrl(getApplicationContext(), pageType,
                    new RouterRequestCallback(this, pageType, uri, dataString));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses the spinner if it was created, so it does not outlive the activity.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }
}
