/*
 * A top ad layer for blocks of type 107; it keeps AdLayer's wrap_content height and sits at the ad
 * line's offset.
 */
package com.qq.reader.module.readpage.adlayer;

import android.content.Context;
import android.os.Handler;

import com.qq.reader.resource.ActivityHolder;

public class AdLayerTop extends AdLayer implements Handler.Callback, ActivityHolder {

    public AdLayerTop(Context context, String pageKey) {
        super(context, pageKey);
    }

    @Override
    protected boolean acceptsType(int type) {
        return type == 107;
    }
}
