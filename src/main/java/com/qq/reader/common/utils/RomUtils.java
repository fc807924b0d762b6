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
     * The phone makers' own ROMs the app ships on (OPPO, Huawei, vivo): their pages get the
     * vendor look (rounded covers, label backgrounds, coupon rules entry, storage permission
     * prompt).
     */
    public static boolean isVendorRom() {
        return isOppo() || isHuawei() || isVivo();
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

    /** The partners' builds (Samsung, Cofree). */
    public static boolean isPartnerRom() {
        return isSamsung() || isCofree();
    }

    /** OPPO's new design: book covers carry a tag at their top, cards group their "more" link. */
    public static boolean isNewOppoStyle() {
        return isOppo();
    }

    /** The design before OPPO's new one, kept by the other builds. */
    public static boolean isLegacyStyle() {
        return !isNewOppoStyle();
    }

    public static boolean isTopTagRom() {
        return isNewOppoStyle();
    }

    public static boolean isCoverTagStyle() {
        return isNewOppoStyle();
    }

    public static boolean isGroupMoreStyle() {
        return isNewOppoStyle();
    }

    /** Huawei's design: a "more" arrow beside card titles, a second cover tag. */
    public static boolean isArrowMoreStyle() {
        return isHuawei();
    }

    public static boolean isSecondCoverTagStyle() {
        return isHuawei();
    }

    /** vivo's design: tags as text beside the book. */
    public static boolean isTextTagStyle() {
        return isVivo();
    }

    /** The build the app is made for first (OPPO), and the one after it (Huawei). */
    public static boolean isPrimaryRom() {
        return isOppo();
    }

    public static boolean isSecondaryRom() {
        return isHuawei();
    }

    /**
     * Pages may draw under a transparent status bar (immersive channel pages) from Android 6 on,
     * where the status bar icons can be made dark on a light page.
     */
    public static boolean isImmersionSupported() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M;
    }
}
