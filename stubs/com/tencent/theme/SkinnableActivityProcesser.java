// Stand-in for the skin engine SDK's SkinnableActivityProcesser (com.tencent.theme), which
// re-skins an activity's views when the skin changes. Plain: no skin is applied; it keeps the
// activity and callback it was given until destory().
package com.tencent.theme;

import android.app.Activity;

public class SkinnableActivityProcesser {

    /** Told when the skin of the activity has changed (the tree passes none). */
    public interface Callback {
    }

    private Activity activity;
    private Callback callback;

    public SkinnableActivityProcesser(Activity activity, Callback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void destory() {
        activity = null;
        callback = null;
    }
}
