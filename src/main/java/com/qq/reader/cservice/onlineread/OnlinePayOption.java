/*
 * Process-wide auto-pay flag that OnlineProvider applies to help-pay chapter loads.
 */
package com.qq.reader.cservice.onlineread;

public class OnlinePayOption
{
    /**
     * 是否自动支付
     */
    public static boolean autoPay = false;
    
}
