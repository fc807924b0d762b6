// Stand-in for the Tencent COS SDK's COSClient (object storage upload SDK, not served by Maven Central):
// the members the tree calls. The storage service can't be had: putObject stores the object in the app's
// cache folder (cos/<bucket>/<cosPath>) on a thread of its own and tells the request's listener as the
// SDK would (progress, then success with the object's address, or failure with a code and message).
package com.tencent.cos;

import android.content.Context;
import android.net.Uri;

import com.tencent.cos.model.COSResult;
import com.tencent.cos.model.PutObjectRequest;
import com.tencent.cos.model.PutObjectResult;
import com.tencent.cos.task.listener.IUploadTaskListener;
import com.tencent.cos.utils.SHA1Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * putObject returns its result at once and a new thread fills in the code, message and addresses
 * later, before it calls the listener. Callers should therefore wait for onSuccess or onFailed
 * rather than read the result on return. onCancel is never called.
 */
public class COSClient {
    private final Context context;

    /**
     * The appId, config and persistenceId are ignored, so no service address is built from them.
     */
    public COSClient(Context context, String appId, COSConfig config, String persistenceId) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public PutObjectResult putObject(final PutObjectRequest request) {
        final PutObjectResult result = new PutObjectResult();
        new Thread(new Runnable() {
            @Override
            public void run() {
                put(request, result);
            }
        }, "cos-upload").start();
        return result;
    }

    private void put(PutObjectRequest request, PutObjectResult result) {
        IUploadTaskListener listener = request.getListener();
        File src = request.getSrcPath() == null ? null : new File(request.getSrcPath());
        if (src == null || !src.isFile()) {
            fail(listener, request, result, -1, "no such file " + request.getSrcPath());
            return;
        }
        // Only the presence of bucket and sign is checked. The sign is never verified, unlike the
        // COS service, which turns down a bad signature.
        if (request.getBucket() == null || request.getBucket().length() == 0 || request.getSign() == null
                || request.getSign().length() == 0) {
            fail(listener, request, result, -2, "bucket and sign are required");
            return;
        }
        String cosPath = request.getCosPath() == null ? "/" + src.getName() : request.getCosPath();
        File dest = new File(new File(new File(context.getCacheDir(), "cos"), request.getBucket()), cosPath);
        if ("1".equals(request.getInsertOnly()) && dest.exists()) {
            fail(listener, request, result, -4018, "object already exists");
            return;
        }
        try {
            if (request.getSha() != null && !request.getSha().equalsIgnoreCase(SHA1Utils.getFileSha1(src.getPath()))) {
                fail(listener, request, result, -5, "sha1 does not match the file");
                return;
            }
            dest.getParentFile().mkdirs();
            long total = src.length();
            long done = 0;
            int part = request.isSliceFlag() && request.getSlice_size() > 0 ? request.getSlice_size() : 64 * 1024;
            byte[] buffer = new byte[part];
            try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dest)) {
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (listener != null) {
                        listener.onProgress(request, done, total);
                    }
                }
            }
        } catch (IOException e) {
            fail(listener, request, result, -3, String.valueOf(e.getMessage()));
            return;
        }
        result.code = 0;
        result.msg = "SUCCESS";
        result.url = Uri.fromFile(dest).toString();
        result.access_url = result.url;
        if (listener != null) {
            listener.onSuccess(request, result);
        }
    }

    private static void fail(IUploadTaskListener listener, PutObjectRequest request, COSResult result, int code,
            String msg) {
        result.code = code;
        result.msg = msg;
        if (listener != null) {
            listener.onFailed(request, result);
        }
    }
}
