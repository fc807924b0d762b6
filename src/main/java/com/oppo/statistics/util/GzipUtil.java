package com.oppo.statistics.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

/** Gzip of the upload bodies. */
public class GzipUtil {

    /** The UTF-8 text gzipped; null when it can't be. */
    public static byte[] compress(String text) {
        if (text == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            LogUtil.e("com.android.statistics", e);
            return null;
        }
        return out.toByteArray();
    }
}
