/*
 * Process-wide reader settings kept in static fields: file locations built from the app root path,
 * preference key names, display flags and mode values, and popup sizes in pixels. Every field is
 * static, so all readers and threads share one copy, and the non-final ones can be changed from
 * anywhere.
 */
package com.qq.reader.readengine.layout;

import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.config.AppConstant;

public class ReadEngineConfig {
    public static final String DB_LIMIT_FREE_PATH = AppConstant.ROOT_PATH
            + "booklimitfree.db";

    public static final String QTEMP_PATH = AppConstant.ROOT_PATH + "/Qtemp";

    /**
     * Computed once, when the class is first loaded, so the application instance must already
     * exist by then; the string holds whatever getExternalFilesDir(null) returns, followed by the
     * suffix.
     */
    public static final String TXT_STYLE_PATH = BaseApplication.getInstance().getExternalFilesDir(null) + "/PlugIn/TxtStyle/";

    public static final String IMAGE_TEMP_PATH = AppConstant.ROOT_PATH
            + "imageTemp/image.png";

    public static final String LOCAL_BOOK_UP_DB_PATH = AppConstant.ROOT_PATH
            + "localbookup.db";

    public static final String EPUB_FONT_PATH = AppConstant.ROOT_PATH
            + "epubfount/";


    public static boolean isNightMode = false;
    public static boolean isFullScreen = false;

    public static String cachedBookPath = null;

    /** The name of the book being read aloud; null while none is. */
    public static String ttsBookName = null;

    public static String NEW_TIP_KEY = "com.qq.reader.myself_newtip";
    public static String SYNC_CHAPTER_KEY = "com.qq.reader.correct.syncchapter";
    public static String NEW_USER_REWARD_ADV_KEY = "com.qq.reader.show_new_user_reward_adv";
    public static String NEW_USER_REWARD_DIALOG_KEY = "com.qq.reader.show_new_user_reward_dialog";
    public static String CUR_BOOK_ADV_INFO_KEY = "com.qq.reader.curbook.advinfo";

    /**
     * These three start at -1, unlike the other mode fields below, which start at 0 or 1.
     */
    public static int lineSpacingMode = -1;

    public static int pageTurnCache = -1;

    public static int fontSizeIndex = -1;

    public static String SUPPORT_AUTO_PAY_KEY = "supprot_auto_pay";
    public static String IS_AUTO_PAY_KEY = "is_auto_pay";

    public static String CHANGE_LINE_SPACING_KEY = "change_line_spacing";
    public static String CHANGE_TRUE_PAGE_KEY = "change_truepage";
    public static String CHANGE_FULL_SCREEN_KEY = "change_full_screen";

    public static int pageTurnMode = 0;

    /**
     * Null until some code assigns an array.
     */
    public static float[] lineSpacingValues;
    public static int defaultPageMode = 1;
    public static int selectedTheme = 0;
    public static int fontStyle = 0;
    public static int colorScheme = 0;
    /**
     * Converted from density-independent units to pixels once at class load, so these follow the
     * screen density seen at that moment.
     */
    public static final int POPUP_WIDTH = CommonUtility.dip2px(228.0F);
    public static final int POPUP_HEIGHT = CommonUtility.dip2px(164.0F);
    public static final int MENU_HEIGHT = CommonUtility.dip2px(316.0F);


}
