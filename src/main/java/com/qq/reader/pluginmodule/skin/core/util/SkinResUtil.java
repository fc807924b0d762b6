/*
 * Keeps four groups of resource ids to be skinned and exports tinted copies of one group's images
 * as PNG files. setResIds must run first, since the groups start empty and an empty group makes
 * the export do nothing. exportTintedResources resolves each id's file name, decodes it at the
 * first density reported by SkinEngine, recolours it with tintBitmap while keeping alpha, and
 * writes it under resDirPath in that density's folder.
 */
package com.qq.reader.pluginmodule.skin.core.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Build;
import android.util.Log;
import android.util.TypedValue;

import com.tencent.theme.SkinEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * Resource Utility class 资源工具类，设置资源索引， <br>
 * 导出资源等
 *
 */
public class SkinResUtil {

    /**
     * 所有分组资源Id合并后的数组
     */
    public static int[] allResIds = new int[0];
    // 各分组资源Id
    public static int[] resIdGroup1 = new int[0];
    public static int[] resIdGroup2 = new int[0];
    public static int[] resIdGroup3 = new int[0];
    public static int[] resIdGroup4 = new int[0];

    /**
     * 设置要进行换肤的皮肤资源Id
     */
    public static void setResIds(int[] list1, int[] list2, int[] list3, int[] list4) {
        // The arrays are stored as given, not copied, so later changes to a caller's array show
        // through these fields; a null list throws at its length read after earlier groups were
        // already replaced.
        resIdGroup1 = list1;
        resIdGroup2 = list2;
        resIdGroup3 = list3;
        resIdGroup4 = list4;
        int len1 = list1.length;
        int len2 = list2.length;
        int len3 = list3.length;
        int len4 = list4.length;
        Log.i("skintest", "idLen1 = " + len1 + " idLen2 = " + len2 + " idLen3 = " + resIdGroup3.length
                + " idLen4 = " + resIdGroup4.length);
        // copyOf here only sizes a fresh array, which the four arraycopy calls fill in order; e.g.
        // lengths 2, 3, 0, 1 put list4 at index 5 of a length-6 array.
        allResIds = Arrays.copyOf(allResIds, len1 + len2 + len3 + len4);
        System.arraycopy(list1, 0, allResIds, 0, len1);
        System.arraycopy(list2, 0, allResIds, len1 + 0, len2);
        System.arraycopy(list3, 0, allResIds, len1 + len2 + 0, len3);
        System.arraycopy(list4, 0, allResIds, len1 + len2 + len3 + 0, len4);
    }

    /**
     * 用指定颜色替换位图的RGB，保留透明度
     *
     * @param bitmap 原始资源的位图
     * @param color  设置的主题色
     */
    private static Bitmap tintBitmap(Bitmap bitmap, int color) {
        // Taken before the erase so the original pixels survive to be drawn back through the
        // filter.
        Bitmap srcBms = Bitmap.createBitmap(bitmap);
        bitmap.eraseColor(Color.TRANSPARENT);
        Canvas c = new Canvas(bitmap);
        Paint p = new Paint();
        ColorMatrix colorM = new ColorMatrix();
        int R = (color >> 16) & 0xFF;
        int G = (color >> 8) & 0xFF;
        int B = color & 0xFF;
        float rr = (float) R;
        float gg = (float) G;
        float bb = (float) B;
        float rNew = rr;// 目标色
        float gNew = gg;
        float bNew = bb;
        // Each output RGB row ignores the input and adds the target as an offset, while alpha
        // passes through; e.g. colour 0xFF3366 turns every pixel into R 255, G 51, B 102 with its
        // own alpha.
        colorM.set(new float[]{0.0f, 0.0f, 0.0f, 0.0f, rNew, 0.0f, 0.0f, 0.0f,
                0.0f, gNew, 0.0f, 0.0f, 0.0f, 0.0f, bNew, 0.0f, 0.0f, 0.0f,
                1.0f, 0.0f});

        p.setColorFilter(new ColorMatrixColorFilter(colorM));
        c.drawBitmap(srcBms, 0, 0, p);
        // Only the temporary copy is recycled; the caller's bitmap, now tinted, is returned.
        srcBms.recycle();
        return bitmap;
    }

    /**
     * 导出换肤资源到文件
     *
     * @param resDirPath 资源目录
     * @param context
     * @param color      颜色值
     * @param group      资源组标识（1/2/3）
     */
    public static void exportTintedResources(String resDirPath, Context context,
                                             int color, int group) {
        // Colours with alpha 0x80 or more are negative ints and also return here, e.g. 0xFFFF0000;
        // tintBitmap reads only the RGB bytes of any colour that passes.
        if (color <= 0) {
            // 颜色值不大于0时不进行导出
            return;
        }

        int[] ids = null;

        // Only groups 1 to 3 are selectable; group 4 or any other number leaves ids null and
        // nothing is exported.
        switch (group) {
            case 1:
                ids = resIdGroup1;
                break;
            case 2:
                ids = resIdGroup2;
                break;
            case 3:
                ids = resIdGroup3;
                break;

            default:
                break;
        }
        String[] dpiPath = new String[0];
        int[] standardDensity = new int[0];

        try {
            // If SkinEngine throws, dpiPath stays empty and the check below returns before any
            // file is touched.
            dpiPath = SkinEngine.getInstances().getDensityPathArray(context);
            standardDensity = SkinEngine.getInstances().getStandardDensityArray(
                    context);
        } catch (Exception e) {
            Log.e("SkinResUtil", "densityPathArray:" + e.getMessage());
            e.printStackTrace();
        }

        if (ids == null || ids.length <= 0 || dpiPath == null
                || dpiPath.length <= 0) {
            return;
        }
        String dpiStr = dpiPath[0];
        // Read outside the try, so a density array shorter than the path array throws to the
        // caller; only the first density and folder are used.
        int sTargetDensity = standardDensity[0];
        try {

            Resources r = context.getResources();
            for (int i = 0; i < ids.length; i++) {
                // 建立资源位图
                Bitmap bitmap = null;

                TypedValue value = new TypedValue();
                r.getValue(ids[i], value, true /* resolverefs */);
                // value.string is the resource's file path; only its last segment is kept, e.g.
                // "res/drawable-hdpi/icon.png" gives "icon.png".
                String rf = value.string.toString();

                String fullpath = resDirPath + "/";
                int index = rf.lastIndexOf("/");
                String nameStr = rf.substring(index + 1);
                File dir = new File(fullpath + dpiStr);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // The file is created before decoding, so an id that then fails to decode leaves
                // an empty file in place.
                File resImage = new File(fullpath + dpiStr, nameStr);
                if (!resImage.exists()) {
                    resImage.createNewFile();
                }

                // BitmapFactory.Options.inMutable exists only from API 11, so older platforms copy
                // the decode into a mutable ARGB_8888 bitmap; a decode error there ends the whole
                // loop, while a null result skips just this id.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {

                    try {
                        Bitmap base = BitmapFactory.decodeResource(r, ids[i]);
                        if (base == null || base.isRecycled()) {
                            continue;
                        }
                        bitmap = base.copy(Bitmap.Config.ARGB_8888, true);
                        base.recycle();

                    } catch (Throwable t) {
                        Log.e("SkinResUtil", t.getMessage());
                        break; // 直接break掉
                    }

                } else {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inMutable = true;
                    // Scales the decode to the first standard density, the one whose folder the
                    // file is written to.
                    options.inTargetDensity = sTargetDensity;
                    bitmap = BitmapFactory.decodeResource(r, ids[i], options);
                    if (bitmap == null) {
                        continue;
                    }
                }

                // tintBitmap erases and draws into this same bitmap, which is why both branches
                // produce a mutable one.
                bitmap = tintBitmap(bitmap, color);

                // Overwrites any existing file. An exception here aborts the remaining ids.
                FileOutputStream out = new FileOutputStream(resImage, false);
                try {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    out.flush();
                } finally {
                    out.close();
                }
                // Recycled each pass to free the pixel memory before the next id is decoded.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
