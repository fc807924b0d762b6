/*
 * Builds bitmaps by drawing onto a fresh Canvas: one fills an area with repeated tile drawables,
 * the other paints a colour over a copy of a bitmap.
 */
package com.qq.reader.common.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.util.List;

public class BitmapUtil {

    /**
     * 瓦片图片算法
     * 
     * @param tilesDrawable
     *            需要瓦片的小方块素材图片
     * @param tile_w
     *            小方块图片宽度
     * @param tile_h
     *            小方块图片高度
     * @param width
     *            画面背景图片宽度
     * @param height
     *            画面背景图片高度
     * @return 背景图片的bitmap对线
     */
    public static Bitmap tileDrawables(List<Drawable> tilesDrawable, int tile_w,
            int tile_h, int width, int height) {
        // Any empty list or zero size returns null early, before the divisions by tile size below.
        if (null == tilesDrawable || tilesDrawable.isEmpty()
                || tilesDrawable.size() == 0 || 0 == tile_h || 0 == tile_w || 0 == height
                || 0 == width)
            return null;

        Bitmap backgroundBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas bkcanvas = new Canvas(backgroundBitmap);
       
        // One extra row and column cover the remainder, e.g. width 100 and tile_w 30 give 100/30+1
        // = 4 columns spanning 120 px, with the last column clipped by the bitmap edge.
        int row_h = height / tile_h + 1;
        int col_w = width / tile_w + 1;
        try {
            for (int i = 0; i < row_h; i++) {
                for (int j = 0; j < col_w; j++) {
                    if (tilesDrawable.size() == 0)
                        return null;
                    // The row-major index modulo the list size cycles through the drawables and
                    // carries across rows, e.g. 3 drawables and 4 columns start row 1 at index 4 %
                    // 3 = 1.
                    Drawable drawable = tilesDrawable.get((i * col_w + j)
                            % tilesDrawable.size());
                    if (null == drawable)
                        return null;
                    if (i % 2 == 1) {
                        // 奇数行右向左画
                        int h_coverdraw = tile_w * j;
                        // Odd rows are anchored to the right edge, so column 0 spans width -
                        // tile_w to width and any partial tile falls on the left.
                        drawable.setBounds(width - (j + 1) * tile_w, tile_h * i,
                                (width) - h_coverdraw, tile_h * (i + 1));
                    } else {
                        drawable.setBounds(tile_w * j, tile_h * i, (j + 1) * tile_w, (i + 1) * tile_h);
                    }
                    drawable.draw(bkcanvas);
                }
            }
        } catch (Exception e) {
            // Any drawing failure discards the partly drawn bitmap and returns null.
            return null;
        }
        return backgroundBitmap;
    }

        /**
         * 在原图上叠加一层颜色
         * @param bitmap 原图
         * @param color 叠加的颜色
         * @return 叠加颜色后的图
         */
        public static Bitmap tintBitmap(Bitmap bitmap, int color) {
            Bitmap alphaBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(alphaBitmap);
            canvas.drawBitmap(bitmap, 0, 0, null);
            // drawColor blends the colour over the copied pixels, so an opaque colour hides the
            // original and only a translucent one lets it show; the input bitmap is not drawn on.
            canvas.drawColor(color);
            canvas.save();
            canvas.restore();
            return alphaBitmap;
        }
}
