/*
 * A center ad layer for blocks of type 109; AdLayer gives it a navigation-aware height and bottom
 * margin and centers the ad in it.
 */
package com.qq.reader.module.readpage.adlayer;

import android.content.Context;
import android.os.Handler;

import com.qq.reader.resource.ActivityHolder;

public class AdLayerCenter extends AdLayer implements Handler.Callback, ActivityHolder {

    public AdLayerCenter(Context context, String pageKey) {
        super(context, pageKey);
    }

    @Override
    protected boolean acceptsType(int type) {
        return type == 109;
    }
}
