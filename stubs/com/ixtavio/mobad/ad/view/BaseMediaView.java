// Stand-in for the OPPO mobile ad SDK's media view base (com.ixtavio.mobad.ad.view), which no registry
// serves: a plain frame that shows nothing, since the stand-in SDK has no ad media to play.
package com.ixtavio.mobad.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BaseMediaView extends FrameLayout {
    public BaseMediaView(Context context) {
        super(context);
    }

    public BaseMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public BaseMediaView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
