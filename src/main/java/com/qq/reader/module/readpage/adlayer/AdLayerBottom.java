/*
 * A bottom ad layer for blocks of type 108; AdLayer sizes it to display height less 80dp and
 * places it at offset 0.
 */
package com.qq.reader.module.readpage.adlayer;

import android.content.Context;
import android.os.Handler;

import com.qq.reader.resource.ActivityHolder;

public class AdLayerBottom extends AdLayer implements Handler.Callback, ActivityHolder {

    public AdLayerBottom(Context context, String pageKey) {
        super(context, pageKey);
    }

    @Override
    protected boolean acceptsType(int type) {
        return type == 108;
    }
}
