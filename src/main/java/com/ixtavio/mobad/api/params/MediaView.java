/*
 * A view for showing native ad media. It adds nothing of its own: each constructor passes its
 * arguments straight to BaseMediaView.
 */
package com.ixtavio.mobad.api.params;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;

import com.ixtavio.mobad.ad.view.BaseMediaView;

/**
 * 媒体View
 */
public class MediaView extends BaseMediaView {
    public MediaView(Context context){
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs){
        super(context,attrs);
    }

    public MediaView(Context context, AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
    }

    /**
     * The four-argument constructor needs API 21 (Lollipop), where the matching View constructor
     * was added.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MediaView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
