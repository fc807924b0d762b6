/*
 * Runs when a page load outlasts the delay set in onPageStarted. It sets state 4 and shows the
 * error view instead of the spinner, just like an error does.
 */
package com.synerel;

public class StatusTimeoutTask implements Runnable {
    public final PageStateViewAdapter owner;
    public StatusTimeoutTask(PageStateViewAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // 4: 加载超时
        PageStateViewAdapter.setState(owner, 4);
        PageStateViewAdapter.getErrorView(owner).setVisibility(android.view.View.VISIBLE);
        PageStateViewAdapter.getLoadingView(owner).setVisibility(android.view.View.GONE);
    }
}
