/*
 * Builds and wires the content of a themed alert dialog for a given AppCompatDialog and its
 * Window. Callers store a title, message, icon, buttons and custom or list content through the
 * setters, then call installContent once. installContent picks a layout, sizes and places the
 * window, and runs setupView, which finds the panels in the window, fills them, and hides the
 * empty ones. Button presses go through one shared click listener and the ButtonHandler: a copy of
 * the button's stored message is sent, then a dismiss message. The dialog type (0 by default, 1 to
 * 3 for the delete layouts) changes the layout, text sizes, button styling and section
 * backgrounds.
 */
package com.heytap.nearx.theme1.com.color.support.dialog.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.view.ContextThemeWrapper;

import com.heytap.nearx.core.theme.ThemeConfig;
import com.heytap.nearx.theme1.color.support.v7.internal.widget.ColorGradientLinearLayout;
import com.heytap.nearx.theme1.com.color.support.util.ButtonUtils;
import com.heytap.nearx.theme1.com.color.support.util.DrawableUtil;
import com.heytap.nearx.theme1.com.color.support.util.FontScaleUtils;
import com.heytap.nearx.theme1.com.color.support.util.ScreenUtils;
import com.brivozo.R;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class ColorAlertController {
    // Bit flags describing which buttons are shown.
    private static int BIT_BUTTON_POSITIVE = 1;
    private static int BIT_BUTTON_NEGATIVE = 2;
    private static int BIT_BUTTON_NEUTRAL = 4;
    /**
     * Read only by setupView, which gives it to listView only when both are non-null; no method in
     * this class assigns it or listView.
     */
    protected ListAdapter adapter;
    /**
     * Layout resource taken from the AlertDialog style, 0 when missing; the four-argument
     * constructor replaces it for dialog types 1 to 3.
     */
    protected int alertDialogLayout;
    /**
     * Used as the content layout only when it is non-zero and buttonPanelMode is 1; see
     * selectContentView.
     */
    protected int buttonPanelSideLayout;
    protected Button buttonPositive;
    protected CharSequence message;
    protected TextView messageView;
    protected CharSequence positiveButtonText;
    /**
     * Template message for the positive button. Each click sends a Message.obtain copy of it, so
     * the stored message itself is never sent and can fire again on later clicks.
     */
    protected Message positiveButtonMessage;
    protected ListView listView;
    protected int listLayout;
    protected int multiChoiceItemLayout;
    protected int singleChoiceItemLayout;
    protected ScrollView scrollView;
    protected Button buttonNegative;
    protected CharSequence negativeButtonText;
    protected Message negativeButtonMessage;
    protected Button buttonNeutral;
    protected CharSequence neutralButtonText;
    protected Message neutralButtonMessage;
    /**
     * Takes precedence over customLayoutId when setupView picks the custom content.
     */
    protected View customView;
    protected Drawable iconDrawable;
    protected TextView titleView;
    protected CharSequence title;
    /**
     * Inflated into the custom panel only when customView is null and this id is non-zero;
     * setCustomView resets it to 0.
     */
    protected int customLayoutId;
    protected int listItemLayout;
    protected View customTitleView;
    protected ImageView iconView;
    /**
     * 0 means no resource icon. setupTitle then falls back to iconDrawable, and setIcon hides the
     * icon view.
     */
    protected int iconId = 0;
    /**
     * These four paddings are applied to the custom frame only when forceCustomPadding is true.
     */
    protected int paddingLeft;
    protected int paddingTop;
    protected int paddingRight;
    protected int paddingBottom;
    protected final Context context;
    protected final AppCompatDialog dialog;
    protected final Window window;
    /**
     * A ButtonHandler bound to the dialog. Message code 1 dismisses the dialog, and the
     * DialogInterface button constants deliver listener callbacks.
     */
    private Handler handler;
    /**
     * Pixel margin read from color_alert_dialog_single_button_padding. setButtonMargin puts it on
     * both sides of a lone button in type 0 dialogs.
     */
    protected int buttonSideMargin;
    protected int buttonSpacing;
    /**
     * 0 is the default style. The four-argument constructor maps 1, 2 and 3 to the delete layouts,
     * and setupView restyles section backgrounds only for 2 and 3.
     */
    private int dialogType = 0;
    /**
     * Shared by all three buttons. If the pressed button has a stored message, a copy is sent
     * first; a code-1 dismiss message is then always queued. When the stored message targets the
     * same handler, the listener runs before the dismiss, because both pass through that handler's
     * queue in order.
     */
    private final View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Message message;
            // Buttons are matched by identity. A button with no stored message yields null here,
            // and only the dismiss is sent.
            if (view == ColorAlertController.this.buttonPositive && ColorAlertController.this.positiveButtonMessage != null) {
                message = Message.obtain(ColorAlertController.this.positiveButtonMessage);
            } else if (view == ColorAlertController.this.buttonNegative && ColorAlertController.this.negativeButtonMessage != null) {
                message = Message.obtain(ColorAlertController.this.negativeButtonMessage);
            } else {
                message = (view != ColorAlertController.this.buttonNeutral || ColorAlertController.this.neutralButtonMessage == null) ? null : Message.obtain(ColorAlertController.this.neutralButtonMessage);
            }
            if (message != null) {
                message.sendToTarget();
            }
            // Sent even when no callback message exists, so a button without a listener still
            // closes the dialog.
            ColorAlertController.this.handler.obtainMessage(1, ColorAlertController.this.dialog).sendToTarget();
        }
    };
    /**
     * setCustomView clears this, so the padding fields apply only if it is set again afterwards.
     */
    protected boolean forceCustomPadding = false;
    /**
     * -1 means no item. Any value above -1 is checked and scrolled to once the adapter is attached
     * in setupView.
     */
    protected int checkedItem = -1;
    /**
     * When set to 1 and a side layout is configured, selectContentView uses buttonPanelSideLayout.
     */
    protected int buttonPanelMode = 0;

    /**
     * Holds the dialog only through a WeakReference, so queued messages do not keep it reachable;
     * if it has been collected, listeners receive null as the dialog.
     */
    private static final class ButtonHandler extends Handler {
        private WeakReference<DialogInterface> dialogRef;

        public ButtonHandler(DialogInterface dialog) {
            this.dialogRef = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message message) {
            // For the button codes, obj is the DialogInterface.OnClickListener that setButton
            // wrapped, and what is passed on as the which argument. Those constants are negative,
            // so they never collide with code 1, whose obj is the dialog sent by
            // buttonClickListener.
            switch (message.what) {
                case DialogInterface.BUTTON_NEUTRAL:
                case DialogInterface.BUTTON_NEGATIVE:
                case DialogInterface.BUTTON_POSITIVE:
                    ((DialogInterface.OnClickListener) message.obj).onClick(this.dialogRef.get(), message.what);
                    return;
                // Code 0 and any unknown codes are ignored.
                case 0:
                default:
                    return;
                case 1:
                    ((DialogInterface) message.obj).dismiss();
                    return;
            }
        }
    }

    /**
     * Depth-first search that returns true as soon as any view in the tree reports itself as a
     * text editor. Children are visited from last to first. For example, a layout whose second
     * child is an EditText returns true on that child without checking the first.
     */
    static boolean canTextInput(View v) {
        if (v.onCheckIsTextEditor()) {
            return true;
        }
        if (!(v instanceof ViewGroup)) {
            return false;
        }
        ViewGroup vg = (ViewGroup) v;
        int i = vg.getChildCount();
        while (i > 0) {
            i--;
            View child = vg.getChildAt(i);
            if (canTextInput(child)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads layout ids from the AlertDialog styleable through the alertDialogStyle theme
     * attribute; a missing attribute yields 0. The TypedArray is recycled once all values are
     * read.
     */
    public ColorAlertController(Context context, AppCompatDialog di, Window window) {
        this.context = context;
        this.dialog = di;
        this.window = window;
        this.handler = new ButtonHandler(di);
        TypedArray a = context.obtainStyledAttributes(null, R.styleable.AlertDialog, R.attr.alertDialogStyle, 0);
        this.alertDialogLayout = a.getResourceId(R.styleable.AlertDialog_android_layout, 0);
        this.buttonPanelSideLayout = a.getResourceId(R.styleable.AlertDialog_buttonPanelSideLayout, 0);
        this.listLayout = a.getResourceId(R.styleable.AlertDialog_listLayout, 0);
        this.multiChoiceItemLayout = a.getResourceId(R.styleable.AlertDialog_multiChoiceItemLayout, 0);
        this.singleChoiceItemLayout = a.getResourceId(R.styleable.AlertDialog_singleChoiceItemLayout, 0);
        this.listItemLayout = a.getResourceId(R.styleable.AlertDialog_listItemLayout, 0);
        // getDimension returns float pixels; the cast truncates them to whole pixels.
        this.buttonSideMargin = (int) this.context.getResources().getDimension(R.dimen.color_alert_dialog_single_button_padding);
        this.buttonSpacing = 0;
        a.recycle();
    }

    /**
     * Must run after the content setters and after setDialogType. Message sizing, button styling
     * and the window gravity branch all read the type, and setupView reads the stored fields once.
     */
    public void installContent() {
        // The no-title feature has to be requested before setContentView, because window features
        // cannot be requested after content is set.
        this.dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        this.dialog.setContentView(selectContentView());
        // Window size, dim, animation and gravity are changed only when ScreenUtils reports that
        // the window should be resized; otherwise the theme's values stand.
        if (ScreenUtils.shouldResizeWindow(this.context)) {
            WindowManager.LayoutParams attrs = this.window.getAttributes();
            DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
            TypedArray ta = this.context.obtainStyledAttributes(null, R.styleable.ColorAlertDialog, android.R.attr.alertDialogStyle, 0);
            int width = (int) this.context.getResources().getDimension(R.dimen.color_dialog_width);
            // Takes the smaller of the designed width and the screen width. For example, a 1000px
            // design width on a 720px-wide screen gives 720.
            int windowWidth = width < dm.widthPixels ? width : dm.widthPixels;
            // WRAP_CONTENT is used when the style gives no height.
            int windowHeight = ta.getLayoutDimension(R.styleable.ColorAlertDialog_colorWindowLayoutHeight, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (ThemeConfig.isDimEnabled()) {
                this.window.setDimAmount(0.6f);
            }
            // Typed dialogs and the share theme are pinned to the bottom centre and keep their
            // theme animation. Only default dialogs get the alpha animation and the style's
            // gravity, which is CENTER when the style gives none.
            if (getDialogType() != 0 || this.context == null || resolveThemeResId(this.context) == R.style.Theme_ColorSupport_Dialog_Alert_Share) {
                this.window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            } else {
                attrs.windowAnimations = R.style.Animation_ColorSupport_Dialog_Alpha;
                this.window.setAttributes(attrs);
                int windowGravity = ta.getInt(R.styleable.ColorAlertDialog_colorWindowGravity, Gravity.CENTER);
                this.window.setGravity(windowGravity);
            }
            this.window.setLayout(windowWidth, windowHeight);
            ta.recycle();
        }
        // Runs after setContentView, because setupView looks up every panel in the window that it
        // installed.
        setupView();
    }

    /**
     * With no side layout (id 0) the normal layout is always used. With a side layout, mode 1
     * picks it, and any other mode falls back to alertDialogLayout.
     */
    public int selectContentView() {
        if (this.buttonPanelSideLayout == 0) {
            return this.alertDialogLayout;
        }
        if (this.buttonPanelMode == 1) {
            return this.buttonPanelSideLayout;
        }
        return this.alertDialogLayout;
    }

    /**
     * Before setup, titleView is null, so the text is only stored for setupTitle. If setupTitle
     * found no title, titleView stays null and a later call still only stores the text.
     */
    public void setTitle(CharSequence title) {
        this.title = title;
        TextView textView = this.titleView;
        if (textView != null) {
            textView.setText(title);
        }
    }

    /**
     * The text size follows the same rule as setupMessage: TD07 for type 0, color_font_size_15 for
     * all other types. The view's visibility is not changed here.
     */
    public void setMessage(CharSequence message) {
        this.message = message;
        if (this.messageView != null) {
            this.messageView.setText(message);
            if (this.dialogType == 0) {
                setTextSizeFromRes(this.context, this.messageView, R.dimen.TD07);
            } else {
                setTextSizeFromRes(this.context, this.messageView, R.dimen.color_font_size_15);
            }
        }
    }

    /**
     * Clearing customLayoutId makes this view win in setupView. Resetting forceCustomPadding means
     * the padding fields are not applied unless it is set again.
     */
    public void setCustomView(View view) {
        this.customView = view;
        this.customLayoutId = 0;
        this.forceCustomPadding = false;
    }

    /**
     * With no explicit msg, the listener is wrapped in a handler message whose what is the button
     * constant, so ButtonHandler can call it back with that constant. An explicit msg is kept as
     * it is, and the listener argument is then ignored. A null msg with a null listener clears the
     * button's message. The text is read by setupButtons, and an empty text hides the button.
     */
    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener, Message msg) {
        if (msg == null && listener != null) {
            msg = this.handler.obtainMessage(whichButton, listener);
        }
        switch (whichButton) {
            case DialogInterface.BUTTON_NEUTRAL:
                this.neutralButtonText = text;
                this.neutralButtonMessage = msg;
                return;
            case DialogInterface.BUTTON_NEGATIVE:
                this.negativeButtonText = text;
                this.negativeButtonMessage = msg;
                return;
            case DialogInterface.BUTTON_POSITIVE:
                this.positiveButtonText = text;
                this.positiveButtonMessage = msg;
                return;
            default:
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    /**
     * Clears any drawable so that the resource id wins. Called with 0 after setup, it hides the
     * icon view instead.
     */
    public void setIcon(int resId) {
        this.iconDrawable = null;
        this.iconId = resId;
        ImageView imageView = this.iconView;
        if (imageView != null) {
            if (this.iconId != 0) {
                imageView.setImageResource(this.iconId);
            } else {
                imageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Forwards the key to the message scroll view so that keys can scroll it. Returns false before
     * setupMessage has found the scroll view.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        ScrollView scrollView = this.scrollView;
        return scrollView != null && scrollView.executeKeyEvent(event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        ScrollView scrollView = this.scrollView;
        return scrollView != null && scrollView.executeKeyEvent(event);
    }

    /**
     * setupMessage and setupButtons set visibilities before setupTitle and the later custom and
     * list steps run. The background pass for types 2 and 3 reads the final visibility of all of
     * these sections. The closing corner-style check reads the gravity that installContent may
     * have set.
     */
    private void setupView() {
        ViewGroup contentParent = (ViewGroup) this.window.findViewById(R.id.contentPanel);
        setupMessage(contentParent);
        boolean hasButtons = setupButtons();
        ViewGroup topPanel = (ViewGroup) this.window.findViewById(R.id.topPanel);
        setupTitle(topPanel);
        View buttonPanel = this.window.findViewById(R.id.buttonPanel);
        // With no visible button the panel is removed from layout, and the optional spacer view is
        // shown in its place.
        if (!hasButtons) {
            buttonPanel.setVisibility(View.GONE);
            View spacer = this.window.findViewById(R.id.textSpacerNoButtons);
            if (spacer != null) {
                spacer.setVisibility(View.VISIBLE);
            }
        }
        FrameLayout customPanel = (FrameLayout) this.window.findViewById(R.id.customPanel);
        View custom = null;
        if (this.customView != null) {
            custom = this.customView;
        } else if (this.customLayoutId != 0) {
            custom = LayoutInflater.from(this.context).inflate(this.customLayoutId, customPanel, false);
        }
        boolean hasCustomView = custom != null;
        // FLAG_ALT_FOCUSABLE_IM is set unless a custom view contains a text editor, so the
        // window's input-method behaviour changes only for dialogs with editable custom content.
        if (!hasCustomView || !canTextInput(custom)) {
            this.window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        if (hasCustomView) {
            FrameLayout customd = (FrameLayout) this.window.findViewById(R.id.custom);
            customd.addView(custom, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            if (this.forceCustomPadding) {
                customd.setPadding(this.paddingLeft, this.paddingTop, this.paddingRight, this.paddingBottom);
            }
            // When a list is also present, the custom panel's weight is set to zero. It then takes
            // only its measured height and does not share spare space with the list.
            if (this.listView != null) {
                ((LinearLayout.LayoutParams) customPanel.getLayoutParams()).weight = 0.0f;
            }
        } else {
            customPanel.setVisibility(View.GONE);
        }
        ListView listView = this.listView;
        if (listView != null && this.adapter != null) {
            listView.setAdapter(this.adapter);
            int checkedItem = this.checkedItem;
            if (checkedItem > -1) {
                listView.setItemChecked(checkedItem, true);
                listView.setSelection(checkedItem);
            }
        }
        // Types 2 and 3 draw each section as its own card. The button panel's background is
        // cleared so that only the section backgrounds show.
        if (this.dialogType == 2 || this.dialogType == 3) {
            if (buttonPanel != null) {
                buttonPanel.setBackgroundDrawable(null);
            }
            // Give the first, middle and last visible sections their matching backgrounds.
            boolean hasTopPanel = topPanel != null && topPanel.getVisibility() == View.VISIBLE;
            // Order of this array is top to bottom. Null entries and views that are not VISIBLE
            // are skipped when the first and last visible entries are found.
            View[] views = {topPanel, contentParent, customPanel, this.buttonPositive, this.buttonNeutral};
            int topBgRes = hasTopPanel ? R.drawable.color_delete_alert_dialog_top_no_divider : R.drawable.color_delete_alert_dialog_top;
            int middleBgRes = R.drawable.color_delete_alert_dialog_middle;
            int bottomBgRes = R.drawable.color_delete_alert_dialog_bottom;
            int oneBgRes = R.drawable.color_delete_alert_dialog_default;
            int firstVisiblePos = -1;
            int lastVisiblePos = -1;
            int i = 0;
            while (true) {
                if (i >= views.length) {
                    break;
                }
                View v = views[i];
                if (v == null || v.getVisibility() != View.VISIBLE) {
                    i++;
                } else {
                    firstVisiblePos = i;
                    break;
                }
            }
            // Scans from the end for the last visible entry. Example: title hidden, content
            // visible, custom gone, positive visible, neutral gone gives first=1 and last=3.
            // Content then gets the top background and positive the bottom one, and custom (index
            // 2) gets the middle background even though it is gone.
            int reverseIndex = views.length - 1;
            while (true) {
                if (reverseIndex < 0) {
                    break;
                }
                View lastView = views[reverseIndex];
                if (lastView == null || lastView.getVisibility() != View.VISIBLE) {
                    reverseIndex--;
                } else {
                    lastVisiblePos = reverseIndex;
                    break;
                }
            }
            // A single visible section gets the one-piece background. When nothing is visible,
            // both indices stay -1 and neither branch runs.
            if (firstVisiblePos == lastVisiblePos && firstVisiblePos != -1) {
                setBackgroundAndKeepPadding(views[firstVisiblePos], oneBgRes);
            } else if (firstVisiblePos != lastVisiblePos || firstVisiblePos != -1) {
                setBackgroundAndKeepPadding(views[firstVisiblePos], topBgRes);
                setBackgroundAndKeepPadding(views[lastVisiblePos], bottomBgRes);
                for (int middlePos = firstVisiblePos + 1; middlePos < lastVisiblePos; middlePos++) {
                    setBackgroundAndKeepPadding(views[middlePos], middleBgRes);
                }
            }
            // Type 3 removes all padding from the last visible section.
            if (contentParent != null && this.dialogType == 3) {
                views[lastVisiblePos].setPadding(0, 0, 0, 0);
            }
        }
        // Only a ColorGradientLinearLayout parent gets shadow and corner styling; any other parent
        // is left unchanged.
        View parentPanel = this.window.findViewById(R.id.parentPanel);
        if (parentPanel instanceof ColorGradientLinearLayout) {
            ColorGradientLinearLayout parent = (ColorGradientLinearLayout) parentPanel;
            // A centred dialog gets shadow and all corners rounded, while a
            // bottom-anchored one gets only its top corners rounded.
            int gravity = this.window.getAttributes().gravity;
            if (gravity == Gravity.CENTER) {
                parent.setHasShadow(true);
                parent.setCornerStyle(ColorGradientLinearLayout.CORNER_STYLE_ALL);
                return;
            }
            parent.setHasShadow(false);
            parent.setCornerStyle(ColorGradientLinearLayout.CORNER_STYLE_TOP);
        }
    }

    /**
     * A custom title view is added at index 0 of the top panel, replaces the title template, and
     * counts as a title. Otherwise a null or empty title hides the template, the icon and the
     * whole top panel. With a title, an icon resource wins over a drawable; with neither, the
     * title takes the icon's padding and the icon is hidden.
     */
    private boolean setupTitle(ViewGroup topPanel) {
        boolean hasTitle = true;
        if (this.customTitleView != null) {
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            topPanel.addView(this.customTitleView, 0, lp);
            View titleTemplate = this.window.findViewById(R.id.title_template);
            titleTemplate.setVisibility(View.GONE);
        } else {
            this.iconView = (ImageView) this.window.findViewById(android.R.id.icon);
            hasTitle = !TextUtils.isEmpty(this.title);
            if (!hasTitle) {
                View titleTemplate = this.window.findViewById(R.id.title_template);
                titleTemplate.setVisibility(View.GONE);
                this.iconView.setVisibility(View.GONE);
                topPanel.setVisibility(View.GONE);
            } else {
                this.titleView = (TextView) this.window.findViewById(R.id.alertTitle);
                this.titleView.setText(this.title);
                setTextSizeFromRes(this.context, this.titleView, R.dimen.theme1_dialog_title_text_size);
                if (this.iconId != 0) {
                    this.iconView.setImageResource(this.iconId);
                } else if (this.iconDrawable != null) {
                    this.iconView.setImageDrawable(this.iconDrawable);
                } else {
                    this.titleView.setPadding(this.iconView.getPaddingLeft(), this.iconView.getPaddingTop(), this.iconView.getPaddingRight(), this.iconView.getPaddingBottom());
                    this.iconView.setVisibility(View.GONE);
                }
            }
        }
        return hasTitle;
    }

    /**
     * With a message, its text is set and sized by dialog type. Without one, the message view is
     * taken out of the scroll view. If a list exists, the list replaces the scroll view at the
     * same child index with full-size layout params. Otherwise the whole content panel is hidden.
     */
    private void setupMessage(ViewGroup contentpanel) {
        this.scrollView = (ScrollView) this.window.findViewById(R.id.scrollView);
        // The scroll view takes no focus; keys still reach it through the onKeyDown and onKeyUp
        // forwarding.
        this.scrollView.setFocusable(false);
        this.messageView = (TextView) this.window.findViewById(android.R.id.message);
        if (this.messageView == null) {
            return;
        }
        if (this.message != null) {
            this.messageView.setText(this.message);
            if (this.dialogType == 0) {
                setTextSizeFromRes(this.context, this.messageView, R.dimen.TD07);
            } else {
                setTextSizeFromRes(this.context, this.messageView, R.dimen.color_font_size_15);
            }
        } else {
            this.messageView.setVisibility(View.GONE);
            this.scrollView.removeView(this.messageView);
            ListView listView = this.listView;
            if (listView != null) {
                ViewGroup scrollParent = (ViewGroup) this.scrollView.getParent();
                int childIndex = scrollParent.indexOfChild(this.scrollView);
                scrollParent.removeViewAt(childIndex);
                scrollParent.addView(this.listView, childIndex, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                return;
            }
            contentpanel.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the direction of the default locale, not of any view. On API 17 and below the result
     * is always false.
     */
    public boolean isLayoutRtl() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        }
        return false;
    }

    /**
     * Each button is found, given the shared listener and sized. An empty text hides it; otherwise
     * it is shown and its bit is added to the mask. For example, positive and negative texts with
     * an empty neutral text give 1|2=3. Returns true when at least one button is shown.
     */
    private boolean setupButtons() {
        int whichButtons = 0;
        this.buttonPositive = (Button) this.window.findViewById(android.R.id.button1);
        this.buttonPositive.setOnClickListener(this.buttonClickListener);
        setButtonTextSize(this.context, this.buttonPositive);
        if (TextUtils.isEmpty(this.positiveButtonText)) {
            this.buttonPositive.setVisibility(View.GONE);
        } else {
            this.buttonPositive.setText(this.positiveButtonText);
            this.buttonPositive.setVisibility(View.VISIBLE);
            whichButtons = 0 | BIT_BUTTON_POSITIVE;
        }
        this.buttonNegative = (Button) this.window.findViewById(android.R.id.button2);
        this.buttonNegative.setOnClickListener(this.buttonClickListener);
        setButtonTextSize(this.context, this.buttonNegative);
        if (TextUtils.isEmpty(this.negativeButtonText)) {
            this.buttonNegative.setVisibility(View.GONE);
        } else {
            this.buttonNegative.setText(this.negativeButtonText);
            this.buttonNegative.setVisibility(View.VISIBLE);
            whichButtons |= BIT_BUTTON_NEGATIVE;
        }
        this.buttonNeutral = (Button) this.window.findViewById(android.R.id.button3);
        this.buttonNeutral.setOnClickListener(this.buttonClickListener);
        setButtonTextSize(this.context, this.buttonNeutral);
        if (TextUtils.isEmpty(this.neutralButtonText)) {
            this.buttonNeutral.setVisibility(View.GONE);
        } else {
            this.buttonNeutral.setText(this.neutralButtonText);
            this.buttonNeutral.setVisibility(View.VISIBLE);
            whichButtons |= BIT_BUTTON_NEUTRAL;
        }
        // Positive and negative always get the shared colour list. The neutral button gets it only
        // in type 0, where only the positive button receives the font style; other types style all
        // three.
        ColorStateList csl = AppCompatResources.getColorStateList(this.context, R.color.theme1_dialog_button_text_color_center);
        this.buttonPositive.setTextColor(csl);
        this.buttonNegative.setTextColor(csl);
        ButtonUtils.setForceDarkAllowed(this.buttonPositive, false);
        ButtonUtils.setForceDarkAllowed(this.buttonNegative, false);
        if (this.dialogType == 0) {
            ButtonUtils.setForceDarkAllowed(this.buttonNeutral, false);
            this.buttonNeutral.setTextColor(csl);
            adjustPositiveButton();
        } else {
            adjustAllButtons();
        }
        boolean isRtl = isLayoutRtl();
        // In left-to-right locales the positive button gets color_alert_button_right and its
        // partner gets color_alert_button_left; right-to-left locales swap the two. With all three
        // buttons, neutral gets the middle drawable between them.
        int leftBtnRightBg = isRtl ? R.drawable.color_alert_button_left : R.drawable.color_alert_button_right;
        int rightBtnLeftBg = isRtl ? R.drawable.color_alert_button_right : R.drawable.color_alert_button_left;
        // A lone button gets side margins and the bottom background, or the progress background
        // when the theme style is "BP". Pair and triple backgrounds are set only for type 0.
        if (whichButtons == BIT_BUTTON_POSITIVE) {
            setButtonMargin(this.buttonPositive, true);
            this.buttonPositive.setBackgroundResource(ThemeConfig.getThemeStyle().equals("BP") ? R.drawable.near_alert_button_progress_background : R.drawable.color_alert_button_bottom_background);
        } else if (whichButtons == BIT_BUTTON_NEGATIVE) {
            setButtonMargin(this.buttonNegative, true);
            this.buttonNegative.setBackgroundResource(ThemeConfig.getThemeStyle().equals("BP") ? R.drawable.near_alert_button_progress_background : R.drawable.color_alert_button_bottom_background);
        } else if (whichButtons == BIT_BUTTON_NEUTRAL) {
            setButtonMargin(this.buttonNeutral, true);
            this.buttonNeutral.setBackgroundResource(ThemeConfig.getThemeStyle().equals("BP") ? R.drawable.near_alert_button_progress_background : R.drawable.color_alert_button_bottom_background);
        } else if (whichButtons == (BIT_BUTTON_POSITIVE | BIT_BUTTON_NEGATIVE)) {
            if (this.dialogType == 0) {
                this.buttonPositive.setBackgroundResource(leftBtnRightBg);
                this.buttonNegative.setBackgroundResource(rightBtnLeftBg);
            }
        } else if (whichButtons == (BIT_BUTTON_POSITIVE | BIT_BUTTON_NEUTRAL)) {
            if (this.dialogType == 0) {
                this.buttonPositive.setBackgroundResource(leftBtnRightBg);
                this.buttonNeutral.setBackgroundResource(rightBtnLeftBg);
            }
        } else if (whichButtons == (BIT_BUTTON_NEGATIVE | BIT_BUTTON_NEUTRAL)) {
            if (this.dialogType == 0) {
                this.buttonNegative.setBackgroundResource(rightBtnLeftBg);
                this.buttonNeutral.setBackgroundResource(leftBtnRightBg);
            }
        } else if (whichButtons == (BIT_BUTTON_POSITIVE | BIT_BUTTON_NEGATIVE | BIT_BUTTON_NEUTRAL) && this.dialogType == 0) {
            this.buttonNegative.setBackgroundResource(rightBtnLeftBg);
            this.buttonNeutral.setBackgroundResource(R.drawable.color_btn_colorful_white_middle);
            this.buttonPositive.setBackgroundResource(leftBtnRightBg);
        }
        // Registered after the texts and backgrounds are set, so the width check sees the final
        // styling.
        adjustButtonsWhenLaidOut(whichButtons);
        return whichButtons != 0;
    }

    // After layout, stacks the buttons vertically if any label is wider than its button.
    private void adjustButtonsWhenLaidOut(final int whichButtons) {
        // The listener removes itself on its first call, so the check runs once after layout. The
        // removal happens only above API 16; on older versions the check runs on every global
        // layout.
        this.buttonPositive.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int positiveMaxWidth = 0;
                int positiveTextWidth = 0;
                int negativeMaxWidth = 0;
                int negativeTextWidth = 0;
                int neutralMaxWidth = 0;
                int neutralTextWidth = 0;
                if (ColorAlertController.this.buttonPositive.getVisibility() == View.VISIBLE) {
                    int positivePadding = ColorAlertController.this.buttonPositive.getPaddingLeft() + ColorAlertController.this.buttonPositive.getPaddingRight();
                    // Available width is the laid-out width minus horizontal padding. For example,
                    // a width of 300 with 24 padding on each side gives 252, and a label measuring
                    // 260 exceeds it. Hidden buttons keep both values at 0 and never trigger
                    // stacking.
                    positiveMaxWidth = ColorAlertController.this.buttonPositive.getWidth() - positivePadding;
                    positiveTextWidth = (int) ColorAlertController.this.buttonPositive.getPaint().measureText(ColorAlertController.this.positiveButtonText.toString());
                }
                if (ColorAlertController.this.buttonNegative.getVisibility() == View.VISIBLE) {
                    int negativePadding = ColorAlertController.this.buttonNegative.getPaddingLeft() + ColorAlertController.this.buttonNegative.getPaddingRight();
                    negativeMaxWidth = ColorAlertController.this.buttonNegative.getWidth() - negativePadding;
                    negativeTextWidth = (int) ColorAlertController.this.buttonNegative.getPaint().measureText(ColorAlertController.this.negativeButtonText.toString());
                }
                if (ColorAlertController.this.buttonNeutral.getVisibility() == View.VISIBLE) {
                    int neutralPadding = ColorAlertController.this.buttonNeutral.getPaddingLeft() + ColorAlertController.this.buttonNeutral.getPaddingRight();
                    neutralMaxWidth = ColorAlertController.this.buttonNeutral.getWidth() - neutralPadding;
                    neutralTextWidth = (int) ColorAlertController.this.buttonNeutral.getPaint().measureText(ColorAlertController.this.neutralButtonText.toString());
                }
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                    ColorAlertController.this.buttonPositive.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                // Stacking applies only to type 0 dialogs with at least two visible buttons.
                if (ColorAlertController.this.dialogType == 0 && ColorAlertController.this.isMultiButtonMask(whichButtons) && (negativeTextWidth > negativeMaxWidth || positiveTextWidth > positiveMaxWidth || neutralTextWidth > neutralMaxWidth)) {
                    ColorAlertController.this.setupButtonPanelStacked(whichButtons);
                }
            }
        });
    }

    /**
     * Makes the button panel full width with wrap height, adds bottom padding, turns the buttons'
     * row into a vertical column, and reorders the buttons through arrangeButtons. It then shows
     * the security divider if the layout has one. Otherwise it shows the content divider with an
     * M8 top margin when there is a message or custom view, or makes it invisible with no margin.
     */
    public void setupButtonPanelStacked(int whichButtons) {
        View buttonPanel = this.window.findViewById(R.id.buttonPanel);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) buttonPanel.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        int paddingBottom = this.context.getResources().getDimensionPixelSize(R.dimen.color_alert_dialog_divider_margin_top);
        buttonPanel.setPadding(0, 0, 0, paddingBottom);
        // The positive button's parent is taken as the container for all three buttons and is cast
        // to LinearLayout.
        LinearLayout buttonContainer = (LinearLayout) this.buttonPositive.getParent();
        buttonContainer.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams buttonContainerLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonContainer.setLayoutParams(buttonContainerLp);
        arrangeButtons(buttonContainer, whichButtons);
        View buttonContentDivider = this.window.findViewById(R.id.iv_button_content_divider);
        View secButtonContentDivider = this.window.findViewById(R.id.iv_security_button_content_divider);
        if (secButtonContentDivider != null) {
            secButtonContentDivider.setVisibility(View.VISIBLE);
        } else if (buttonContentDivider != null) {
            int marginTop = this.context.getResources().getDimensionPixelSize(R.dimen.M8);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) buttonContentDivider.getLayoutParams();
            if (this.message == null && this.customView == null) {
                layoutParams.topMargin = 0;
                buttonContentDivider.setVisibility(View.INVISIBLE);
            } else {
                layoutParams.topMargin = marginTop;
                buttonContentDivider.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Makes the button full width, at least the delete-dialog button height, with message-side
     * horizontal padding and the vertical middle background, then sizes its text again.
     */
    public void styleVerticalButton(Button verticalButton) {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) verticalButton.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        verticalButton.setMinHeight(this.context.getResources().getDimensionPixelSize(R.dimen.color_delete_alert_dialog_button_height));
        Resources resources = this.context.getResources();
        int horizontalPadding = resources.getDimensionPixelSize(R.dimen.color_alert_dialog_message_padding_left);
        int verticalPadding = this.context.getResources().getDimensionPixelSize(R.dimen.color_alert_dialog_button_padding_top);
        verticalButton.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
        // Setting the mutated params back requests a new layout, so the width and height changes
        // take effect.
        verticalButton.setLayoutParams(lp);
        verticalButton.setBackgroundDrawable(DrawableUtil.getDrawable(this.context, R.drawable.color_vertical_alert_dialog_middle));
        setButtonTextSize(this.context, verticalButton);
    }

    /**
     * Resulting top-to-bottom orders: positive and negative give negative, positive; positive and
     * neutral give positive, neutral; negative and neutral give negative, neutral; all three give
     * positive, negative, neutral. Any other mask leaves the layout untouched. Children are
     * removed first because adding a view that still has a parent throws.
     */
    public void arrangeButtons(LinearLayout buttonLayout, int whichButtons) {
        if (whichButtons == (BIT_BUTTON_POSITIVE | BIT_BUTTON_NEGATIVE)) {
            styleVerticalButton(this.buttonPositive);
            styleVerticalButton(this.buttonNegative);
            buttonLayout.removeAllViews();
            buttonLayout.addView(this.buttonNegative);
            buttonLayout.addView(this.buttonPositive);
        } else if (whichButtons == (BIT_BUTTON_POSITIVE | BIT_BUTTON_NEUTRAL)) {
            styleVerticalButton(this.buttonPositive);
            styleVerticalButton(this.buttonNeutral);
            buttonLayout.removeAllViews();
            buttonLayout.addView(this.buttonPositive);
            buttonLayout.addView(this.buttonNeutral);
        } else if (whichButtons == (BIT_BUTTON_NEGATIVE | BIT_BUTTON_NEUTRAL)) {
            styleVerticalButton(this.buttonNegative);
            styleVerticalButton(this.buttonNeutral);
            buttonLayout.removeAllViews();
            buttonLayout.addView(this.buttonNegative);
            buttonLayout.addView(this.buttonNeutral);
        } else if (whichButtons == (BIT_BUTTON_POSITIVE | BIT_BUTTON_NEGATIVE | BIT_BUTTON_NEUTRAL)) {
            styleVerticalButton(this.buttonNegative);
            styleVerticalButton(this.buttonNeutral);
            styleVerticalButton(this.buttonPositive);
            buttonLayout.removeAllViews();
            buttonLayout.addView(this.buttonPositive);
            buttonLayout.addView(this.buttonNegative);
            buttonLayout.addView(this.buttonNeutral);
        }
    }

    /**
     * True for masks 3, 5, 6 and 7, meaning two or three buttons are shown.
     */
    private boolean isMultiButtonMask(int whichButtons) {
        return whichButtons == (BIT_BUTTON_POSITIVE | BIT_BUTTON_NEGATIVE) || whichButtons == (BIT_BUTTON_POSITIVE | BIT_BUTTON_NEUTRAL) || whichButtons == (BIT_BUTTON_NEGATIVE | BIT_BUTTON_NEUTRAL) || whichButtons == (BIT_BUTTON_POSITIVE | BIT_BUTTON_NEGATIVE | BIT_BUTTON_NEUTRAL);
    }

    /**
     * In type 0 only the positive button receives the font style; adjustAllButtons is used for the
     * other types.
     */
    private void adjustPositiveButton() {
        Button button = this.buttonPositive;
        if (button != null) {
            FontScaleUtils.applyFontStyle(button, true);
        }
    }

    public void adjustAllButtons() {
        Button button = this.buttonPositive;
        if (button != null) {
            FontScaleUtils.applyFontStyle(button, true);
        }
        Button negativeButton = this.buttonNegative;
        if (negativeButton != null) {
            FontScaleUtils.applyFontStyle(negativeButton, true);
        }
        Button neutralButton = this.buttonNeutral;
        if (neutralButton != null) {
            FontScaleUtils.applyFontStyle(neutralButton, true);
        }
    }

    /**
     * In type 0 with enableMargin, sets the side margins. In other types it centres the button
     * instead. Type 0 without enableMargin only reapplies the existing params.
     */
    protected void setButtonMargin(Button button, boolean enableMargin) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
        if (enableMargin && this.dialogType == 0) {
            layoutParams.leftMargin = this.buttonSideMargin;
            layoutParams.rightMargin = this.buttonSideMargin;
        } else if (this.dialogType != 0) {
            layoutParams.gravity = Gravity.CENTER;
        }
        button.setLayoutParams(layoutParams);
    }

    /**
     * The layout choice for types 1 to 3 happens only in the four-argument constructor, so
     * changing the type later affects styling but not the layout. It has to be called before
     * installContent for even that.
     */
    public void setDialogType(int type) {
        this.dialogType = type;
    }

    public int getDialogType() {
        return this.dialogType;
    }

    /**
     * Type 0 and any value outside 1 to 3 keep the layout read from the style.
     */
    public ColorAlertController(Context context, AppCompatDialog di, Window window, int type) {
        this(context, di, window);
        setDialogType(type);
        if (this.dialogType == 1) {
            this.alertDialogLayout = R.layout.color_support_delete_alert_dialog_one;
        } else if (this.dialogType == 2) {
            this.alertDialogLayout = R.layout.color_support_delete_alert_dialog_two;
        } else if (this.dialogType == 3) {
            this.alertDialogLayout = R.layout.color_support_delete_alert_dialog_three;
        }
    }

    /**
     * Setting a background resource can replace the view's padding with the drawable's own
     * padding, so the old padding is saved and restored. Null views are ignored.
     */
    private void setBackgroundAndKeepPadding(View view, int resId) {
        if (view != null) {
            int paddingLeft = view.getPaddingLeft();
            int paddingTop = view.getPaddingTop();
            int paddingRight = view.getPaddingRight();
            int paddingBottom = view.getPaddingBottom();
            view.setBackgroundResource(resId);
            view.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        }
    }

    /**
     * An appcompat ContextThemeWrapper reports its theme id directly. Any other context resolves
     * alertDialogTheme from its theme, and the result stays 0 when that attribute cannot be
     * resolved.
     */
    private int resolveThemeResId(Context context) {
        if (context instanceof ContextThemeWrapper) {
            return ((ContextThemeWrapper) context).getThemeResId();
        }
        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.alertDialogTheme, outValue, true);
        return outValue.resourceId;
    }

    /**
     * Null buttons are skipped. The scaled size is truncated to whole pixels before it is set.
     */
    static void setButtonTextSize(Context context, Button button) {
        if (button != null) {
            Resources resources = context.getResources();
            // The size is given in pixels after scaling the dimension by the system font
            // scale, so the text matches the user's font setting within the limit passed as 5.
            button.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) FontScaleUtils.getSuitableFontSize(resources.getDimensionPixelSize(R.dimen.theme1_dialog_button_text_size), resources.getConfiguration().fontScale, 5));
        }
    }

    /**
     * Uses the same font-scale rule as setButtonTextSize for any dimension resource, skips null
     * views, and truncates the scaled size to whole pixels.
     */
    static void setTextSizeFromRes(Context context, TextView textView, int resId) {
        if (textView != null) {
            Resources resources = context.getResources();
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) FontScaleUtils.getSuitableFontSize(resources.getDimensionPixelSize(resId), resources.getConfiguration().fontScale, 5));
        }
    }
}
