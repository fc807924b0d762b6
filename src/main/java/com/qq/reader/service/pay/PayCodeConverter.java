package com.qq.reader.service.pay;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * The pay module's code service (route /pay_1/payMoudleService): turns a pay SDK result code into
 * the result code that the charge pages hand back to the screens that opened them.
 */
public interface PayCodeConverter extends IProvider {

    int mapPayCode(Activity context, int payRetCode);
}
