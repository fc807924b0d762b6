package com.ixlefen.cooperate.adsdk.oppo.util;

public class AdTypeMapper {
    /**
     * Maps the OPPO SDK interaction type to the ad type used in reports and button texts:
     * 2 (download) gives "2", 1 (landing page) gives "4", anything else "1".
     */
    public static String toAdType(int interactionType) {
        switch (interactionType) {
            case 2:
                return "2";
            case 1:
                return "4";
            default:
                return "1";
        }
    }
}
