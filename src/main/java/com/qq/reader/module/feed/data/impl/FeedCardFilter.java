/*
 * Decides whether a feed card, given by module and card type, or a card style may be shown on this
 * device. Each check returns true at once when the enabled switch is off. Otherwise it looks the
 * values up in one of two fixed sets, chosen by RomUtils.isHuawei(). Anything outside that set is
 * logged as an error and rejected.
 */
package com.qq.reader.module.feed.data.impl;

import com.qq.reader.common.utils.RomUtils;
import com.tencent.mars.xlog.Log;

public class FeedCardFilter {

    /**
     * When set to false, both checks accept every value without logging; being public and static,
     * it affects all callers at once.
     */
    public static boolean enabled = true;

    private static String logTag = "FeedCardFilter";

    public static boolean isCardSupported(int module, int cardType) {
        if (!enabled) {
            return true;
        }

        // Cases fall through on purpose: module 0 also accepts module 1's types, and both accept module 1003's types
        if (RomUtils.isHuawei()) {
            // Example: module 0 with card type 6 misses case 10, falls into case 1 and returns
            // true; module 5 matches no case and goes straight to the log below.
            switch (module) {
                case 0:
                    switch (cardType) {
                        case 10:
                            return true;
                    }
                case 1:
                    switch (cardType) {
                        case 2:
                        case 6:
                            return true;
                    }
                case 1003:
                    switch (cardType) {
                        case 13:
                        case 14:
                        case 16:
                            return true;
                    }
            }
        } else {
            switch (module) {
                case 0:
                    switch (cardType) {
                        case 10:
                            return true;
                    }
                case 1:
                    switch (cardType) {
                        case 2:
                        case 6:
                            return true;
                    }
                // Unlike the Huawei branch, card type 13 is not accepted here, so module 1003 with
                // type 13 is logged and rejected.
                case 1003:
                    switch (cardType) {
                        case 14:
                        case 16:
                            return true;
                    }
            }

        }

        // Reached by any pair no case returned for, including a known module whose type lists all
        // miss.
        Log.e(logTag, "card not support - module " + module + " type " + cardType);
        return false;
    }

    public static boolean isStyleSupported(int style) {
        if (!enabled) {
            return true;
        }

        // The two style sets share only 49, 51, 53 and 54; for example style 4 passes only off
        // Huawei and style 31 only on Huawei.
        if (RomUtils.isHuawei()) {
            switch (style) {
                case 31:
                case 32:
                case 33:
                case 34:
                case 37:
                case 38:
                case 39:
                case 43:
                case 46:
                case 47:
                case 49:
                case 51:
                case 53:
                case 54:
                    return true;
            }
        } else {
            switch (style) {
                case 4:
                case 5:
                case 7:
                case 8:
                case 9:
                case 13:
                case 16:
                case 17:
                case 49:
                case 51:
                case 53:
                case 54:
                    return true;
            }
        }

        Log.e(logTag, "card not support - style " + style);
        return false;
    }
}
