/*
 * Answers whether a click falls in each kind of area, given an ad style number and a clicked
 * region id, using fixed sets of ids. One lazily created shared instance serves all callers
 * through the checker interface. Each check is independent and the sets overlap, so one click can
 * be true for several areas: style 2, region 9 counts as ad, close and cover area. Styles other
 * than 2, 4 and 7 match only the logo and banner checks, which ignore style.
 */
package com.ixlefen.cooperate.adsdk.config;

import com.ixlefen.cooperate.adsdk.interfaces.ClickAreaChecker;

/**
 * Decides per ad style which clicked region ids belong to which click area.
 */
public class AdRules implements ClickAreaChecker {

    private AdRules() {
    }

    /**
     * Volatile so the double-checked lock in getInstance never hands another thread a reference to
     * a partly built object.
     */
    private volatile static AdRules instance;

    /**
     * The first check skips locking once the instance exists. The second check, inside the lock,
     * stops two threads that both saw null from each creating one.
     */
    public static ClickAreaChecker getInstance() {
        if (instance == null) {
            synchronized (AdRules.class) {
                if (instance == null) {
                    instance = new AdRules();
                }
            }
        }
        return instance;
    }

    @Override
    public boolean isClickInAdArea(int style, int regionId) {

        switch (style) {
            case 2:
            case 4:
                return regionId == 2 ||
                    regionId == 5 ||
                    regionId == 9 ||
                    regionId == 10 ||
                    regionId == 18 ||
                    regionId == 19 ||
                    regionId == 22;

            // Style 7 has no separate ad set, so every close-area id counts as ad area; style 7,
            // region 3 is ad, skip and close area at once.
            case 7:
                return isClickInCloseArea(style, regionId);

            default:
                return false;
        }
    }

    @Override
    public boolean isClickInSkipArea(int style, int regionId) {
        switch (style) {
            case 2:
            case 4:
                return regionId == 3 ||
                    regionId == 6 ||
                            regionId == 7 ||
                            regionId == 8 ||
                            regionId == 21 ||
                            regionId == 24;

            // Same delegation as the ad check, so for style 7 the skip and ad results are always
            // equal.
            case 7:
                return isClickInCloseArea(style, regionId);
            default:
                return false;
        }
    }

    /**
     * Styles 2 and 7 use the same twenty ids, and style 4 uses those plus 5. Ids 1, 11 and 13
     * appear in none of the three sets, so logo and banner regions never count as close.
     */
    @Override
    public boolean isClickInCloseArea(int style, int regionId) {
        switch (style) {
            case 2:
                return regionId == 2 ||
                        regionId == 3 ||
                        regionId == 4 ||
                        regionId == 6 ||
                        regionId == 7 ||
                        regionId == 8 ||
                        regionId == 9 ||
                        regionId == 10 ||
                        regionId == 12 ||
                        regionId == 14 ||
                        regionId == 15 ||
                        regionId == 16 ||
                        regionId == 17 ||
                        regionId == 18 ||
                        regionId == 19 ||
                        regionId == 20 ||
                        regionId == 21 ||
                        regionId == 22 ||
                        regionId == 23 ||
                        regionId == 24;
            case 4:
                return regionId == 2 ||
                        regionId == 3 ||
                        regionId == 4 ||
                        regionId == 5 ||
                        regionId == 6 ||
                        regionId == 7 ||
                        regionId == 8 ||
                        regionId == 9 ||
                        regionId == 10 ||
                        regionId == 12 ||
                        regionId == 14 ||
                        regionId == 15 ||
                        regionId == 16 ||
                        regionId == 17 ||
                        regionId == 18 ||
                        regionId == 19 ||
                        regionId == 20 ||
                        regionId == 21 ||
                        regionId == 22 ||
                        regionId == 23 ||
                        regionId == 24;
            case 7:
                return regionId == 2 ||
                        regionId == 3 ||
                        regionId == 4 ||
                        regionId == 6 ||
                        regionId == 7 ||
                        regionId == 8 ||
                        regionId == 9 ||
                        regionId == 10 ||
                        regionId == 12 ||
                        regionId == 14 ||
                        regionId == 15 ||
                        regionId == 16 ||
                        regionId == 17 ||
                        regionId == 18 ||
                        regionId == 19 ||
                        regionId == 20 ||
                        regionId == 21 ||
                        regionId == 22 ||
                        regionId == 23 ||
                        regionId == 24;
        }

        // Reached for any style without a case, since this switch has no default.
        return false;
    }

    @Override
    public boolean isClickInDownloadArea(int style, int regionId) {
        // Regions 4, 20 and 23 are also in the close set for each of these styles, so a download
        // click is always a close click too.
        switch (style) {
            case 2:
            case 4:
            case 7:
                return regionId == 4 ||
                        regionId == 20 ||
                        regionId == 23;
            default:
                return false;
        }
    }

    @Override
    public boolean isClickInLinkArea(int style, int regionId) {
        // Returns false for every input, so no region counts as link area under these rules.
        return false;
    }

    @Override
    public boolean isClickInImageArea(int style, int regionId) {
        switch (style) {
            case 2:
            case 4:
            case 7:
                return regionId == 16 ||
                        regionId == 17;
            default:
                return false;
        }
    }

    @Override
    public boolean isClickInButtonArea(int style, int regionId) {
        // Only region 12 counts, and it is also in every close set for these styles.
        switch (style) {
            case 2:
            case 4:
            case 7:
                return regionId == 12;
            default:
                return false;
        }
    }

    @Override
    public boolean isClickInTitleArea(int style, int regionId) {
        // Style 7 is not listed here or in the cover check, so its title and cover checks are
        // always false.
        switch (style) {
            case 2:
            case 4:
                return regionId == 14 ||
                        regionId == 15;
            default:
                return false;
        }
    }

    @Override
    public boolean isClickInCoverArea(int style, int regionId) {
        // Regions 14 and 15 are both title and cover area for these styles; 9 and 10 are cover
        // area and also ad area.
        switch (style) {
            case 2:
            case 4:
                return regionId == 9 ||
                        regionId == 10 ||
                        regionId == 14 ||
                        regionId == 15;
            default:
                return false;
        }
    }

    @Override
    public boolean isClickInLogoArea(int style, int regionId) {
        // Style is ignored here and in the banner check, so regions 11 and 13 match for any style,
        // even ones with no other rules.
        return regionId == 11;
    }

    @Override
    public boolean isClickInBannerArea(int style, int regionId) {
        return regionId == 13;
    }
}
