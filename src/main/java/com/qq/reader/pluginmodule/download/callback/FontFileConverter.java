package com.qq.reader.pluginmodule.download.callback;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.qq.reader.core.utils.FileUtils2;
import com.qq.reader.pluginmodule.download.PluginDownloadListener;
import com.qq.reader.pluginmodule.download.PluginDownloader;
import com.qq.reader.pluginmodule.download.core.db.PluginRepository;
import com.qq.reader.pluginmodule.download.entity.PluginInfo;
import com.tencent.mars.xlog.Log;

import java.io.File;

/**
 * Turns a downloaded compressed font (gzip) into the font file the reader loads.
 */
public class FontFileConverter {
    /** The font plug-in that DRM books are drawn with. */
    private static final String DRM_FONT_PLUGIN_ID = "36";
    /** Told to the handler when the font is ready (arg1 1) or could not be had (arg1 0). */
    public static final int MSG_FONT_READY = 1229;

    private Context context;
    private Handler handler;

    /** Gets the DRM books' font for the reader, which hears of it through handler. */
    public FontFileConverter(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /** Downloads the font plug-in (the download unpacks it through convert). */
    public void start() {
        PluginInfo info = PluginRepository.getInstance().getPluginById(DRM_FONT_PLUGIN_ID);
        if (info == null) {
            notifyReady(false);
            return;
        }
        new PluginDownloader(context, info).start(new PluginDownloadListener() {
            @Override
            public void onPrepare() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onWait() {
            }

            @Override
            public void onPause(float progress) {
            }

            @Override
            public void onProgress(float progress) {
            }

            @Override
            public void onFinishing() {
            }

            @Override
            public void onVerifyFailed() {
                notifyReady(false);
            }

            @Override
            public void onSuccess() {
                notifyReady(true);
            }

            @Override
            public void onConnectError(String error) {
                notifyReady(false);
            }

            @Override
            public void onDownloadFailed() {
                notifyReady(false);
            }

            @Override
            public void onError(String message) {
                notifyReady(false);
            }
        });
    }

    private void notifyReady(boolean ready) {
        if (handler != null) {
            Message.obtain(handler, MSG_FONT_READY, ready ? 1 : 0, 0).sendToTarget();
        }
    }

    /**
     * Unpacks src into desc; src and desc may be the same path. False when src can't be unpacked,
     * in which case desc is left as it was.
     */
    public static boolean convert(String src, String desc) {
        File out = new File(desc + ".converting");
        if (!FileUtils2.decompressFile(new File(src), out)) {
            Log.i("FontFileConverter", "convert failed src = " + src);
            return false;
        }
        File target = new File(desc);
        if (target.exists()) {
            target.delete();
        }
        return FileUtils2.moveFile(out, target);
    }
}
