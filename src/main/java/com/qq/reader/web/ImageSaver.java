/*
 * Saves a web image as a JPEG in the public DCIM folder and shows a toast with the outcome.
 * saveImage passes the URL to loadBitmap, which downloads it through a ReaderProtocolTask or
 * decodes the Base64 payload of a data URL, and reports a Bitmap through BitmapCallback; null
 * stands for failure. A bitmap is written by saveBitmap and announced to the media scanner. The
 * context must be an Activity, because toasts are posted with runOnUiThread.
 */
package com.qq.reader.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.util.Base64;
import android.widget.Toast;

import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.NetTaskListener;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.toast.ToastMaker;
import com.qq.reader.web.offline.paths.OfflinePaths;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageSaver {

    /**
     * Receives loadBitmap's result; null means the download, the Base64 decode or the image decode
     * failed.
     */
    interface BitmapCallback {
        void onBitmapReady(Bitmap bitmap);
    }

    public static String getErrorUrl() {
        Log.d("destUrl", "error url");
        return OfflinePaths.errorPageUrl;
    }

    public static String getDataErrorUrl() {
        Log.d("destUrl", "dataError url");
        return OfflinePaths.dataErrorPageUrl;
    }

    /**
     * The literal text "null" also counts as empty, so the string that String.valueOf(null) yields
     * is treated as missing.
     */
    public static boolean isNullOrEmpty(String str) {
        return null == str || str.equals("null") || str.equals("");
    }

    public static void saveImage(final Context context, String imageUrl) {
        loadBitmap(context, imageUrl, new BitmapCallback() {
            @Override
            public void onBitmapReady(Bitmap bitmap) {
                if (bitmap != null) {
                    // The quoted prefix is copied as is and followed by a local timestamp to the
                    // second, so two saves within one second get the same name and the later write
                    // replaces the file.
                    SimpleDateFormat format = new SimpleDateFormat("'SXS_'yyyyMMddHHmmss", Locale.getDefault());
                    Date now = new Date();
                    String time = format.format(now);
                    String fileName = time + ".jpg";
                    saveBitmap(context, bitmap, fileName);
                } else {
                    ((Activity) context).runOnUiThread(() -> showSaveFail(context));
                }
            }
        });
    }

    // Loads the image either from an http(s) url or from a base64 data url
    public static void loadBitmap(final Context context, String imageUrl, final BitmapCallback callback) {
        // Any URL starting with "http", https included, is fetched asynchronously and the callback
        // fires from the task listener; any other string is treated as a data URL, and the
        // callback runs before this method returns.
        if (imageUrl.startsWith("http")) {
            ReaderProtocolTask task = new ReaderProtocolTask();
            task.setUrl(imageUrl);
            task.registerNetTaskListener(new NetTaskListener() {
                @Override
                public void onReceiveData(ReaderProtocolTask task, InputStream inputStream, long len) {
                    try {
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        inputStream.close();
                        callback.onBitmapReady(bitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                        callback.onBitmapReady(null);
                    }


                }

                @Override
                public void onError(ReaderProtocolTask task, Exception e) {
                    callback.onBitmapReady(null);
                }
            });
            ReaderTaskManager.getInstance().addTask(task);
        } else {
            byte[] buff = null;

            try {
                // Takes the text between the first and second comma, which in a data URL is the
                // Base64 payload; with no comma the index throws, the exception is caught and buff
                // stays null.
                buff = Base64.decode(imageUrl.split(",")[1], Base64.DEFAULT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Bitmap imageBitmap = buff == null ? null : BitmapFactory.decodeByteArray(buff, 0, buff.length);
            callback.onBitmapReady(imageBitmap);

        }
    }

    private static void saveBitmap(Context context, Bitmap bitmap, String fileName) {

        File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File file = new File(path, fileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();

            // 将文件插入系统图库
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

            intent.setData(Uri.fromFile(file));
            // The scan request goes out only after the stream is closed, so the scanner sees the
            // complete file.
            context.sendBroadcast(intent);
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showSaveSuccess(context);
                }
            });

        } catch (Exception e) {

            // Any exception in the try, including one from the broadcast, posts the failure toast;
            // this inner catch keeps a failing post, such as a ClassCastException for a context
            // that is not an Activity, from escaping.
            try {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showSaveFail(context);
                    }
                });
            } catch (Throwable t) {
                t.printStackTrace();
            }

            e.printStackTrace();
        } catch (Throwable t) {
            // Errors such as OutOfMemoryError are only logged, so the user sees no toast.
            t.printStackTrace();
        } finally {
            try {
                // Runs on every path, even when the stream was never opened; whatever this close
                // throws is ignored.
                fos.close();
            } catch (Exception e) {

            }
        }


    }

    private static void showSaveSuccess(Context context) {
        ToastMaker.makeText(context, R.string.save_sucess, Toast.LENGTH_SHORT).show();
    }

    private static void showSaveFail(Context context) {
        ToastMaker.makeText(context, R.string.save_fail, Toast.LENGTH_SHORT).show();
    }
}
