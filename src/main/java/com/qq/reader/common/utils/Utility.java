/*
 * Static helpers for the reader app, mostly independent, grouped around a few flows. Built-in
 * books are seeded onto the shelf from bundled assets or a server JSON reply, writing marks and
 * checking download tasks through the shelf databases. Brightness helpers keep day and night
 * levels in CommonConfig and push them into the window. Text helpers measure, wrap and strip
 * [img]/[url] comment markup, with glyph widths cached in static fields that the reset methods
 * clear. Throttling checks, stopNetWork/resumeNetWork and the click guard share static or
 * persisted state, so call them in their paired order.
 */
package com.qq.reader.common.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Html;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.oppo.book.R;
import com.q.Qt;
import com.qq.reader.ReaderApplication;
import com.qq.reader.bookhandle.db.handle.BookExtraDbHandler;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.bookhandle.download.task.TaskModuleCenter;
import com.qq.reader.bookhandle.download.task.url.BookTaskDbHandler;
import com.qq.reader.bookhandle.download.task.url.DownloadTaskManager;
import com.qq.reader.bookhandle.markfactory.MarkFactory;
import com.qq.reader.common.config2.AppConfig;
import com.qq.reader.common.config2.DomainConfig;
import com.qq.reader.common.config2.TokenConstants;
import com.qq.reader.common.download.DownloadBookTask;
import com.qq.reader.common.download.DownloadTask;
import com.qq.reader.common.emotion.EmotionDrawableSpan;
import com.qq.reader.common.flags.FeatureFlags;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.login.account.LoginAccount;
import com.qq.reader.common.login.model.BaseLoginManager;
import com.qq.reader.common.login.model.UserAccount;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.monitor.StatisticsManager;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.monitor.channel.ChannelSource;
import com.qq.reader.core.config.AppConstant;
import com.qq.reader.core.imageloader.cache.disk.ImageCacheDirs;
import com.qq.reader.core.qqreadertask.TaskScheduler;
import com.qq.reader.core.readertask.ReaderTask;
import com.qq.reader.core.utils.FileUtils2;
import com.qq.reader.core.utils.crypto.DataEncryptor;
import com.qq.reader.core.utils.crypto.TokenEncoder;
import com.qq.reader.cservice.bookfollow.BookFollowManager;
import com.qq.reader.module.bookstore.qnative.model.ImageItem;
import com.qq.reader.module.bookstore.qnative.model.link.LinkItem;
import com.qq.reader.module.bookstore.qweb.channel.ChannelDataManager;
import com.qq.reader.module.bookstore.qweb.channel.ChannelUpdater;
import com.qq.reader.netconfig.ChannelConfig;
import com.qq.reader.netconfig.ChannelConfig.AppSettings;
import com.qq.reader.pluginmodule.download.core.db.PluginRepository;
import com.qq.reader.pluginmodule.download.entity.PluginInfo;
import com.qq.reader.plugin.audiobook.MusicOnlineTag;
import com.qq.reader.pref.BadgePrefs;
import com.qq.reader.readengine.model.IBook;
import com.qq.reader.readengine.prefs.ReaderSettings;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mars.xlog.Log;
import com.tencent.theme.SkinnableBitmapDrawable;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.lang.reflect.Field;
import java.math.RoundingMode;
import java.nio.charset.Charset;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utility extends CommonUtility {
    private static final String    DEBUG_FILE_NAME     = "Debug.txt";

    /**
     * Suffix appended to counts by getDirString and getSupportDirString; it is a public mutable
     * field, so whatever value callers assign shows up in every later count string.
     */
    public static String DIR_UNIT = "";

    public static final int        ORIENTATION_PORTRAIT  = 0;
    public static final int        ORIENTATION_LANDSCAPE = 1;

    public static final Map<Float, Float> chineseCharWidthMap = new HashMap();
    /**
     * Cached width of one CJK glyph used by getWidthChar; zero or negative means not yet measured,
     * and resetCharWidth sets it to -1 to force the next call to measure again.
     */
    private static float chineseCharWidth;
    /**
     * Separate cache for getDrawWidthChar, cleared by resetDrawCharWidth, so drawing and layout
     * paints can hold different widths without overwriting each other.
     */
    private static float drawChineseCharWidth;
    private static final String tagBookCityStart = "[(";
    private static final String tagBookCityEnd = ")]";
    public static final int LIKE_BOY = 1;
    public static final int LIKE_GIRL = 2;
    public static final int LIKE_PUBLISH = 3;
    /**
     * Set by stopNetWork and cleared by resumeNetWork, so each runs its body only once per pause:
     * a second stop does nothing until a resume, and a resume without a prior stop does nothing.
     */
    private static boolean needResumeNetWork = false;


    public Utility() {
    }

    /**
     * Parses a list of chapter numbers and inclusive ranges into a sorted list; "1,3-5" gives [1,
     * 3, 4, 5]. Duplicates are kept, so "2,1-3" gives [1, 2, 2, 3]. A null or blank string yields
     * an empty list, while any part that fails to parse makes the whole result null.
     */
    public static ArrayList<Integer> setReqChapterSeqs(String chapterStr) {
        ArrayList reqSeq = new ArrayList();

        try {
            if(chapterStr != null && !chapterStr.trim().equals("")) {
                String[] strChs = chapterStr.split(",");
                if(strChs.length > 0) {
                    String[] parts = strChs;
                    int count = strChs.length;

                    for(int index = 0; index < count; ++index) {
                        String cs = parts[index];
                        // Only a dash after the first character marks a range, so "-3" falls to
                        // Integer.valueOf and becomes -3; a part with two dashes splits into three
                        // pieces and is dropped without error.
                        if(cs.indexOf("-") > 0) {
                            String[] cps = cs.split("\\-");
                            if(cps.length == 2) {
                                // Range ends are parsed as short, so a bound above 32767 throws
                                // NumberFormatException and the method returns null, even though
                                // single numbers accept the full int range.
                                short startId = Short.valueOf(cps[0]).shortValue();
                                short endId = Short.valueOf(cps[1]).shortValue();

                                for(int i = startId; i < endId + 1; ++i) {
                                    reqSeq.add(Integer.valueOf(i));
                                }
                            }
                        } else {
                            reqSeq.add(Integer.valueOf(cs));
                        }
                    }
                }
            }
        } catch (NumberFormatException e) {
            Log.printErrStackTrace("Utility", e, null, null);
            e.printStackTrace();
            return null;
        }

        // Sorting happens after all parts are collected, so callers get ascending order regardless
        // of how the input was written.
        Collections.sort(reqSeq);
        return reqSeq;
    }

    /**
     * Progress is clamped to 1 and a zero total counts as 0; at exactly the full ratio the
     * installing label replaces the number, so the display moves on to the next stage.
     */
    public static String getPercentStrForPlugin(long completedSize, long totalSize) {
        double percentProgress = 0.0D;
        if(totalSize != 0L) {
            percentProgress = (double)completedSize / (double)totalSize;
        }

        if(percentProgress > 1.0D) {
            percentProgress = 1.0D;
        }
        return percentProgress == 1.0D?getStringById(R.string.installing1):String.format("", new Object[]{Double.valueOf(percentProgress * 100.0D)}) + "%";
    }

    /**
     * Same ratio as getPercentStrForPlugin but truncated to an int: 999 of 1000 gives 99, and only
     * ratios within 1e-7 of 1 report 100, so a nearly finished download is not rounded up early.
     */
    public static int getPercentForPlugin(long completedSize, long totalSize) {
        double percentProgress = 0.0D;
        if(totalSize != 0L) {
            percentProgress = (double)completedSize / (double)totalSize;
        }

        if(percentProgress > 1.0D) {
            percentProgress = 1.0D;
        }
        return Math.abs(percentProgress - 1.0D) < 1.0E-7D?100:(int)(percentProgress*100);
    }

    public static String getPercentStrW(double rate) {
        return String.format("", new Object[]{Double.valueOf(rate * 100.0D)}) + "%";
    }

    /**
     * Copies the icons listed in the prePluginRes array to the plugin image directory on a new
     * thread so the caller does not wait on disk; the TypedArray is recycled inside the thread
     * once the copy returns.
     */
    private static void copyPluginIcons(final Context ctx) {
        (new Thread(() -> {
            TypedArray plugins = ctx.getResources().obtainTypedArray(R.array.prePluginRes);
            FileUtils2.copyResourcesToDir(plugins, AppConfig.PLUGIN_IMAGE_DIR, "pluginIcon/");
            plugins.recycle();
        })).start();
    }

    /**
     * Runs the icon copy only on the first launch, so later launches rely on the files already
     * written.
     */
    public static void updateForPlugin(Context ctx) {
        if(ReaderApplication.isFirstRun) {
            copyPluginIcons(ctx);
        }

    }

    /**
     * Rebuilds channels when the channel database file is missing or a login screen was shown;
     * only the login case also triggers a channel update, and the flag is cleared afterwards so
     * the work happens once per login.
     */
    public static void updateForColumn(Context ctx) {
        if(isColumnFirst() || AppConfig.isLoginShown) {
            ChannelDataManager.getInstance().initChannels(ctx);
            if(AppConfig.isLoginShown) {
                ChannelUpdater.update(ctx);
            }

            AppConfig.isLoginShown = false;
        }

    }

    /**
     * Formats seconds as zero-padded minutes and seconds: 125 gives "02:05". Minutes are not
     * wrapped into hours, so 6000 seconds gives "100:00".
     */
    public static String transalateTime(long timeSeconds) {
        long minite = timeSeconds / 60L;
        long seconds = timeSeconds % 60L;
        StringBuffer sb = new StringBuffer();
        if(minite < 10L) {
            sb.append("0");
        }

        sb.append(minite);
        sb.append(":");
        if(seconds < 10L) {
            sb.append("0");
        }

        sb.append(seconds);
        return sb.toString();
    }

    /**
     * Scans every task of the download manager and returns the id of the last one whose file path
     * equals the mark's book path, or 0 when none matches. Each task is cast to DownloadBookTask,
     * so the list must hold only that type.
     */
    public static long getDownloadBookIdFormLocalMark(Mark mark) {
        DownloadTaskManager dlManager = (DownloadTaskManager)TaskModuleCenter.getOrCreateManager(1001);
        List<DownloadTask> downloadTasks = dlManager.getTaskList();
        long bookId = 0L;
        if(downloadTasks != null) {
            for(int i = 0; i < downloadTasks.size(); ++i) {
                DownloadBookTask dbTask = (DownloadBookTask)downloadTasks.get(i);
                if(dbTask.getFilePath().equals(mark.getBookPath())) {
                    bookId = dbTask.getId();
                }
            }
        }

        return bookId;
    }

    /**
     * The channel database file acts as the marker: its absence means the columns were never
     * initialised.
     */
    public static boolean isColumnFirst() {
        return !(new File(AppConfig.webColumnDb)).exists();
    }

    /**
     * Compares the running version code with the stored one and stores the current value when they
     * differ, so it returns true only on the first call after the version changes.
     */
    public static boolean isUpdateApp() {
        int lastVersion = CommonConfig.getPremiumVersionCode();
        if(AppVersion.getVersionCode() != lastVersion) {
            CommonConfig.setPremiumVersionCode();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns true when the running version code is higher than the one saved under key and saves
     * the current one at the same time, so the next call returns false; a failed read counts as
     * version 0. The activity argument is not used.
     */
    public static boolean isFirstRead(Activity act, String key) {
        int saveVersion = 0;

        try {
            saveVersion = ChannelConfig.getSavedVersion(key);
        } catch (Exception e) {
            Log.printErrStackTrace("Utility", e, null, null);
        }

        Log.e("isFirstRead", "VERSION_NOW" + AppVersion.versionCode);
        Log.e("isFirstRead", "FIRST_KEY_CHECK_DB_UPDATE" + saveVersion);
        if(AppVersion.versionCode > saveVersion) {
            ChannelConfig.saveVersion(key);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the version saved under key, or 0 when reading fails.
     */
    public static int getVersion(Activity act, String key) {
        int saveVersion = 0;

        try {
            saveVersion = ChannelConfig.getSavedVersion(key);
        } catch (Exception e) {
            Log.printErrStackTrace("Utility", e, null, null);
        }

        return saveVersion;
    }

    /**
     * Same comparison as isFirstRead but without saving, so it can be checked repeatedly before
     * deciding to record the version.
     */
    public static boolean isFirstReadNotPut(Activity act, String key) {
        int saveVersion = 0;

        try {
            saveVersion = ChannelConfig.getSavedVersion(key);
        } catch (Exception e) {
            Log.printErrStackTrace("Utility", e, null, null);
            e.printStackTrace();
        }

        return AppVersion.versionCode > saveVersion;
    }

    /**
     * Switches the system brightness mode to manual; writing system settings can throw without the
     * matching permission, and any such failure is only logged.
     */
    public static void stopAutoBrightness(Activity activity) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            try {
                Settings.System.putInt(activity.getContentResolver(), "screen_brightness_mode", Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
            } catch (Exception e) {
                Log.printErrStackTrace("Utility", e, null, null);
            }
        }

    }

    /**
     * Loads the reader's brightness levels into CommonConfig. The stored minimum defaults to 25
     * and drops to the system brightness when that is lower but positive, e.g. old minimum 25 and
     * system 10 gives a new minimum of 10.
     */
    public static void initBrightness(Activity activity) {
        try {
            int sysBrightness = Settings.System.getInt(activity.getContentResolver(), "screen_brightness");
            int oldMinBrightness = ReaderSettings.getMinBrightness(activity);
            if(oldMinBrightness <= 0) {
                oldMinBrightness = 25;
                ReaderSettings.setMinBrightness(activity, 25);
            }

            if(sysBrightness < oldMinBrightness && sysBrightness > 0) {
                ReaderSettings.setMinBrightness(activity, sysBrightness);
            }

            int newMinBrightness = ReaderSettings.getMinBrightness(activity);
            int dayModeBrightness;
            // When following the system, manual mode (0) copies the current system brightness into
            // both day and night, while auto mode falls back to the stored levels.
            if(CommonConfig.iSFollowSysBrightness()) {
                if(Settings.System.getInt(activity.getContentResolver(), "screen_brightness_mode") == 0) {
                    CommonConfig.brightnessOfDay = sysBrightness;
                    CommonConfig.brightnessOfNight = sysBrightness;
                } else {
                    CommonConfig.brightnessOfDay = CommonConfig.getDayModeBrightness();
                    CommonConfig.brightnessOfNight = CommonConfig.getNightModeBrightness();
                }
            } else {
                dayModeBrightness = CommonConfig.getDayModeBrightness();
                // When the minimum dropped, the stored level is lowered by the same amount and
                // persisted: day 100 with a minimum falling from 25 to 10 becomes 85, keeping its
                // distance from the floor.
                if(oldMinBrightness > newMinBrightness) {
                    dayModeBrightness -= oldMinBrightness - newMinBrightness;
                    CommonConfig.setDayModeBrightness(dayModeBrightness);
                }

                CommonConfig.brightnessOfDay = dayModeBrightness;
                // A stored day level of -1 means none was chosen, so the current system brightness
                // is used instead.
                if(CommonConfig.brightnessOfDay == -1) {
                    CommonConfig.brightnessOfDay = Settings.System.getInt(activity.getContentResolver(), "screen_brightness");
                }

                int nightModeBrightness = CommonConfig.getNightModeBrightness();
                if(oldMinBrightness > newMinBrightness) {
                    nightModeBrightness -= oldMinBrightness - newMinBrightness;
                    CommonConfig.setNightModeBrightness(nightModeBrightness);
                }

                CommonConfig.brightnessOfNight = nightModeBrightness;
                // Both levels are raised to the minimum at the end, so later changeLight calls
                // start from a value within range.
                if(CommonConfig.brightnessOfDay < newMinBrightness) {
                    CommonConfig.brightnessOfDay = newMinBrightness;
                }

                if(CommonConfig.brightnessOfNight < newMinBrightness) {
                    CommonConfig.brightnessOfNight = newMinBrightness;
                }
            }

        } catch (Settings.SettingNotFoundException e) {
            // A missing system setting resets the stored minimum to 25; day and night levels in
            // CommonConfig keep whatever values were set before the failure.
            Log.printErrStackTrace("Utility", e, null, null);
            Log.e("", "SettingNotFoundException " + e.toString());
            ReaderSettings.setMinBrightness(activity, 25);
        }
    }

    /**
     * Applies brightness for the current mode without changing the level, passing a zero step to
     * changeLight when not following the system.
     */
    public static void turnLight(Activity activity) {
        if(CommonConfig.iSFollowSysBrightness()) {
            followSysLight(activity);
        } else {
            changeLight(activity, 0);
        }

    }

    public static void followSysLight(Activity activity) {
        android.view.WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        // -1 is WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, which lets the window use the
        // system brightness again.
        layoutParams.screenBrightness = -1.0F;
        activity.getWindow().setAttributes(layoutParams);
    }

    /**
     * Adds wholeCount to the day or night level, whichever mode is active, clamps it between the
     * stored minimum and 255, then applies level/255 to the window: 128 becomes about 0.502. The
     * clamped value is written back into CommonConfig, so repeated calls accumulate.
     */
    public static void changeLight(Activity activity, int wholeCount) {
        int curLightLevel;
        if(CommonConfig.isNightMode) {
            CommonConfig.brightnessOfNight = Math.max(CommonConfig.brightnessOfNight + wholeCount, ReaderSettings.getMinBrightness(activity));
            CommonConfig.brightnessOfNight = Math.min(CommonConfig.brightnessOfNight, 255);
            curLightLevel = CommonConfig.brightnessOfNight;
        } else {
            CommonConfig.brightnessOfDay = Math.max(CommonConfig.brightnessOfDay + wholeCount, ReaderSettings.getMinBrightness(activity));
            CommonConfig.brightnessOfDay = Math.min(CommonConfig.brightnessOfDay, 255);
            curLightLevel = CommonConfig.brightnessOfDay;
        }

        // Guards against a zero or negative level, which would darken the window fully; 25 matches
        // the default minimum used in initBrightness.
        if(curLightLevel <= 0) {
            curLightLevel = 25;
        }

        android.view.WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
        float tempLightLevel = (float)curLightLevel / 255.0F;
        layoutParams.screenBrightness = tempLightLevel;
        // When system auto brightness is on and the model check passes, the fact is recorded in
        // ReaderSettings and the system mode is set to manual (0) so the window value is not
        // overridden.
        if(isSysAutoBrightness(activity) && Build.MODEL.contains("")) {
            ReaderSettings.setSysAutoBrightness(activity, true);
            setSysBrightnessMode(activity, 0);
        }

        activity.getWindow().setAttributes(layoutParams);
    }

    /**
     * Returns a timeout in milliseconds: forAuther gives one hour (3600000), otherwise the stored
     * minute count is converted, e.g. 5 becomes 300000, and anything above 30 minutes returns -1.
     */
    public static int getScreenLockTime(Context c, boolean forAuther) {
        if(forAuther) {
            return 3600000;
        } else {
            int smm = CommonConfig.getScreenProtectTime();
            return smm > 30?-1:smm * 1000 * 60;
        }
    }

    public static void keepScreenOn(Window w, boolean keepOn) {
        if(keepOn) {
            w.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            w.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

    }

    /**
     * Splits on a literal separator, unlike String.split, which takes a regex, and keeps empty
     * pieces: "a..b" with "." gives ["a", "", "b"], "a." gives ["a", ""], and text without the
     * separator gives a one-element array. Null text or separator returns null.
     */
    public static String[] split(String text, String separator) {
        if(text != null && separator != null) {
            Vector v = new Vector();
            int index = text.indexOf(separator);
            if(index == -1) {
                v.addElement(text);
            } else {
                int start = 0;
                for(; index < text.length() && index != -1; index = text.indexOf(separator, index + separator.length())) {
                    v.addElement(text.substring(start, index));
                    start = index + separator.length();
                }

                v.addElement(text.substring(start));
            }

            String[] result = new String[v.size()];

            for(int i = 0; i < v.size(); ++i) {
                result[i] = (String)v.elementAt(i);
            }

            return result;
        } else {
            return null;
        }
    }

    public static String getDirString(int nSubDir) {
        return nSubDir + DIR_UNIT;
    }

    /**
     * Counts the entries a folder list shows: every directory plus each file whose name does not
     * start with a dot and whose extension is supported. A null array returns before any count is
     * made.
     */
    public static String getSupportDirString(File[] arrFile, Context context) {
        if(arrFile == null) {
            return "";
        } else {
            int count = 0;
            File[] files = arrFile;
            int length = arrFile.length;

            for(int i = 0; i < length; ++i) {
                File file = files[i];
                if(file.isDirectory()) {
                    ++count;
                } else {
                    String strFilePath = file.getName();
                    if(strFilePath != null && !strFilePath.startsWith(".") && checkIsSupportFormat(strFilePath, context)) {
                        ++count;
                    }
                }
            }

            return count + DIR_UNIT;
        }
    }

    /**
     * Deletes the whole app root directory, then records the current version in the config file
     * through writeInt.
     */
    public static void reSetRestore() {
        FileUtils2.deleteDirectory(new File(AppConstant.ROOT_PATH));
        writeInt(AppVersion.versionCode);
    }

    public static void checkVersion() {
        writeInt(AppVersion.versionCode);
    }
    public static final String[] SORT_TXT = new String[]{".txt"};
    public static final String[] SORT_EPUB = new String[]{".epub"};
    public static final String[] SORT_PDF = new String[]{".pdf"};
    public static final String[] SORT_OFFICE = new String[]{"", "", "", "", "", ""};
    public static final String[] SORT_OTHER = new String[]{"", "", "", "", "", ""};

    /**
     * Writes the version as four big-endian bytes at the start of the config file. On a failure
     * the file is deleted so a partial write is not read back, and false is returned; a null file
     * from createFile also gives false.
     */
    private static boolean writeInt(int version) {
        File f = FileUtils2.createFile(AppConfig.configDb);
        if(f != null) {
            RandomAccessFile raf = null;

            boolean result;
            try {
                raf = new RandomAccessFile(f, "");
                raf.writeInt(version);
                return true;
            } catch (Exception e) {
                Log.printErrStackTrace("Utility", e, null, null);
                Log.e("writeConfig", "writeBookmark : " + e.toString());
                if(f != null) {
                    f.delete();
                }

                result = false;
            } finally {
                if(raf != null) {
                    try {
                        raf.close();
                    } catch (IOException e) {
                        Log.printErrStackTrace("Utility", e, null, null);
                        e.printStackTrace();
                    }
                }

            }

            return result;
        } else {
            return false;
        }
    }

    public static boolean isQQReadZoneChannel(Context ctx) {
        return "".equals(CommonUtility.getChannelId());
    }

    public static void copyInternalOnlineBook(int node, Context context) {
        copyInternalOnlineBook(node, context, "");
    }

    /**
     * Seeds the shelf with built-in books for a preference node: 0 loads all, while 2 and 3 match
     * LIKE_GIRL and LIKE_PUBLISH. Silent mode stays on for the whole copy, and both helpers catch
     * exceptions inside their main work, so the flag is turned off once they return.
     */
    public static void copyInternalOnlineBook(int nodeConstant, Context context, String data) {
        AppConfig.isSilentMode = true;
        String assetFile = null;
        switch(nodeConstant) {
            case 0:
                assetFile = "all.txt";
                break;
            case 1:
                assetFile = "";
                break;
            case 2:
                assetFile = "girl.txt";
                break;
            case 3:
                assetFile = "publish.txt";
        }

        // Non-empty data means a server reply is available; otherwise the bundled asset is read.
        if(TextUtils.isEmpty(data)) {
            copyInternalOnlineBook(assetFile, context);
        } else {
            copyInternalOnlineBookByNet(nodeConstant, assetFile, context, data);
        }

        AppConfig.isSilentMode = false;
    }

    /**
     * Reads a JSON array of book summaries from the asset and, for each book without a mark or
     * download task, copies its content asset and adds a shelf mark. The stored list of internal
     * ids is cleared first and rewritten at the end with every id in the asset, existing or not,
     * comma-terminated like "101,102,".
     */
    private static void copyInternalOnlineBook(String assetFile, Context context) {
        BookTaskDbHandler bookTaskDB = new BookTaskDbHandler();
        StringBuffer bookIdsForNoDisplay = new StringBuffer();
        if(assetFile == null) {
            return;
        }

        // Each book's content asset is named after the list asset without its extension plus the
        // book's index, so "girl.txt" gives girl0, girl1 and so on, in the order of the JSON
        // array.
        String rString = assetFile.substring(0, assetFile.indexOf("."));
        InputStream is = null;

        try {
            is = context.getResources().getAssets().open(assetFile);
            byte[] arrayOfByte = new byte[is.available()];
            is.read(arrayOfByte);
            String internalOnlineBook = new String(arrayOfByte, "UTF-8");
            JSONArray bookList = new JSONArray(internalOnlineBook);
            CommonConfig.clearInternalBookIds(context.getApplicationContext());

            for(int i = 0; i < bookList.length(); ++i) {
                String key = rString + i;
                JSONObject bookJson = bookList.getJSONObject(i);
                String bookid = String.valueOf(bookJson.getInt("bookid"));
                if(bookid.length() > 0) {
                    bookIdsForNoDisplay.append(bookid);
                    bookIdsForNoDisplay.append(",");
                }

                // Books already on the shelf or already downloading are left alone, so rerunning
                // the seed does not duplicate marks; their ids are still recorded above.
                if(MarkDbHandler.getInstance().getMark(bookid) == null) {
                    if(bookTaskDB.queryTask(Long.parseLong(bookid)) == null) {
                        Mark bookMark = MarkFactory.fromJsonSummary(bookJson);
                        boolean inSDSuccess = copyOnlineAssetsToSDcard(context, bookMark, key, false, bookMark.getDrmflag());
                        // The mark and channel source are saved only after the content file was
                        // written, so a failed copy leaves no shelf entry pointing at a missing
                        // file.
                        if(inSDSuccess) {
                            BookExtraDbHandler.getInstance().saveChannelSource(new ChannelSource("" + bookMark.getBookId(), bookMark.getNetChannelId()));
                            MarkDbHandler.getInstance().addMark(bookMark);
                        }
                    }
                }
            }

            if(context != null) {
                // The broadcast reaches only receivers holding the app's broadcast permission and
                // tells the shelf to reload; here it is sent before the id list is saved.
                context.sendBroadcast(new Intent("com.qq.reader.bookshelf_buildin_book"), CommonConstant.BROADCAST_PERMISSION);
            }

            CommonConfig.addInternalBookIds(context.getApplicationContext(), bookIdsForNoDisplay.toString());
        } catch (Exception e) {
            Log.printErrStackTrace("Utility", e, null, null);
            e.printStackTrace();
        } finally {
            try {
                if(is != null) {
                    is.close();
                }
            } catch (IOException e) {
                Log.printErrStackTrace("Utility", e, null, null);
                e.printStackTrace();
            }

        }

    }

    /**
     * Same seeding from a server reply shaped {"results":{"bookList":[...]}}, but marks are built
     * from detail JSON and no content is copied. A missing results or bookList, an empty list or
     * an exception falls back to the bundled asset for the same node, whose empty-data path cannot
     * loop back here.
     */
    private static void copyInternalOnlineBookByNet(int tag, String assetFile, Context context, String data) {
        BookTaskDbHandler bookTaskDB = new BookTaskDbHandler();
        StringBuffer bookIdsForNoDisplay = new StringBuffer();
        if(assetFile == null) {
            return;
        }

        try {
            JSONObject root = new JSONObject(data);
            JSONObject results;
            JSONArray bookList;
            if(root.has("results")) {
                results = root.optJSONObject("results");
                if(results != null && results.has("bookList")) {
                    bookList = results.optJSONArray("bookList");
                    if(bookList != null && bookList.length() > 0) {
                        CommonConfig.clearInternalBookIds(context.getApplicationContext());

                        for(int i = 0; i < bookList.length(); ++i) {
                            JSONObject bookJson = bookList.getJSONObject(i);
                            String bookid = String.valueOf(bookJson.getInt(""));
                            if(bookid.length() > 0) {
                                bookIdsForNoDisplay.append(bookid);
                                bookIdsForNoDisplay.append(",");
                            }

                            if(MarkDbHandler.getInstance().getMark(bookid) == null && bookTaskDB.queryTask(Long.parseLong(bookid)) == null) {
                                Mark bookMark = MarkFactory.fromJsonDetail(bookJson);
                                BookExtraDbHandler.getInstance().saveChannelSource(new ChannelSource("" + bookMark.getBookId(), bookMark.getNetChannelId()));
                                MarkDbHandler.getInstance().addMark(bookMark);
                            }
                        }

                        // Here the id list is saved before the broadcast, the reverse of the asset
                        // path.
                        CommonConfig.addInternalBookIds(context.getApplicationContext(), bookIdsForNoDisplay.toString());
                        if(context != null) {
                            context.sendBroadcast(new Intent("com.qq.reader.bookshelf_buildin_book"), CommonConstant.BROADCAST_PERMISSION);
                        }
                    } else {
                        copyInternalOnlineBook(tag, context);
                    }
                } else {
                    copyInternalOnlineBook(tag, context);
                }
            } else {
                copyInternalOnlineBook(tag, context);
            }
        } catch (Exception e) {
            Log.printErrStackTrace("Utility", e, null, null);
            // An exception after some marks were added still runs the asset path, which skips the
            // books already marked.
            copyInternalOnlineBook(tag, context);
        }

    }

    /**
     * Copies asset srcFileName to the cover cache path or to the mark's read file; an existing
     * target returns true without copying. nodeCover 0 and 1 read the same asset name, and any
     * other value returns false without copying.
     */
    private static boolean copyOnlineAssetsToSDcard(Context context, Mark bookMark, String srcFileName, boolean isCover, int nodeCover) {
        BufferedOutputStream os = null;
        InputStream is = null;

        boolean result;
        try {
            String path = isCover?ImageCacheDirs.getCacheFilePath(1, bookMark.getImageURI(), null):bookMark.getReadFileName();
            File f = new File(path);
            if(f.exists()) {
                return true;
            }

            if(FileUtils2.makeDirs(f.getParentFile())) {
                f.createNewFile();
            }

            os = new BufferedOutputStream(new FileOutputStream(f));
            if(isCover) {
                is = context.getResources().getAssets().open(srcFileName + "");
            } else if(nodeCover == 0) {
                is = context.getResources().getAssets().open(srcFileName);
            } else {
                if(nodeCover != 1) {
                    return false;
                }

                is = context.getResources().getAssets().open(srcFileName);
            }

            // Copies in 20 KB chunks; the finally block closes both streams whether the loop ends
            // by return or by an exception.
            byte[] buff = new byte[20480];

            while(true) {
                int rc = is.read(buff);
                if(rc == -1) {
                    return true;
                }

                os.write(buff, 0, rc);
            }
        } catch (Exception e) {
            Log.printErrStackTrace("Utility", e, null, null);
            Log.e("copyOnlineAssetsToSDcard", e.toString());
            result = false;
        } finally {
            try {
                if(os != null) {
                    os.close();
                }

                if(is != null) {
                    is.close();
                }
            } catch (IOException e) {
                Log.printErrStackTrace("Utility", e, null, null);
                Log.e("copyOnlineAssetsToSDcard Stream close", e.toString());
            }

        }

        return result;
    }

    /**
     * Looks up the image name at sourceId in the preImage array and copies asset "<sourceId><ext>"
     * to targetDir plus that name; e.g. name "cover.png" at index 3 reads asset "3.png". An
     * existing target returns true without copying.
     */
    public static boolean copyAssetsToSDcardForCover(Activity activity, int sourceId, String targetDir) {
        String imgName = activity.getResources().obtainTypedArray(R.array.preImage).getString(sourceId);
        // The extension is the text after the last dot found by split, so "a.b.jpg" gives ".jpg"
        // and a name without a dot gives none.
        String[] pngFormats = split(imgName, ".");
        String imageFormat = new String();
        if(pngFormats != null && pngFormats.length > 1) {
            imageFormat = "." + pngFormats[pngFormats.length - 1];
        }

        String targetImgPath = targetDir + imgName;
        BufferedOutputStream os = null;
        InputStream is = null;

        boolean result;
        try {
            File targetFile = new File(targetImgPath);
            if(targetFile.exists()) {
                return true;
            }

            if(FileUtils2.makeDirs(targetFile.getParentFile())) {
                targetFile.createNewFile();
            }

            os = new BufferedOutputStream(new FileOutputStream(targetFile));
            is = activity.getAssets().open(sourceId + imageFormat);
            byte[] buff = new byte[20480];

            while(true) {
                int rc = is.read(buff);
                if(rc == -1) {
                    return true;
                }

                os.write(buff, 0, rc);
            }
        } catch (IOException e) {
            Log.printErrStackTrace("Utility", e, null, null);
            Log.e("copyAssetsToSDcardForCover", e.toString());
            result = false;
        } finally {
            try {
                if(os != null) {
                    os.close();
                }

                if(is != null) {
                    is.close();
                }
            } catch (IOException e) {
                Log.printErrStackTrace("Utility", e, null, null);
                Log.e("copyAssetsToSDcardForCover Stream close", e.toString());
            }

        }

        return result;
    }

    /**
     * Cleans a title line: skips leading ASCII spaces (32) and ideographic spaces (U+3000), cuts
     * before the last carriage return when trim is set, trims, then removes a "[(...)]" wrapper.
     * Null or blank input is answered before any indexing.
     */
    public static String formatString(String s, boolean trim) {
        if(s != null && s.trim().length() != 0) {
            String ret = new String();
            int start = 0;

            char leadingChar;
            for(leadingChar = s.charAt(0); leadingChar == 32 || leadingChar == 12288; leadingChar = s.charAt(start)) {
                ++start;
                if(start >= s.length()) {
                    break;
                }
            }

            int endIndex;
            findEnd:
            {
                char current;
                if(trim) {
                    // Scans backward for '\r' (13); if none is found before index 0 the end falls
                    // back to length-1.
                    for(endIndex = s.length() - 1; (current = s.charAt(endIndex)) != 13; --endIndex) {
                        if(endIndex <= 0) {
                            endIndex = s.length() - 1;
                            break findEnd;
                        }
                    }
                } else {
                    endIndex = s.length();
                }
            }

            ret = s.substring(start, endIndex);
            ret = ret.trim();
            ret = formatForQQBookCity(ret);
            return ret;
        } else {
            return "";
        }
    }

    /**
     * Strips the two-character markers only when both are present: "[(abc)]" gives "abc", while
     * "[(abc" stays unchanged.
     */
    private static String formatForQQBookCity(String s) {
        return s.startsWith("[(") && s.endsWith(")]")?s.substring(2, s.length() - 2):s;
    }

    /**
     * Converts an RGB color to hue in degrees 0-360 and saturation and lightness in 0-1, writing
     * them into result[0..2]; alpha is ignored. Pure red gives h 0, l (1+0)/2 = 0.5 and s 1/1 = 1,
     * so [0, 1, 0.5].
     */
    public static void colorToHSL(int color, float[] result) {
        float r = (float)Color.red(color) / 255.0F;
        float g = (float)Color.green(color) / 255.0F;
        float b = (float)Color.blue(color) / 255.0F;
        float cmin = Math.min(r, Math.min(b, g));
        float cmax = Math.max(r, Math.max(b, g));
        float h;
        if(cmax == cmin) {
            h = 0.0F;
        } else if(cmax == r && g >= b) {
            h = 60.0F * (g - b) / (cmax - cmin);
        } else if(cmax == r && g < b) {
            h = 60.0F * (g - b) / (cmax - cmin) + 360.0F;
        } else if(cmax == g) {
            h = 60.0F * (b - r) / (cmax - cmin) + 120.0F;
        } else if(cmax == b) {
            h = 60.0F * (r - g) / (cmax - cmin) + 240.0F;
        } else {
            h = 0.0F;
        }

        float sum = cmax + cmin;
        float l = sum / 2.0F;
        float s;
        // Greys (cmax equal to cmin) and black get no saturation, which also avoids a division by
        // zero in the formulas below.
        if(l != 0.0F && cmax != cmin) {
            if(0.0F < l && l <= 0.5F) {
                s = (cmax - cmin) / sum;
            } else if(l > 0.5F) {
                s = (cmax - cmin) / (2.0F - sum);
            } else {
                s = 0.0F;
            }
        } else {
            s = 0.0F;
        }

        h = h > 360.0F?360.0F:(h < 0.0F?0.0F:h);
        s = s > 1.0F?1.0F:(s < 0.0F?0.0F:s);
        l = l > 1.0F?1.0F:(l < 0.0F?0.0F:l);
        result[0] = h;
        result[1] = s;
        result[2] = l;
    }

    /**
     * Inverse of colorToHSL: builds the two helper values from s and l, shifts the hue by a third
     * for red and blue, and maps each channel through a piecewise ramp. For [0, 1, 0.5], temp1 is
     * 1 and temp2 is 0, so red gets temp1 = 255 and green 0.
     */
    public static int HSLToColor(float[] values) {
        float h = values[0];
        float s = values[1];
        float l = values[2];
        float red;
        float green;
        float blue;
        if(s == 0.0F) {
            blue = green = red = l * 255.0F;
        } else {
            float temp1;
            if(l < 0.5F) {
                temp1 = l * (1.0F + s);
            } else {
                temp1 = l + s - l * s;
            }

            float temp2 = 2.0F * l - temp1;
            float t1 = h / 360.0F;
            float t2 = h / 360.0F;
            float t3 = h / 360.0F;
            t1 += 0.3333333F;
            t3 -= 0.3333333F;
            float[] t = new float[]{t1, t2, t3};

            // Each channel position is first wrapped into 0..1, so the blue offset -1/3 becomes
            // 2/3, then placed on a rising ramp, a plateau at temp1, a falling ramp or the floor
            // at temp2 by sixths of the circle.
            for(int j = 0; j < 3; ++j) {
                if(t[j] < 0.0F) {
                    t[j] = 1.0F + t[j];
                }

                if(t[j] > 1.0F) {
                    t[j] = -1.0F + t[j];
                }

                if(t[j] * 6.0F < 1.0F) {
                    t[j] = temp2 + (temp1 - temp2) * 6.0F * t[j];
                } else if(t[j] * 2.0F < 1.0F) {
                    t[j] = temp1;
                } else if(t[j] * 3.0F < 2.0F) {
                    t[j] = temp2 + (temp1 - temp2) * (0.6666667F - t[j]) * 6.0F;
                } else {
                    t[j] = temp2;
                }
            }

            red = t[0] * 255.0F;
            green = t[1] * 255.0F;
            blue = t[2] * 255.0F;
        }

        // Channels are clamped and rounded so float error cannot push a value outside 0-255 in
        // Color.rgb.
        red = red < 0.0F?0.0F:(red > 255.0F?255.0F:red);
        green = green < 0.0F?0.0F:(green > 255.0F?255.0F:green);
        blue = blue < 0.0F?0.0F:(blue > 255.0F?255.0F:blue);
        return Color.rgb(Math.round(red), Math.round(green), Math.round(blue));
    }

    /**
     * Writes the stream into the book's image path only when no file exists yet, deleting the file
     * if the copy fails. The output stream is closed here but the input stream is not, so the
     * caller keeps ownership of in.
     */
    public static void setBookCover(IBook book, InputStream in) {
        File bookCoverPath = new File(book.getImagePath());
        FileOutputStream fos = null;
        if(!bookCoverPath.exists()) {
            try {
                byte[] buffer = new byte[10240];
                if(FileUtils2.makeDirs(bookCoverPath.getParentFile())) {
                    bookCoverPath.createNewFile();
                }

                fos = new FileOutputStream(bookCoverPath);

                while(true) {
                    int read = in.read(buffer);
                    if(read == -1) {
                        return;
                    }

                    fos.write(buffer, 0, read);
                }
            } catch (Exception e) {
                Log.printErrStackTrace("Utility", e, null, null);
                Log.e("", "saveCover error" + e.toString());
                bookCoverPath.delete();
            } finally {
                try {
                    if(fos != null) {
                        fos.close();
                    }
                } catch (IOException e) {
                    Log.printErrStackTrace("Utility", e, null, null);
                    e.printStackTrace();
                }

            }

        }
    }

    public static void logMemoryInfo(Context activity) {
        ActivityManager am = (ActivityManager)activity.getSystemService("activity");
        ActivityManager.MemoryInfo outInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(outInfo);
    }

    /**
     * Breaks text into lines no wider than maxWidth, honouring '\n'. Example with one unit per
     * char and a width of 4: "ab cd" overflows at 'd', the scan moves the break back to 'c', and
     * the lines become "ab " and "cd".
     */
    public static List<char[]> textWarp(String text, TextPaint paint, float maxWidth) {
        List lines = new ArrayList(5);
        char[] chars = text.toCharArray();
        int length = chars.length;
        int lineStart = 0;
        float lineWidth = 0.0F;

        for(int i = 0; i < length; ++i) {
            // A newline closes the current line without including itself; a trailing newline adds
            // no empty final line.
            if(chars[i] == '\n') {
                int count = i - lineStart;
                char[] line = new char[count];
                System.arraycopy(chars, lineStart, line, 0, count);
                lines.add(line);
                lineStart = i + 1;
                lineWidth = 0.0F;
            } else {
                char c = chars[i];
                lineWidth += getWidthCharWithoutBufferedValue(c, paint);
                // an overflowing ASCII word is moved to the next line as a whole
                if(lineWidth > maxWidth && c > ' ' && c < '\u007f') {
                    // The backward scan stops after lineStart, so a word filling the whole line is
                    // not moved and is broken inside instead.
                    for(int j = i - 1; j > lineStart; --j) {
                        if(chars[j] <= ' ' || chars[j] >= '\u007f') {
                            i = j + 1;
                            break;
                        }
                    }
                }

                // The last character never triggers a break, so it joins the final line even when
                // it overflows.
                if(lineWidth > maxWidth && i < length - 1) {
                    // A single character wider than maxWidth still gets a line of its own, so the
                    // loop always advances.
                    if(i == lineStart) {
                        ++i;
                    }
                    int count = i - lineStart;
                    char[] line = new char[count];
                    System.arraycopy(chars, lineStart, line, 0, count);
                    lines.add(line);
                    lineWidth = 0.0F;
                    lineStart = i;
                    // Stepping back one lets the loop's increment land on the first character of
                    // the new line.
                    --i;
                } else if(i == length - 1) {
                    ++i;
                    int count = i - lineStart;
                    char[] line = new char[count];
                    System.arraycopy(chars, lineStart, line, 0, count);
                    lines.add(line);
                    return lines;
                }
            }
        }

        return lines;
    }

    /**
     * Characters above U+00FF, apart from the curly quotes U+201C, U+201D, U+2018, U+2019 and the
     * ellipsis U+2026, all get the width of "中", measured once and cached; the rest are measured
     * individually. The cache ignores the paint once filled, so a changed size or typeface needs
     * resetCharWidth.
     */
    public static float getWidthChar(char c, TextPaint p) {
        return c > '\u00ff' && c != 8220 && c != 8221 && c != 8216 && c != 8217 && c != 8230?chineseCharWidth <= 0.0F?(chineseCharWidth = p.measureText("中")):chineseCharWidth:p.measureText(new char[]{c}, 0, 1);
    }

    public static void resetCharWidth() {
        chineseCharWidth = -1.0F;
    }

    /**
     * Code points U+0F00 to U+0FFF are measured through StaticLayout on every call; others follow
     * the same cached rule as getWidthChar using drawChineseCharWidth.
     */
    public static float getDrawWidthChar(char c, TextPaint p) {
        if(isZangChar(c)) {
            return StaticLayout.getDesiredWidth(String.valueOf(c), 0, 1, p);
        } else{
            return c > '\u00ff' && c != 8220 && c != 8221 && c != 8216 && c != 8217 && c != 8230?(drawChineseCharWidth <= 0.0F?(drawChineseCharWidth = p.measureText("中")):drawChineseCharWidth):p.measureText(new char[]{c}, 0, 1);

        }

    }

    public static void resetDrawCharWidth() {
        drawChineseCharWidth = -1.0F;
    }

    /**
     * Same rule as getWidthChar but measures "中" each time, so it works with any paint; textWarp
     * uses it.
     */
    public static float getWidthCharWithoutBufferedValue(char c, TextPaint p) {
        return c > '\u00ff' && c != 8220 && c != 8221 && c != 8216 && c != 8217 && c != 8230?p.measureText("中"):p.measureText(new char[]{c}, 0, 1);
    }

    /**
     * Drops only the last extension: "a.b.txt" gives "a.b", a name without a dot is returned
     * unchanged and null gives null.
     */
    public static String getBookShortName(String fileName) {
        String shortName = null;
        if(fileName != null) {
            int idx = fileName.lastIndexOf(".");
            shortName = idx != -1?fileName.substring(0, idx):fileName;
        }

        return shortName;
    }

    /**
     * A null path throws inside the try and is caught, returning null.
     */
    public static String getBookShortNameByFilePath(String filePath) {
        String shortName = null;

        try {
            String name = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
            if(name != null) {
                shortName = getBookShortName(name);
            }
        } catch (Exception e) {
            Log.printErrStackTrace("Utility", e, null, null);
            e.printStackTrace();
        }

        return shortName;
    }

    public static String getFontPath(String fontFileNameF) {
        return (new StringBuffer()).append(AppConfig.txtStyleDir).append(fontFileNameF).append("").toString();
    }

    /**
     * Looks up the plugin registered under destFontName, builds the font path from its plugin id
     * and returns the file only when it exists on disk; an unknown id, a missing file or an
     * exception gives null.
     */
    public static File getDestFontFile(String destFontName) {
        try {
            if(destFontName != null && destFontName.length() > 0) {
                PluginInfo pluginInfo = PluginRepository.getInstance().getPluginById(destFontName);
                String zipName = null;
                if(pluginInfo != null) {
                    zipName = pluginInfo.getPluginId();
                }

                if(!TextUtils.isEmpty(zipName)) {
                    String fonfFilePath = getFontPath(zipName);
                    File localFile = new File(fonfFilePath);
                    if(localFile.exists()) {
                        return localFile;
                    }
                }
            }

            return null;
        } catch (Exception e) {
            Log.printErrStackTrace("Utility", e, null, null);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same lookup as getDestFontFile for the font id currently selected in CommonConfig.
     */
    public static File getUsingFontFile() {
        try {
            if(CommonConfig.mUsedFontId != null && CommonConfig.mUsedFontId.length() > 0) {
                PluginInfo pluginInfo = PluginRepository.getInstance().getPluginById(CommonConfig.mUsedFontId);
                String zipName = null;
                if(pluginInfo != null) {
                    zipName = pluginInfo.getPluginId();
                }

                if(!TextUtils.isEmpty(zipName)) {
                    String fonfFilePath = getFontPath(zipName);
                    File localFile = new File(fonfFilePath);
                    if(localFile.exists()) {
                        return localFile;
                    }
                }
            }

            return null;
        } catch (Exception e) {
            Log.printErrStackTrace("Utility", e, null, null);
            e.printStackTrace();
            return null;
        }
    }
    /**
     * Cache for getReaderExts(Context); null until its first call.
     */
    private static String[] supportFormats = null;

    /**
     * The extension list is read once from resources and kept for the process, so the first
     * context passed decides it.
     */
    public static String[] getReaderExts(Context ctx) {
        if(supportFormats == null) {
            supportFormats = ctx.getResources().getStringArray(R.array.fileEnding);
        }

        return supportFormats;
    }

    /**
     * Position 0 re-reads the resource list instead of the cache; positions 1-5 return the shared
     * constant arrays, so changing their elements changes them for every caller, and any other
     * position returns null.
     */
    public static String[] getReaderExts(Context ctx, int position) {
        switch(position) {
            case 0:
                return ctx.getResources().getStringArray(R.array.fileEnding);
            case 1:
                return SORT_TXT;
            case 2:
                return SORT_EPUB;
            case 3:
                return SORT_PDF;
            case 4:
                return SORT_OFFICE;
            case 5:
                return SORT_OTHER;
            default:
                return null;
        }
    }

    /**
     * Lower-cases the name and checks it against each extension, after removing the office
     * extensions when the feature flag hides them.
     */
    public static boolean checkEndsWithInStringArray(String checkItsEnd, Context ctx) {
        List fileEndingList = new ArrayList(Arrays.asList(getReaderExts(ctx)));
        if(FeatureFlags.Switches.hideOfficeFormats) {
            fileEndingList.removeAll(Arrays.asList(getReaderExts(ctx, 4)));
        }

        for(String aFileEndingList : (List<String>) fileEndingList) {
            if(checkItsEnd.toLowerCase().endsWith(aFileEndingList))
                return true;

        }
        return false;
    }

    /**
     * Same check on the extension set for position; a position outside 0-5 yields null, which
     * makes Arrays.asList throw, so callers must stay in range.
     */
    public static boolean checkEndsWithInStringArray(String checkItsEnd, Context ctx, int position) {
        List fileEndingList = new ArrayList(Arrays.asList(getReaderExts(ctx, position)));
        if(FeatureFlags.Switches.hideOfficeFormats) {
            fileEndingList.removeAll(Arrays.asList(getReaderExts(ctx, 4)));
        }

        for(String aFileEndingList : (List<String>) fileEndingList) {
            if(checkItsEnd.toLowerCase().endsWith(aFileEndingList))
                return true;

        }
        return false;


    }

    /**
     * Same check as the first checkEndsWithInStringArray on the cached list; getSupportDirString
     * relies on it.
     */
    public static boolean checkIsSupportFormat(String filePath, Context ctx) {
        List fileEndingList = new ArrayList(Arrays.asList(getReaderExts(ctx)));
        if(FeatureFlags.Switches.hideOfficeFormats) {
            fileEndingList.removeAll(Arrays.asList(getReaderExts(ctx, 4)));
        }

        for(String aFileEndingList : (List<String>) fileEndingList) {
            if(filePath.toLowerCase().endsWith(aFileEndingList))
                return true;

        }
        return false;
    }

    /**
     * Builds "<bid>_<cid>.<format>", e.g. bid 12, cid 3 and format mp3 give "12_3.mp3";
     * getMusicBookPath puts the same name inside a per-book folder of the music download
     * directory.
     */
    public static String getMusicBookFileName(MusicOnlineTag musicTag) {
        return (new StringBuffer()).append(musicTag.getBid()).append("_").append(musicTag.getCid()).append(".").append(musicTag.getFileFormat()).toString();
    }

    public static String getMusicBookPath(MusicOnlineTag musicTag) {
        return (new StringBuffer()).append(AppConfig.musicBooksDownloadDir).append("/").append(musicTag.getBid()).append("/").append(musicTag.getBid()).append("_").append(musicTag.getCid()).append(".").append(musicTag.getFileFormat()).toString();
    }

    /**
     * Starts an explicit viewer activity for the file URI in a new task; when the activity is
     * absent the exception is only logged.
     */
    public static void openWithWPSOffice(Context context, String filepath) {
        Intent http2wpsFile = new Intent();
        http2wpsFile.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        http2wpsFile.setAction("android.intent.action.VIEW");
        http2wpsFile.setClassName("", "cn.wps.moffice.documentmanager.PreStartActivity");
        File file = new File(filepath);
        Uri data = Uri.fromFile(file);
        http2wpsFile.setData(data);

        try {
            context.startActivity(http2wpsFile);
        } catch (ActivityNotFoundException e) {
            Log.printErrStackTrace("Utility", e, null, null);
            e.printStackTrace();
        }

    }

    /**
     * Sets WindowManager.LayoutParams.buttonBrightness through reflection, -1 to follow the system
     * and 0 to turn the keys off; a missing field is logged and nothing changes.
     */
    public static void setButtonLight(Activity activity, boolean on) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();

        try {
            Field field = lp.getClass().getField("buttonBrightness");
            // Field.getType().toString() of a primitive float is "float", so this writes only when
            // the field has that type.
            if(field != null && "float".equals(field.getType().toString())) {
                field.setFloat(lp, on?-1.0F:0.0F);
                activity.getWindow().setAttributes(lp);
            }

        } catch (NoSuchFieldException e) {
            Log.printErrStackTrace("Utility", e, null, null);
        } catch (IllegalAccessException e) {
            Log.printErrStackTrace("Utility", e, null, null);
        }
    }

    /**
     * Maps Configuration.ORIENTATION_PORTRAIT (1) to this class's ORIENTATION_PORTRAIT (0); every
     * other value, including undefined, maps to ORIENTATION_LANDSCAPE.
     */
    public static int getScreenOrientation() {
        Configuration cfg = ReaderApplication.getReaderApplication().getApplicationContext().getResources().getConfiguration();
        return cfg.orientation == 1?0:1;
    }

    /**
     * Returns the bitmap only for plain or skinnable bitmap drawables; other drawable types and
     * lookup failures give null.
     */
    public static Bitmap readBitmapDrawable(Context context, int resId) {
        Bitmap bitmap = null;

        try {
            Drawable drawable = context.getResources().getDrawable(resId);
            if(drawable != null) {
                if(drawable instanceof BitmapDrawable) {
                    BitmapDrawable dr = (BitmapDrawable)drawable;
                    bitmap = dr.getBitmap();
                } else if(drawable instanceof SkinnableBitmapDrawable) {
                    SkinnableBitmapDrawable dr1 = (SkinnableBitmapDrawable)drawable;
                    bitmap = dr1.getBitmap();
                }
            }
        } catch (Exception e) {
            Log.printErrStackTrace("Utility", e, null, null);
            e.printStackTrace();
        }

        return bitmap;
    }

    public static String getProfilePath(String loginUserName) {
        return AppConfig.userDir + loginUserName + "/";
    }

    /**
     * Applies a default Configuration, which resets font scale and the other fields to defaults,
     * so the system font size stops affecting this app's resources.
     */
    @SuppressLint({"NewApi"})
    public static void setAppFontSizeDefault(Context ctx) {
        Resources rs = ctx.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        rs.updateConfiguration(configuration, rs.getDisplayMetrics());
    }

    /**
     * Returns the part after the last '/'; a path without one is returned whole, and a trailing
     * slash gives an empty name.
     */
    public static String getFileName(String filePath) {
        int index = filePath.lastIndexOf("/");
        return index == -1?filePath:filePath.substring(index + 1);
    }

    /**
     * A pull is due once the current time passes the stored next-pull time.
     */
    public static boolean isNeedPullAdvertisement(Context context) {
        Calendar calendar = Calendar.getInstance();
        return calendar.getTimeInMillis() > AppSettings.getNextAdPullTime(context);
    }

    /**
     * Replaces each character with the decimal of its code times two plus one, concatenated
     * without separators: "ab" gives "195197". Null returns null.
     */
    public static String eazyEncryptQQ(String password) {
        if(password != null) {
            StringBuilder pwdBuilder = new StringBuilder();
            char[] tmpPwd = password.toCharArray();
            char[] chars = tmpPwd;
            int count = tmpPwd.length;

            for(int i = 0; i < count; ++i) {
                char ch = chars[i];
                pwdBuilder.append(ch * 2 + 1);
            }

            return pwdBuilder.toString();
        } else {
            return null;
        }
    }

    public static String getLastReadDateStr(long previousTime) {
        return previousTime <= 0L?"":DateTimeUtils.formatRelativeSeconds(previousTime);
    }
    /**
     * In-memory copy of the last shelf update time; -1 means not yet loaded from settings.
     */
    private static long last_update_booshelf_time = -1L;

    /**
     * Returns true at most once per five minutes (300000 ms): when due it stores the current time
     * both in memory and in settings before returning, so the next call within five minutes
     * returns false.
     */
    public static boolean isNeedAutoUpdateBook(Context context) {
        if(last_update_booshelf_time == -1L) {
            last_update_booshelf_time = AppSettings.getLastShelfUpdateTime(context);
        }

        long nowTime = System.currentTimeMillis();
        if(last_update_booshelf_time != -1L && nowTime - last_update_booshelf_time <= 300000L) {
            return false;
        } else {
            AppSettings.setLastShelfUpdateTime(context, nowTime);
            last_update_booshelf_time = nowTime;
            return true;
        }
    }

    /**
     * Same five-minute throttle for the cloud shelf, only for logged-in users, reading the stored
     * time on every call instead of caching it.
     */
    public static boolean isNeedAutoUpdateShelfCloud(Context context) {
        if(!LoginManager.Companion.isLogin()) {
            return false;
        } else {
            long lastupdate = AppSettings.getLastShelfCloudUpdateTime(context);
            long nowTime = System.currentTimeMillis();
            if(lastupdate != -1L && nowTime - lastupdate <= 300000L) {
                return false;
            } else {
                AppSettings.setLastShelfCloudUpdateTime(context, nowTime);
                return true;
            }
        }
    }

    /**
     * Thirty-minute throttle (1800000 ms) for the feed with the same store-on-true rule.
     */
    public static boolean isNeedAutoUpdateFeed(Context context) {
        long lastupdate = AppSettings.getLastFeedUpdateTime(context);
        long nowTime = System.currentTimeMillis();
        if(lastupdate != -1L && nowTime - lastupdate <= 1800000L) {
            return false;
        } else {
            AppSettings.setLastFeedUpdateTime(context, nowTime);
            return true;
        }
    }

    /**
     * Returns true once per day of year and only from 07:00 on: a stored day of 0 counts as first,
     * otherwise hours 0-6 or the same day return false, and a true result stores today.
     */
    public static boolean isFirstOpenToday(Context context) {
        int today = AppSettings.getLastOpenDay(context);
        if(today != 0 && (today == Calendar.getInstance().get(Calendar.DAY_OF_YEAR) || Calendar.getInstance().get(Calendar.HOUR_OF_DAY) <= 6)) {
            return false;
        } else {
            AppSettings.setLastOpenDay(context, Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
            return true;
        }
    }

    /**
     * Treats null, empty and "0" alike as null-like strings.
     */
    public static boolean isNullString(String data) {
        if(data == null) {
            return true;
        } else {
            return data.length() == 0 || data.equals("") || data.equals("0");
        }
    }

    /**
     * Puts a placeholder '!' at each position and attaches the matching drawable as a centered
     * image span. Positions refer to the original text and must ascend, since each is shifted by
     * the number inserted before it: "abcdefg" with [2, 5] becomes "ab!cde!fg". Mismatched lengths
     * or null input give null.
     */
    public static SpannableString insertImgToString(CharSequence sourceStr, int[] arrayImgPos, ArrayList<Drawable> list_img) {
        if(sourceStr != null && arrayImgPos != null && list_img != null) {
            if(arrayImgPos.length != list_img.size()) {
                return null;
            } else {
                StringBuffer text = new StringBuffer(sourceStr);

                for(int reStrSpan = 0; reStrSpan < arrayImgPos.length; ++reStrSpan) {
                    text.insert(arrayImgPos[reStrSpan] + reStrSpan, '!');
                }

                SpannableString spannable = new SpannableString(text.toString());

                for(int i = 0; i < list_img.size(); ++i) {
                    Drawable d = list_img.get(i);
                    EmotionDrawableSpan.CenterImageSpan span = new EmotionDrawableSpan.CenterImageSpan(d);
                    // 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed next to an image does
                    // not join the span.
                    spannable.setSpan(span, arrayImgPos[i] + i, arrayImgPos[i] + i + 1, 33);
                }

                return spannable;
            }
        } else {
            return null;
        }
    }

    /**
     * Returns a value in [min, max); max must exceed min or nextInt throws. Seeding from the clock
     * means two calls in the same millisecond return the same value.
     */
    public static int getRandom(int min, int max) {
        Random random = new Random(System.currentTimeMillis());
        return random.nextInt(max - min) + min;
    }

    /**
     * Appends the line plus a newline in the platform default charset, creating parent directories
     * first; failures are only logged.
     */
    public static void saveLogAppendToFile(String log, String toFilePath) {
        File file = new File(toFilePath);
        if(FileUtils2.makeDirs(file.getParentFile())) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                Log.printErrStackTrace("Utility", e, null, null);
                e.printStackTrace();
            }
        }

        log = log + "\n";

        try {
            FileOutputStream fos = new FileOutputStream(file.getAbsolutePath(), true);
            fos.write(log.getBytes());
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            Log.printErrStackTrace("Utility", e, null, null);
            e.printStackTrace();
        } catch (IOException e) {
            Log.printErrStackTrace("Utility", e, null, null);
            e.printStackTrace();
        }

    }

    /**
     * Returns how many leading characters fit strictly within moreWidth, trying shorter prefixes
     * one character at a time from the end; when not even one character fits the result is 0.
     */
    public static int measureMaxTextSize(Paint textPaint, float moreWidth, String entireText) {
        int maxLengthText;
        if(textPaint.measureText(entireText) < moreWidth) {
            maxLengthText = entireText.length();
        } else {
            maxLengthText = entireText.length();

            while(maxLengthText > 0) {
                --maxLengthText;
                if(textPaint.measureText(entireText.subSequence(0, maxLengthText).toString()) < moreWidth) {
                    break;
                }
            }
        }

        return maxLengthText;
    }

    public static float measureTextWidth(Paint textPaint, String entireText) {
        return textPaint.measureText(entireText);
    }

    /**
     * Height from the font's top to its descent, rounded up, with two extra pixels of padding.
     */
    public static int measureTextHeight(Paint textPaint) {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        int h = (int)Math.ceil(fm.descent - fm.top);
        h += 2;
        return h;
    }

    /**
     * Mode 1 is Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC; an unreadable setting counts as
     * manual.
     */
    public static boolean isSysAutoBrightness(Context context) {
        int mode = 0;

        try {
            mode = Settings.System.getInt(context.getContentResolver(), "screen_brightness_mode");
        } catch (Exception e) {
            Log.printErrStackTrace("Utility", e, null, null);
        }

        return mode == 1;
    }

    public static void setSysBrightnessMode(Context context, int mode) {
        try {
            Settings.System.putInt(context.getContentResolver(), "screen_brightness_mode", mode);
        } catch (Exception e) {
            Log.printErrStackTrace("Utility", e, null, null);
        }

    }

    /**
     * Appends a timestamped entry to text_log.txt in the external storage root, creating the file
     * when missing.
     */
    public static void writeTextLog(String strMessage) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ");
            String strNewMsg = format.format(new Date(System.currentTimeMillis())) + strMessage + "\n" + "\n" + "\n";
            File file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/text_log.txt");
            if(!file.exists()) {
                file.createNewFile();
            }

            FileOutputStream fos = new FileOutputStream(file, true);
            OutputStreamWriter osw = new OutputStreamWriter(fos);
            osw.write(strNewMsg);
            osw.flush();
            osw.close();
            fos.close();
        } catch (Exception e) {
            Log.printErrStackTrace("Utility", e, null, null);
            e.printStackTrace();
        }

    }

    public static void writeTextLog(String strMessage, String filename) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ");
            String strNewMsg = format.format(new Date(System.currentTimeMillis())) + "\n" + "\n" + "\n" + strMessage + "\n" + "\n" + "\n";
            File file = new File(Environment.getExternalStorageDirectory().getAbsoluteFile() + "/" + filename + ".txt");
            if(!file.exists()) {
                file.createNewFile();
            }

            // Append is off here, so each call replaces the file and only the latest message
            // remains.
            FileOutputStream fos = new FileOutputStream(file, false);
            OutputStreamWriter osw = new OutputStreamWriter(fos, Charset.defaultCharset());
            osw.write(strNewMsg);
            osw.flush();
            osw.close();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Accepts colors with or without a leading '#', e.g. "ff0000" becomes "#ff0000"; empty or
     * unparsable input returns 0, fully transparent black.
     */
    public static int parseColorStringSafely(String color) {
        if(!TextUtils.isEmpty(color)) {
            try {
                if(!color.startsWith("#")) {
                    color = "#" + color;
                }

                return Color.parseColor(color);
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
            }
        }

        return 0;
    }

    /**
     * Picks the element at position from a comma-separated list; out-of-range positions and empty
     * input give no element.
     */
    public static String parseBookShelfHeaderBackAdvColorColomns(String color, int position) {
        if(!TextUtils.isEmpty(color)) {
            String[] split = color.split(",");
            if(split != null && position < split.length) {
                return split[position];
            }
        }

        return "";
    }

    /**
     * Decides by the first character only: '{' (123) means object and '[' (91) array, so leading
     * whitespace counts as an error.
     */
    public static String getJSONType(String json) {
        if(TextUtils.isEmpty(json)) {
            return "JSON_TYPE_ERROR";
        } else {
            char first = json.substring(0, 1).toCharArray()[0];
            return first == 123?"JSON_TYPE_OBJECT":(first == 91?"JSON_TYPE_ARRAY":"JSON_TYPE_ERROR");
        }
    }

    public static ArrayList<ImageItem> getAllImgModels(CharSequence text) {
        return getAllImgModels(text, null);
    }

    /**
     * Finds each [img...]...[/img] block with lazy matching, strips the tags and quotes, unescapes
     * HTML entities for the URL and derives a thumbnail URL. Results are appended to modelList, so
     * passing a filled list accumulates.
     */
    public static ArrayList<ImageItem> getAllImgModels(CharSequence text, ArrayList<ImageItem> modelList) {
        if(modelList == null) {
            modelList = new ArrayList();
        }

        String oldText = text.toString();
        Pattern imgPattern = Pattern.compile("\\[img.*?].*?\\[/img]");
        Pattern leftPattern = Pattern.compile("\\[img.*?]");
        Pattern rightPattern = Pattern.compile("\\[/img.*?]");
        Matcher imgMatcher = imgPattern.matcher(oldText);

        while(imgMatcher.find()) {
            String img = imgMatcher.group();
            String srcUrl = leftPattern.matcher(img).replaceAll("");
            srcUrl = rightPattern.matcher(srcUrl).replaceAll("").replaceAll("", "");
            srcUrl = srcUrl.replace("\"", "");
            srcUrl = srcUrl.trim();
            ImageItem model = new ImageItem();
            model.url = Html.fromHtml(srcUrl).toString();
            model.thumbUrl = spellCommentDetailPicThumbSrc(model.url);
            modelList.add(model);
        }

        return modelList;
    }

    /**
     * Clears both lists, fills images from the text, then handles each [url=...]...[/url] block:
     * if it wraps an image, the link is attached to the image with the same URL, otherwise a
     * LinkItem with the link and inner text is added. With a null images list the links attach to
     * a new list that is then discarded.
     */
    public static void handleAllElements(CharSequence text, ArrayList<ImageItem> images, ArrayList<LinkItem> links) {
        if(images != null) {
            images.clear();
        }

        if(links != null) {
            links.clear();
        }

        String oldText = text.toString();
        ArrayList allImageList = getAllImgModels(text, images);
        Pattern urlPattern = Pattern.compile("\\[url.*?].*?\\[/url.*?]");
        Pattern leftUrlPatten = Pattern.compile("\\[url.*?]");
        Pattern rightUrlPatten = Pattern.compile("\\[/url.*?]");

        Matcher urlMatcher = urlPattern.matcher(oldText);
        while(urlMatcher.find()) {
            String url = urlMatcher.group();
            Matcher leftUrlMatcher = leftUrlPatten.matcher(url);
            if(leftUrlMatcher.find()) {
                String link = leftUrlMatcher.group();
                link = link.replaceAll("", "").replace("url=", "").replace("[", "").replace("]", "").replace("\"", "");
                url = leftUrlMatcher.replaceAll("");
                url = rightUrlPatten.matcher(url).replaceAll("");
                boolean isUrlOfImg = false;
                Pattern assgin = Pattern.compile("\\[img.*?].*?\\[/img]");
                if(assgin.matcher(url).find()) {
                    isUrlOfImg = true;
                    ArrayList item = getAllImgModels(url);

                    for(int i = 0; item != null && i < item.size(); ++i) {
                        for(int j = 0; allImageList != null && j < allImageList.size(); ++j) {
                            if(((ImageItem)allImageList.get(j)).url != null && ((ImageItem)allImageList.get(j)).url.equals(((ImageItem)item.get(i)).url)) {
                                ((ImageItem)allImageList.get(j)).linkUrl = Html.fromHtml(link).toString();
                                break;
                            }
                        }
                    }
                }

                if(!isUrlOfImg) {
                    LinkItem linkItem = new LinkItem();
                    linkItem.setUrl(Html.fromHtml(link).toString());
                    linkItem.setTitle(Html.fromHtml(url).toString());
                    if(links != null) {
                        links.add(linkItem);
                    }
                }
            }
        }

    }

    /**
     * Removes url blocks first, then any image blocks that remain, including images outside links.
     */
    public static String filterAllImgAndURLTag(CharSequence text) {
        String oldText = text.toString();
        Pattern urlPattern = Pattern.compile("\\[url.*?].*?\\[/url.*?]");
        oldText = urlPattern.matcher(oldText).replaceAll("");
        Pattern imgPattern = Pattern.compile("\\[img.*?].*?\\[/img]");
        return imgPattern.matcher(oldText).replaceAll("");
    }

    public static String filterImgTagWithReplacement(CharSequence text, String replacement) {
        String oldText = text.toString();
        Pattern imgPattern = Pattern.compile("\\[img.*?].*?\\[/img]");
        return imgPattern.matcher(oldText).replaceAll(replacement);
    }

    /**
     * Replaces only url blocks that contain an image; plain links stay. Each such block is
     * replaced once per image match inside it, the repeats finding nothing more to change.
     */
    public static String filterURLImgTagWithReplacement(CharSequence text, String replacement) {
        String oldText = text.toString();
        Pattern urlPattern = Pattern.compile("\\[url.*?].*?\\[/url.*?]");
        Pattern imgPattern = Pattern.compile("\\[img.*?].*?\\[/img]");
        Matcher urlMather = urlPattern.matcher(oldText);

        while(urlMather.find()) {
            String link = urlMather.group();
            Matcher imgMatcher = imgPattern.matcher(link);

            while(imgMatcher.find()) {
                oldText = oldText.replace(link, replacement);
            }
        }

        return oldText;
    }

    public static String filterURLTextWithReplacement(CharSequence text, String replacement) {
        String oldText = text.toString();
        Pattern urlPattern = Pattern.compile("\\[url.*?].*?\\[/url.*?]");
        return urlPattern.matcher(oldText).replaceAll(replacement);
    }

    /**
     * Adds "_315" before the first extension present, checked in png, jpg, gif order: "a/b.jpg"
     * becomes "a/b_315.jpg". Every occurrence of that extension is changed, and URLs without any
     * of them are returned unchanged.
     */
    public static String spellCommentDetailPicThumbSrc(String sourceUrl) {
        if(!TextUtils.isEmpty(sourceUrl)) {
            if(sourceUrl.contains(".png")) {
                sourceUrl = sourceUrl.replace(".png", "_315.png");
            } else if(sourceUrl.contains(".jpg")) {
                sourceUrl = sourceUrl.replace(".jpg", "_315.jpg");
            } else if(sourceUrl.contains(".gif")) {
                sourceUrl = sourceUrl.replace(".gif", "_315.gif");
            }
        }

        return sourceUrl;
    }

    /**
     * For login types 1, 2 and 10 returns the logged-in user's id; other types or no login give no
     * id.
     */
    private static String getQQNumOrWXNum() {
        String qqNum = "";
        UserAccount userAccount = LoginManager.Companion.getLoginUser();
        if(LoginManager.Companion.isLogin() && userAccount != null) {
            switch(userAccount.getLoginType()) {
                case 1:
                case 2:
                    qqNum = "" + LoginManager.Companion.getLoginUser().getUserId();
                    break;
                case 10:
                    qqNum = "" + LoginManager.Companion.getLoginUser().getUserId();
            }
        }

        return qqNum;
    }

    /**
     * Same as getQQNumOrWXNum but also accepting login type 50.
     */
    private static String getOpenId() {
        String qpenid = "";
        UserAccount userAccount = LoginManager.Companion.getLoginUser();
        if(LoginManager.Companion.isLogin() && userAccount != null) {
            switch(userAccount.getLoginType()) {
                case 1:
                case 2:
                case 10:
                case 50:
                    qpenid = userAccount.getUserId();
            }
        }

        return qpenid;
    }

    private static String getH5SupportLoginNeededToken(String token) {
        token = token + "";

        return new String(TokenEncoder.encode(token.getBytes()));
    }

    /**
     * Builds a JSON object with a fixed field and "data" holding the encrypted query string of
     * open id, nickname, avatar URL, encoded token and account number. An exception after the
     * object is created is logged and the partly filled object is still returned.
     */
    public static String getH5SupportLoginParamString() {
        JSONObject jb = null;

        try {
            jb = new JSONObject();
            jb.put("", "1193");
            String openId = getOpenId();
            String nickName = LoginAccount.getNickName();
            String headImgUrl = AppSettings.getHeadImageUrl(ReaderApplication.getReaderApplication());
            String token = getH5SupportLoginNeededToken(LoginAccount.getToken());
            String qqNum = getQQNumOrWXNum();
            byte[] data = ("openid=" + openId + "&" + "nickname=" + nickName + "&headimgurl=" + headImgUrl + "&token=" + token + "&" + qqNum).getBytes();
            byte[] key = "".getBytes();
            data = DataEncryptor.encrypt(data, key);
            String ret = new String(data);
            jb.put("data", ret);
        } catch (Exception e) {
            Log.printErrStackTrace("Utility", e, null, null);
            e.printStackTrace();
        }

        return jb.toString();
    }

    /**
     * Base URL from the domain config plus a per-table name and ".png"; other table numbers add
     * only the extension.
     */
    public static String getPublicCommentAreaCommentIconURL(long tableNo) {
        StringBuffer sb = new StringBuffer();
        sb.append(DomainConfig.getDomainConfig().optString("wfqqreader_qq_cover_ad"));
        switch((int)tableNo) {
            case 1:
                sb.append("");
                break;
            case 2:
                sb.append("");
                break;
            case 3:
                sb.append("");
        }

        return sb.append(".png").toString();
    }

    /**
     * Compares the id against the two AppConfig bounds; ids at or below the first or at or above
     * the second count as inner.
     */
    public static boolean isInnerBook(long bookId) {
        return bookId <= AppConfig.cacheSizeLimit || bookId >= AppConfig.cacheSizeMax;
    }

    public static boolean isNeedCreateShortCut(Context context) {
        return !context.getResources().getString(R.string.product_name).equalsIgnoreCase("") && !context.getResources().getString(R.string.product_name).equalsIgnoreCase("");
    }

    /**
     * Overwrites characters in place without changing the length: "abcdef", index 2, "XY" gives
     * "abXYef". When the replacement would run past the end, or either string is null, src is
     * returned unchanged.
     */
    public static String replaceStringSpecificIndex(String src, int index, String replacement) {
        if(replacement != null && src != null && replacement.length() + index <= src.length()) {
            StringBuilder sb = new StringBuilder(src);
            sb.replace(index, replacement.length() + index, replacement);
            return sb.toString();
        } else {
            return src;
        }
    }

    /**
     * Appends the charge unit to the number as Double.toString writes it, so 6 passed as a double
     * shows "6.0"; the int overload shows "6".
     */
    public static SpannableString makePayValueString(Context mContext, double value) {
        String charge_value = mContext.getResources().getString(R.string.charge_value);
        StringBuilder priceValue = new StringBuilder();
        priceValue.append(value);
        priceValue.append(charge_value);
        return new SpannableString(new String(priceValue.toString()));
    }

    public static SpannableString makePayValueString(Context mContext, int value) {
        String charge_value = mContext.getString(R.string.charge_value);
        StringBuilder priceValue = new StringBuilder();
        priceValue.append(value);
        priceValue.append(charge_value);
        return new SpannableString(new String(priceValue.toString()));
    }

    /**
     * Creates a handler on the main looper per call, so it can be used from any thread; the
     * runnable runs later, never inline.
     */
    public static void postRunnableOnMainLooper(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /**
     * Maps item 0-9 to one of ten backgrounds; any other value throws
     * ArrayIndexOutOfBoundsException.
     */
    public static int getRankListItemBgId(int item) {
        int[] rankListBgId = new int[]{R.drawable.rank_list_item_bg1, R.drawable.rank_list_item_bg2, R.drawable.rank_list_item_bg3, R.drawable.rank_list_item_bg4, R.drawable.rank_list_item_bg5, R.drawable.rank_list_item_bg6, R.drawable.rank_list_item_bg7, R.drawable.rank_list_item_bg8, R.drawable.rank_list_item_bg9, R.drawable.rank_list_item_bg10};
        return rankListBgId[item];
    }

    /**
     * Only GradientDrawable backgrounds are recolored; other background types and null views are
     * left alone.
     */
    public static void setViewDrawableColor(View v, int color) {
        if(v != null) {
            Drawable drawable = v.getBackground();
            if(drawable instanceof GradientDrawable) {
                ((GradientDrawable)drawable).setColor(color);
            }

        }
    }

    /**
     * Rounds up to one decimal in the default locale: 1.21 gives "1.3", and large values may
     * include grouping such as "1,234".
     */
    public static String formatOneDecimal(double value) {
        NumberFormat format = NumberFormat.getNumberInstance();
        format.setMaximumFractionDigits(1);
        format.setRoundingMode(RoundingMode.UP);
        return format.format(value);
    }

    /**
     * Keeps the text of tokens with type 0 and drops the rest; if parsing fails the input is
     * returned as is.
     */
    public static String filterCommentToNormalString(String originalComment) {
        try {
            new CommentParser();
            Iterable tokens = CommentParser.parse(originalComment);
            StringBuilder sb = new StringBuilder();

            for(CommentParser.CommentToken q : (Iterable<CommentParser.CommentToken>) tokens) {
                if(q.type == 0) {
                    sb.append(q.text);
                }
            }

            originalComment = sb.toString();
        } catch (Exception e) {
            Log.printErrStackTrace("Utility", e, null, null);
            Log.e("Err", "filterCommentToNormalString");
        }

        return originalComment;
    }

    /**
     * Walks every installed package looking for the client package literal; returns false when the
     * list is null.
     */
    public static boolean isQQClientAvailable(Context context) {
        List pInfo = context.getPackageManager().getInstalledPackages(0);
        if(pInfo != null) {
            for(int i = 0; i < pInfo.size(); ++i) {
                if(((PackageInfo)pInfo.get(i)).packageName.equals("com.tencent.mobileqq")) {
                    return true;
                }
            }
        }

        return false;
    }
    private static long lastClickTime = 0L;

    /**
     * Treats a click within 500 ms of the last accepted click as fast. Only accepted clicks move
     * lastClickTime, so tapping every 300 ms passes at 0, 600 and 1200 ms. Synchronized, so the
     * read and update of lastClickTime happen together.
     */
    public static synchronized boolean isFastClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if(0L < timeD && timeD < 500L) {
            return true;
        } else {
            lastClickTime = time;
            return false;
        }
    }

    /**
     * Averages the red, green and blue bytes read from the hex string; above 128 is light, so
     * 0xFF808080 averages exactly 128 and is dark. The hex string needs all eight digits, so alpha
     * must be at least 0x10 or substring throws.
     */
    public static boolean isLightColor(int color) {
        String colorHexString = Integer.toHexString(color);
        int sum = Integer.parseInt(colorHexString.substring(2, 4), 16) + Integer.parseInt(colorHexString.substring(4, 6), 16) + Integer.parseInt(colorHexString.substring(6, 8), 16);
        sum /= 3;
        return sum > 128;
    }

    /**
     * Blocks the app's network use, stops task retries, and pauses statistics and the task
     * scheduler; the crash reporter is closed on devices matched by RomUtils.isHuawei(), while the
     * order service is stopped on all others. Exceptions from closing the reporter are ignored.
     */
    public static void stopNetWork() {
        if(!needResumeNetWork) {
            needResumeNetWork = true;
            Qt.isAllowNetworkConnections(ReaderApplication.getReaderApplication().getApplicationContext(), false);
            ReaderTask.stopRetry();
            StatisticsManager.getInstance().pause();

            try {
                if(RomUtils.isHuawei()) {
                    CrashReport.closeBugly();
                }
            } catch (Exception e) {
            }

            if(!RomUtils.isHuawei()) {
                BookFollowManager.stopOrderService(ReaderApplication.getReaderApplication().getApplicationContext());
            }

            TaskScheduler.getInstance().pause();
        }
    }

    /**
     * Undoes stopNetWork with the scheduler resumed first. The crash reporter is set up again with
     * channel, version, package and user id only on devices matched by RomUtils.isHuawei() and
     * only when the application skipped its normal init; other devices restart the order service.
     */
    public static void resumeNetWork() {
        if(needResumeNetWork) {
            needResumeNetWork = false;
            TaskScheduler.getInstance().resume();
            Qt.isAllowNetworkConnections(ReaderApplication.getReaderApplication().getApplicationContext(), true);
            ReaderTask.resumeRetry();
            StatisticsManager.getInstance().resume();
            if(!ReaderApplication.getReaderApplication().shouldInit && RomUtils.isHuawei()) {
                CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(ReaderApplication.getReaderApplication().getApplicationContext());
                strategy.setAppChannel(getChannelId());
                strategy.setAppVersion(AppVersion.getVersionName());
                strategy.setAppPackageName(ReaderApplication.getReaderApplication().getPackageName());
                CrashReport.initCrashReport(ReaderApplication.getReaderApplication().getApplicationContext(), TokenConstants.token, false, strategy);
                CrashReport.putUserData(ReaderApplication.getReaderApplication().getApplicationContext(), "", getQIMEI());
                String userId = LoginManager.Companion.getLoginUser().getUserId();
                if(userId != null && userId.length() > 0) {
                    CrashReport.setUserId(ReaderApplication.getReaderApplication().getApplicationContext(), userId);
                }
            }

            if(!RomUtils.isHuawei()) {
                BookFollowManager.startOrderService(ReaderApplication.getReaderApplication().getApplicationContext());
            }
        }
    }

    /**
     * The sign-in helpers store values per user and do nothing for guests; getRequestSignDay
     * returns 0 when not logged in.
     */
    public static void setUserSignInFlag(boolean type) {
        if(BaseLoginManager.Companion.isLogin()) {
            AppSettings.setUserSignInFlag(ReaderApplication.getReaderApplication(), type, BaseLoginManager.Companion.getLoginUser().getUserId());
        }
    }

    public static void setRequestSignDay(int day) {
        if(BaseLoginManager.Companion.isLogin()) {
            AppSettings.setRequestSignDay(ReaderApplication.getReaderApplication(), day, BaseLoginManager.Companion.getLoginUser().getUserId());
        }
    }

    public static int getRequestSignDay() {
        if(BaseLoginManager.Companion.isLogin()) {
            UserAccount userAccount = BaseLoginManager.Companion.getLoginUser();
            return AppSettings.getRequestSignDay(ReaderApplication.getReaderApplication(),userAccount.getUserId());
        } else {
            return 0;
        }
    }

    /**
     * Appends the book id and a comma to a marker file under the epub font directory, creating the
     * directory and file when missing.
     */
    public static void epubFontShow(String bid) {
        File font = new File(AppConfig.epubFontDir);
        if(!font.exists()) {
            font.mkdirs();
        }

        File file = new File(AppConfig.epubFontDir + "hasShowBid.txt");
        if(!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        FileWriter writer = null;
        try {
            writer = new FileWriter(file, true);
            writer.write(bid + ",");
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Reads the first line of the marker file and checks whether author appears anywhere in it;
     * one line is enough because epubFontShow never writes a newline. A missing file gives false.
     */
    public static boolean isHasShowEpubFont(String author) {
        File file = new File(AppConfig.epubFontDir + "hasShowBid.txt");
        StringBuffer temp = new StringBuffer();
        if(!file.exists()) {
            return false;
        } else {
            FileReader reader = null;
            BufferedReader br = null;

            try {
                reader = new FileReader(file);
                br = new BufferedReader(reader);

                String line;
                if((line = br.readLine()) != null) {
                    temp.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if(reader != null) {
                        reader.close();
                    }

                    if(br != null) {
                        br.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }

            return temp.indexOf(author) != -1;
        }
    }

    /**
     * Covers code points U+0F00 to U+0FFF.
     */
    public static boolean isZangChar(char ch) {
        return ch >= 3840 && ch <= 4095;
    }

    /**
     * A null context is treated as landscape.
     */
    public static boolean isLandscape(Context ctx) {
        if (ctx == null)
            return true;
        if (ctx.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Log.d("Utility", "landscape");
            return true;
        } else {
            Log.d("Utility", "portrait");
            return false;
        }
    }

    /**
     * Devices with a diagonal above 6.9 inches count as tablets.
     */
    public static boolean isTablet(Context ctx) {
        if (getScreenInch(ctx) > 6.9) {
            Log.d("Utility", "table");
            return true;
        } else {
            Log.d("Utility", "phone");
            return false;
        }
    }

    /**
     * Diagonal in inches from pixel sizes and physical dpi: 1080x1920 at 480 dpi gives sqrt(2.25²
     * + 4²) ≈ 4.59.
     */
    public static double getScreenInch(Context ctx) {
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);

        double screenInches = Math.sqrt(x + y);
        Log.d("Utility", "getScreenInch: " + screenInches);
        return screenInches;
    }

    /**
     * Static wrappers around InputMethodManager that return false when the service is missing.
     */
    public static class InputMethodHelper {
        /**
         * 显示软键盘
         * @param view :需要显示的view
         * @param context ：上下文对象
         * @return 是否成功。
         */
        public static boolean showSoftInput(View view, Context context){
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            if(imm!=null){
                return imm.showSoftInput( view, 0);
            }else {
                return false;
            }

        }

        /**
         * @param binder 获取要影藏的view的IBinder对象。view.getWindowToken()
         * @param context 上下文对象。
         * @return 返回是否成功。
         */
        public static boolean hideSoftInput( IBinder binder, Context context){
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hiding is attempted only while the input method is active for this app.
            if(imm!=null && imm.isActive()){
                return imm.hideSoftInputFromWindow(binder,0);
            }else{
                return false;
            }
        }

    }

    public static final class DbColumnHelper {
        /**
         * Reads the column names of a SELECT * cursor without moving to a row, so an empty table
         * still answers; the cursor is closed in finally, and a missing table propagates the
         * exception.
         */
        public static boolean hasColumn(SQLiteDatabase db,String colName,String tableName){
            Cursor cursor = null;
            String sql = "SELECT * FROM " + tableName;
            try {
                cursor = db.rawQuery(sql, null);
                int index = cursor.getColumnIndex(colName);
                return index >= 0;
            }finally {
                if(cursor!=null)
                    cursor.close();
            }
        }
    }

    /**
     * 通过 context 获取 版本名称
     * @param context
     * @return
     */
    public static String getVersionName(Context context) {
        // A failed lookup is swallowed and the initial value is returned.
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0).versionName;
        } catch (Exception e) {

        }
        return verName;
    }

    public static void openWifiOrDataStrings(Context context) {
        if (context == null)
            return;
        Intent intent = new Intent();

        // On Android 8.0 and later the wireless settings screen is opened with an extra; earlier
        // versions open the main settings screen. No new-task flag is added, so the context must
        // be able to start activities without one.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O){
             intent.setAction(Settings.ACTION_WIRELESS_SETTINGS);
             intent.putExtra("use_emui_ui", true);
        }else{
            intent.setAction(Settings.ACTION_SETTINGS);
        }
        context.startActivity(intent);
    }

    /**
     * Queries the DATA column for the URI; a null cursor returns null, and an empty cursor makes
     * getString throw, which is caught so null is returned.
     */
    public static String getFilePath_From_MediaStore_Uri(Uri fileUri) {

        String filePath = null;
        try {
            String[] filePathColumn = { MediaStore.Images.Media.DATA};
            Context context = ReaderApplication.getReaderApplication().getApplicationContext();
            ContentResolver resolver = context.getContentResolver();
            Cursor c = resolver.query(fileUri, filePathColumn, null, null, null);
            if (c == null) {
                return null;
            }

            int columnIndex = c.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            c.moveToFirst();
            filePath = c.getString(columnIndex);
            c.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return filePath;
    }

    /**
     * True when the package manager knows the package.
     */
    public static boolean isAppExist(Context context, String packagName) {
        try {
            context.getPackageManager().getPackageInfo(packagName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Opens a view intent built from the URL prefix and param, with message as extra text, only
     * when the client package is installed; returns whether it started.
     */
    public static boolean showQQDialog(Activity context, String param, String message) {
        if (isAppExist(context.getApplicationContext(), "com.tencent.mobileqq")) {
            String url = "" + param;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.putExtra(Intent.EXTRA_TEXT, message);
            context.startActivity(intent);
            return true;
        }
        return false;
    }

    /**
     * Badges work only when the launcher package named here is installed at version code 63029 or
     * later; a missing package throws and gives false.
     */
    public static boolean checkIsSupportedForBadge(Context context) {
        try {
            PackageInfo packageInfo =
                context.getPackageManager().getPackageInfo("com.huawei.android.launcher", 0);
            return packageInfo != null && packageInfo.versionCode >= 63029;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Any positive count is shown as 1, and 0 clears the badge; the launcher provider receives the
     * package and the splash activity class.
     */
    public static void showBadge(Context context, int num) {

        if (!checkIsSupportedForBadge(context)) return;

        try {

            if (num > 0) {
                num = 1;
            }

            Bundle bundle = new Bundle();
            bundle.putString("package", context.getPackageName());
            bundle.putString("class", "com.qq.reader.activity.SplashActivity");
            bundle.putInt("badgenumber", num);
            context.getContentResolver()
                .call(
                    Uri.parse("content://com.huawei.android.launcher.settings/badge/"),
                    "change_badge",
                    "",
                    bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void hideBadge(Context context) {
        showBadge(context, 0);
    }

    /**
     * Case-insensitive match against the four shortcut actions; null gives false.
     */
    public static boolean fromShortcutJump(String shortJumpAction) {
        if (shortJumpAction == null) return false;

        if (shortJumpAction.equalsIgnoreCase("shortcut_continuetoread")
            || shortJumpAction.equalsIgnoreCase("shortcut_limittofree")
            || shortJumpAction.equalsIgnoreCase("shortcut_search")
            || shortJumpAction.equalsIgnoreCase("shortcut_sign")) {
            return true;
        }

        return false;
    }

    /**
     * On API 21 and later, true unless some foreground-importance process lists this package;
     * earlier versions check the top activity of the most recent task. A null context or service
     * counts as background.
     */
    public static boolean isAppIsInBackground(Context context) {
        if (context == null) return true;

        ActivityManager activityManager =
            (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) return true;

        boolean isInBackground = true;

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            List<ActivityManager.RunningAppProcessInfo> runningProcesses =
                activityManager.getRunningAppProcesses();
            if (runningProcesses == null) return true;

            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                if (processInfo == null) continue;

                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {

                    if (processInfo.pkgList == null) continue;

                    for (String activeProcess : processInfo.pkgList) {
                        if (activeProcess == null) continue;

                        if (activeProcess.equals(context.getPackageName())) {
                            isInBackground = false;
                            break;
                        }
                    }
                }
            }
        } else {
            List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(1);
            ComponentName componentInfo = null;
            if (tasks != null && tasks.get(0) != null) {
                componentInfo = tasks.get(0).topActivity;
            }
            if (componentInfo != null
                && componentInfo.getPackageName() != null
                && componentInfo.getPackageName().equals(context.getPackageName())) {
                isInBackground = false;
            }
        }

        return isInBackground;
    }

    /**
     * Null, empty and whitespace-only strings count as empty.
     */
    public static boolean isTruelyEmpty(String target) {
        if (TextUtils.isEmpty(target)) {
            return true;
        }

        return TextUtils.isEmpty(target.trim());
    }

    public static boolean checkContainsEnglish(String english) {
        Pattern pattern = Pattern.compile("");
        Matcher matcher = pattern.matcher(english);
        return matcher.find();
    }

    /**
     * Scales both sides by newWidth/width to keep the aspect ratio, with filtering on: 200x100 to
     * 100 gives 100x50.
     */
    public static Bitmap zoomImg(Bitmap bm, int newWidth) {

        if (bm == null) return null;

        int width = bm.getWidth();
        int height = bm.getHeight();
        float ratio = (float)newWidth / width;
        Matrix matrix = new Matrix();

        matrix.postScale(ratio, ratio);
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, true);
    }

    /**
     * Encodes as PNG, for which the quality argument is ignored; the buffer is presized to four
     * bytes per pixel. A null bitmap gives an empty array.
     */
    public static byte[] bitmap2Bytes(Bitmap bm) {
        if (bm == null)
            return new byte[0];
        int bytes = bm.getWidth() * bm.getHeight() * 4;
        ByteArrayOutputStream baos = new ByteArrayOutputStream(bytes);
        try {
            // 将压缩后的数据放入到baos中
            bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
            baos.flush();
            baos.close();
            return baos.toByteArray();
        } catch (IOException e) { }
        return new byte[0];
    }

    /**
     * Half the height left after the status and navigation bars, so the empty view starts
     * mid-screen.
     */
    public static int getEmptyViewMarginTop() {
        return (AppConstant.screenHeight - AppConstant.statusBarHeight - AppConstant.navigationBarHeight) / 2;
    }

    /**
     * Reports a push open only when the first-start flag is set; user_type is 1 when the intent
     * carries the red-dot notification extra, else 2. The push id comes from the JSON field or
     * else the qurl query parameter; a parse failure leaves it null in the report.
     */
    public static void statPushWhenFirstStartToday(String pushInformation, Intent intent) {
        if (BadgePrefs.getFirstStartInSettings()) {
            Map<String, String> data = new HashMap<String, String>();
            if (intent.getIntExtra("FromNotificationForRedDot",-1) != -1) {
                data.put("user_type", "1");
            } else {
                data.put("user_type", "2");
            }

            String id = null;
            try {
                JSONObject json = new JSONObject(pushInformation);
                id = json.optString("push_id");

                if (TextUtils.isEmpty(id)) {
                    id = Uri.parse(json.optString("qurl"))
                        .getQueryParameter("push_id");
                }
                if (id == null) {
                    id = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            data.put("push_id", id);

            UserActionReporter.onUserAction("event_XG040", data);
        }
    }

    /**
     * Builds the click event from different JSON keys depending on the ROM check: the first branch
     * reports jobKey, title and pushred, the second also resolves push_id as
     * statPushWhenFirstStartToday does. Devices matching neither check send nothing.
     */
    public static void statPushClick(String pushInformation) {
        if (RomUtils.isHuawei()) {
            String jobKey = null;
            String name = null;
            String type = null;
            try {
                JSONObject pushJson = new JSONObject(pushInformation);
                jobKey = pushJson.optString("jobKey");
                name = pushJson.optString("title");
                type = pushJson.optString("pushred", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Map<String, String> data = new HashMap<>();
            data.put("", jobKey);
            data.put("name", name);
            data.put("type", type);
            data.put("action", "click");
            UserActionReporter.onUserAction("event_push_click", data);
        } else if (RomUtils.isOppo()||RomUtils.isVivo()) {
            String jobKey = null;
            String title = null;
            String push_origin = null;
            String push_str = null;
            String push_id = null;

            try {
                JSONObject pushJson = new JSONObject(pushInformation);

                jobKey = pushJson.optString("jobkey");
                title = pushJson.optString("title");
                push_origin = pushJson.optString("push_origin");
                push_str = pushJson.optString("");
                push_id = pushJson.optString("push_id");

                if (TextUtils.isEmpty(push_id)) {
                    push_id = Uri.parse(pushJson.optString("qurl"))
                            .getQueryParameter("push_id");
                }
                if (null == push_id) {
                    push_id = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Map<String, String> data = new HashMap<>();
            data.put("", jobKey);
            data.put("name", title);
            data.put("action", "click");
            data.put("push_origin", push_origin);
            data.put("", push_str);
            data.put("push_id", push_id);

            UserActionReporter.onUserAction("event_push_click", data);
        }
    }

    /**
     * With isSingleTrim, newline pairs collapse once per call without overlap, so four newlines
     * become two; otherwise every '\n' is removed, leaving any '\r' in place.
     */
    public static String trimLinebreakSpace(String data, boolean isSingleTrim) {
        String newData = data;
        newData = newData.replaceAll( "", "" );
        if(isSingleTrim) {
            newData = newData.replaceAll( "\n\n", "\n").replaceAll( "\r\n\r\n", "\r\n");
        }else{
            newData = newData.replaceAll( "\n","")
                    .replaceAll("\n\n","")
                    .replaceAll("\r\n","")
                    .replaceAll("\r\n\r\n","");
        }
        return newData;
    }

    /**
     * Returns true when today's weekday, or that of the given "yyyy.MM.dd" time, is in xDay,
     * counting Sunday as 0 through Saturday as 6; 10000 in xDay matches any day. A parse failure
     * leaves the weekday at -1.
     */
    public static boolean isShowDigestAdv(String time,int[] xDay){
        SimpleDateFormat dfs = new SimpleDateFormat("yyyy.MM.dd");
        String timeStr = dfs.format(new Date(System.currentTimeMillis()));
        if(!TextUtils.isEmpty(time)){
            timeStr = time;
        }
        int week = -1;

        Calendar cal = Calendar.getInstance(Locale.CHINA);
        try {
            cal.setTime(dfs.parse(timeStr));
            week = cal.get(Calendar.DAY_OF_WEEK) - 1;
        } catch (ParseException e) {
            e.printStackTrace();
        }

        for(int i = 0; i < xDay.length; i++){
            if(week == xDay[i] || xDay[i] == 10000){
                return true;
            }
        }

        return false;
    }

    /**
     * Levels 4 to 7 map to border resources and anything else to 0; the image, name and style
     * helpers below use the same four levels.
     */
    public static int getAuthorLevelBG(int level) {
        switch (level) {
            case 4:
                return R.drawable.bg_base_border_line4;
            case 5:
                return R.drawable.bg_base_border_line2;
            case 6:
                return R.drawable.bg_base_border_line1;
            case 7:
                return R.drawable.bg_base_border_line3;
        }
        return 0;

    }

    public static int getAuthorLevelImg(int level) {
        switch (level) {
            case 4:
                return R.drawable.card_platinum;
            case 5:
                return R.drawable.card_god;
            case 6:
                return R.drawable.card_star;
            case 7:
                return R.drawable.card_auther;
        }
        return 0;
    }

    public static String getAuthorLevelName(int level) {
        switch (level) {
            case 4:
                return "";
            case 5:
                return "";
            case 6:
                return "";
            case 7:
                return "";
        }
        return "";
    }

    public static int getAuthorLevelStyle(int level) {
        switch (level) {
            case 4:
                return R.style.BaseTag_Style1;
            case 5:
                return R.style.BaseTag_Style4;
            case 6:
                return R.style.BaseTag_Style3;
            case 7:
                return R.style.BaseTag_Style2;
        }
        return 0;
    }

    public static String getActionId() {
        String actionId = "";

        switch(CommonConfig.getWebUserLike()) {
            case 1:
                actionId = "";
                break;
            case 2:
                actionId = "";
                break;
            default:
                actionId = "";
        }
        return actionId;
    }

    /**
     * Ids other than 1, 2 and 4 give null.
     */
    public static String getBookFromInfo(int bookid)
    {
        String BookFromInfo = null;
        if (bookid == 1)
        {
            BookFromInfo = "";
        }
        else if (bookid == 2)
        {
            BookFromInfo = "";
        }
        else if (bookid == 4)
        {
            BookFromInfo = "";
        }
        return BookFromInfo;
    }

    public static String getCommentAreaName(long tableNo){

        String name ="";
        switch((int)tableNo) {
            case 1:
                name="";
                break;
            case 2:
                name="";
                break;
            case 3:
                name="";
                break;
            default:
                name="";
        }
        return name;
    }

    /**
     * Packs a position into one long: page in the upper 32 bits, x shifted left by 8 and y in the
     * low byte. Page 2, x 3, y 4 gives 8589934592 + 768 + 4 = 8589935364; y above 255 keeps only
     * its low byte, so 300 is stored as 44.
     */
    public static long getPointInFile(int page,int x,int y){
        long pageBits=(long)page << 32;
        long xBits=(long)x << 8;
        long yBits = (long)y & 0x000000FF;

        return pageBits | xBits | yBits;
    }
}
