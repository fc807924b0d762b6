package com.qq.reader.common.utils;

import com.qq.reader.netconfig.AppBuildInfo;

/**
 * Vendor checks compare the build manufacturer without regard to case.
 */
public class RomUtils {
    public static boolean isHuawei() {
        return AppBuildInfo.manufacturer.equalsIgnoreCase("huawei");
    }

    public static boolean isOppo() {
        return AppBuildInfo.manufacturer.equalsIgnoreCase("oppo");
    }

    public static boolean isSamsung() {
        return AppBuildInfo.manufacturer.equalsIgnoreCase("samsung");
    }

    public static boolean isVivo() {
        return AppBuildInfo.manufacturer.equalsIgnoreCase("vivo");
    }

    public static boolean isCommon() {
        return AppBuildInfo.manufacturer.equalsIgnoreCase("common");
    }

    public static boolean isCofree() {
        return AppBuildInfo.manufacturer.equalsIgnoreCase("cofree");
    }

    /**
     * ROMs whose buttons keep the platform's own style: only their enabled state is set.
     */
    public static boolean usesSystemButtonStyle() {
        return isHuawei();
    }

    /**
     * ROMs whose buttons use the gray rounded backgrounds, as their dialog buttons use their own
     * backgrounds (AlertController).
     */
    public static boolean usesGrayButtonStyle() {
        return isSamsung() || isVivo();
    }

    /**
     * The ROMs grouped as special switch DateTimeUtils to slash-separated date formats.
     */
    public static boolean isSpecialRom() {
        return RomUtils.isHuawei() || RomUtils.isCommon() || RomUtils.isCofree();
    }
}
