/*
 * Shows a loading or error overlay over a web page and tracks the page state (1 loading, 2 loaded,
 * 3 error, 4 timeout). The host calls onCreate first, because it inflates the overlay and finds
 * both views, and every page callback after that uses them. onPageStarted shows the spinner and
 * posts the shared timeout task. onPageFinished and onReceivedError cancel that task and set the
 * final overlay. If the task runs first, it switches to the error view. The static accessors give
 * StatusTimeoutTask and ReloadClickListener access to the fields.
 */
package com.synerel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.heytap.vip.sdk.R;
import com.heytap.webview.extension.fragment.IStateViewAdapter;
import com.heytap.webview.extension.fragment.WebExtFragment;
import com.heytap.webview.extension.utils.ThreadUtil;

public class PageStateViewAdapter implements IStateViewAdapter {
    public View errorView;
    public View loadingView;
    public ViewGroup container;
    // 1: 加载中, 2: 加载完成, 3: 加载出错, 4: 加载超时
    public int state;
    /**
     * Built once in the constructor, so every post and removeFromUI call uses the same Runnable
     * instance and a removal always matches the pending post.
     */
    public Runnable timeoutTask;
    public WebExtFragment fragment;
    public PageStateViewAdapter(WebExtFragment fragment){
        this.fragment = fragment;
        timeoutTask = new StatusTimeoutTask(this);
    }

    /**
     * Returns the value it stores, so a caller can assign and read in one expression.
     */
    public static int setState(PageStateViewAdapter adapter, int state) {
        adapter.state = state;
        return state;
    }

    public static View getLoadingView(PageStateViewAdapter adapter) {
        return adapter.loadingView;
    }

    public static WebExtFragment getFragment(PageStateViewAdapter adapter) {
        return adapter.fragment;
    }

    public static View getErrorView(PageStateViewAdapter adapter) {
        return adapter.errorView;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle bundle) {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onCreate(ViewGroup viewGroup, Bundle bundle) {
        // Because a parent is passed, the layout is attached to viewGroup and viewGroup itself is
        // returned, so the lookups below search the whole container.
        View root = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.vip_status_layout, viewGroup);
        this.container = viewGroup;
        this.loadingView = root.findViewById(R.id.default_status_loading);
        this.errorView =  root.findViewById(R.id.default_status_error);
        errorView.setOnClickListener(new ReloadClickListener(this));
        TextView errorTitleView = root.findViewById(R.id.default_error_title);
        errorTitleView.setText(R.string.default_error_title);
    }

    @Override
    public void onDestroy() {
        // The pending timeout is cancelled before the views are cleared, so it cannot run later
        // and change views that are no longer shown.
        ThreadUtil.INSTANCE.removeFromUI(timeoutTask);
        container.removeAllViews();
    }

    @Override
    public void onProgressChanged(int progress) {

    }

    @Override
    public void onPageFinished() {
        // An error (3) stays on screen if the page still finishes. A timeout (4) is not excluded,
        // so a page that finishes after its timeout hides the error view again.
        if (state != 3) {
            state = 2;
            ThreadUtil.INSTANCE.removeFromUI(timeoutTask);
            errorView.setVisibility(View.GONE);
            loadingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageStarted() {
        state = 1;
        // The old post is removed before the new one is posted, so a restarted load leaves only
        // one timeout pending, delayed by 30000 from this start.
        ThreadUtil.INSTANCE.removeFromUI(timeoutTask);
        ThreadUtil.INSTANCE.postToUIThread(30000L, timeoutTask);
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onReceivedError(int errorCode, CharSequence errorMsg) {
        // State 3 stops a later onPageFinished from hiding this error view.
        state = 3;
        ThreadUtil.INSTANCE.removeFromUI(timeoutTask);
        errorView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }
}
