// Stand-in for the OPPO mobile ad SDK's native ad container base (com.ixtavio.mobad.ad.view), which no
// registry serves: a plain frame around the app's ad views; it records no clicks or exposures.
package com.ixtavio.mobad.ad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BaseContainer extends FrameLayout {
    public BaseContainer(Context context) {
        super(context);
    }

    public BaseContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
