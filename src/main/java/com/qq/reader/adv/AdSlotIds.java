/*
 * Holds ad slot ids, fixed once per ROM in the static initializer: Vivo replaces the default
 * banner id, Oppo and Huawei get their own splash and feed ids, and on other ROMs those two stay
 * null.
 */
package com.qq.reader.adv;

import com.qq.reader.common.utils.RomUtils;

public class AdSlotIds {

    public static String bannerSlotId = "103615"; //banner广告位id  默认
    public static String splashSlotId; //splash广告位id   华为，OPPO
    public static String feedSlotId;  //feed广告位id   华为，OPPO

    static {
        if (RomUtils.isVivo()) {
            bannerSlotId = "103766";
        }

        if (RomUtils.isOppo()) {
            splashSlotId = "104300";
            feedSlotId = "103751";
        }else if(RomUtils.isHuawei()){
            splashSlotId = "104186";
            feedSlotId = "103750";
        }
    }
}
