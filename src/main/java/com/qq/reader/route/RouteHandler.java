/*
 * ARouter provider contract with one navigate call taking a data string, a source tag and a
 * context.
 */
package com.qq.reader.route;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

public interface RouteHandler extends IProvider {

    void navigate(String pushData, String sourceTag, Context context);
}
