/*
 * A container view for a native ad. Each constructor passes its arguments straight to
 * BaseContainer, so it can be built from code or inflated from XML.
 */
package com.ixtavio.mobad.api.params;

import android.content.Context;
import android.util.AttributeSet;

import com.ixtavio.mobad.ad.view.BaseContainer;

/**
 * 广告容器
 */
public class NativeAdvanceContainer extends BaseContainer {
    public NativeAdvanceContainer(Context context) {
        super(context);
    }

    public NativeAdvanceContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAdvanceContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
