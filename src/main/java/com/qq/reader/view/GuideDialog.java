/*
 * Shows a guide popup over an Activity, built on BaseDialog's mDialog, with an optional
 * GuideShadowView overlay added to the activity's decor view. The constructor runs initViews
 * before setupDialog, because setupDialog uses mDialog and the message view that initViews sets
 * up. show() places the window from the gravity, x, y and touchable values stored by the setters.
 * showGuide then adds the overlay around the area from setHighlightRect. On dismiss, the inner
 * listener forwards to the caller's listener and removes the overlay, so the next touchable show
 * can add a fresh one.
 */
package com.qq.reader.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qq.reader.databinding.ResourceIds;

public class GuideDialog extends BaseDialog implements GuideTarget {
    /**
     * Owns the decor view that the shadow overlay is added to and removed from.
     */
    private Activity activity;
    private boolean cancelOnTouchOutside;
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Handed to the shadow view only when the overlay is created, so it must be set before
     * showGuide runs.
     */
    private GuideHighlight highlight;
    private ImageView guideImage;
    private int gravity;
    /**
     * Non-null only while the overlay is attached; showGuide checks it so that a second overlay is
     * never added.
     */
    private GuideShadowView shadowView;
    private GuideShownCallback shownCallback;
    private TextView messageView;
    /**
     * Cached bounds of the message view as left, top, right, bottom, filled on the first
     * getTargetLocation call.
     */
    private int[] targetLocation;
    private int themeResId;
    private TextView titleView;
    private boolean touchable;
    private View rootView;
    /**
     * x, y, gravity and touchable are the placement that show() uses; they stay 0 and false until
     * their setters run.
     */
    private int x;
    private int y;

    private class GuideDismissListener implements DialogInterface.OnDismissListener {
        private GuideDismissListener() {
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            // The caller's listener is notified first; the overlay is then removed and the field
            // cleared so a later showGuide can attach a new one.
            if (GuideDialog.this.dismissListener != null) {
                GuideDialog.this.dismissListener.onDismiss(dialog);
            }
            if (GuideDialog.this.shadowView != null) {
                ((ViewGroup) GuideDialog.this.activity.getWindow().getDecorView()).removeView(GuideDialog.this.shadowView);
                GuideDialog.this.shadowView = null;
            }
        }
    }

    public interface GuideShownCallback {
        void onShown();
    }

    @Override
    public void onTargetChanged(int target) {
    }

    @Override
    public GuideHighlight getHighlightRect(int target) {
        return null;
    }

    public GuideDialog(Activity activity, int theme, boolean cancelOnTouchOutside, int showCloseBtnFlag) {
        this.activity = activity;
        this.themeResId = theme;
        this.cancelOnTouchOutside = cancelOnTouchOutside;
        initViews(showCloseBtnFlag);
        setupDialog();
    }

    public void setRootClickListener(View.OnClickListener listener) {
        if (this.rootView != null) {
            this.rootView.setOnClickListener(listener);
        }
    }

    private void initViews(int showCloseBtnFlag) {
        // Creates mDialog with this theme; the views looked up below come from its layout, and any
        // that is not found stays null, which the setters check for.
        initDialog(this.activity, null, this.themeResId, 0, false, true, true);
        this.rootView = this.mDialog.findViewById(ResourceIds.id.root);
        this.titleView = (TextView) this.mDialog.findViewById(16908308);
        this.messageView = (TextView) this.mDialog.findViewById(16908309);
        this.guideImage = (ImageView) this.mDialog.findViewById(ResourceIds.id.guide_img);
    }

    private void setupDialog() {
        this.mDialog.setCanceledOnTouchOutside(this.cancelOnTouchOutside);
        // Back and outside touches close it only if cancelOnTouchOutside is set: a dialog that
        // cannot be cancelled ignores both.
        this.mDialog.setCancelable(this.cancelOnTouchOutside);
        this.mDialog.getWindow().setWindowAnimations(ResourceIds.style.Animation_alphaAnim);
        this.mDialog.setOnDismissListener(new GuideDismissListener());
        // By default a click on the message dismisses the guide; setMessageClickListener replaces
        // this handler.
        setMessageClickListener(view -> onGuideClick(view));
    }

    private void onGuideClick(View view) {
        dismiss();
    }

    @Override
    public void show() {
        showAt(this.gravity, this.x, this.y, this.touchable);
    }

    /**
     * Dark navigation bar icons under the guide (for a light page behind it); the flag exists
     * from Android 8.
     */
    public void setNavigationBarIconLight() {
        if (this.mDialog == null || this.mDialog.getWindow() == null
                || android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            return;
        }
        View decor = this.mDialog.getWindow().getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
    }

    public void setTitle(CharSequence title) {
        if (this.titleView != null) {
            this.titleView.setText(title);
        }
    }

    public void setTitleMaxWidth(int maxWidth) {
        if (this.titleView != null) {
            this.titleView.setMaxWidth(maxWidth);
        }
    }

    public void setGuideImageVisibility(int visibility) {
        if (this.guideImage != null) {
            this.guideImage.setVisibility(visibility);
        }
    }

    public void setMessage(CharSequence message) {
        if (this.messageView != null) {
            this.messageView.setText(message);
        }
    }

    public void showMessageOnly() {
        if (this.titleView != null && this.messageView != null) {
            this.titleView.setVisibility(View.GONE);
            this.messageView.setVisibility(View.VISIBLE);
        }
    }

    public void setRootBackground(int resId) {
        this.mDialog.findViewById(ResourceIds.id.root).setBackgroundResource(resId);
    }

    public void showAt(int gravity, int x, int y, boolean touchable) {
        // The window attributes are changed before show so the dialog appears at the requested
        // place.
        WindowManager.LayoutParams params = this.mDialog.getWindow().getAttributes();
        params.gravity = gravity;
        params.x = x;
        params.y = y;
        this.mDialog.getWindow().setAttributes(params);
        this.mDialog.show();
        // The overlay is added after the dialog is shown, and the shown callback runs last, and
        // only if one is set.
        showGuide(touchable);
        if (this.shownCallback != null) {
            this.shownCallback.onShown();
        }
    }

    public void setHighlightRect(GuideHighlight highlight) {
        this.highlight = highlight;
    }

    public void showGuide(boolean touchable) {
        // A false touchable adds no overlay; a call while an overlay is attached does nothing.
        if (touchable && this.shadowView == null) {
            this.shadowView = new GuideShadowView(this.activity);
            this.shadowView.setHighLightRect(this.highlight);
            ((ViewGroup) this.activity.getWindow().getDecorView()).addView(this.shadowView);
            this.shadowView.requestLayout();
        }
    }

    @Override
    public View findViewById(int id) {
        return this.mDialog.findViewById(id);
    }

    @Override
    public boolean isShowing() {
        return this.mDialog.isShowing();
    }

    public void setMessageClickListener(View.OnClickListener listener) {
        if (this.messageView != null) {
            this.messageView.setOnClickListener(listener);
        }
    }

    public void setDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
    }

    @Override
    public int[] getTargetLocation(int target) {
        // Computed once, so later moves or resizes of the message view are not reflected. Example:
        // a top-left corner at (40, 100) with size 200 by 60 gives {40, 100, 240, 160}.
        if (this.targetLocation == null) {
            View targetView = findViewById(16908309);
            this.targetLocation = new int[4];
            targetView.getLocationOnScreen(this.targetLocation);
            this.targetLocation[2] = this.targetLocation[0] + targetView.getWidth();
            this.targetLocation[3] = this.targetLocation[1] + targetView.getHeight();
        }
        return this.targetLocation;
    }

    public void hideGuideImage() {
        ImageView imageView = (ImageView) this.mDialog.findViewById(ResourceIds.id.guide_img);
        LinearLayout todayContainer = (LinearLayout) this.mDialog.findViewById(ResourceIds.id.root);
        // The image is hidden only when both the image and the root container are found.
        if (imageView != null && todayContainer != null) {
            try {
                imageView.setVisibility(View.GONE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }

    public void setY(int y) {
        this.y = y;
    }

    public void setX(int x) {
        this.x = x;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }
}
