/*
 * Provides a base Application that registers itself as a process-wide singleton when it is
 * constructed, and records screen and system-bar metrics into AppConstant only in the main
 * process. Its companion sets up ImageLoader with cache sizes chosen by screen density. The class
 * overrides the external files and cache directory lookups so that they fall back to one folder
 * under external storage. Subclasses hook in through setUIN and appNetworkStart, and exceptions
 * can be forwarded to a registered listener.
 */
package com.qq.reader.core

import android.app.Activity
import android.app.Application
import android.os.Build
import com.qq.reader.core.config.AppConstant
import com.qq.reader.core.imageloader.core.ImageCacheFactory
import com.qq.reader.core.imageloader.core.ImageLoader
import com.qq.reader.core.imageloader.core.ImageLoaderConfig
import com.qq.reader.core.utils.SysDeviceUtils
import com.tencent.mars.xlog.Log
import java.io.File

open class BaseApplication : Application() {
    private var mExceptionListener: ExceptionListener? = null
    var currentShowActivity: Activity? = null
        protected set
    var isMainProcess = false
    var isAllowNet = false

    init {
        // Assigned in the constructor, before onCreate runs, so getInstance works as soon as the
        // Application object exists; calling getInstance earlier throws.
        INSTANCE = this
    }

    companion object {
        var isDebugApplication = false

        var INSTANCE: BaseApplication? = null

        @JvmStatic
        fun getInstance(): BaseApplication {
            return INSTANCE!!
        }

        /**
         * Any exception, including one from a null INSTANCE, is logged, and the ImageLoader init
         * call is then skipped.
         */
        fun initImageLoader() {
            try {
                val builder = ImageLoaderConfig.Builder(INSTANCE!!.applicationContext)
                builder.threadPoolSize = 3
                builder.imageCache = ImageCacheFactory.create()
                val dm = INSTANCE!!.applicationContext.resources.displayMetrics
                val values = dm.density
                // Densities up to 1.5 get a disk cache size of 102400, plus a memory cache size of
                // 512000 when a fifth of the max heap exceeds that (a 64 MB heap gives 13421772).
                // Higher densities get a disk size of 5242880 and leave the memory size unset
                // here.
                if (values <= 1.5) {
                    if (Runtime.getRuntime().maxMemory() / 5 > 512000) {
                        builder.memoryCacheSize = 512000
                    }
                    builder.diskCacheSize = 100 * 1024
                } else {
                    builder.diskCacheSize = 5 * 1024 * 1024
                }
                ImageLoader.getInstance().init(builder.build())
            } catch (e: Exception) {
                Log.printErrStackTrace("BaseApplication", e, null, null)
                Log.e("QQReader", "erro sdcard ERROR")
            }

        }
    }

    override fun onCreate() {
        super.onCreate()
        isMainProcess = SysDeviceUtils.isMainProcess()
        // Secondary processes skip device setup, so the AppConstant screen values are not filled
        // in there.
        if (!isMainProcess) {
            return
        }
        initDevice()
    }

    fun initDevice() {
        val dm = resources
                .displayMetrics
        AppConstant.screenWidth = dm.widthPixels
        AppConstant.screenHeight = dm.heightPixels
        AppConstant.screen_density = dm.density
        // The dpi is derived from density against the 160 baseline; for example, density 2.75
        // gives 440.
        AppConstant.screen_dpi = (dm.density * 160).toInt()
        AppConstant.statusBarHeight = SysDeviceUtils.getStatusBarHeight(this)
        AppConstant.navigationBarHeight = SysDeviceUtils.getNavigationBarHeight(this)
    }

    fun setExceptionListener(listener: ExceptionListener) {
        this.mExceptionListener = listener
    }

    /**
     * These are empty hooks for subclasses to override, and nothing in this class calls them.
     */
    open fun setUIN() {

    }

    open fun appNetworkStart(fromActivity: Boolean) {
    }

    fun reportException(e: Exception) {
        // Exceptions are dropped until setExceptionListener has been called.
        if (mExceptionListener != null) {
            mExceptionListener!!.onException(e)
        }
    }

    override fun getExternalFilesDir(type: String?): File {
        try {
            val dir = super.getExternalFilesDir(type)
            if (dir != null && dir.exists()) {
                return dir
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Used when the platform returns null or a missing directory, or throws; both directory
        // overrides fall back to this same folder.
        var d = File(SysDeviceUtils.getExternalStoragePath() + AppConstant.DEFAULT_PATH)
        if (!d.exists()) {
            d.mkdir()
        }

        return d
    }

    override fun getExternalCacheDir(): File {
        try {
            // The platform cache directory is tried only when the SDK string parses to a value
            // above 8; a non-numeric value throws, is caught, and leads to the fallback.
            if (Build.VERSION.SDK != null && Integer.parseInt(Build.VERSION.SDK) > 8) {
                val dir = super.getExternalCacheDir()
                if (dir != null && dir.exists()) {
                    return dir
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        var d = File(SysDeviceUtils.getExternalStoragePath() + AppConstant.DEFAULT_PATH)
        if (!d.exists()) {
            d.mkdir()
        }

        return d
    }

    interface ExceptionListener {
        fun onException(e: Exception)
    }
}
