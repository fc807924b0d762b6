/*
 * Supplies pictures to Html.fromHtml for a TextView. getDrawable returns a LevelListDrawable at
 * once, showing a loading picture at the full container width, and starts an asynchronous load
 * through ImageLoaderUtil with a Glide listener. When the bitmap arrives it is shrunk if large and
 * added as level 1. It is then sized to the container width at its own aspect ratio, and the
 * TextView's text is set again so the new bounds are laid out.
 */
package com.qq.reader.audiobook.detailpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.Html;
import android.util.DisplayMetrics;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.qq.reader.audiobook.AudioResIds;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.tencent.mars.xlog.Log;

public class HtmlImageGetter implements Html.ImageGetter
{

  private Context context;

  private TextView textView;

  private ImageLoadCallback2 imageLoadCallback;

  /**
   * Display width in pixels minus the padding given to the constructor; every image is drawn at
   * this width.
   */
  private final int containerWidth;

  public HtmlImageGetter(Context context, TextView textView,
      int padding)
  {
    this.context = context;
    this.textView = textView;
    DisplayMetrics dm = context.getResources().getDisplayMetrics();
    containerWidth = dm.widthPixels - padding;
  }

  @Override
  public Drawable getDrawable(String url)
  {
    LevelListDrawable levelDrawable = new LevelListDrawable();
    Drawable empty = context.getResources()
        .getDrawable(AudioResIds.drawable.pic_loading);
    // Level 0 holds the placeholder until the load switches the drawable to level 1.
    levelDrawable.addLevel(0, 0, empty);
    levelDrawable.setBounds(0, 0, containerWidth, empty.getIntrinsicHeight());
    ImageLoaderUtil.preloadImage(context, url,
        ImageLoaderUtil.getRoundedCover4dpOptions(),
        new RequestListener()
        {
          @Override
          public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource)
          {
            return false;
          }

          @Override
          public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource)
          {
            return onBitmapLoaded((Bitmap) resource, model, target, dataSource, isFirstResource);
          }

          public boolean onBitmapLoaded(Bitmap resource,
              Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource)
          {
            try
            {
              Bitmap bitmap = resource;
              // Each pass scales both sides by 0.7, leaving about 0.49 of the bytes; a 30 MB
              // bitmap drops to about 14.7 MB, then about 7.2 MB, after two passes.
              while (bitmap.getByteCount() > 12 * 1024 * 1024)
              { // 限定图像最大12M
                //按比例缩小图片
                Matrix matrix = new Matrix();
                matrix.postScale(0.7f, 0.7f);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
                Log.d("HtmlImageGetter", "newSize = " + bitmap.getByteCount() / 1024);

              }
              Drawable drawable = new BitmapDrawable(bitmap);
              levelDrawable.addLevel(1, 1, drawable);
              fitDrawableBounds(context, levelDrawable, bitmap.getWidth(),
                  bitmap.getHeight());
              levelDrawable.setLevel(1);
              textView.invalidate();
              CharSequence text = textView.getText();
              // Setting the same text again makes the TextView measure the drawable's new bounds;
              // invalidate alone only redraws.
              textView.setText(text);
              if (imageLoadCallback != null)
              {
                imageLoadCallback.onImageLoaded();
              }
            }
            catch (Exception e)
            {
              android.util.Log.e("onPostExecute", "onPostExecute: " + e.toString());
            }
            // Returning false lets Glide carry on with its normal handling.
            return false;
          }


        });

    return levelDrawable;
  }

  /**
   * Keeps the image's proportions at the container width; for example a 1000-pixel container and a
   * 600x400 image give a height of 666. A zero width throws ArithmeticException, which
   * onBitmapLoaded's catch logs.
   */
  public LevelListDrawable fitDrawableBounds(Context context,
      LevelListDrawable drawable, int width, int height)
  {
    //按照图片原宽高比例适配textView宽度
    long h = (containerWidth * height) / width;
    drawable.setBounds(0, 0, containerWidth, (int) h);
    return drawable;
  }

  /**
   * Notified after each image is placed and the text has been set again.
   */
  public interface ImageLoadCallback2
  {

    void onImageLoaded();
  }
}
