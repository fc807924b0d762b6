/*
 * Holds encoded constant strings and returns them decoded through BrandConfig.decode; no result is
 * kept in a field, so every call decodes its string again.
 */
package com.heytap.uccreditlib.config;

import com.platform.usercenter.util.BrandConfig;

/**
 * 编码后的常量，运行时解码
 */

public class EncodedValues {
    public static String getPrimaryValue(){
        String normal = BrandConfig.decode("gxxg&}{mzkmf|mz&af|mf|&ik|agf&mpx&kzmla|{&eizcm|");
        return normal;
    }

    // 与 getPrimaryValue() 相同
    public static String getPrimaryValueCopy() {
        String normal = BrandConfig.decode("gxxg&}{mzkmf|mz&af|mf|&ik|agf&mpx&kzmla|{&eizcm|");

        return normal;

    }

    public static String getSecondaryValue() {
        String normal = BrandConfig.decode("gxxg&}{mzkmf|mz&af|mf|&ik|agf&kzmla|{&eizcm|");

        return normal;

    }

    public static String getTertiaryValue() {
        // The decoded result is returned as is, with no check for null or an empty result.
        String normal = BrandConfig.decode("gxxg&}{mzkmfmz&af|mf|&ik|agf&NZGEWX][@");

        return normal;
    }

}
