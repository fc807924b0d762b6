/*
 * On any broadcast, sets the channel's category name to "全部" and then sends the category-goto-all
 * broadcast only to receivers that hold the app's broadcast permission.
 */
package com.qq.reader.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qq.reader.common.config2.AppConfig;
import com.qq.reader.common.utils.CommonConstant;
import com.qq.reader.netconfig.ChannelConfig;

public class AppCategoryGotoAllReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The name is set before the broadcast goes out, so receivers already see the new value.
        ChannelConfig.instance.setCategoryName(context.getApplicationContext(), "全部");
        context.sendBroadcast(new Intent(AppConfig.categoryGotoAllAction), CommonConstant.BROADCAST_PERMISSION);
    }
}
