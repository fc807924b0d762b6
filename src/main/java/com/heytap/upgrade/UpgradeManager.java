/*
 * Process-wide singleton that drives an app self-upgrade: it gathers device and app parameters
 * once at construction, runs a server check on a background AsyncTask, and relays the outcome to a
 * registered UpgradeCallback while saving or clearing upgrade state through PrefUtil. Download,
 * pause, install and progress queries are forwarded to UpgradeDownloadService, and a
 * DownloadListener is told about storage failure and install start. checkUpgrade must run before
 * checkUpgradeAgain, because the latter reuses the type and directory it stored. The check
 * callbacks read upgradeListener and upgradeType when they fire, not when the task is built, so a
 * listener set after the check starts still receives the result.
 */
package com.heytap.upgrade;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.heytap.upgrade.check.UpgradeCheckTask;
import com.heytap.upgrade.exception.UpgradeException;
import com.heytap.upgrade.log.LogFacade;
import com.heytap.upgrade.model.PhoneInfo;
import com.heytap.upgrade.model.UpgradeInfo;
import com.heytap.upgrade.retry.CheckRetryHandler;
import com.heytap.upgrade.service.UpgradeDownloadService;
import com.heytap.upgrade.stat.StatConstants;
import com.heytap.upgrade.stat.StatReporter;
import com.heytap.upgrade.stat.UpgradeStat;
import com.heytap.upgrade.util.AppUtil;
import com.heytap.upgrade.util.Config;
import com.heytap.upgrade.util.DebugLog;
import com.heytap.upgrade.util.DeviceUtil;
import com.heytap.upgrade.util.PrefUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpgradeManager {

    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly constructed instance.
     */
    private static volatile UpgradeManager sInstance;

    /**
     * Holds only the application context, taken in the constructor, so the singleton does not keep
     * the caller's Activity reachable.
     */
    private Context context;

    /**
     * Type from the latest checkUpgrade call; it is echoed in every UpgradeCallback call and
     * reused by checkUpgradeAgain.
     */
    private int upgradeType;

    /**
     * Set by checkUpgrade only after its null check; until then it stays null, and
     * checkUpgradeAgain then only logs and returns.
     */
    File installRootDir;
    /**
     * Request parameters filled by initParams and setOpenId, handed to each UpgradeCheckTask and
     * returned by getParams.
     */
    private PhoneInfo params = new PhoneInfo();
    UpgradeCallback upgradeListener;
    DownloadListener downloadListener;
    /**
     * Assigned whenever a check reports an upgrade, even when the server info is null; install and
     * reportEvent read it.
     */
    UpgradeInfo upgradeInfo;

    UpgradeCheckTask checkTask;

    private RetryPolicy retryPolicy;

    private UpgradeManager(Context context) {
        this.context = context.getApplicationContext();
        // AppUtil is initialised before initParams, which reads product code, package name and
        // region through it.
        AppUtil.init(this.context);
        initParams(this.context);
        // Runs after initParams so that the common statistics parameters already carry the
        // version, device and region fields.
        UpgradeStat.putCommonParams(params.toMap());
    }

    /**
     * 设置openid
     */
    public void setOpenId(String openid,String appKey){
        params.token=openid;
        params.appKey=appKey;
        // Token and appKey are stored even when empty, but only a non-empty openid becomes a
        // common statistics parameter.
        if (!TextUtils.isEmpty(openid)) {
            UpgradeStat.putCommonParam("openId", openid);
        }
    }

    /**
     * 配置log打印开关
     */
    public void setLogConfig(boolean enable,int level){
        // These are global static settings; besides log output, Config.logEnabled decides whether
        // the full server info is written in the check-complete log.
        Config.logEnabled=enable;
        Config.logLevel=level;
    }

    public static UpgradeManager getInstance(Context context) {
        // Only the first caller's context is ever used; later calls return the existing instance
        // and ignore their argument. The outer check avoids taking the lock once the instance
        // exists.
        if (sInstance == null) {
            synchronized (UpgradeManager.class) {
                if (sInstance == null) {
                    sInstance = new UpgradeManager(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * 主动调用自更新接口
     */
    public void checkUpgrade(int type, File installRootDir) {
        LogFacade.warn("upgrade", "checkUpgrade type : " + type + " info : "+getParams());
        // A null directory returns before any task starts, so no UpgradeCallback method is called
        // for this request.
        if (installRootDir == null) {
            LogFacade.warn("upgrade","error : installRootDirFile is null");
            return;
        }
        // Recorded as a common parameter before the check so that every later statistics report
        // carries the check type.
        UpgradeStat.putCommonParam(StatConstants.CheckStatKeys.KEY_UG_TYPE, String.valueOf(type));
        this.installRootDir = installRootDir;
        String dir = installRootDir.getAbsolutePath();
        // The result of mkdirs is not checked; the path is saved to preferences either way.
        if (!installRootDir.exists()) {
            installRootDir.mkdirs();
        }
        PrefUtil.setInstallRootDir(this.context, dir);

        // 设置包名
        Config.packageName = AppUtil.getPackageName(this.context);

        DebugLog.debug("packageName:" + Config.packageName);

        // Stored before startCheck because the task callbacks read this field when they fire.
        upgradeType = type;
        startCheck(context);

    }

    public UpgradeInfo getUpgradeInfo() {
        return upgradeInfo;
    }

    public void setUpgradeListener(UpgradeCallback upgradeListener) {
        this.upgradeListener = upgradeListener;
    }

    public UpgradeCallback getUpgradeListener() {
        return upgradeListener;
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.downloadListener = downloadListener;
        UpgradeDownloadService.setDownloadListener(downloadListener);
    }

    /**
     * Repeats the last check with its stored type and directory; before any successful
     * checkUpgrade the directory is null, so the call only logs.
     */
    public void checkUpgradeAgain() {
        checkUpgrade(upgradeType, installRootDir);
    }

    /**
     * Builds a fresh task with the shared params, a new CheckRetryHandler so that the retry count
     * starts at zero for each check, and the current retryPolicy.
     */
    private void startCheck(final Context context) {

        checkTask = new UpgradeCheckTask(context, params,
                new UpgradeCheckTask.UpgradeCallback() {

                    @Override
                    public void onStart() {
                        LogFacade.warn("upgrade", "onCheckStart : "+getParams());
                        UpgradeStat.reportByName(StatConstants.CheckStatKeys.CODE_CHECK_START);
                        if (upgradeListener != null) {
                            upgradeListener.onCheckStart(upgradeType);
                        }
                    }

                    @Override
                    public void onError(UpgradeException e) {
                        LogFacade.warn("upgrade", "onCheckError : "+e.toString());
                        // This local map shadows the params field; it carries only the error text
                        // as the remark of the failure report.
                        Map<String, String> params = new HashMap<>();
                        params.put(StatConstants.CheckStatKeys.KEY_REMARK, e.toString());
                        UpgradeStat.report(StatConstants.CATEGORY_UPGRADE, StatConstants.CheckStatKeys.CODE_CHECK_FAIL, params);
                        if (upgradeListener != null) {
                            // The listener always receives code 11, whatever the exception; its
                            // details reach only the statistics remark.
                            upgradeListener.onCheckError(upgradeType, 11);
                        }
                    }

                    @Override
                    public void onFinish(boolean hasUpgradeInfo, UpgradeInfo serverInfo) {

                        if (Config.logEnabled) {
                            LogFacade.warn("upgrade", "onCheckUpgradeComplete : "+ hasUpgradeInfo +" info : "+serverInfo);
                        }else {
                            LogFacade.warn("upgrade", "onCheckUpgradeComplete : "+ hasUpgradeInfo);
                        }

                        // Server fields become common statistics parameters, so the result report
                        // below and every later report include them.
                        if (serverInfo != null) {
                            UpgradeStat.addCommonParams(serverInfo.toStatMap());
                        }
                        Map<String, String> params = new HashMap<>();
                        params.put(StatConstants.CheckStatKeys.KEY_NEED_UG, String.valueOf(hasUpgradeInfo));
                        UpgradeStat.report(StatConstants.CATEGORY_UPGRADE, StatConstants.CheckStatKeys.CODE_CHECK_RESULT, params);

                        // When hasUpgradeInfo is true but serverInfo is null or has upgradeFlag 1,
                        // the listener is never called; an empty apkUrl is reported as no upgrade.
                        if (hasUpgradeInfo) {
                            // Assigned before the null check, so a positive result with null info
                            // still overwrites the earlier upgradeInfo with null.
                            upgradeInfo = serverInfo;
                            if (serverInfo != null) {
                                if (serverInfo.upgradeFlag != 1) {
                                    if (!TextUtils.isEmpty(serverInfo.apkUrl)) {
                                        // When the saved target version differs from the server's,
                                        // the apk, patch and temp files and the saved info from
                                        // the earlier target are removed. For example, saved 120
                                        // and server 121 deletes them before 121's info is saved;
                                        // a second check that again returns 121 keeps the files.
                                        final int oldVersionCode = PrefUtil.getSavedVersionCode(context);
                                        final int newVersionCode = serverInfo.versionCode;
                                        if (oldVersionCode != newVersionCode) {
                                            final File apk = new File(AppUtil.getApkFilePath(context));
                                            if (apk.exists()) {
                                                apk.delete();
                                            }

                                            final File pk = new File(AppUtil.getPatchFilePath(context));
                                            if (pk.exists()) {
                                                pk.delete();
                                            }

                                            final File tmp = new File(AppUtil.getTempFilePath(context));
                                            if (tmp.exists()) {
                                                tmp.delete();
                                            }

                                            PrefUtil.clearUpgradeInfo(context);

                                        }

                                        // Saved whether or not the version changed, so the stored
                                        // info always matches the latest valid server answer.
                                        PrefUtil.saveUpgradeInfo(context, serverInfo);
                                        if (upgradeListener != null) {
                                            upgradeListener.onCheckComplete(upgradeType, true, serverInfo);
                                        }
                                    } else if (upgradeListener != null) {
                                        upgradeListener.onCheckComplete(upgradeType, false, null);
                                    }
                                }
                            }
                        } else {
                            // A negative result clears any stored upgrade info before notifying
                            // the listener.
                            PrefUtil.clearUpgradeInfo(context);
                            if (upgradeListener != null) {
                                upgradeListener.onCheckComplete(upgradeType, false, null);
                            }
                        }
                    }
                }, new CheckRetryHandler(), retryPolicy);
        // From Honeycomb on, the task runs on the thread pool executor instead of the default
        // serial executor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            checkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            checkTask.execute();
        }
    }

    /**
     * Fills params from package, build and device data, then removes all saved upgrade state and
     * files once the installed version equals the saved target. An exception in the version lookup
     * is swallowed inside; only the final package lookup can reach the outer catch, which skips
     * the cleanup.
     */
    private void initParams(Context context) {
        try {

            /*
             * 获取产品code
             */
            params.productCode = AppUtil.getProductCode(this.context);

            /*
             * 获取当前应用的版本号
             */
            try {
                PackageManager manager = context.getPackageManager();
                if (manager != null) {
                    // The lookup is attempted twice; if the second attempt also fails, the stack
                    // trace is printed and versionCode keeps its earlier value.
                    PackageInfo packageInfo = manager.getPackageInfo(
                            AppUtil.getPackageName(context), 0);
                    params.versionCode = String.valueOf(packageInfo.versionCode);
                }
            } catch (Throwable t1) {
                try {
                    PackageManager manager = context.getPackageManager();
                    if (manager != null) {
                        PackageInfo packageInfo = manager.getPackageInfo(
                                AppUtil.getPackageName(context), 0);
                        params.versionCode = String.valueOf(packageInfo.versionCode);
                    }
                } catch (Throwable t) {
                    t.printStackTrace();
                }
            }

            /*
             * 获取API版本
             */
            params.platform = String.valueOf(Build.VERSION.SDK_INT);

            params.romVersion = android.os.Build.VERSION.RELEASE;

            /*
             * 获取当前机器型号
             */
            params.mobileName = android.os.Build.MODEL;

            String brand = DeviceUtil.getBrand(context);
            // Brand is lowercased and is left untouched when DeviceUtil returns an empty or null
            // value.
            if (!TextUtils.isEmpty(brand)) {
                params.brand = brand.toLowerCase();
            }
            /*
             * 地区
             */
            params.region = AppUtil.getRegion(this.context);

            // Equal codes mean the installed build already is the saved upgrade target. For
            // example, saved 121 and installed 121 clears every preference below and deletes the
            // three files, while installed 120 keeps them.
            final int oldVersionCode = PrefUtil.getSavedVersionCode(context);

            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(AppUtil.getPackageName(context), 0);
            int currentVersionCode = packageInfo.versionCode;

            // 判断是否应该清理缓存文件
            if (oldVersionCode == currentVersionCode) {
                PrefUtil.clearServerVersionCode(context);
                PrefUtil.clearDownloadUrl(context);
                PrefUtil.clearSavedVersionCode(context);
                PrefUtil.clearInstallRootDir(context);
                PrefUtil.clearApkMd5(context);
                PrefUtil.clearIgnoreFlag(context);
                PrefUtil.clearProgress(context);
                PrefUtil.clearStatus(context);
                PrefUtil.clearApkSize(context);

                final File apk = new File(AppUtil.getApkFilePath(context));
                if (apk.exists()) {
                    apk.delete();
                }

                final File pk = new File(AppUtil.getPatchFilePath(context));
                if (pk.exists()) {
                    pk.delete();
                }

                final File tmp = new File(AppUtil.getTempFilePath(context));
                if (tmp.exists()) {
                    tmp.delete();
                }
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public PhoneInfo getParams() {
        return params;
    }

    public boolean startDownload() {
        // Either storage check is enough to start; true only means the service was asked to
        // download. On failure the listener gets code 21 and false is returned.
        if (AppUtil.isStorageAvailable(context) || AppUtil.isSdcardMounted()) {
            UpgradeDownloadService.startDownload(context);
            return true;
        } else {
            if (downloadListener != null) {
                downloadListener.onDownloadFail(21);
            }
        }
        return false;

    }

    public boolean isDownloading() {
        return UpgradeDownloadService.isDownloading();
    }

    /**
     * The user declined or left the upgrade: a running download is paused (its part is kept).
     */
    public void cancelUpgrade() {
        UpgradeDownloadService.pauseDownload(context);
    }

    /** Saved download progress in percent; 0 when none is saved. */
    public int getDownloadProgress() {
        try {
            // A missing progress value gives parseInt(null), which throws NumberFormatException
            // and so also yields 0.
            return Integer.parseInt(PrefUtil.getProgress(context));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void install() {
        // The listener is told right after the service call, with upgradeInfo, which is null if no
        // upgrade was reported in this process.
        UpgradeDownloadService.install(context);
        if (downloadListener != null) {
            downloadListener.onStartInstall(upgradeInfo);
        }

    }

    public String getAppName(){
         ApplicationInfo pInfo = context.getApplicationInfo();
        // Returns the app label resolved through the package manager from the application info.
        return pInfo.loadLabel(context.getPackageManager()).toString();
    }

    /**
     * 获取服务器版本号，读取失败时返回0
     */
    public int getServerVersionCode() {
        int serverVersionCode = 0;
        try {
            String serverVersionCodeStr = PrefUtil.getServerVersionCode(context.getApplicationContext());
            // Any exception, including a missing or non-numeric saved value, is caught and turned
            // into 0.
            serverVersionCode = Integer.parseInt(serverVersionCodeStr);
        } catch (Exception e) {
            e.printStackTrace();
            serverVersionCode = 0;
        }
        return serverVersionCode;
    }

    /**
     * 页面客户端行为统计上报
     *
     * @param statPagekey 统计页码
     */
    public void reportEvent(String statPagekey) {
        // Passes the current upgradeInfo, which may be null if no check has reported an upgrade.
        StatReporter.reportUpgradeStat(context, upgradeInfo, statPagekey);
    }
}
