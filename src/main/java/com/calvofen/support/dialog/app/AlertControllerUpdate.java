/*
 * Builds the contents of an AppCompatDialog window from stored title, icon, message, list and
 * custom-view settings. setupWindow is the entry point. It drops the title bar, installs the
 * layout from layoutResId and, when the StyleUtil check passes, sizes and places the window from
 * ColorAlertDialog style attributes. It then hands off to setupContentPanels. That method fills
 * the message panel first, then the title panel, then the custom panel and the list, each by
 * looking up views by id in the installed layout. dialog, window and context must be set before
 * setupWindow runs, because it and every panel method dereference them.
 */
package com.calvofen.support.dialog.app;

import android.annotation.OppoHook;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calvofen.support.util.StyleUtil;

import color.support.v7.appcompat.R;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.widget.TintTypedArray;

public class AlertControllerUpdate {

    private Context context;
    private AppCompatDialog dialog;
    private Window window;

    //title
    private CharSequence title;
    private TextView titleView;
    private View customTitleView;
    private int iconId;
    private Drawable icon;
    private ImageView iconView;

    private ListAdapter adapter;
    private ListView listView;

    //content view
    private CharSequence message;
    private TextView messageView;
    private ScrollView scrollView;
    private View customView;

    private int checkedItem;

    private boolean viewSpacingSpecified;
    private int customPaddingLeft;
    private int customPaddingTop;
    private int customPaddingRight;
    private int customPaddingBottom;

    private int customViewLayoutId;

    private int layoutResId;

    /**
     * Returns whether the specified view hierarchy contains a text editor.
     *
     * @param v the view to make the recursive call on
     */
    static boolean hasTextEditor(View v) {
        if (v.onCheckIsTextEditor()) {
            return true;
        } else if (v instanceof ViewGroup) {
            final ViewGroup g = (ViewGroup) v;
            // Walks the children from last to first, depth first, and returns at the first text
            // editor it finds; a leaf that is not an editor, or an empty group, gives false.
            int i = g.getChildCount();
            while (i > 0) {
                i--;
                if (hasTextEditor(g.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    @OppoHook
    public void setupWindow() {
        // The no-title feature must be requested before setContentView; the framework rejects
        // feature requests once content is set.
        dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        int layoutResId = getLayoutResId();
        dialog.setContentView(layoutResId);

        if (StyleUtil.isOppoStyle(context)) {
            boolean isPortrait = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            WindowManager.LayoutParams params = window.getAttributes();
            TypedArray types = context.obtainStyledAttributes(null, R.styleable.ColorAlertDialog, android.R.attr.alertDialogStyle, 0);

            // The shorter screen side is used in both orientations, so rotating does not widen the
            // dialog. For a 1080x2340 screen, portrait reads widthPixels 1080, and landscape reads
            // heightPixels, also 1080.
            int widthPixel = isPortrait ? metrics.widthPixels : metrics.heightPixels;
            // With no colorWindowLayoutHeight in the style, the height falls back to WRAP_CONTENT.
            int heightPixel = types.getLayoutDimension(R.styleable.ColorAlertDialog_colorWindowLayoutHeight, WindowManager.LayoutParams.WRAP_CONTENT);

            if (context != null) {
                params.windowAnimations = R.style.Animation_ColorSupport_Dialog_Alpha;
                window.setAttributes(params);
                // Gravity defaults to CENTER when the style leaves colorWindowGravity unset.
                int gravity = types.getInt(R.styleable.ColorAlertDialog_colorWindowGravity, Gravity.CENTER);
                window.setGravity(gravity);
            }

            window.setLayout(widthPixel, heightPixel);
            // Recycled only after the last read of the attributes above.
            types.recycle();
        }

        // Runs after setContentView, because every panel step finds its views by id in that
        // layout.
        setupContentPanels();
    }

    public static class RecycleListView extends ListView {
        boolean recycleOnMeasure = true;

        public RecycleListView(Context context) {
            super(context);
        }

        public RecycleListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public RecycleListView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        public RecycleListView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
            super(context, attrs, defStyleAttr, defStyleRes);
        }

    }

    private int getLayoutResId() {
        //xml布局引用
        return this.layoutResId;
    }

    private void setupContentPanels() {
        ViewGroup contentPanel = (ViewGroup) window.findViewById(R.id.contentPanel);

        // Goes first because, when a list is set, it swaps the scroll view for listView, which the
        // adapter step below then fills.
        setupMessagePanel(contentPanel);

        ViewGroup topPanel = (ViewGroup) window.findViewById(R.id.topPanel);

        TintTypedArray typedArray = TintTypedArray.obtainStyledAttributes(context, null, R.styleable.AlertDialog, R.attr.supportAlertDialogStyle, 0);

        setupTitlePanel(topPanel);

        FrameLayout customPanel = (FrameLayout) window.findViewById(R.id.customPanel);

        View customView = null;
        // A supplied view takes precedence over customViewLayoutId, and a layout id of 0 means no
        // custom view. Inflation uses customPanel only for layout params; the view is attached to
        // R.id.custom below.
        if (this.customView != null) {
            customView = this.customView;
        } else if (customViewLayoutId != 0) {
            LayoutInflater inflater = LayoutInflater.from(this.context);
            customView = inflater.inflate(customViewLayoutId, customPanel, false);
        }

        final boolean hasCustomView = customView != null;
        // The alt-focusable input-method flag is left off only when the custom view holds a text
        // editor, so that such dialogs can still use the soft keyboard.
        if (!hasCustomView || !hasTextEditor(customView)) {
            window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }

        if (hasCustomView) {
            FrameLayout custom = (FrameLayout) window.findViewById(R.id.custom);
            custom.addView(customView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            // Padding is applied only when spacing was specified; otherwise the layout's own
            // padding stays.
            if (viewSpacingSpecified) {
                custom.setPadding(customPaddingLeft, customPaddingTop, customPaddingRight, customPaddingBottom);
            }

            // Weight 0 lets the list take the remaining height. This cast requires customPanel's
            // parent to be a LinearLayout.
            if (listView != null) {
                ((LinearLayout.LayoutParams) customPanel.getLayoutParams()).weight = 0;
            }
        } else {
            customPanel.setVisibility(View.GONE);
        }

        // Both a list view and an adapter are needed; either one alone leaves the list untouched.
        if (listView != null && adapter != null) {
            //设置list

            ListView listView = this.listView;
            listView.setAdapter(adapter);
            final int checkedItem = this.checkedItem;
            // Values of -1 or below mean no preselection. For example, checkedItem 2 checks the
            // third row and scrolls to it.
            if (checkedItem > -1) {
                listView.setItemChecked(checkedItem, true);
                listView.setSelection(checkedItem);
            }

            listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        typedArray.recycle();
    }

    private boolean setupTitlePanel(ViewGroup topPanel) {
        boolean haveTitle = false;

        // A custom title is inserted at index 0 of topPanel, and it replaces the built-in template
        // and icon entirely.
        if (customTitleView != null) {
            //设置title
            topPanel.addView(customTitleView, 0, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            View titleTemplate = window.findViewById(R.id.title_template);
            titleTemplate.setVisibility(View.GONE);
            haveTitle = true;
        } else {
            iconView = (ImageView) window.findViewById(R.id.icon);

            // A null or empty title hides the whole top panel, icon included.
            if (!(TextUtils.isEmpty(title))) {
                titleView = (TextView) window.findViewById(R.id.alertTitle);
                titleView.setText(title);

                // A resource id wins over a drawable when both are set.
                if (this.iconId != 0) {
                    iconView.setImageResource(iconId);
                    haveTitle = true;
                } else if (icon != null) {
                    iconView.setImageDrawable(icon);
                    haveTitle = true;
                } else {
                    // Without an icon, the title takes over the icon's padding so its text keeps
                    // the same inset, and then the icon is hidden.
                    titleView.setPadding(iconView.getPaddingLeft(), iconView.getPaddingTop(),
                            iconView.getPaddingRight(), iconView.getPaddingBottom());

                    iconView.setVisibility(View.GONE);
                    haveTitle = true;
                }
            } else {
                View titleTemplate = window.findViewById(R.id.title_template);
                titleTemplate.setVisibility(View.GONE);
                iconView.setVisibility(View.GONE);
                topPanel.setVisibility(View.GONE);
            }
        }

        return haveTitle;
    }

    private void setupMessagePanel(ViewGroup contentPanel) {
        scrollView = (ScrollView) window.findViewById(R.id.scrollView);
        scrollView.setFocusable(false);

        messageView = (TextView) window.findViewById(android.R.id.message);
        // A layout without android.R.id.message stops here, so the list swap below is skipped as
        // well.
        if (messageView == null) {
            return;
        }

        // A null message removes the text view from the scroll view, rather than only hiding it.
        if (message != null) {
            messageView.setText(message);
        } else {
            messageView.setVisibility(View.GONE);
            scrollView.removeView(messageView);
        }

        // The list takes the scroll view's index in its parent, so it keeps the same position
        // among its siblings, at full size.
        if (listView != null) {
            ViewGroup scrollParent = (ViewGroup) scrollView.getParent();
            int childIndex = scrollParent.indexOfChild(scrollView);
            scrollParent.removeViewAt(childIndex);
            scrollParent.addView(listView, childIndex, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else if (message == null) {
            ViewGroup scrollParent = (ViewGroup) scrollView.getParent();
            // With no list and no message, the scroll view's parent is hidden.
            scrollParent.setVisibility(View.GONE);

        }
    }
}
