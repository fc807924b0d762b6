/*
 * Converts pay result codes for the converter interface: 0, -6 and -3 pass through unchanged, and
 * any other code becomes -1, so -2 yields -1. init and the activity argument are unused.
 */
package com.qq.reader.pay;

import android.app.Activity;
import android.content.Context;

import com.qq.reader.service.pay.PayCodeConverter;

public class PayCodeMapper implements PayCodeConverter {

    @Override
    public void init(Context context) {
    }

    @Override
    public int mapPayCode(Activity context, int payRetCode) {
        switch (payRetCode) {
            case 0:
                return 0;
            case -6:
                return -6;
            case -3:
                return -3;
            default:
                return -1;
        }
    }
}
