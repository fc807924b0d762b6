/*
 * Provides seven strings, each made by passing a fixed encoded literal to BrandConfig.decode. The
 * getters hold no state and cache nothing, so every call decodes again.
 */
package com.heytap.service.accountsdk.config;

import com.platform.usercenter.util.BrandConfig;

public class AccountConstants {
    public static final String getFirstConstant() {
        return BrandConfig.decode("gxxg&af|mf|&ik|agf&{mdmk|&ikkg}f|");
    }

    public static final String getSecondConstant() {
        return BrandConfig.decode("gxxg&af|mf|&ik|agf&n}fk|agffi~aoi|agf");
    }

    public static final String getThirdConstant() {
        return BrandConfig.decode("kge&gxxg&{mz~akm&ikkg}f|&}xli|mikkg}f|afngzmkma~mz");
    }

    /**
     * This is the only getter not declared final; because it is static, a subclass could hide it
     * but could not override it.
     */
    public static String getFourthConstant() {
        return BrandConfig.decode("kgf|mf|2''kge&gxxg&{mz~akm&ikkg}f|&|gcmfxzg~almz");
    }

    public static final String getFifthConstant() {
        return BrandConfig.decode("kgf|mf|2''kge&gxxg&}{mzkmf|mz&ikkg}f|afng");
    }

    public static final String getSixthConstant() {
        return BrandConfig.decode("kge&fmizem&{mz~mz&gxxg{mz~akm");
    }

    public static final String getSeventhConstant() {
        return BrandConfig.decode("kge&fmizem&{mz~mz&gxxg{mz~akmjqixxkglm");
    }
}
