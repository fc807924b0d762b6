package com.heytap.webview.extension.activity;

import android.os.Build;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentActivity;

import com.heytap.nearx.theme1.color.support.v7.widget.Toolbar;
import com.heytap.webview.extension.fragment.WebExtFragment;

/**
 * A web fragment of WebExtActivity with its own look (its style), registered by style name in
 * StyleFragmentRegister.
 */
public abstract class BaseStyleFragment extends WebExtFragment {

    private Toolbar toolbar;

    public WebExtActivity getWebExtActivity() {
        FragmentActivity activity = getActivity();
        return activity instanceof WebExtActivity ? (WebExtActivity) activity : null;
    }

    public void setToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
    }


    /**
     * Dark status bar icons for a light page (true), light icons otherwise.
     */
    public void setStatusBarModel(boolean lightMode) {
        FragmentActivity activity = getActivity();
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (lightMode) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    /**
     * True when this fragment is the one on top of its WebExtActivity.
     */
    public boolean isTop() {
        WebExtActivity activity = getWebExtActivity();
        return activity != null && toString().equals(activity.topTag());
    }
}
