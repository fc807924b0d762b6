/*
 * Base for items holding an optional jump request: dispatchEvent runs it against the holder when
 * set and otherwise does nothing, while subclasses bind views.
 */
package com.qq.reader.module.bookstore.qnative.item;

import android.view.View;

import com.qq.reader.resource.ActivityHolder;
import com.qq.reader.resource.UrlBuilder;

public abstract class CallbackItem extends BaseItem {

    protected UrlBuilder callback=null;
    public void dispatchEvent(ActivityHolder holder) {
        if(callback!=null){
            callback.execute(holder);
        }
    }
    public abstract void bindView(View view,int eventType,String callbackflag);
}
