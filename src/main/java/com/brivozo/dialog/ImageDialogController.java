/*
 * Alert dialog controller that adds an optional header image and a close icon that dismisses the
 * dialog. Its layout comes from the ImageDialogTheme style. NearImageDialog calls bindViews,
 * setCloseBackground and setTitleTextWhite after the base onCreate, once the window holds the
 * views. showImage picks the image header or a header-less variant with its own close icon and a
 * lowered title.
 */
package com.brivozo.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatDialog;

import com.heytap.nearx.theme1.com.color.support.dialog.app.SimpleAlertController;
import com.heytap.nearx.theme1.com.color.support.widget.NearAutoImageView;
import com.brivozo.R;

public class ImageDialogController extends SimpleAlertController {

    private boolean showImage;
    private int imageResId;
    private RelativeLayout imageTemplate;
    private NearAutoImageView topImage;
    private View closeView;
    private ImageView noHeaderClose;
    private FrameLayout titleContainer;

    public ImageDialogController(Context context, AppCompatDialog di, Window window) {
        super(context, di, window);

        // No AttributeSet is passed, so only the style behind ImageDialogTheme supplies the
        // layout; 0 is used when it sets none.
        TypedArray a = context.obtainStyledAttributes(
                null, R.styleable.AlertDialog,
                R.attr.ImageDialogTheme, 0);

        mViewLayoutResId = a.getResourceId(R.styleable.AlertDialog_android_layout, 0);
        a.recycle();
    }

    /**
     * Runs only after the dialog content exists, because every lookup goes through the window.
     * Each view is used without a null check, so the layout must contain all five ids.
     */
    public void bindViews() {
        imageTemplate = mWindow.findViewById(R.id.image_template);
        topImage = mWindow.findViewById(R.id.top_img);
        closeView = mWindow.findViewById(R.id.iv_close);
        noHeaderClose = mWindow.findViewById(R.id.no_heard_close);
        titleContainer = mWindow.findViewById(R.id.fl_container_title);

        if (showImage) {
            imageTemplate.setVisibility(View.VISIBLE);
            topImage.setVisibility(View.VISIBLE);
            closeView.setVisibility(View.VISIBLE);
            noHeaderClose.setVisibility(View.GONE);
            topImage.setImageResource(imageResId);
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
        } else {
            imageTemplate.setVisibility(View.GONE);
            topImage.setVisibility(View.GONE);
            closeView.setVisibility(View.GONE);
            noHeaderClose.setVisibility(View.VISIBLE);

            // With no header image, the title gets a top margin of the M5 dimension so it does not
            // touch the top edge. The cast requires the title container's parent to be a
            // LinearLayout.
            final int margin = mContext.getResources().getDimensionPixelSize(R.dimen.M5);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) titleContainer.getLayoutParams();
            layoutParams.setMargins(0, margin, 0, 0);
            titleContainer.setLayoutParams(layoutParams);

            noHeaderClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDialog.dismiss();
                }
            });
        }
    }

    public void setCloseBackground() {
        mButtonPositive.setBackgroundResource(R.drawable.dialog_img_cancel);
        mButtonNegative.setBackgroundResource(R.drawable.dialog_img_cancel);
    }

    public void setTitleTextWhite() {
        mTitleView.setTextColor(Color.WHITE);
    }
}
