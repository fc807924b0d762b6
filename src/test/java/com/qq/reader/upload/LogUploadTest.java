/*
 * Writes a small log file, uploads it through LogUploader, then checks the server's recorded
 * requests. It expects a /cos/sign request for the file carrying the qimei and an encrypted key, a
 * zero result code, and a /cos/log report giving the stored path and code. The test waits until
 * both the listener callback and the report have arrived.
 */
package com.qq.reader.upload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.qq.reader.AppFlow;
import com.tencent.cos.model.COSRequest;
import com.tencent.cos.model.COSResult;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import standin.ReaderServer;

/**
 * Log upload: the log file is signed by the log server (with the encrypted request key), stored, and
 * the finished upload is reported to the log server.
 */
@RunWith(RobolectricTestRunner.class)
public class LogUploadTest {

    @BeforeClass
    public static void startServer() {
        AppFlow.server();
    }

    @Test
    public void logFileIsSignedUploadedAndReported() throws Exception {
        AppFlow.openMain();
        Application app = RuntimeEnvironment.getApplication();
        File log = new File(app.getFilesDir(), "reader_20261214.xlog");
        Files.write(log.toPath(), "log line".getBytes(StandardCharsets.UTF_8));

        // The listener stores the result in both success and failure, so the wait below also ends
        // on a failed upload. Asserting the code is what tells the two apart.
        AtomicReference<COSResult> done = new AtomicReference<>();
        new LogUploader(app, "android", "q1", "1.0").uploadLog(log.getPath(), new CosUploadListener() {
            @Override
            public void onUploadSuccess(COSRequest cosRequest, COSResult cosResult) {
                done.set(cosResult);
            }

            @Override
            public void onUploadFailed(COSRequest cosRequest, COSResult cosResult) {
                done.set(cosResult);
            }
        });
        // Both conditions are needed, because the report to /cos/log can arrive after the listener
        // is called.
        AppFlow.waitFor(() -> done.get() != null && reported() != null);

        // The result's msg is the assertion message, so a failure shows the upload's own error
        // text.
        assertEquals(done.get().msg, 0, done.get().code);
        ReaderServer.Request sign = null;
        // If several sign requests match, the last one is kept.
        for (ReaderServer.Request request : AppFlow.server().requests()) {
            if (request.path.equals("/cos/sign") && "q1".equals(request.param("qimei"))) {
                sign = request;
            }
        }
        assertNotNull(sign);
        assertEquals(log.getName(), sign.param("file"));
        assertTrue(sign.param("k").contains("encryptKey"));
        // The path is built from the constructor's platform and qimei plus the file name:
        // "/android/q1/reader_20261214.xlog".
        assertEquals("/android/q1/" + log.getName(), reported().param("cosPath"));
        assertEquals("0", reported().param("cosCode"));
    }

    /**
     * Returns the first /cos/log request the server recorded, or null if there is none yet. The
     * wait above relies on that null.
     */
    private static ReaderServer.Request reported() {
        for (ReaderServer.Request request : AppFlow.server().requests()) {
            if (request.path.equals("/cos/log")) {
                return request;
            }
        }
        return null;
    }
}
