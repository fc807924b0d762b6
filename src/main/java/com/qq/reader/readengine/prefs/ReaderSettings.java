/*
 * Reads and writes reader preferences through BasePreferences' static get and put, nearly all in
 * the "SETTING" store, each getter returning a fixed default when its key was never written. The
 * font-size level and the format style are also cached in ReadEngineConfig fields where -1 means
 * not yet loaded: getters fill the cache from the store once, and setters write store and cache
 * together so the two stay equal. Vote tips live in a separate "vote_tip" store keyed by tip id.
 * Tip and night colors are chosen once, when the class loads.
 */
package com.qq.reader.readengine.prefs;

import android.content.Context;
import android.content.res.TypedArray;

import com.qq.reader.common.config.AppConfig;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.core.utils.BasePreferences;
import com.qq.reader.readengine.ReaderResources;
import com.qq.reader.readengine.layout.ReadEngineConfig;

/**
 * 阅读器配置。
 */
public class ReaderSettings extends BasePreferences
{
    /***********用户设置*************/
    private static final String SETTINGS = "SETTING";
    // 是否自动阅读
    private static final String AUTOREAD = "AUTOREAD";
    // 是否显示阅读器下工具条
    private static final String READSHOWNAVIGATION = "READSHOWNAVIGATION";
    // 听书是否优先使用网络
    private static final String TTS_FIRST_NET = "TTS_FIRST_NET";
    // 听书选择的音色
    private static final String TTS_SETTING_VOICE = "TTS_SETTING_VOICE";
    // 听书选择的速率
    private static final String TTS_SETTING_SPEED = "TTS_SETTING_SPEED";
    //存储的音色列表
    private static final String SAVED_VOICE_LIST_STRING = "saved_voice_list_string";
    // 听书的设置
    private static final String TTS_SETTING_SETTING = "TTS_SETTING_SETTING";
    // 屏幕最低亮度值
    private static final String MINBRIGHT = "minbright";
	// 用户阅读背景色调次数
	private static final String USER_COLOR_TOAST_TIMES = "USER_COLOR_TOAST_TIMES";
	// 用户阅读横竖屏滚动屏提示次数
	public static final String USER_SCROLL_TOAST_TIMES = "USER_SCROLL_TOAST_TIMES";
	/**
	 * This is an in-memory counter and starts from 0 on every launch. It is brought up to the
	 * stored value before each increment.
	 */
	public static int colorToastCount = 0;
	public static int scrollToastCount;
	/**
	 * Prefix for per-book end-page counts; setReaderEndPageCount appends the book id to it.
	 */
	private static final String READERENDPAGECOUNT = "READERENDPAGECOUNT"; 
    /***************系统设置***************/
    // 是否开启双页阅读
    private static final String DOUBLE_PAGE = "DOUBLE_PAGE";

	/**
	 * Set to true by the first saveColors call; nothing here sets it back to false.
	 */
	public static boolean colorSettled;
    /**表示系统设置的字体颜色的值*/
    public static int defaultTextColor = -0xffc3b5;
    /**表示系统设置的背景颜色的值*/
    public static int defaultBgColor = -0x4a3f59;

    /**
     * 是否支持用户自由翻页
     */
    public static volatile boolean scrollEnabled = true;

    public static int unsetMarker = -1;

    //=====================缓存设置===========================
    public static volatile int maxFontSizeLevel = 4;
    /** The screen orientation setting as last read (getOrientationType). */
    public static int orientationType;

    // 是否系统自动亮度
    private static final String IS_SYS_AUTO_BRIGHTNESS = "is_sys_auto_brightness";

    public static final String BG_COLOR = "BG_COLOR";
    public static final String FORMAT_STYLE = "FORMAT_STYLE";
    public static final String NEW_SIZE_LEVEL = "NEW_SIZE_LEVEL";
    public static final String TEXT_COLOR = "TEXT_COLOR";
    /**
     * saveColors writes this key as true and isSettingsSet reads it with default false, so it
     * tells whether colors were ever saved.
     */
    public static final String IS_SETTED = "IS_SETTED";
	public static final String SHOULD_SHOW = "SHOULD_SHOW";
    
    public static final String HAS_DOWN_EPUB_FONT = "has_down_epub_font";

    private static final String BATDOWNLOAD = "tip_batdownload";
    
    private static final String AUDIO_AND_READ = "audio_and_read_tips";
    
    //章评
    private static final String TIP_VOTE = "tip_vote";
    //章评提醒新功能
    private static final String VOTE_TIP = "vote_tip";
    
    /**
     * getPageAnimType returns one of these two values.
     */
    public static final int PAGE_ANIM_SIMULATION = 1;
    public static final int PAGE_ANIM_COMMON = 2;
    
    /**
     * Defaults for every ROM; the static block below replaces all four when its check passes.
     */
    public static int tipTextColor = 0xff808080;
    public static int tipLineColor = 0xff808080;
    //夜间text颜色
    public static int nightTextColor = 0xff262626;
    //夜间tip颜色
    public static int nightLineColor = 0xff999999;

    static {
        // Runs once at class load, so when RomUtils.isHuawei() returns true these values hold for
        // the whole process.
        if (RomUtils.isHuawei()) {
            tipTextColor = 0xff4c4c4c;
            tipLineColor = 0xff595959;
            nightTextColor = 0xff0d0d0d;
            nightLineColor = 0xff333333;
        }
    }

    public static boolean isAutoRead(Context ctx)
    {
        return getBoolean(getSettingsName(), AUTOREAD, false);
    }

    public static void setAutoRead(Context ctx, boolean isAutoRead)
    {
        putBoolean(getSettingsName(), AUTOREAD, isAutoRead);
    }

    
    /**
     * Maps the animation mode from CommonConfig: 3 gives PAGE_ANIM_SIMULATION (1), and any other
     * value, say 0 or 2, gives PAGE_ANIM_COMMON (2).
     */
    public static int getPageAnimType(Context ctx){
    	/*map order code to animation type*/
    	int animType = CommonConfig.getAnimMode();
    	if(animType == 3){
    		return PAGE_ANIM_SIMULATION;
    	}else{
    		return PAGE_ANIM_COMMON;
    	}
    }

    public static boolean isShowNavigation(Context ctx)
    {
        // When AppConfig.showNavigationEnabled is false this returns false whatever
        // setShowNavigation stored.
        if (AppConfig.showNavigationEnabled)
        {
            return getBoolean(getSettingsName(), READSHOWNAVIGATION, false);
        }
		return false;
    }

    public static void setShowNavigation(Context ctx, boolean isShowNavigation)
    {
		putBoolean(getSettingsName(), READSHOWNAVIGATION,isShowNavigation);
    }

    public static void resetTtsFirstNet(Context ctx)
    {
		// isTtsFirstNet defaults to true when unset, so it reads true until this reset has run.
		putBoolean(getSettingsName(), TTS_FIRST_NET, false);
    }

    public static boolean isTtsFirstNet(Context ctx)
    {
        return getBoolean(getSettingsName(), TTS_FIRST_NET, true);
    }
    public static void setTtsVoice(Context ctx,String setting)
    {
		putString(getSettingsName(), TTS_SETTING_VOICE,setting);

    }
    public static String getTtsVoice(Context ctx){
        return getString(getSettingsName(), TTS_SETTING_VOICE, "baidu_female");
    }
    
    public static int getOrientationType(Context ctx){
    	// Default 1 when unset; kept under its own key, separate from the "PDF_ORICATION_TYPE"
    	// value that getPdfOrientationType reads.
    	return getInt(ReaderSettings.getSettingsName(), "ORICATION_TYPE", 1);
    }
    
    public static void setOrientationType(Context ctx, int type){
    	ReaderSettings.putInt(ReaderSettings.getSettingsName(), "ORICATION_TYPE", type);
    }

    public static boolean isAddToShelfGuideShown()
    {
        // The default when unset comes from AppConfig.defaultAddToShelfGuideShown rather than a
        // literal.
        return getBoolean(getSettingsName(), "new_user_guide_add2shelf",
		        AppConfig.defaultAddToShelfGuideShown);
    }

    public static void setAddToShelfGuide(boolean hasShown)
    {
		putBoolean(getSettingsName(), "new_user_guide_add2shelf", hasShown);
    }

	//获取颜色Toast提示的次数
	public static int getColorToastTimes(Context context){
		int times = getInt(ReaderSettings.getSettingsName(),USER_COLOR_TOAST_TIMES, 0);
		return times;
	}
	public static void incrementColorToastTimes(Context context){
		// The stored count stops at 3. The counter first catches up with the stored count, so the
		// limit holds across launches.
		colorToastCount = Math.max(colorToastCount, getColorToastTimes(context));
		// Example: counter 0 and stored 2 give 2, which becomes 3 and is stored; a later call
		// finds 3 and writes nothing.
		if(colorToastCount < 3){
			colorToastCount++;
			putInt(ReaderSettings.getSettingsName(),USER_COLOR_TOAST_TIMES, colorToastCount);
		}
	}

	//获取滚动Toast提示的次数
	public static int getScrollToastTimes(Context context){
		// Reads the store only, default 0, without touching scrollToastCount.
		int times = getInt(ReaderSettings.getSettingsName(),USER_SCROLL_TOAST_TIMES, 0);
		return times;
	}

	public static boolean isDoublePage(Context context){
        return getBoolean(getSettingsName(), DOUBLE_PAGE, false);
	}

	public static void setDoublePage(Context context, boolean isDoublePage){
		putBoolean(getSettingsName(), DOUBLE_PAGE, isDoublePage);
	}
	
	public static boolean isSysAutoBrightness(Context ctx){
	    // System auto brightness counts as on when nothing was stored.
	    return getBoolean(getSettingsName(), IS_SYS_AUTO_BRIGHTNESS, true);
	}
	
	public static void setSysAutoBrightness(Context ctx, boolean isAuto){
	    putBoolean(getSettingsName(), IS_SYS_AUTO_BRIGHTNESS, isAuto);
	}
	
	public static void setEpubFontDownloaded(Context context, boolean value){
        putBoolean(getSettingsName(), HAS_DOWN_EPUB_FONT, value);
	}
	
	public static boolean isEpubFontDownloaded(Context context){
        return getBoolean(getSettingsName(), HAS_DOWN_EPUB_FONT, false);
	}

	public static void markBatDownloadTip(Context ctx) {
        putBoolean(getSettingsName(), BATDOWNLOAD, true);
	}
	
	public static boolean isBatDownloadTipShown(Context ctx) {
        return getBoolean(getSettingsName(), BATDOWNLOAD, false);
	}
	
	public static boolean isAudioReadTipShown(Context ctx) {
        return getBoolean(getSettingsName(), AUDIO_AND_READ, false);
	}
	
	public static void setAudioReadTipShown(Context ctx, boolean shown) {
        putBoolean(getSettingsName(), AUDIO_AND_READ, shown);
	}
	
	public static void markVoteTip(Context ctx){
	    putBoolean(getSettingsName(), TIP_VOTE, true);
	}
	
	private static final String DONT_READ_END_BOOKS = "dont_read_end_books";

    public static boolean isVoteTipShown(Context ctx){
        return getBoolean(getSettingsName(), TIP_VOTE, false);
    }
    
    public static String getDontReadEndBook(Context ctx, String qid){
        // getDontReadEndBook and setDontReadEndBook build the same key from the prefix, "_" and
        // qid, so qid "123" gives "dont_read_end_books_123"; a null qid joins as the text "null".
        return getString(getSettingsName(), DONT_READ_END_BOOKS + "_" + qid, "");
    }
    
    public static void setDontReadEndBook(Context ctx, String qid, String bookId){
        putString(getSettingsName(), DONT_READ_END_BOOKS + "_" + qid, bookId);
    }
    
    /**
     * 返回该章评提醒是否已显示过，并标记为已显示
     * @param tipdlcId
     * @return
     */
    public static boolean consumeVoteTip(String tipdlcId){
        // Uses VOTE_TIP as the store name and the tip id as the key, not the "SETTING" store. The
        // first call for an id reads false, stores true and returns false; every later call for
        // that id returns true.
        boolean isShown = getBoolean(VOTE_TIP, tipdlcId, false);
        if(!isShown) {
            putBoolean(VOTE_TIP, tipdlcId, true); //只要读取过一次即可，本地无保存情况
        }
        return isShown;
    }

    public static boolean isSettingsSet(Context ctx) {
        return getBoolean(getSettingsName(), IS_SETTED, false);
    }


    public static void setShouldShow(Context c, boolean isShow) {
        putBoolean(getSettingsName(), SHOULD_SHOW, isShow);
    }

    public static boolean isShouldShow(Context c) {
        return getBoolean(getSettingsName(), SHOULD_SHOW, false);
    }

    public static float getTitleSize(Context ctx) {
      // Loads the title sizes once into a static 12-slot array held by ReadEngineConfig, so
      // resources from the first caller's Context serve all later calls.
      if (ReadEngineConfig.lineSpacingValues == null) {
        ReadEngineConfig.lineSpacingValues = new float[12];        
        TypedArray ta = ctx.getResources().obtainTypedArray(ReaderResources.array.title_size_array);
        int n = ta.length();
        for (int i = 0; i < n; ++i) {
          // getDimension yields 50 for an undefined entry; slots past the resource array's length
          // stay 0.
          ReadEngineConfig.lineSpacingValues[i] = ta.getDimension(i, 50);
        }
        // A TypedArray must be recycled after use so the framework can reuse it.
        ta.recycle();
      }
      int level = getNewSizeLevel(ctx);
      // The level must be a valid index into the 12 slots, 0 to 11; the default level 4 picks the
      // fifth size.
      return ReadEngineConfig.lineSpacingValues[level];
    }

    public static int getNewSizeLevel(Context ctx) {
    	// -1 marks the cached level as not loaded; the stored value, default 4, is read only then.
    	if(ReadEngineConfig.lineSpacingMode==-1){
    		ReadEngineConfig.lineSpacingMode = getInt(getSettingsName(), NEW_SIZE_LEVEL, 4);
    	}		
        return ReadEngineConfig.lineSpacingMode;
    }

    public static void setNewSizeLevel(Context ctx, int level) {
		putInt(getSettingsName(), NEW_SIZE_LEVEL, level);
		// Updating the cache with the store lets the next getNewSizeLevel return the new level
		// without a read.
		ReadEngineConfig.lineSpacingMode = level;
    }

  public static int getFormatStyle(Context ctx) {
	  	// Same load-once pattern as getNewSizeLevel, with default style 1 and setFormatStyle
	  	// keeping the cache current.
	  	if(ReadEngineConfig.pageTurnCache == -1){
	  		ReadEngineConfig.pageTurnCache = getInt(getSettingsName(), FORMAT_STYLE, 1);
	  	}
	    return ReadEngineConfig.pageTurnCache;
    }

    public static void setFormatStyle(Context ctx, int style) {
		putInt(getSettingsName(), FORMAT_STYLE, style);
		ReadEngineConfig.pageTurnCache = style;
    }

    public static void saveColors(Context ctx, int textColor, int bgColor) {
      if (!colorSettled) {
        colorSettled = true;
      }
        // All three keys are written on every call, so isSettingsSet turns true and getColors
        // returns these two values.
        putBoolean(getSettingsName(), IS_SETTED, true);
        putInt(getSettingsName(), TEXT_COLOR, textColor);
        putInt(getSettingsName(), BG_COLOR, bgColor);
    }

    public static int[] getColors(Context ctx) {
        // Returns {text, background}; the defaults are literals equal to the starting values of
        // defaultTextColor and defaultBgColor, so reassigning those fields does not change them.
        return new int[]{getInt(getSettingsName(), TEXT_COLOR, -0xffc3b5),
        		getInt(getSettingsName(), BG_COLOR, -0x4a3f59)};
    }

    public static void setTtsSpeed(Context ctx,int speed)
    {
		putInt(getSettingsName(), TTS_SETTING_SPEED,speed);
    }

    public static int getTtsSpeed(Context ctx)
    {
        return getInt(getSettingsName(), TTS_SETTING_SPEED, 50);
    }

    public static String getSavedVoiceList(Context c) {
        // Defaults to null, not an empty string, when no list was stored.
        return getString(getSettingsName(), SAVED_VOICE_LIST_STRING, null);
    }

    public static void setTtsSetting(Context ctx,int setting)
    {
		putInt(getSettingsName(), TTS_SETTING_SETTING,setting);
    }

    public static int getTtsSetting(Context ctx)
    {
        return getInt(getSettingsName(), TTS_SETTING_SETTING, 0);
    }

    public static int getMinBrightness(Context ctx) {
        // Stored values below 3 are raised to 3 and the unset default is 25: stored 1 reads as 3,
        // unset reads as 25.
        return Math.max(getInt(getSettingsName(), MINBRIGHT, 25), 3);
    }

    public static void setMinBrightness(Context ctx, int value) {
        // The same floor of 3 applies on write, so setting 0 stores 3.
        putInt(getSettingsName(), MINBRIGHT, Math.max(value, 3));
    }
    
    
    private static final String LIMIT_EXPIRE_BOOKS = "limit_expire_books";
    public static String getLimitExpireBooks(Context ctx){
        return getString(getSettingsName(), LIMIT_EXPIRE_BOOKS, ""); 
    }
    public static void setLimitExpireBooks(Context ctx, String value){
        putString(getSettingsName(), LIMIT_EXPIRE_BOOKS, value);
    }
    
    // 返回是否新用户
    private static int MAX_READER_USER_DAYS = 30;
    public static boolean isNewActiveUser(){
        // True while CommonConfig reports fewer than 30 active days: 29 gives true, 30 gives
        // false.
        return CommonConfig.getUserActiveDays() < MAX_READER_USER_DAYS;
    }
    
    //按书籍id记录阅读结束页的页数
    public static void setReaderEndPageCount(Context ctx, long qurlBookId,int pageCount){
    	// The book id is appended with no separator, so book 42 uses the key
    	// "READERENDPAGECOUNT42".
    	putInt(getSettingsName(), READERENDPAGECOUNT + qurlBookId, pageCount);
    }

    public static int getChmScale(Context ctx) {
      // Returns -1 when no scale has been stored.
      return getInt(getSettingsName(), "CHM_SCALE", -1);
    }

    public static void setChmScale(Context ctx, int v) {
        putInt(getSettingsName(), "CHM_SCALE", v);
    }

    public static int getPdfOrientationType(Context context) {
        return getInt(getSettingsName(), "PDF_ORICATION_TYPE", 1);
    }

    private static String getSettingsName()
    {
        return SETTINGS;
    }
    /**
     * 设置是否为滚动模式
     * @param mode
     */
    public static void setScrollMode(boolean mode) {
    	putBoolean(getSettingsName(), "is_scrollmode", mode);
    }
    /**
     * 获取是否为滚动模式
     */
    public static boolean isScrollMode() {
    	return getBoolean(getSettingsName(), "is_scrollmode", false);
    }
    
    /** 设置领取OPPO广告条数*/
    public static void setOppoObtainNum(int num) {
    	// Count and time pair for an ad limit: the count defaults to 0 and the time string to
    	// empty.
    	putInt(getSettingsName(), "adv_oppo_obtain_num", num);
    }
    
    /** 获取领取OPPO广告条数*/
    public static int getOppoObtainNum() {
    	return getInt(getSettingsName(), "adv_oppo_obtain_num", 0);
    }
    
    /** 设置领取OPPO广告时间*/
    public static void setOppoObtainTime(String time) {
    	putString(getSettingsName(), "adv_oppo_obtain_time", time);
    }
    
    /** 获取领取OPPO广告时间*/
    public static String getOppoObtainTime() {
    	return getString(getSettingsName(), "adv_oppo_obtain_time", "");
    }
    
    /** 设置显示华为广告时间*/
    public static void setHuaweiShowTime(String showTime) {
    	putString(getSettingsName(), "adv_huawei_show_time", showTime);
    }
    
    /** 获取显示华为广告时间*/
    public static String getHuaweiShowTime() {
    	return getString(getSettingsName(), "adv_huawei_show_time", "");
    }

    public static final String GESTURE_NAV_MODEG = "GESTURE_NAV_MODEG";

    public static void setGestureNav(boolean ac) {
        ReaderSettings.putBoolean(getSettingsName(), GESTURE_NAV_MODEG,ac);
    }

    public static boolean isGestureNav() {
        return ReaderSettings.getBoolean(getSettingsName(), GESTURE_NAV_MODEG,false);
    }

    public static final String LAST_READER_PAGE_NIGHT_MODE = "LAST_READER_PAGE_NIGHT_MODE";
    public static void setLastNightMode(boolean nightMode) {
        ReaderSettings.putBoolean(getSettingsName(), LAST_READER_PAGE_NIGHT_MODE,nightMode);
    }

    public static boolean isLastNightMode() {
        return ReaderSettings.getBoolean(getSettingsName(), LAST_READER_PAGE_NIGHT_MODE,false);
    }


    /** The orientation the reader starts in (1 portrait). */
    public static int defaultOrientation = 1;
    /** The scroll-toast count, read when the reader applies its configuration. */
    public static int unusedIntSetting;

    /** A drag on the progress bar jumps at once (no page animation). */
    public static boolean isFastJump(Context ctx) {
        // Unlike most flags here, this one defaults to true when never stored.
        return getBoolean(getSettingsName(), "FAST_JUMP", true);
    }

    /** Monthly subscriptions renew on their own. */
    public static boolean isAutoRenew(Context ctx) {
        return getBoolean(getSettingsName(), "AUTO_RENEW", false);
    }

    public static boolean isAudioGuideShown(Context ctx) {
        return getBoolean(getSettingsName(), "AUDIO_GUIDE_SHOWN", false);
    }

    public static void setAudioGuideShown(Context ctx) {
        // Always stores true, unlike setBottomBarGuideShown, which stores the value passed in.
        putBoolean(getSettingsName(), "AUDIO_GUIDE_SHOWN", true);
    }

    public static boolean isReadGuideShown(Context ctx) {
        return getBoolean(getSettingsName(), "READ_GUIDE_SHOWN", false);
    }

    public static void setReadGuideShown(Context ctx) {
        putBoolean(getSettingsName(), "READ_GUIDE_SHOWN", true);
    }

    public static boolean isBottomBarGuideShown(Context ctx) {
        return getBoolean(getSettingsName(), "BOTTOM_BAR_GUIDE_SHOWN", false);
    }

    public static void setBottomBarGuideShown(Context ctx, boolean shown) {
        putBoolean(getSettingsName(), "BOTTOM_BAR_GUIDE_SHOWN", shown);
    }

    /** The day (yyyy-MM-dd) the ad of the reader menu was closed; it stays away that day. */
    public static void setMenuAdDismissDay(String day) {
        putString(getSettingsName(), "MENU_AD_DISMISS_DAY", day);
    }

    public static String getMenuAdDismissDay() {
        return getString(getSettingsName(), "MENU_AD_DISMISS_DAY", "");
    }

    /** Whether the orientation follows the sensor (true) or stays as set. */
    public static boolean getOrientationOption(Context ctx) {
        return getBoolean(getSettingsName(), "ORIENTATION_OPTION", false);
    }

    public static void setOrientationOption(Context ctx, boolean option) {
        putBoolean(getSettingsName(), "ORIENTATION_OPTION", option);
    }
}
