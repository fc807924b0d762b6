/*
 * Static helpers for the reading engine: resource lookups for strings, font-size bounds and
 * bitmaps, HSL and RGB color conversion, cover saving, paragraph text cleanup, font file lookup
 * through the plugin repository, filling a user account from a stat JSON, and ad display checks.
 * Most methods stand alone. shouldShowAd calls isReadModeEnabled and toMillis, and the two font
 * lookups build their paths with getFontPath. getContentWidth keeps its result in a static cache
 * shared by all callers.
 */
package com.qq.reader.readengine.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.StringRes;

import com.qq.reader.common.login.model.UserAccount;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.config.AppConstant;
import com.qq.reader.core.utils.FileUtils2;
import com.qq.reader.entity.AdLinkBean;
import com.qq.reader.pluginmodule.download.core.db.PluginRepository;
import com.qq.reader.pluginmodule.download.entity.PluginInfo;
import com.qq.reader.readengine.R;
import com.qq.reader.readengine.layout.DefaultStrings;
import com.qq.reader.readengine.layout.ReadEngineConfig;
import com.qq.reader.readengine.model.IBook;
import com.qq.reader.readengine.prefs.ReaderSettings;
import com.qq.reader.route.appmodule.AppModuleRouter;
import com.tencent.mars.xlog.Log;
import com.tencent.theme.SkinnableBitmapDrawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ReadEngineUtils {
    // cached result of getContentWidth
    private static int cachedContentWidth = 0;

    public static String getString(Context context, @StringRes int id) {
        return context.getResources().getString(id);
    }

    /**
     * Reads the dimension as whole pixels and widens it to float, so the bound has no fractional
     * part; getMaxFontSize below works the same way.
     */
    public static float getMinFontSize(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.screen_min_font_size);
    }

    public static float getMaxFontSize(Context context) {
        return context.getResources().getDimensionPixelSize(R.dimen.screen_max_font_size);
    }

    /**
     * Expects hue in degrees from 0 to 360 and saturation and lightness from 0 to 1, the layout
     * rgbToHsl writes. For example {0, 1, 0.5} gives q = 1 and a lower bound of 0. Red takes the
     * flat q branch, green takes the rising ramp at 0, and blue wraps to two thirds and ends at
     * the lower bound, so the result is opaque pure red.
     */
    public static int hslToRgb(float[] colorinHsl) {
        float r = 0.0f;
        float g = 0.0f;
        float b = 0.0f;
        float h = colorinHsl[0];
        float s = colorinHsl[1];
        float l = colorinHsl[2];
        // Zero saturation is gray: l = 0.5 gives 127.5 on every channel, which is rounded to 128
        // below.
        if (s == 0.0f) {
            r = l * 255.0f;
            b = r;
            g = r;
        } else {
            float q;
            if (l < 0.5f) {
                q = (s + 1.0f) * l;
            } else {
                q = (l + s) - (l * s);
            }
            // From here on, r holds the lower bound of the channel range until the channels are
            // copied out below.
            r = (l * 2.0f) - q;
            // Offsets for red, green and blue are a third of a turn apart. A single wrap by 1
            // brings each one into 0 to 1, which is enough for hues from 0 to 360.
            float[] colorRefer = new float[]{(0.3333333f + (h / 360.0f)), h / 360.0f, (h / 360.0f) - 0.3333333f};
            for (int n = 0; n < 3; n++) {
                if (colorRefer[n] < 0.0f) {
                    colorRefer[n] = colorRefer[n] + 1.0f;
                }
                if (colorRefer[n] > 1.0f) {
                    colorRefer[n] = colorRefer[n] - 1.0f;
                }
                // Piecewise ramp: it rises from the lower bound to q over the first sixth, holds q
                // until one half, falls back until two thirds, then stays at the lower bound.
                if (6.0f * colorRefer[n] < 1.0f) {
                    colorRefer[n] = ((q - r) * 6.0f * colorRefer[n]) + r;
                } else if (2.0f * colorRefer[n] < 1.0f) {
                    colorRefer[n] = q;
                } else if (3.0f * colorRefer[n] < 2.0f) {
                    colorRefer[n] = (6.0f * ((0.6666667f - colorRefer[n]) * (q - r))) + r;
                } else {
                    colorRefer[n] = r;
                }
            }
            r = colorRefer[0] * 255.0f;
            g = colorRefer[1] * 255.0f;
            b = colorRefer[2] * 255.0f;
        }
        // Clamps catch inputs outside the expected ranges before Color.rgb, which builds an opaque
        // color.
        if (r < 0.0f) {
            r = 0.0f;
        }
        if (r > 255.0f) {
            r = 255.0f;
        }
        if (g < 0.0f) {
            g = 0.0f;
        }
        if (g > 255.0f) {
            g = 255.0f;
        }
        if (b < 0.0f) {
            b = 0.0f;
        }
        if (b > 255.0f) {
            b = 255.0f;
        }
        return Color.rgb(Math.round(r), Math.round(g), Math.round(b));
    }

    /**
     * Writes hue in degrees, then saturation and lightness, into the first three slots of the
     * caller's array, which must hold at least three floats; alpha is ignored. Opaque white gives
     * max == min, so hue and saturation stay 0 and lightness is 1.
     */
    public static void rgbToHsl(int rgb, float[] empty) {
        float r = ((float) Color.red(rgb)) / 255.0f;
        float g = ((float) Color.green(rgb)) / 255.0f;
        float b = ((float) Color.blue(rgb)) / 255.0f;
        float min = Math.min(r, Math.min(b, g));
        float max = Math.max(r, Math.max(b, g));
        float h = 0.0f;
        if (max != min) {
            // The max == r case is split on g and b, so a negative hue offset is lifted by 360
            // instead of dropping below zero.
            if (max == r && g >= b) {
                h = (60.0f * (g - b)) / (max - min);
            } else if (max == r && g < b) {
                h = ((60.0f * (g - b)) / (max - min)) + 360.0f;
            } else if (max == g) {
                h = ((60.0f * (b - r)) / (max - min)) + 120.0f;
            } else if (max == b) {
                h = ((60.0f * (r - g)) / (max - min)) + 240.0f;
            }
        }
        float l = (max + min) / 2.0f;
        float s = 0.0f;
        // Black (l = 0) and grays (max == min) keep saturation 0, which also avoids dividing by
        // zero.
        if (!(l == 0.0f || max == min)) {
            if (0.0f < l && l <= 0.5f) {
                s = (max - min) / (max + min);
            } else if (l > 0.5f) {
                s = (max - min) / (2.0f - (max + min));
            }
        }
        if (h > 360.0f) {
            h = 360.0f;
        } else if (h < 0.0f) {
            h = 0.0f;
        }
        if (s > 1.0f) {
            s = 1.0f;
        } else if (s < 0.0f) {
            s = 0.0f;
        }
        if (l > 1.0f) {
            l = 1.0f;
        } else if (l < 0.0f) {
            l = 0.0f;
        }
        empty[0] = h;
        empty[1] = s;
        empty[2] = l;
    }

    /**
     * Writes only when no file exists at the book's image path, so an existing cover is never
     * replaced. The stream is read in 10 KB chunks and is not closed here; the caller keeps
     * ownership of it.
     */
    public static void saveCover(IBook book, InputStream is) {
        File file = new File(book.getImagePath());
        if (!file.exists()) {
            FileOutputStream fos = null;
            try {
                // If the parent directory cannot be ensured, file creation is skipped and opening
                // the stream below is what fails.
                if (FileUtils2.ensureDirectory(file.getParentFile())) {
                    file.createNewFile();
                }
                fos = new FileOutputStream(file);
                byte[] buffer = new byte[10240];
                while (true) {
                    int number = is.read(buffer);
                    if (number == -1) {
                        break;
                    }
                    fos.write(buffer, 0, number);
                }
            } catch (Exception e3) {
                Log.printErrStackTrace("Utility", e3, null, null);
                Log.e("umd", "saveCover error" + e3.toString());
                // Deleting after any failure keeps a partly written file from passing the exists
                // check on the next call as a finished cover.
                file.delete();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e2) {
                        Log.printErrStackTrace("Utility", e2, null, null);
                        e2.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Skips leading ASCII spaces and ideographic spaces (12288 is U+3000). With r_n set, the end
     * moves back to the last '\r', so "ab\r\n" yields "ab". If there is no '\r', the scan runs off
     * the front and the end falls back to length - 1, so "abc" yields "ab". The result is trimmed
     * and then unwrapped from [( )].
     */
    public static String extractText(String string, boolean r_n) {
        if (string == null || string.trim().length() == 0) {
            return "";
        }
        int start = 0;
        char c = string.charAt(0);
        while (c == ' ' || c == 12288) {
            start++;
            if (start >= string.length()) {
                break;
            }
            c = string.charAt(start);
        }
        int end = string.length();
        if (r_n) {
            end = string.length() - 1;
            char temp = string.charAt(end);
            while (temp != '\r') {
                int endBefore = end;
                end--;
                if (endBefore <= 0) {
                    end = string.length() - 1;
                    break;
                }
                temp = string.charAt(end);
            }
        }
        // Math.max keeps the substring valid when the skipped leading spaces reach past the chosen
        // end; the result is then an empty string.
        return stripBrackets(string.substring(start, Math.max(start, end)).trim());
    }

    /**
     * Removes the two-character markers only when both ends carry them: "[(Intro)]" becomes
     * "Intro".
     */
    private static String stripBrackets(String str) {
        return (str.startsWith("[(") && str.endsWith(")]")) ? str.substring(2, str.length() - 2) : str;
    }

    /**
     * Cuts at the last dot anywhere in the string, so "a.b.txt" becomes "a.b"; null input and
     * input without a dot come back unchanged.
     */
    public static String stripExtension(String str) {
        if (str != null) {
            int pos = str.lastIndexOf(".");
            if (pos != -1) {
                str = str.substring(0, pos);
            }
        }
        return str;
    }

    /**
     * Returns null for drawable types other than the two bitmap kinds, or when the lookup throws,
     * so callers must handle a missing bitmap.
     */
    public static Bitmap getDrawableBitmap(Context context, int drawableID) {
        Bitmap ret = null;
        try {
            Drawable drawable = context.getResources().getDrawable(drawableID);
            if (drawable != null) {
                if (drawable instanceof BitmapDrawable) {
                    ret = ((BitmapDrawable) drawable).getBitmap();
                } else if (drawable instanceof SkinnableBitmapDrawable) {
                    ret = ((SkinnableBitmapDrawable) drawable).getBitmap();
                }
            }
        } catch (Exception e) {
            Log.printErrStackTrace("Utility", e, null, null);
            e.printStackTrace();
        }
        return ret;
    }

    /**
     * Resolves the id through the plugin repository and uses the plugin's own id as the font file
     * name. Returns null for an empty id, an unknown plugin, a missing file or any exception.
     */
    public static File getDownloadedFontFile(String fontId) {
        try {
            if (fontId != null && fontId.length() > 0) {
                PluginInfo pluginInfo = PluginRepository.getInstance().getPluginById(fontId);
                String fontName = null;
                if (pluginInfo != null) {
                    fontName = pluginInfo.getPluginId();
                }
                if (!TextUtils.isEmpty(fontName)) {
                    String strPath = getFontPath(fontName);
                    File file = new File(strPath);
                    if (file.exists()) {
                        return file;
                    }
                }
            }
        } catch (Exception e) {
            Log.printErrStackTrace("Utility", e, null, null);
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same lookup as getDownloadedFontFile, applied to the font id stored in
     * CommonConfig.mUsedFontId.
     */
    public static File getUsedFontFile() {
        File usedFile = null;
        try {
            if (CommonConfig.mUsedFontId != null && CommonConfig.mUsedFontId.length() > 0) {
                PluginInfo pluginInfo = PluginRepository.getInstance().getPluginById(CommonConfig.mUsedFontId);
                String fontName = null;
                if (pluginInfo != null) {
                    fontName = pluginInfo.getPluginId();
                }
                if (!TextUtils.isEmpty(fontName)) {
                    String strPath = getFontPath(fontName);
                    File file = new File(strPath);
                    if (file.exists()) {
                        usedFile = file;
                    }
                }
            }
        } catch (Exception e) {
            Log.printErrStackTrace("Utility", e, null, null);
            e.printStackTrace();
        }
        return usedFile;
    }

    /**
     * Name "song" gives TXT_STYLE_PATH followed directly by "song.ttf"; no separator is inserted
     * between them.
     */
    public static String getFontPath(String name) {
        return new StringBuffer().append(ReadEngineConfig.TXT_STYLE_PATH).append(name).append(".ttf").toString();
    }

    /**
     * Takes a fraction: 0.1234 gives "12.3%". The default locale decides the decimal mark.
     */
    public static String formatPercent(double x) {
        return String.format("%.1f", x * 100.0d) + "%";
    }

    /**
     * Copies the stat JSON into the given account and returns the same instance; a null account
     * returns null without reading the JSON. Plain optInt and optString fields become 0 or empty
     * when missing. Fields guarded by isNull keep their previous value when missing, except
     * rechargeGiftTitle, which is reset to an empty string.
     */
    public static UserAccount fillUserInfo(UserAccount userAccount, JSONObject statJson) throws JSONException {
        if (userAccount == null) {
            return null;
        }
        userAccount.setVipType(statJson.optInt("vipType"));
        // Any non-zero vipType counts as VIP.
        boolean isVip = statJson.optInt("vipType") != 0;
        userAccount.setVip(isVip);
        userAccount.setSigned(statJson.optBoolean("hasSigned"));
        userAccount.setVipLevel(statJson.optInt("vipLevel"));
        userAccount.setLeftTicket(statJson.optInt("leftTicket"));
        userAccount.setLeftMonthTicket(statJson.optInt("leftMTicket"));
        userAccount.setMissionSize(statJson.optInt("missionSize"));
        userAccount.setUnfinishedCount(statJson.optInt("unFinishCnt"));
        if (!statJson.isNull("balance")) {
            userAccount.setBalance(statJson.optInt("balance"));
        }
        userAccount.setNormalLevel(statJson.optInt("norLevel"));
        userAccount.setCardCount(statJson.optInt("cardCnt"));
        userAccount.setTodayRecommend(statJson.optString("todayRecmmd"));
        if (!statJson.isNull("vipEndTime")) {
            userAccount.setVipEndTime(statJson.optString("vipEndTime"));
        }
        if (!statJson.isNull("bookTicket")) {
            userAccount.setBookTicket(statJson.optInt("bookTicket"));
        }
        if (!statJson.isNull("bookTicketEndtime")) {
            userAccount.setBookTicketEndTime(statJson.optString("bookTicketEndtime"));
        }
        if (!statJson.isNull("firstsavemsg")) {
            userAccount.setFirstSaveMessage(statJson.optString("firstsavemsg"));
        }
        if (statJson.isNull("rechargeGiftTitle")) {
            userAccount.setRechargeGiftTitle("");
        } else {
            userAccount.setRechargeGiftTitle(statJson.optString("rechargeGiftTitle"));
        }
        JSONObject obj = statJson.optJSONObject("rechargeGift");
        if (obj != null) {
            if (!obj.isNull("id")) {
                userAccount.setRechargeGiftId(obj.optLong("id"));
            }
            if (!obj.isNull("end")) {
                userAccount.setRechargeGiftEndTime(obj.optLong("end"));
            }
        }
        // Auto-open is updated only for VIP accounts; for other accounts the earlier value stays.
        if (isVip && !statJson.isNull("autoOpen")) {
            if (statJson.optInt("autoOpen") == 0) {
                userAccount.setAutoOpen(false);
            } else {
                userAccount.setAutoOpen(true);
            }
        }
        userAccount.setMonthConfDiscount(statJson.optInt("monthConfDiscount"));
        return userAccount;
    }

    /**
     * Besides returning whether the stored orientation type equals 1, each call refreshes the
     * static ReaderSettings.orientationType as a side effect.
     */
    public static boolean isReadModeEnabled() {
        return (ReaderSettings.orientationType = ReaderSettings.getOrientationType(BaseApplication.Companion.getInstance())) == 1;
    }

    /**
     * The first non-zero result is cached for the life of the process, so later calls ignore their
     * padding arguments. A null context returns -1 without caching, and the context is not used
     * otherwise. Example with a 1080-pixel screen, zero padding and dip2px scaling by 3: (1080 -
     * 96) * 14 / 25 is 551 by integer division, and adding 42 + 72 + 72 + 48 gives 785.
     */
    public static int getContentWidth(Context mContext, int paddingLeft, int paddingRight) {
        if (cachedContentWidth != 0) {
            return cachedContentWidth;
        } else if (mContext == null) {
            return -1;
        } else {
            // Multiplying by 14 before dividing by 25 keeps integer truncation to a single step.
            cachedContentWidth = (AppConstant.screenWidth - (CommonUtility.dip2px(16.0f) * 2) - paddingLeft - paddingRight) * 14 / 25
                    + CommonUtility.dip2px(14.0f) + CommonUtility.dip2px(24.0f) + (CommonUtility.dip2px(12.0f) * 2)
                    + (CommonUtility.dip2px(8.0f) * 2);
            return cachedContentWidth;
        }
    }

    /**
     * Only the first ad link is checked. Its start chapter is parsed from the control params, and
     * if parsing fails the start stays 0, so every chapter qualifies. An ad shows when read mode
     * is on, the link's end time after toMillis is still ahead, and the current chapter index is
     * at or past the start.
     */
    public static boolean shouldShowAd(int mCurrentChapterIndex) {
        List<AdLinkBean> lst = AppModuleRouter.getAdLinks(BaseApplication.Companion.getInstance(), DefaultStrings.EMPTY);
        if (isReadModeEnabled() && lst != null) {
            if (lst.size() != 0) {
                int s = 0;
                AdLinkBean bean = lst.get(0);
                try {
                    s = Integer.valueOf(bean.getControlParams().getAdStartChapter()).intValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (System.currentTimeMillis() < toMillis((long) bean.getEndTime()) && mCurrentChapterIndex >= s) {
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    // a 10-digit value is taken as seconds and converted to milliseconds
    public static long toMillis(long currentTime) {
        // Counts the decimal characters, so a minus sign counts too; 9-digit and 13-digit values
        // pass through unchanged.
        return ("" + currentTime).length() == 10 ? currentTime * 1000 : currentTime;
    }

    /**
     * Tests the Unicode Tibetan block, U+0F00 through U+0FFF inclusive.
     */
    public static boolean isTibetanChar(char c) {
        return c >= '\u0f00' && c <= '\u0fff';
    }
}
