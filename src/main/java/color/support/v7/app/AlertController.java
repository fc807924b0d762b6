/*
 * Builds and wires the content of a themed alert dialog. AlertParams collects the title, message,
 * buttons, list and custom view, and apply copies them into an AlertController; installContent
 * then inflates the chosen layout and fills each panel in setupView. Clicks go through one shared
 * listener, which sends the stored per-button Message and then posts a dismiss message to
 * ButtonHandler on the looper of the thread that built the controller. The dialog mode (1, 2 and 3
 * are treated specially) selects layouts, list rows, segment backgrounds and button stacking. The
 * static drawables and roundedListClip are shared by every instance, and each new controller or
 * list overwrites them.
 */
package color.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.CursorAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import color.support.v7.appcompat.R;
import androidx.appcompat.app.AppCompatDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.TintTypedArray;

import com.heytap.nearx.theme1.com.color.support.util.FontScaleUtils;
import com.calvofen.support.util.StyleUtil;

import java.lang.ref.WeakReference;
import java.util.Locale;

public class AlertController {
    /**
     * Segment and button backgrounds read from the ColorAlertDialog styleable in the constructor.
     * Because they are static, the most recently built controller's theme supplies them for every
     * dialog, including OptionListAdapter, which reads them directly. A missing attribute leaves
     * the field null.
     */
    private static Drawable deleteListTopDrawable;
    private static Drawable deleteListMiddleDrawable;
    private static Drawable deleteListBottomDrawable;
    private static Drawable deleteTopNoDividerDrawable;
    private static Drawable deleteTopDrawable;
    private static Drawable deleteMiddleDrawable;
    private static Drawable deleteBottomDrawable;
    private static Drawable deleteDefaultDrawable;
    private static Drawable btnLeftDrawable;
    private static Drawable btnRightDrawable;
    private static Drawable verticalBottomDrawable;
    private static Drawable verticalMiddleDrawable;
    private final Context context;
    private final AppCompatDialog dialog;
    private final Window window;
    private CharSequence title;
    private CharSequence message;

    private ListView listView;
    private View customView;
    private View customTitleView;

    /**
     * Layout inflated into the custom panel when customView is null; 0 means no custom layout.
     * setCustomView and setCustomViewLayout each clear the other, so only one source is ever
     * active.
     */
    private int customViewLayoutId;

    /**
     * Padding applied to the R.id.custom frame, but only while hasCustomPadding is true; the plain
     * custom-view setters reset that flag.
     */
    private int customPaddingLeft;
    private int customPaddingTop;
    private int customPaddingRight;
    private int customPaddingBottom;

    private boolean hasCustomPadding = false;
    /**
     * Copied from AlertParams.fullHeightList by createListView. Under roundedListClip,
     * setupMessage uses it to choose whether the message scroll view loses its height or only its
     * weight.
     */
    private boolean listWeightMode = true;
    private Button positiveButton;
    private CharSequence positiveText;
    /**
     * Sent when the positive button is clicked. setButton builds one aimed at dialogHandler when
     * only a listener is given. Each click sends a copy made with Message.obtain, so this stored
     * message can be reused for later clicks.
     */
    private Message positiveMessage;

    private Button negativeButton;

    private CharSequence negativeText;
    private Message negativeMessage;

    private Button neutralButton;

    private CharSequence neutralText;

    private Message neutralMessage;
    private ScrollView scrollView;
    private ListAdapter listAdapter;
    private Drawable iconDrawable;

    /**
     * 0 means no resource icon. setIcon and setIconResId clear each other's field, so setupTitle
     * never has to pick between two live icons.
     */
    private int iconResId = 0;
    private ImageView iconView;
    private TextView titleView;
    private TextView messageView;

    /**
     * Index to pre-check in the list; -1 means none. setupView checks and scrolls to it only when
     * it is greater than -1.
     */
    private int checkedItem = -1;
    private Handler dialogHandler;
    /**
     * selectLayoutId uses the side layout only when this equals 1 and a side layout id was themed.
     */
    private int dialogType = 0;
    /**
     * Chooses layouts and styling throughout. Mode 0 applies the left/right button drawables and
     * allows stacking; modes 2 and 3 draw rounded segment backgrounds; mode 3 also swaps in the
     * option-list layouts.
     */
    private int dialogMode = 0;
    /**
     * Layout resource ids read from the AlertDialog styleable; an absent attribute yields 0.
     * createListView and the four-argument constructor may replace some of them per mode.
     */
    private int dialogLayoutId;
    private int sideLayoutId;
    private int listLayoutId;
    private int multiChoiceItemLayoutId;
    private int singleChoiceItemLayoutId;
    private int listItemLayoutId;
    /**
     * Horizontal margin in pixels given to a lone button in mode 0 by setButtonLayout.
     */
    private int singleButtonPadding;
    private int defaultMargin;
    /**
     * Shared by all three buttons. The clicked view is matched to its button, and a copy of that
     * button's message is sent if one exists. Then a message with what 1, carrying the dialog, is
     * always posted, and ButtonHandler dismisses the dialog when it receives it. When the button's
     * message also targets dialogHandler, it is queued first, so the listener runs before the
     * dismissal.
     */
    private final View.OnClickListener buttonClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            Message m;
            if (v == AlertController.this.positiveButton && AlertController.this.positiveMessage != null) {
                m = Message.obtain(AlertController.this.positiveMessage);
            } else if (v == AlertController.this.negativeButton && AlertController.this.negativeMessage != null) {
                m = Message.obtain(AlertController.this.negativeMessage);
            } else if (v == AlertController.this.neutralButton && AlertController.this.neutralMessage != null) {
                m = Message.obtain(AlertController.this.neutralMessage);
            } else {
                m = null;
            }

            // m is null when the clicked button has no message; the dialog is still dismissed
            // below.
            if (m != null) {
                m.sendToTarget();
            }

            // Post a message so we dismiss after the above handlers are
            // executed
            AlertController.this.dialogHandler.obtainMessage(1, AlertController.this.dialog)
                    .sendToTarget();
        }
    };

    /**
     * Written by AlertParams.createListView in modes 2 and 3, and read by setupMessage and by
     * every RecycleListView when it draws. Because the flag is static, it reflects the last list
     * built in any dialog.
     */
    private static boolean roundedListClip = false;

    /**
     * Reads the layout ids from the AlertDialog styleable under supportAlertDialogStyle. It then
     * loads the shared drawables from ColorAlertDialog under the platform alertDialogStyle.
     * Missing attributes give ids of 0 and null drawables.
     */
    public AlertController(Context context, AppCompatDialog dialog,
            Window window) {
        this.context = context;
        this.dialog = dialog;
        this.window = window;

        // The handler holds the dialog only through a WeakReference, so queued messages do not by
        // themselves keep the dialog reachable.
        dialogHandler = new ButtonHandler(dialog);

        TypedArray a = context.obtainStyledAttributes(
                (AttributeSet) null, R.styleable.AlertDialog,
                R.attr.supportAlertDialogStyle, 0);
        this.dialogLayoutId = a.getResourceId(
                R.styleable.AlertDialog_android_layout, 0);

        this.sideLayoutId = a.getResourceId(
                R.styleable.AlertDialog_supportButtonPanelSideLayout, 0);

        this.listLayoutId = a.getResourceId(
                R.styleable.AlertDialog_supportListLayout, 0);

        this.multiChoiceItemLayoutId = a.getResourceId(
                R.styleable.AlertDialog_supportMultiChoiceItemLayout, 0);

        this.singleChoiceItemLayoutId = a.getResourceId(
                R.styleable.AlertDialog_supportSingleChoiceItemLayout, 0);
        this.listItemLayoutId = a.getResourceId(
                R.styleable.AlertDialog_supportListItemLayout, 0);
        // getDimension returns a float in pixels; the cast truncates it, so 24.75 becomes 24.
        singleButtonPadding = (int) (this.context.getResources()
                .getDimension(R.dimen.color_alert_dialog_single_button_padding));
        defaultMargin = 0;
        // Recycled before the variable is reused for the second styled-attribute read below.
        a.recycle();

        a = this.context.obtainStyledAttributes(
                (AttributeSet) null, R.styleable.ColorAlertDialog,
                android.R.attr.alertDialogStyle,
                0);
        // Overwrites the static drawables on every construction. A controller created later with
        // another theme replaces them for all existing dialogs.
        AlertController.deleteListBottomDrawable = a.getDrawable(
                R.styleable.ColorAlertDialog_colorDeleteDialogListBottom);
        AlertController.deleteListTopDrawable = a.getDrawable(
                R.styleable.ColorAlertDialog_colorDeleteDialogListTop);
        AlertController.deleteListMiddleDrawable = a.getDrawable(
                R.styleable.ColorAlertDialog_colorDeleteDialogListMiddle);
        AlertController.deleteTopNoDividerDrawable = a.getDrawable(
                R.styleable.ColorAlertDialog_colorDeleteDialogTopNoDivider);
        AlertController.deleteTopDrawable = a.getDrawable(
                R.styleable.ColorAlertDialog_colorDeleteDialogTop);
        AlertController.deleteMiddleDrawable = a.getDrawable(
                R.styleable.ColorAlertDialog_colorDeleteDialogMiddle);
        AlertController.deleteBottomDrawable = a.getDrawable(
                R.styleable.ColorAlertDialog_colorDeleteDialogBottom);
        AlertController.deleteDefaultDrawable = a.getDrawable(
                R.styleable.ColorAlertDialog_colorDeleteDialogDefault);
        AlertController.btnLeftDrawable = a.getDrawable(
                R.styleable.ColorAlertDialog_colorDialogBtnLeft);
        AlertController.btnRightDrawable = a.getDrawable(
                R.styleable.ColorAlertDialog_colorDialogBtnRight);
        AlertController.verticalMiddleDrawable = a.getDrawable(
                R.styleable.ColorAlertDialog_colorDialogVerticalMiddle);
        AlertController.verticalBottomDrawable = a.getDrawable(
                R.styleable.ColorAlertDialog_colorDialogVerticalBottom);
        a.recycle();
    }

    /**
     * Depth-first search for a view whose onCheckIsTextEditor returns true. Children are scanned
     * from last to first, and the search stops at the first hit. setupView uses the result to
     * decide how the window treats the input method.
     */
    static boolean containsTextEditor(View v) {
        if (v.onCheckIsTextEditor()) {
            return true;
        }

        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            // Counts down from getChildCount, so index i - 1 runs from the last child to 0; an
            // empty group returns false.
            for (int i = vg.getChildCount(); i > 0; i--) {
                View child = vg.getChildAt(i - 1);
                if (containsTextEditor(child)) {
                    return true;
                }
            }
            return false;
        }

        return false;
    }

    /**
     * Uses setBackgroundDrawable so that a null drawable simply clears the background.
     */
    private static void setBackground(View mButtonPanel, Drawable drawable) {
        mButtonPanel.setBackgroundDrawable(drawable);
    }

    /**
     * Call only after the setters or AlertParams.apply, because setupView reads the stored title,
     * message, buttons, list and custom view once. Later changes reach the views only through the
     * setters that keep view references.
     */
    public void installContent() {
        // Window features must be requested before setContentView, so this call comes first.
        dialog.supportRequestWindowFeature(1);
        int layoutId = selectLayoutId();
        dialog.setContentView(layoutId);
        // When StyleUtil's style check passes for the context, window gravity and animation are
        // chosen from the ColorAlertDialog theme and the dialog mode.
        if (StyleUtil.isOppoStyle(context)) {
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            TypedArray mAlertDialogParams = context.obtainStyledAttributes(
                    (AttributeSet) null, R.styleable.ColorAlertDialog,
                    android.R.attr.alertDialogStyle,
                    0);
            int defaultWidth = (int) context.getResources().getDimension(R.dimen.color_dialog_width);
            int defaultHeight = -2;
            // Caps the themed width to the screen; for example, a 900px dimension on a 720px-wide
            // screen gives 720.
            int window_width = Math.min(defaultWidth, dm.widthPixels);
            int window_height = mAlertDialogParams.getLayoutDimension(
                    R.styleable.ColorAlertDialog_colorWindowLayoutHeight,
                    defaultHeight);
            // Themed gravity and the alpha animation apply only in mode 0, when the resolved
            // dialog theme is not Theme_ColorSupport_Dialog_Alert_Share. Every other case pins the
            // window to bottom center.
            boolean useThemedGravity = getDialogMode() == 0 && context != null &&
                    (resolveAlertTheme(context) != R.style.Theme_ColorSupport_Dialog_Alert_Share);
            if (useThemedGravity) {
                layoutParams.windowAnimations = R.style.Animation_ColorSupport_Dialog_Alpha;
                window.setAttributes(layoutParams);

                // colorWindowGravity comes from the theme; Gravity.CENTER is used when it is
                // absent.
                int gravity = mAlertDialogParams.getInt(
                        R.styleable.ColorAlertDialog_colorWindowGravity,
                        Gravity.CENTER);
                window.setGravity(gravity);

            } else {
                // Non-zero modes and the share theme always sit at the bottom, centered
                // horizontally.
                window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            }
            mAlertDialogParams.recycle();
        }
        setupView();

    }

    /**
     * Returns the side layout only when one is themed (non-zero) and dialogType is 1. Otherwise it
     * returns dialogLayoutId, which the four-argument constructor may already have replaced for
     * modes 1 to 3.
     */
    private int selectLayoutId() {
        if ((sideLayoutId == 0) || (dialogType != 1)) {
            return dialogLayoutId;
        } else {
            return sideLayoutId;
        }
    }

    /**
     * Before installContent this only stores the text. Afterwards titleView exists only if
     * setupTitle found a non-empty title, so a dialog set up without a title ignores the later
     * text.
     */
    public void setTitle(CharSequence title) {
        this.title = title;

        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Takes effect only in setupTitle, where it replaces the whole title template and suppresses
     * the text title and icon.
     */
    public void setCustomTitle(View customTitleView) {
        this.customTitleView = customTitleView;
    }

    public void setMessage(CharSequence message) {
        this.message = message;

        if (messageView != null) {
            messageView.setText(message);
        }
    }

    /**
     * Clears any view and any custom padding, so the inflated layout uses the frame's own padding.
     */
    public void setCustomViewLayout(int layoutResId) {
        customView = null;
        customViewLayoutId = layoutResId;
        hasCustomPadding = false;
    }

    /**
     * Clears the layout id and the padding flag; setupView adds the view to R.id.custom filling
     * its frame.
     */
    public void setCustomView(View view) {
        customView = view;
        customViewLayoutId = 0;
        hasCustomPadding = false;
    }

    /**
     * Same as setCustomView, but setupView also applies these four padding values to the
     * R.id.custom frame.
     */
    public void setCustomViewWithPadding(View view, int paddingLeft, int paddingTop,
            int paddingRight, int paddingBottom) {
        customView = view;
        customViewLayoutId = 0;
        hasCustomPadding = true;

        customPaddingLeft = paddingLeft;
        customPaddingTop = paddingTop;
        customPaddingRight = paddingRight;
        customPaddingBottom = paddingBottom;
    }

    /**
     * An explicit msg wins over the listener. With only a listener, the message targets
     * dialogHandler with what set to whichButton and obj set to the listener, and ButtonHandler
     * turns that into onClick. With neither, a click only dismisses. Must precede installContent,
     * because setupButtons reads the text once.
     */
    public void setButton(int whichButton, CharSequence text,
            DialogInterface.OnClickListener listener, Message msg) {
        // The message is built only when the caller supplied none, so a prepared Message passed in
        // is never replaced.
        if (msg == null && listener != null) {
            msg = dialogHandler.obtainMessage(whichButton, listener);
        }

        // Each case replaces both the text and the message, so setting a button twice keeps only
        // the second call.
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                positiveText = text;
                positiveMessage = msg;
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                negativeText = text;
                negativeMessage = msg;
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                neutralText = text;
                neutralMessage = msg;
                break;

            // Any id other than the three DialogInterface button constants is rejected.
            default:
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    /**
     * Before setup this only stores the id for setupTitle. Afterwards, a non-zero id sets the
     * image but does not make an icon view hidden earlier visible again.
     */
    public void setIconResId(int resId) {
        iconDrawable = null;
        iconResId = resId;

        if (iconView != null) {
            if (resId != 0) {
                iconView.setImageResource(iconResId);
            } else {
                // A 0 id hides the icon view instead of clearing its image.
                iconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Mirrors setIconResId: it stores the drawable and clears the id. After setup, null hides the
     * icon view.
     */
    public void setIcon(Drawable icon) {
        iconDrawable = icon;
        iconResId = 0;

        if (iconView != null) {
            if (icon != null) {
                iconView.setImageDrawable(icon);
            } else {
                iconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Resolves a theme attribute to the resource it refers to, following references. If the
     * attribute does not resolve, the fresh TypedValue keeps its default resourceId of 0.
     */
    public int resolveResourceId(int resId) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(resId, value, true);
        return value.resourceId;
    }

    /**
     * Returns null before installContent, when setupButtons has not yet looked up the buttons, and
     * for any unknown id.
     */
    public Button getButton(int whichButton) {
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                return positiveButton;
            case DialogInterface.BUTTON_NEGATIVE:
                return negativeButton;
            case DialogInterface.BUTTON_NEUTRAL:
                return neutralButton;
            default:
                return null;
        }
    }

    /**
     * Gives key events to the message scroll view so keys can scroll a long message. Returns false
     * when there is no scroll view or it did not consume the event.
     */
    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return (scrollView != null && scrollView.executeKeyEvent(event));
    }

    public boolean handleKeyUp(int keyCode, KeyEvent event) {
        return (scrollView != null && scrollView.executeKeyEvent(event));
    }

    /**
     * Order matters. The message, buttons and title set their panels' visibility first, then the
     * custom view and list adapter are attached. Modes 2 and 3 then pick segment backgrounds from
     * the visibilities the earlier steps left behind.
     */
    private void setupView() {
        ViewGroup contentPanel = (ViewGroup) window
                .findViewById(R.id.contentPanel);
        // Runs before the custom view is attached; in mode 3 it may move the list into the content
        // panel's parent.
        setupMessage(contentPanel);

        final boolean hasButtons = setupButtons();

        final ViewGroup topPanel = (ViewGroup) window
                .findViewById(R.id.topPanel);

        final TintTypedArray typedArray = TintTypedArray
                .obtainStyledAttributes(context,
                        null,
                        R.styleable.AlertDialog,
                        R.attr.supportAlertDialogStyle,
                        0);

        final boolean hasTitle = setupTitle(topPanel);

        final View buttonPanel = window
                .findViewById(R.id.buttonPanel);
        // With no visible buttons the whole panel is hidden, and the optional spacer keeps a gap
        // under the text instead.
        if (!hasButtons) {
            buttonPanel.setVisibility(View.GONE);

            final View spacer = window
                    .findViewById(R.id.textSpacerNoButtons);
            if (spacer != null) {
                spacer.setVisibility(View.VISIBLE);
            }
        }

        // A supplied view takes precedence; otherwise the layout id is inflated with customPanel
        // as parent only for layout params, not attached.
        FrameLayout customPanel = (FrameLayout) window.findViewById(R.id.customPanel);
        View custom = null;
        if (customView != null) {
            custom = customView;
        } else if (customViewLayoutId != 0) {
            LayoutInflater inflater = LayoutInflater.from(context);
            custom = inflater.inflate(customViewLayoutId, customPanel,
                    false);
        }

        boolean hasCustomView = (custom != null);
        // FLAG_ALT_FOCUSABLE_IM is set when there is no custom view or it holds no text editor. A
        // custom view with an editor leaves the window's input-method behaviour at its default, so
        // the keyboard can serve that editor.
        if (!hasCustomView || !containsTextEditor(custom)) {
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        }

        // The custom view is added to the inner R.id.custom frame, filling it, while customPanel
        // is the outer frame whose visibility and weight change.
        if (hasCustomView) {
            FrameLayout customFrame = (FrameLayout) window.findViewById(R.id.custom);
            customFrame.addView(custom, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            // Padding is set only when setCustomViewWithPadding was used; otherwise the frame
            // keeps its layout padding.
            if (hasCustomPadding) {
                customFrame.setPadding(customPaddingLeft, customPaddingTop, customPaddingRight,
                        customPaddingBottom);
            }

            // When a list is also present, the custom panel's LinearLayout weight drops to 0, so
            // it takes only its measured height and leaves the weighted space to the list.
            if (listView != null) {
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) customPanel
                        .getLayoutParams();
                layoutParams.weight = 0;
            }

        } else {
            customPanel.setVisibility(View.GONE);
        }

        // The adapter is attached here rather than in createListView, after setupMessage has
        // placed the list in the hierarchy.
        if (listView != null && listAdapter != null) {
            ListView listView = this.listView;
            listView.setAdapter(listAdapter);
            int checkedItem = this.checkedItem;
            // The initial single-choice item is both checked and scrolled into view.
            if (checkedItem > -1) {
                listView.setItemChecked(checkedItem, true);
                listView.setSelection(checkedItem);
            }
        }

        typedArray.recycle();
        // Modes 2 and 3 clear the button panel's background and give each visible section a
        // rounded segment background. The sections are the title, content, custom panel, positive
        // button and neutral button in that order. A lone visible section gets the default
        // drawable. Otherwise the first gets the top drawable, the last gets the bottom one, and
        // everything between gets its own middle copy.
        if(2==dialogMode||3==dialogMode){
            if(buttonPanel!=null){
                // The panel background is cleared so only the per-section backgrounds show.
                buttonPanel.setBackgroundDrawable(null);
            }
            boolean isTopPanelVisible = (topPanel!=null && topPanel.getVisibility()==View.VISIBLE);
            boolean isContentPanelVisible = (contentPanel!=null && contentPanel.getVisibility()== View.VISIBLE);
            boolean isCustomPanelVisible = (customPanel != null && customPanel.getVisibility() == View.VISIBLE);

            boolean isPositiveButtonVisible = positiveButton!=null && positiveButton.getVisibility()==View.VISIBLE;
            boolean isNeutralButtonVisible = false;
            if(neutralButton!=null){
                isNeutralButtonVisible = neutralButton.getVisibility()==View.VISIBLE;
            }
            // The order of this array defines top to bottom for the segment backgrounds; the
            // negative button is not part of it.
            View[]allSectionViews ={topPanel,contentPanel,customPanel,positiveButton,neutralButton};
            Drawable drawableTop = deleteTopDrawable;
            // When the title is visible, the top segment uses the no-divider variant.
            if(isTopPanelVisible){
                drawableTop = deleteTopNoDividerDrawable;
            }
            Drawable drawableMiddle = deleteMiddleDrawable;
            Drawable drawableBottom = deleteBottomDrawable;
            Drawable drawableOneSection = deleteDefaultDrawable;


            //Find the first visible view
            int mPrevVisiblePosition = -1;
            // Example: title visible (0), content visible (1), custom hidden (2), positive visible
            // (3), neutral hidden (4). The first visible index is 0 and the last is 3, so index 0
            // gets the top drawable, index 3 the bottom one, and indices 1 and 2 each get a middle
            // copy, the hidden custom panel included.
            int length = allSectionViews.length;
            for (int i = 0; i < length; i++) {
                View currentView = allSectionViews[i];
                // A null view is just considered not visible for this methods purposes
                boolean currentVisible =
                        currentView != null && currentView.getVisibility() == View.VISIBLE;
                if (currentVisible) {
                    mPrevVisiblePosition = i;
                    break;
                }
            }

            //Find the last visible view
            int mLastVisiblePosition = -1;
            for (int i = length - 1; i >= 0; i--) {
                View currentView = allSectionViews[i];
                boolean currentVisible =
                        currentView != null && currentView.getVisibility() == View.VISIBLE;
                if (currentVisible) {
                    mLastVisiblePosition = i;
                    break;
                }
            }

           // Equal indices that are not -1 mean exactly one visible section; when nothing is
           // visible both stay -1 and neither branch runs.
           if (mPrevVisiblePosition == mLastVisiblePosition &&
                    mPrevVisiblePosition != -1) {
                setBackground(allSectionViews[mPrevVisiblePosition], drawableOneSection);
            } else if (mPrevVisiblePosition != mLastVisiblePosition ||
                    mPrevVisiblePosition != -1) {
                // Top is applied before bottom, and the middle loop covers only the indices
                // strictly between them.
                setBackground(allSectionViews[mPrevVisiblePosition], drawableTop);
                setBackground(allSectionViews[mLastVisiblePosition], drawableBottom);
                for (int i = mPrevVisiblePosition + 1; i < mLastVisiblePosition; i++) {
                    // Each middle section gets a new drawable from the constant state. A single
                    // Drawable instance keeps one set of bounds and one callback, so it cannot
                    // back several views at once.
                    Drawable drawable = drawableMiddle.getConstantState().newDrawable();
                    setBackground(allSectionViews[i], drawable);
                }
            }

            // In mode 3 the last visible section loses all padding, so its bottom segment
            // background meets the edge.
            if (contentPanel != null) {
                if (dialogMode == 3) {
                    allSectionViews[mLastVisiblePosition].setPadding(0, 0, 0, 0);
                }
            }
        }
    }

    /**
     * Returns whether a title area stays visible. A custom title is inserted at index 0 of the top
     * panel and the template is hidden. A non-empty text title fills alertTitle and shows the icon
     * if one was set. With no text title, the template, icon and whole top panel are hidden.
     */
    private boolean setupTitle(ViewGroup topPanel) {
        boolean hasTitle = true;

        // iconView is looked up only in the template branch, so with a custom title the icon
        // setters have no view to update.
        if (customTitleView != null) {
            final LayoutParams lp = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            topPanel.addView(customTitleView, 0, lp);

            final View titleTemplate = window
                    .findViewById(R.id.title_template);
            titleTemplate.setVisibility(View.GONE);
        } else {
            // Stored so that later calls to setIcon or setIconResId can update or hide the icon.
            this.iconView = (ImageView) window.findViewById(android.R.id.icon);

            final boolean hasTextTitle = !TextUtils.isEmpty(title);
            if (hasTextTitle) {
                titleView = (TextView) window
                        .findViewById(R.id.alertTitle);
                titleView.setText(title);
                // The resource id is checked before the drawable; since the setters clear each
                // other, at most one of them is set.
                if (iconResId != 0) {
                    iconView.setImageResource(iconResId);
                } else if (iconDrawable != null) {
                    iconView.setImageDrawable(iconDrawable);
                } else {
                    // Apply the padding from the icon to ensure the title is aligned correctly.
                    titleView.setPadding(iconView.getPaddingLeft(),
                            iconView.getPaddingTop(),
                            iconView.getPaddingRight(),
                            iconView.getPaddingBottom());
                    iconView.setVisibility(View.GONE);
                }
            } else {
                // With an empty or null title, the top panel is hidden as well, so it takes no
                // space.
                final View titleTemplate = window
                        .findViewById(R.id.title_template);
                titleTemplate.setVisibility(View.GONE);
                iconView.setVisibility(View.GONE);
                topPanel.setVisibility(View.GONE);
                hasTitle = false;
            }
        }

        return hasTitle;
    }

    /**
     * Places the message and, when present, the list. It stores the scroll view and message view
     * for the setters and key handling. It returns early when the layout has no message view.
     */
    private void setupMessage(ViewGroup parent) {
        final ScrollView scrollView = (ScrollView) window
                .findViewById(R.id.scrollView);
        this.scrollView = scrollView;
        // Keeps the scroll view itself out of focus traversal.
        scrollView.setFocusable(false);

        final TextView messageView = (TextView) window
                .findViewById(android.R.id.message);
        this.messageView = messageView;
        // Layouts without android.R.id.message stop here, so nothing in this method touches the
        // list.
        if(messageView==null){
            return;
        }
        // In mode 3, when StyleUtil's style check passes, the layout's divider and listPanel are
        // used, and sizing depends on the static roundedListClip flag.
        if (StyleUtil.isOppoStyle(context) && getDialogMode() == 3)
        {
            ImageView dialogGroove = (ImageView) parent
                    .findViewById(R.id.option_dialog_divider);
            LinearLayout mListPanel = (LinearLayout) parent
                    .findViewById(R.id.listPanel);
            // With rounded clipping, listPanel gets height 0 and weight 1, so it takes all
            // leftover height.
            if (roundedListClip) {
                // listWeightMode false zeroes the scroll view's height; true keeps its height but
                // drops its weight to 0.
                if (!listWeightMode) {
                    if(scrollView!=null){
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                        layoutParams.height = 0;
                    }
                    if(mListPanel!=null){
                        LinearLayout.LayoutParams listPanelParams = (LinearLayout.LayoutParams) mListPanel.getLayoutParams();
                        listPanelParams.height = 0;
                        listPanelParams.weight = 1;
                    }
                } else {
                    // Full-height mode: the message scroll view stops competing for weighted space
                    // while the list panel absorbs the rest.
                    if(scrollView!=null){
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
                        layoutParams.weight = 0;
                    }
                    if(mListPanel!=null) {
                        LinearLayout.LayoutParams listPanelParams = (LinearLayout.LayoutParams) mListPanel.getLayoutParams();
                        listPanelParams.height = 0;
                        listPanelParams.weight = 1;
                    }
                }

            }
            // With no message, the message, scroll view, divider and list panel are all removed,
            // and the list is appended to their parent filling it. With a message, the text is
            // shown and the list goes inside listPanel below it.
            if(listView!=null){
                // Only a null message takes this branch; an empty string is still set as text
                // below.
                if (message == null)
                {
                    messageView.setVisibility(View.GONE);
                    scrollView.removeView(messageView);
                    ViewGroup scrollParent = (ViewGroup) scrollView
                            .getParent();
                    int iSspaceindex = scrollParent.indexOfChild(scrollView);
                    scrollParent.removeViewAt(iSspaceindex);
                    dialogGroove.setVisibility(View.GONE);
                    scrollParent.removeViewAt(scrollParent
                            .indexOfChild(dialogGroove));
                    scrollParent.removeViewAt(scrollParent
                            .indexOfChild(mListPanel));
                    // The list is appended at the end of the parent rather than at the removed
                    // views' index.
                    scrollParent.addView(listView, new LayoutParams(
                            LayoutParams.MATCH_PARENT,
                            LayoutParams.MATCH_PARENT));

                }
                else if(message !=null)
                {
                    messageView.setText(message);
                    if(mListPanel!=null){
                        mListPanel.addView(listView,
                                new LayoutParams(
                                        LayoutParams.MATCH_PARENT,
                                        LayoutParams.MATCH_PARENT));
                    }
                }
            }

            // Neither a message nor a list leaves the content panel with nothing to show, so it is
            // hidden.
            if (message == null&&listView == null)
            {
                parent.setVisibility(View.GONE);
            }
        }

        else
        {
            // Default path: a non-null message is shown in the scroll view.
            if (message != null)
            {
                messageView.setText(message);
            }
            else
            {
                // Without a message, the text view is removed from the scroll view; then either
                // the list replaces the scroll view or the content panel is hidden.
                messageView.setVisibility(View.GONE);
                scrollView.removeView(messageView);

                // The list takes the scroll view's exact index, so its position among siblings is
                // kept.
                if (listView != null)
                {
                    View scrollParent = (View) scrollView.getParent();
                    int index = ((ViewGroup) scrollParent).
                            indexOfChild(scrollView);
                    ((ViewGroup) scrollParent).removeViewAt(index);
                    ((ViewGroup) scrollParent).addView(listView, index,
                            new LayoutParams(
                                    LayoutParams.MATCH_PARENT,
                                    LayoutParams.MATCH_PARENT));
                }
                else
                {
                    // No message and no list: the content panel is hidden.
                    parent.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * Function: judge the layout orientation
     *
     * @return the flag of rightToLeft
     */
    public boolean isRtl() {
        // Reads the default locale's layout direction rather than any view's resolved direction,
        // so it reflects the locale alone.
        boolean rightToLeft = false;
        // TextUtils.getLayoutDirectionFromLocale exists only from API 17, which is above
        // JELLY_BEAN; older versions always report false here. A result of 1 sets the flag.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            Locale locale = Locale.getDefault();
            int directionality = TextUtils.getLayoutDirectionFromLocale(locale);
            if (directionality == 1) {
                rightToLeft = true;
            }
        }
        return rightToLeft;
    }

    /**
     * Finds the three platform button ids and attaches the shared click listener. A button is
     * shown only when its text is non-empty, and each shown button sets a bit in a mask: positive
     * 1, negative 2, neutral 4. For example, positive and negative give 3. The mask picks text
     * color, margins and backgrounds and is handed to the stacking listener. Returns true when any
     * button is visible.
     */
    private boolean setupButtons() {
        int BIT_BUTTON_POSITIVE = 1;
        int BIT_BUTTON_NEGATIVE = 2;
        int BIT_BUTTON_NEUTRAL = 4;
        int whichButtons = 0;
        positiveButton = (Button) window.findViewById(android.R.id.button1);
        positiveButton.setOnClickListener(buttonClickListener);

        // Empty or null text hides the button, whatever message or listener it has.
        if (TextUtils.isEmpty(positiveText)) {
            positiveButton.setVisibility(View.GONE);
        } else {
            positiveButton.setText(positiveText);
            positiveButton.setVisibility(View.VISIBLE);
            whichButtons = whichButtons | BIT_BUTTON_POSITIVE;
        }

        negativeButton = (Button) window.findViewById(android.R.id.button2);
        negativeButton.setOnClickListener(buttonClickListener);

        if (TextUtils.isEmpty(negativeText)) {
            negativeButton.setVisibility(View.GONE);
        } else {
            negativeButton.setText(negativeText);
            negativeButton.setVisibility(View.VISIBLE);

            whichButtons = whichButtons | BIT_BUTTON_NEGATIVE;
        }

        neutralButton = (Button) window.findViewById(android.R.id.button3);
        neutralButton.setOnClickListener(buttonClickListener);

        if (TextUtils.isEmpty(neutralText)) {
            neutralButton.setVisibility(View.GONE);
        } else {
            neutralButton.setText(neutralText);
            neutralButton.setVisibility(View.VISIBLE);
            whichButtons = whichButtons | BIT_BUTTON_NEUTRAL;
        }

        // Color state list used for the positive button and for any button shown alone.
        ColorStateList csl = context.getResources().getColorStateList(
                R.color.color_dialog_button_text_color_fouse);
        // In right-to-left locales the left and right drawables swap, so each button's background
        // matches its mirrored side.
        Drawable button3Drawable = btnRightDrawable;
        Drawable button1Drawable = btnLeftDrawable;
        if (isRtl()) {
            button3Drawable = btnLeftDrawable;
            button1Drawable = btnRightDrawable;
        }
        // Single-button masks (1, 2 or 4) get the single-button margins or centering from
        // setButtonLayout.
        if (whichButtons == BIT_BUTTON_POSITIVE) {
            setButtonLayout(positiveButton, true);
            positiveButton.setTextColor(csl);
            positiveButton.setTypeface(null, Typeface.NORMAL);
        } else if (whichButtons == BIT_BUTTON_NEGATIVE) {
            negativeButton.setTextColor(csl);
            setButtonLayout(negativeButton, true);
        } else if (whichButtons == BIT_BUTTON_NEUTRAL) {
            neutralButton.setTextColor(csl);
            setButtonLayout(neutralButton, true);
        } else if (whichButtons == (BIT_BUTTON_POSITIVE | BIT_BUTTON_NEGATIVE)) {
            // Two-button and three-button backgrounds are applied only in mode 0; other modes rely
            // on the segment backgrounds set in setupView.
            positiveButton.setTextColor(csl);
            if (dialogMode == 0) {
                positiveButton.setBackgroundDrawable(button3Drawable);
                negativeButton.setBackgroundDrawable(button1Drawable);
            }
        } else if (whichButtons == (BIT_BUTTON_POSITIVE | BIT_BUTTON_NEUTRAL)) {
            positiveButton.setTextColor(csl);
            if (dialogMode == 0) {
                positiveButton.setBackgroundDrawable(button3Drawable);
                neutralButton.setBackgroundDrawable(button1Drawable);
            }
        } else if (whichButtons == (BIT_BUTTON_NEGATIVE | BIT_BUTTON_NEUTRAL)) {
            if (dialogMode == 0) {
                negativeButton.setBackgroundDrawable(button1Drawable);
                neutralButton.setBackgroundDrawable(button3Drawable);
            }
        } else if (whichButtons == (BIT_BUTTON_POSITIVE | BIT_BUTTON_NEGATIVE | BIT_BUTTON_NEUTRAL)) {
            // With all three buttons, the neutral one between them gets a fixed middle background
            // resource.
            positiveButton.setTextColor(csl);
            if (dialogMode == 0) {
                negativeButton.setBackgroundDrawable(button1Drawable);
                neutralButton.setBackgroundResource(R.drawable.color_btn_colorful_white_middle);
                positiveButton.setBackgroundDrawable(button3Drawable);
            }
        }
        // Final fitting waits until after layout, when the button widths are known.
        addButtonLayoutListener(whichButtons);
        // Mask 0 means no visible button; setupView then hides the button panel.
        return !(whichButtons==0);
    }

    /**
     * In mode 0 with isChecked, the button gets singleButtonPadding as both left and right margin.
     * Any other mode centers it. Mode 0 with isChecked false reapplies the unchanged params.
     */
    private void setButtonLayout(Button button, boolean isChecked) {
        android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) button
                .getLayoutParams();
        // Every call site passes true, so in mode 0 a lone button always gets the side margins.
        if (isChecked && dialogMode == 0) {
            layoutParams.leftMargin = singleButtonPadding;
            layoutParams.rightMargin = singleButtonPadding;
        }else if(dialogMode!=0){
            layoutParams.gravity = Gravity.CENTER;
        }
        button.setLayoutParams(layoutParams);
    }

    /**
     * Set the alert's mode
     */
    public void setDialogMode(final int mode) {
        dialogMode = mode;
    }

    /**
     * get the alert's mode
     */
    public int getDialogMode() {
        return dialogMode;
    }

    /**
     * Builder-side holder for dialog content. apply copies the values into a controller, and
     * createListView turns the list fields into a ListView and adapter. The controller's dialog
     * mode must already be set, because it decides list layouts and row styling.
     */
    public static class AlertParams {
        public final Context context;
        public final LayoutInflater inflater;
        public int iconId = 0;
        public int iconAttrId = 0;
        public Drawable icon;
        public CharSequence title;
        public View customTitleView;
        public CharSequence message;
        public CharSequence positiveText;
        public DialogInterface.OnClickListener positiveButtonListener;
        public CharSequence negativeText;
        public DialogInterface.OnClickListener negativeButtonListener;
        public CharSequence neutralText;
        public DialogInterface.OnClickListener neutralButtonListener;
        public boolean cancelable;
        public DialogInterface.OnCancelListener onCancelListener;
        /**
         * Secondary line for each row in OptionListAdapter, matched by position. A missing, short
         * or empty entry hides that row's secondary text.
         */
        public CharSequence[] subItemTexts;
        /**
         * Copied into the static AlertController.roundedListClip in modes 2 and 3, where it also
         * chooses the list's overscroll mode.
         */
        public boolean roundedListClip;
        /**
         * Copied into the controller's listWeightMode in modes 2 and 3.
         */
        public boolean fullHeightList;
        public DialogInterface.OnDismissListener onDismissListener;
        public DialogInterface.OnKeyListener onKeyListener;
        public CharSequence[] items;
        public ListAdapter adapter;
        public DialogInterface.OnClickListener onClickListener;
        public View view;
        public int viewLayoutResId;

        public int paddingLeft;
        public int paddingTop;
        public int paddingRight;
        public int paddingBottom;

        public boolean hasCustomPadding = false;
        /**
         * Initial multi-choice states, indexed like items. The click listener writes the new state
         * back into this array on each click.
         */
        public boolean[] checkedItemStates;
        public boolean isMultiChoice;
        public boolean isSingleChoice;
        public int checkedItem = -1;
        /**
         * Per-row text colors for OptionListAdapter. Values equal to the first or second entry of
         * AlertDialog.dialogIds map to theme color lists; anything else is used as a raw color.
         */
        public int[] itemColors;
        public DialogInterface.OnMultiChoiceClickListener onCheckboxClickListener;
        public Cursor cursor;
        public String labelColumn;
        public String valueColumn;
        public AdapterView.OnItemSelectedListener onItemSelectedListener;
        /**
         * Called with the new ListView before its adapter is attached.
         */
        public OnPrepareListViewListener onPrepareListViewListener;
        public boolean cancelOnTouchOutside = true;
        /**
         * Both flags are written during apply and passed to OptionListAdapter to decide whether
         * the first row gets the top background.
         */
        public boolean hasTitleText = false;
        public boolean hasMessage = false;

        public interface OnPrepareListViewListener {
            void onPrepareListView(ListView listView);
        }

        public AlertParams(Context context) {
            this.context = context;
            this.cancelable = true;
            this.inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * A custom title suppresses the text title and icon. Buttons are set only for non-null
         * text. A list is built when items, cursor or adapter is given. A view takes precedence
         * over a layout id. Call before installContent.
         */
        public void apply(final AlertController dialog) {
            // When a custom title is present, title text and icon values are ignored entirely.
            if (customTitleView != null) {
                dialog.setCustomTitle(customTitleView);
            } else {
                if (title != null) {
                    dialog.setTitle(title);
                }

                if (icon != null) {
                    dialog.setIcon(icon);
                }

                // Applied after icon, so a non-zero iconId clears the drawable. iconAttrId runs
                // last, so when several are set it wins.
                if (iconId != 0) {
                    dialog.setIconResId(iconId);
                }

                // The attribute is resolved against the controller's theme; an unresolved one
                // gives 0, which hides the icon view if setup has already run.
                if (iconAttrId != 0) {
                    dialog.setIconResId(dialog.resolveResourceId(iconAttrId));
                }
            }

            if (message != null) {
                // hasMessage is set before createListView below, because OptionListAdapter
                // captures it at construction.
                hasMessage = true;
                dialog.setMessage(message);
            }

            if (positiveText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE,
                        positiveText, positiveButtonListener, null);
            }

            if (negativeText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
                        negativeText, negativeButtonListener, null);
            }

            if (neutralText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL,
                        neutralText, neutralButtonListener, null);
            }

            // Any one of items, cursor or adapter triggers list creation; the chosen adapter
            // depends on choice flags and mode.
            if (items != null || cursor != null || adapter != null) {
                createListView(dialog);
            }

            // A custom view with padding uses the padding setter; a null view falls back to the
            // layout id if one is set.
            if (view != null) {
                if (hasCustomPadding) {
                    dialog.setCustomViewWithPadding(view, paddingLeft, paddingTop,
                            paddingRight, paddingBottom);
                } else {
                    dialog.setCustomView(view);
                }
            } else if (viewLayoutResId != 0) {
                dialog.setCustomViewLayout(viewLayoutResId);
            }
        }

        /**
         * Inflates the list, builds or picks an adapter by choice mode and data source, and wires
         * the click listeners and choice mode. It then stores the list, adapter and checked item
         * on the controller for setupView to attach.
         */
        private void createListView(final AlertController dialog) {
            // Mode 3 and mode 2 overwrite the controller's listLayoutId, so the replacement stays
            // in place for that controller.
            if (StyleUtil.isOppoStyle(context) && dialog.getDialogMode() == 3) {
                dialog.listLayoutId = R.layout.color_select_dialog_delete_button;
            }

            if (StyleUtil.isOppoStyle(context) && dialog.getDialogMode() == 2) {
                dialog.listLayoutId = R.layout.color_select_dialog_list_view;
            }

            // Inflated with no parent; setupMessage attaches it later, and setupView supplies the
            // adapter.
            final ListView listView = (ListView)
                    inflater.inflate(dialog.listLayoutId, null);
            // In modes 2 and 3 under the style check, the selector is transparent and the
            // rounded-clip settings are pushed into the static flag and the controller.
            if (StyleUtil.isOppoStyle(context) && (dialog.getDialogMode() == 2 || dialog.getDialogMode() == 3)) {

                listView.setSelector(R.color.oppo_transparence);
                // Overwrites the static flag that every RecycleListView reads while drawing.
                AlertController.roundedListClip = roundedListClip;
                dialog.listWeightMode = fullHeightList;
                // Overscroll is always allowed with rounded clipping and disabled otherwise.
                if (roundedListClip) {
                    listView.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
                } else {
                    listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
                }
                // hasTitleText is set only on this path; elsewhere it keeps its earlier value.
                if (!TextUtils.isEmpty(title)) {
                    hasTitleText = true;
                } else {
                    hasTitleText = false;
                }
            }
            ListAdapter adapter;
            // Multi-choice lists use an ArrayAdapter over items or a CursorAdapter over cursor;
            // the cursor wins when it is set.
            if (isMultiChoice) {

                // getView re-checks items whose entry in checkedItemStates is true. It only ever
                // sets checks, never clears them.
                if (cursor == null) {
                    adapter = new ArrayAdapter<CharSequence>(
                            context, dialog.multiChoiceItemLayoutId,
                            android.R.id.text1, items) {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View view = super.getView(position, convertView, parent);
                            if (checkedItemStates != null) {
                                if (checkedItemStates[position]) {
                                    listView.setItemChecked(position, true);
                                }
                            }
                            return view;
                        }
                    };
                } else {
                    adapter = new CursorAdapter(context, cursor, false) {
                        private final int labelColumnIndex;
                        private final int valueColumnIndex;
                        {
                            // Column indexes are resolved once; getColumnIndexOrThrow throws
                            // IllegalArgumentException if labelColumn or valueColumn is absent.
                            final Cursor cursor = getCursor();
                            labelColumnIndex = cursor.getColumnIndexOrThrow(labelColumn);
                            valueColumnIndex = cursor.getColumnIndexOrThrow(valueColumn);
                        }

                        @Override
                        public void bindView(View view, Context context, Cursor cursor) {
                            ((CheckedTextView) view.findViewById(android.R.id.text1)).
                                    setText(cursor.getString(labelColumnIndex));
                            // A row is checked when its value column equals exactly 1; any other
                            // value unchecks it.
                            listView.setItemChecked(cursor.getPosition(),
                                    cursor.getInt(valueColumnIndex) == 1);
                        }

                        @Override
                        public View newView(Context context, Cursor cursor, ViewGroup parent) {
                            return inflater.inflate(dialog.multiChoiceItemLayoutId,
                                    parent, false);
                        }
                    };
                }
            } else {
                // Single-choice rows use the single-choice layout, other rows use the plain item
                // layout, and mode 3 forces the delete-item layout.
                int layout = isSingleChoice
                        ? dialog.singleChoiceItemLayoutId : dialog.listItemLayoutId;
                // This override applies even when isSingleChoice is true.
                if (StyleUtil.isOppoStyle(context) && dialog.getDialogMode() == 3) {
                    layout = R.layout.color_select_dialog_delete_item;
                }
                // Order of precedence: a cursor first, then in mode 3 the supplied adapter or a
                // new OptionListAdapter, otherwise the supplied adapter or a StableArrayAdapter
                // over items.
                if (cursor != null) {
                    adapter = new SimpleCursorAdapter(context, layout,
                            cursor, new String[]{labelColumn}, new int[]{android.R.id.text1});
                } else if (StyleUtil.isOppoStyle(context) && dialog.getDialogMode() == 3) {
                    // A caller-supplied adapter replaces the option-row styling completely.
                    if (this.adapter != null) {
                        adapter = this.adapter;
                    } else {
                        adapter = new OptionListAdapter(context, layout,
                                android.R.id.text1, R.id.summary_text2, items, subItemTexts,
                                hasTitleText, dialog.getDialogMode(),
                                itemColors, AlertDialog.dialogIds,hasMessage);
                    }
                } else {
                    // StableArrayAdapter reports position-based stable ids.
                    adapter = this.adapter != null ? this.adapter
                            : new StableArrayAdapter(context, layout, android.R.id.text1, items);
                }
            }

            // The list has no adapter yet at this point; setupView attaches it later.
            if (onPrepareListViewListener != null) {
                onPrepareListViewListener.onPrepareListView(listView);
            }

            // Stored on the controller because setupView, not this method, sets the adapter and
            // checked item.
            dialog.listAdapter = adapter;
            dialog.checkedItem = checkedItem;

            // A plain click listener takes precedence over the checkbox listener; when both are
            // set, only onClickListener is wired.
            if (onClickListener != null) {
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                        onClickListener.onClick(dialog.dialog, position);
                        // Single-choice dialogs stay open after a pick; any other list dismisses
                        // the dialog after the callback.
                        if (!isSingleChoice) {
                            dialog.dialog.dismiss();
                        }
                    }
                });
            } else if (onCheckboxClickListener != null) {
                // In CHOICE_MODE_MULTIPLE the ListView has already toggled the row's check state
                // before onItemClick runs, so isItemChecked gives the new state.
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                            int which, long id) {
                        // Mirrors the new state back into the caller's array, provided one was
                        // given.
                        if (checkedItemStates != null) {
                            checkedItemStates[which] = listView.isItemChecked(which);
                        }
                        onCheckboxClickListener.onClick(dialog.dialog, which,
                                listView.isItemChecked(which));
                    }
                });
            }

            if (onItemSelectedListener != null) {
                listView.setOnItemSelectedListener(onItemSelectedListener);
            }

            // Choice mode is set last; a list with neither flag keeps ListView's default of no
            // choice.
            if (isSingleChoice) {
                listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
            } else if (isMultiChoice) {
                listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
            }
            // Assigned last; setupMessage and setupView treat a non-null listView as meaning a
            // list is present.
            dialog.listView = listView;
        }

    }

    /**
     * ListView that, while the static roundedListClip flag is on, clips its bottom corners to
     * rounded shapes before each draw. When the flag is off it draws like a plain ListView.
     */
    public static class RecycleListView extends ListView {
        public RecycleListView(Context context) {
            this(context, null);
        }

        /**
         * Radius in dp, converted to pixels in the constructor; for example, density 2.0 gives 48.
         */
        private int cornerRadius = 24;
        private Path cornerClipPath;
        private Path dividerClipPath;

        /**
         * The conversion truncates; at density 1.5, 24 becomes 36.
         */
        public RecycleListView(Context context, AttributeSet attrs) {
            super(context, attrs);
            // Before LOLLIPOP the view draws in a software layer, since clipPath is not supported
            // by hardware-accelerated canvases on older versions.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            float scale = context.getResources().getDisplayMetrics().density;
            cornerRadius = (int) (cornerRadius * scale);
        }

        @Override
        public void draw(Canvas canvas) {
            // save and restore bracket the clip, so it affects only this view's drawing and not
            // what the parent draws afterwards.
            canvas.save();
            clipRoundedCorners(canvas);
            super.draw(canvas);
            canvas.restore();
        }

        /**
         * Builds the clip in four passes: two triangles at the bottom corners are removed with
         * DIFFERENCE, then an arc region at each corner is added back with UNION. All y values
         * include getScrollY, so the clip follows the scrolled canvas.
         */
        private void clipRoundedCorners(Canvas canvas) {
            // Reads the static flag on every draw, so toggling it from any dialog changes clipping
            // here too.
            if (roundedListClip) {
                // The Path objects are created once and reset afterwards, avoiding allocation on
                // every frame.
                if (dividerClipPath == null) {
                    dividerClipPath = new Path();
                } else {
                    dividerClipPath.reset();
                }
                // Example: radius 72 px, getBottom 1000 and scrollY 0 give topPoint 964 and
                // bottomPoint 1000, so each triangle is 36 px tall.
                int topPoint = getBottom() - cornerRadius / 2 + getScrollY();
                int bottomPoint = getBottom() + getScrollY();
                int left = getLeft();
                int radiusTimesHalf = cornerRadius / 2;
                dividerClipPath.moveTo(left,
                        topPoint);
                dividerClipPath.lineTo(left,
                        bottomPoint);
                dividerClipPath.lineTo(radiusTimesHalf, bottomPoint);
                dividerClipPath.close();
                // DIFFERENCE removes the triangle at the lower-left corner from the drawable area.
                canvas.clipPath(dividerClipPath, Region.Op.DIFFERENCE);
                dividerClipPath.reset();
                int right = getRight();
                // The right triangle mirrors the left one, ending radius / 2 pixels inside the
                // right edge.
                left = getRight() - cornerRadius / 2;
                dividerClipPath.moveTo(right,
                        topPoint);
                dividerClipPath.lineTo(right,
                        bottomPoint);
                dividerClipPath.lineTo(left, bottomPoint);
                dividerClipPath.close();
                canvas.clipPath(dividerClipPath, Region.Op.DIFFERENCE);
                // The corner arcs use a full-radius square at each bottom corner.
                if (cornerClipPath == null) {
                    cornerClipPath = new Path();
                } else {
                    cornerClipPath.reset();
                }
                bottomPoint = getBottom() + getScrollY();
                // top is one full radius above the bottom; with radius 72 and bottom 1000 the
                // square spans 928 to 1000.
                int top = getBottom() - cornerRadius + getScrollY();
                RectF rect = new RectF(0, top, cornerRadius,
                        bottomPoint);
                // Sweeps 180 degrees starting from 90, covering the left half of the circle
                // inscribed in the square.
                cornerClipPath.addArc(rect, 90, 180);
                // UNION adds the arc region back, restoring the part of the removed triangle that
                // lies inside it.
                canvas.clipPath(cornerClipPath,
                        Region.Op.UNION);
                cornerClipPath.reset();
                top = getBottom() - cornerRadius + getScrollY();
                bottomPoint = getBottom() + getScrollY();
                left = getRight() - cornerRadius;
                int right2 = getRight();
                rect = new RectF(left, top, right2, bottomPoint);
                // Sweeps 0 to 90 degrees: the lower-right quarter of the circle in the right-hand
                // square.
                cornerClipPath.addArc(rect, 0, 90);
                canvas.clipPath(cornerClipPath,
                        Region.Op.UNION);
            }
        }
    }

    /**
     * ArrayAdapter whose ids are the row positions and are reported as stable, so ListView can
     * track checked rows by id.
     */
    private static class StableArrayAdapter extends ArrayAdapter<CharSequence> {
        public StableArrayAdapter(Context context, int roundListBtn,
                int id, CharSequence[] items) {
            super(context, roundListBtn, id, items);

        }

        /**
         * Stable ids make getCheckedItemIds usable; each id is simply the position.
         */
        @Override
        public boolean hasStableIds() {

            return true;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

    }

    /**
     * Adapter for option-style rows. Each row is inflated fresh and bound by bindItemView with
     * primary text, optional secondary text, optional color and a segment background chosen by
     * position.
     */
    static class OptionListAdapter extends BaseAdapter {
        private boolean oppoStyle = false;
        private CharSequence[] items = null;
        private CharSequence[] subItemTexts = null;
        private int[] itemColors;
        private int[] itemColorKeys;
        private int layoutRes;
        private boolean hasMessage;
        private Context context;
        private boolean hasTitle;
        private int choiceMode;
        private int primaryTextId;
        private int secondaryTextId;
        private int itemWidth;

        /**
         * Stores the row settings passed in by createListView; mode is stored as choiceMode and is
         * checked against 2 and 3 when binding.
         */
        public OptionListAdapter(Context context,
                int layoutRes, int primaryTextId, int secondaryTextId, CharSequence[] items,
                CharSequence[] subItemTexts,boolean hasTitle,int mode, int[] itemColors,int[] itemColorKeys,boolean hasMessage) {
                this.oppoStyle = StyleUtil.isOppoStyle(context);
                this.context = context;
                this.hasTitle = hasTitle;
                this.choiceMode = mode;
                this.primaryTextId = primaryTextId;
                this.secondaryTextId = secondaryTextId;
                this.itemColors = itemColors;
                this.itemColorKeys = itemColorKeys;
                this.items = items;
                this.subItemTexts = subItemTexts;
                this.layoutRes = layoutRes;
                this.hasMessage = hasMessage;
                // Row width is derived from the default display width minus twice the list padding
                // dimension.
                WindowManager wm = (WindowManager) context
                        .getSystemService(Context.WINDOW_SERVICE);
                int windowWidth = wm.getDefaultDisplay().getWidth();
                itemWidth = windowWidth - context.getResources().
                        getDimensionPixelSize(R.dimen.color_option_dialog_listview_padding) * 2;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        /**
         * A null items array gives an empty list rather than failing.
         */
        @Override
        public int getCount() {
            return items!=null?items.length:0;
        }

        /**
         * convertView is ignored, so every call inflates a new row and every binding starts from
         * the layout's defaults.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Inflated with no parent, so the row's root layout params come from the ListView.
            View parentView = LayoutInflater.from(this.context).inflate(this.layoutRes, null);
            bindItemView(this,parentView, context, position, oppoStyle, choiceMode,
                    primaryTextId, secondaryTextId, itemColors, itemColorKeys, hasTitle, items,
                    subItemTexts);
            return parentView;
        }
        /**
         * Binds one row. Only rows built with the style check on and mode 2 or 3 are changed;
         * others stay as inflated.
         */
        private void bindItemView(BaseAdapter adapter,View view, Context context, int position, boolean oppoStyle,
                int mode, int primaryTextId, int secondaryTextId, int[] itemColors,int[] itemColorKeys, boolean hasTitle, CharSequence[] items,
                CharSequence[] subItemTexts){
                // Outside modes 2 and 3, or when the style check fails, the row keeps its layout's
                // text and background.
                if (oppoStyle && (mode == 2 || mode == 3)) {
                TextView primaryText = null;
                TextView secondaryText = null;
                if (view != null) {
                    primaryText = (TextView) view.findViewById(primaryTextId);
                    secondaryText = (TextView) view.findViewById(secondaryTextId);
                }
                // The primary text is set only while the position is inside items.
                if (items != null && primaryText != null && position < items.length) {
                    primaryText.setText(items[position]);
                }
                CharSequence second;
                // The secondary text is shown only for a non-empty entry; short arrays, empty
                // entries and null arrays all hide it.
                if (subItemTexts != null && secondaryText != null && position < subItemTexts.length) {
                    second = subItemTexts[position];
                    if (TextUtils.isEmpty(second)) {
                        secondaryText.setVisibility((View.GONE));
                    } else {
                        secondaryText.setVisibility((View.VISIBLE));
                        secondaryText.setText(second);
                    }
                } else if (subItemTexts != null && secondaryText != null && position >= subItemTexts.length) {
                    // Positions past the end of subItemTexts hide the secondary line.
                    secondaryText.setVisibility((View.GONE));
                } else {
                    if (secondaryText != null) {
                        secondaryText.setVisibility((View.GONE));
                    }

                }
                // Example: itemColors[2] equal to itemColorKeys[1] gives the warning color list; a
                // value matching neither key is used directly as an ARGB color.
                if (itemColors != null && position >= 0 && position < itemColors.length&&itemColorKeys!=null) {
                        if (itemColors[position] == itemColorKeys[0]) {
                            primaryText.setTextColor(context.getResources().
                                    getColorStateList(R.color.oppo_dialog_button_text_color));
                        } else if (itemColors[position] == itemColorKeys[1]) {
                            primaryText.setTextColor(context.getResources().
                                    getColorStateList(R.color.color_delete_alert_dialog_button_warning_color));
                        } else {
                            // A raw color replaces the state list, so this row no longer changes
                            // color when pressed.
                            primaryText.setTextColor(itemColors[position]);
                        }
                }

                // With more than one row, the first row gets the top background only when there is
                // no title and no message. The last row gets the bottom one and the others get a
                // fresh middle copy. For example, three rows with a title give middle, middle,
                // bottom.
                final int numItems=getCount();
                if (numItems>1){
                        // hasMessage is the field captured at construction; hasTitle is the
                        // parameter passed in, which equals the field.
                        if (position == 0&&!hasTitle&&!hasMessage) {
                            AlertController.setBackground(view, deleteListTopDrawable);
                        } else if (position == numItems - 1) {
                            AlertController.setBackground(view, deleteListBottomDrawable);
                        } else {
                            final Drawable mMiddleBackground = deleteListMiddleDrawable;
                            Drawable drawable = mMiddleBackground.getConstantState().newDrawable();
                            AlertController.setBackground(view, drawable);
                        }
                } else {
                    // A single row gets the default background when there is no title, and the
                    // bottom one otherwise.
                    if (!hasTitle&&position==0) {
                        AlertController.setBackground(view, deleteDefaultDrawable);
                    }else{
                        AlertController.setBackground(view, deleteListBottomDrawable);
                    }
                }
            }
        }

    }

    /**
     * Returns the theme resource id of an androidx ContextThemeWrapper directly. Any other context
     * resolves supportAlertDialogTheme and returns 0 if that attribute is absent.
     */
    private int resolveAlertTheme(Context context) {
        // Only the androidx wrapper is matched; android.view.ContextThemeWrapper falls through to
        // attribute resolution.
        if (context instanceof ContextThemeWrapper) {
            return ((ContextThemeWrapper) context).getThemeResId();
        }
        // resolveAttribute follows references, so resourceId names the theme the attribute points
        // to.
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.supportAlertDialogTheme, value, true);
        return value.resourceId;
    }
    /**
     * On the first global layout, the scaled text size is applied and each visible button's inner
     * width is compared with its label's measured width. The listener then removes itself so it
     * runs once. In mode 0 with two or more buttons, any label that does not fit makes all buttons
     * stack vertically.
     */
    private void addButtonLayoutListener(final int whichButtons){
        positiveButton.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int positiveWidth = 0;
                int positiveLength = 0;
                int negativeWidth = 0;
                int negativeLength = 0;
                int netrualWidth = 0;
                int netrualLength = 0;
                // The text size is set before measuring, so measureText uses the new size, while
                // the widths still come from the layout just completed.
                AlertController.setButtonTextSize(context,positiveButton,negativeButton,neutralButton);
                // Example: a 300 px button with 20 px padding on each side leaves 260 px; a 280 px
                // label exceeds it and triggers stacking.
                if (positiveButton.getVisibility() == View.VISIBLE) {
                    positiveWidth = positiveButton.getWidth() - positiveButton.getPaddingLeft() - positiveButton.getPaddingRight();
                    positiveLength = (int) positiveButton.getPaint().measureText(positiveText.toString());
                }
                if (negativeButton.getVisibility() == View.VISIBLE) {
                    negativeWidth = negativeButton.getWidth() - negativeButton.getPaddingLeft() - negativeButton.getPaddingRight();
                    negativeLength = (int) negativeButton.getPaint().measureText(negativeText.toString());
                }
                if (neutralButton.getVisibility() == View.VISIBLE) {
                    netrualWidth = neutralButton.getWidth() - neutralButton.getPaddingLeft() - neutralButton.getPaddingRight();
                    netrualLength = (int) neutralButton.getPaint().measureText(neutralText.toString());
                }
                // Removed before any stacking, so the relayout that stacking causes does not run
                // this check again.
                positiveButton.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Stacking only happens in mode 0; other modes keep the buttons side by side even
                // when labels overflow.
                if(dialogMode == 0){
                    if(isMultiButtonFlags(whichButtons)){
                        if(negativeLength>negativeWidth||positiveLength>positiveWidth||netrualLength>netrualWidth){
                            stackButtons(whichButtons);
                        }
                    }
                }
            }
        });
    }

    /**
     * True for masks 3, 5, 6 and 7, meaning at least two buttons are visible; single-button masks
     * and 0 return false.
     */
    private boolean isMultiButtonFlags(int whichButtons){
        boolean isMulti = false;
        if(whichButtons ==(positiveFlag|negativeFlag)){
            isMulti = true;
        }else if(whichButtons==(positiveFlag|neutralFlag)) {
            isMulti = true;
        }else if(whichButtons==(negativeFlag|neutralFlag)){
            isMulti = true;
        }else if(whichButtons==(positiveFlag|negativeFlag|neutralFlag)){
            isMulti = true;
        }
        return isMulti;
    }
    /**
     * Same bit values as the local constants in setupButtons, so the masks passed around compare
     * equal.
     */
    private static int positiveFlag = 1;
    private static int negativeFlag = 2;
    private static int neutralFlag = 4;


    /**
     * Makes the button span its parent's width at its natural height; its layout params must be
     * LinearLayout params.
     */
    public void setButtonFullWidth(Button button){
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) button.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        button.setLayoutParams(layoutParams);
    }

    /**
     * Makes each visible button full width and moves the chosen ones to the end of the row by
     * removing and re-adding them. With all three visible the end order is neutral then negative;
     * with two, the non-positive button goes last.
     */
    public void arrangeButtons(LinearLayout layout,int whichButtons){
        // Positive and negative: the negative button is re-added, so it ends up at the bottom.
        if(whichButtons==(positiveFlag|negativeFlag)){
            setButtonFullWidth(positiveButton);
            setButtonFullWidth(negativeButton);
            layout.removeView(negativeButton);
            layout.addView(negativeButton);
        }else if(whichButtons==(positiveFlag|neutralFlag)){
            setButtonFullWidth(positiveButton);
            setButtonFullWidth(neutralButton);
            layout.removeView(neutralButton);
            layout.addView(neutralButton);
        }else if(whichButtons==(negativeFlag|neutralFlag)){
            setButtonFullWidth(negativeButton);
            setButtonFullWidth(neutralButton);
            layout.removeView(negativeButton);
            layout.addView(negativeButton);
        }else if(whichButtons==(positiveFlag|negativeFlag|neutralFlag)) {
            // All three: neutral is appended first and negative second, so negative is the last
            // row.
            setButtonFullWidth(negativeButton);
            setButtonFullWidth(neutralButton);
            setButtonFullWidth(positiveButton);
            layout.removeView(negativeButton);
            layout.removeView(neutralButton);
            layout.addView(neutralButton);
            layout.addView(negativeButton);
        }
    }
    /**
     * Gives the bottom drawable to whichever button arrangeButtons moved to the end and the middle
     * drawable to the others.
     */
    public void applyButtonBackgrounds(int whichButtons){
        if(whichButtons==(positiveFlag|negativeFlag)){
            positiveButton.setBackgroundDrawable(verticalMiddleDrawable);
            negativeButton.setBackgroundDrawable(verticalBottomDrawable);
        }else if (whichButtons==(positiveFlag|neutralFlag)){
            positiveButton.setBackgroundDrawable(verticalMiddleDrawable);
            neutralButton.setBackgroundDrawable(verticalBottomDrawable);
        }else if (whichButtons==(negativeFlag|neutralFlag)){
            negativeButton.setBackgroundDrawable(verticalBottomDrawable);
            neutralButton.setBackgroundDrawable(verticalMiddleDrawable);
        } else if(whichButtons==(positiveFlag|negativeFlag|neutralFlag)) {
            positiveButton.setBackgroundDrawable(verticalMiddleDrawable);
            // The neutral button gets its own copy of the middle drawable, so it does not share an
            // instance with the positive button.
            neutralButton.setBackgroundDrawable(verticalMiddleDrawable.getConstantState().newDrawable());
            negativeButton.setBackgroundDrawable(verticalBottomDrawable);
        }
    }

    /**
     * Turns the button row into a vertical stack. The panel and the row become full width, then
     * arrangeButtons reorders the buttons and applyButtonBackgrounds restyles them, in that order,
     * so backgrounds match the final positions.
     */
    public void stackButtons(int whichButtons){
        View buttonPanel = window.findViewById(R.id.buttonPanel);

        // The panel's layout params must be LinearLayout params, so its parent is a LinearLayout.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) buttonPanel.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        buttonPanel.setLayoutParams(params);

        // The positive button's parent is taken as the row that holds all three buttons.
        LinearLayout layout = (LinearLayout) positiveButton.getParent();
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));

        // Backgrounds are applied after reordering because which button is last depends on the
        // mask.
        arrangeButtons(layout,whichButtons);
        applyButtonBackgrounds(whichButtons);
    }

    /**
     * Gives every visible button the same pixel text size, based on the TD08 dimension and
     * adjusted by FontScaleUtils for the current font scale. Hidden buttons keep their size.
     */
    private static void setButtonTextSize(Context context,Button positiveButton,Button negativeButton,Button neutralButton){
        float phoneResolution = context.getResources().getDimensionPixelSize(R.dimen.TD08);
        float fontScaleFactor = context.getResources().getConfiguration().fontScale;
        // The fractional size is truncated to whole pixels when applied below.
        phoneResolution = FontScaleUtils.getSuitableFontSize((int) phoneResolution, fontScaleFactor,5);
        if(positiveButton.getVisibility()==View.VISIBLE){
            positiveButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) phoneResolution);
        }
        if(negativeButton.getVisibility()==View.VISIBLE){
            negativeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) phoneResolution);
        }
        if(neutralButton.getVisibility()==View.VISIBLE){
            neutralButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) phoneResolution);
        }
    }


    /**
     * Handles both kinds of messages posted by the controller: what values for the three
     * DialogInterface buttons call the listener carried in obj, and what 1 dismisses the dialog
     * carried in obj. Any other what is ignored.
     */
    private static final class ButtonHandler extends Handler {

        /**
         * Weak, so the handler does not keep the dialog reachable; get may return null once the
         * dialog has been collected.
         */
        private WeakReference<DialogInterface> dialog;

        public ButtonHandler(DialogInterface dialog) {
            this.dialog = new WeakReference<DialogInterface>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            // The button cases call onClick with the weakly held dialog and the button id as
            // which.
            switch (msg.what) {

                case DialogInterface.BUTTON_POSITIVE:
                case DialogInterface.BUTTON_NEGATIVE:
                case DialogInterface.BUTTON_NEUTRAL:
                    ((DialogInterface.OnClickListener) msg.obj).onClick(dialog
                            .get(), msg.what);
                    break;

                // Posted by the shared button click listener after the button's own message.
                case 1:
                    ((DialogInterface) msg.obj).dismiss();
                    break;
            }
        }
    }

    /**
     * Runs the base constructor first, which reads the themed layouts, then sets the mode. Modes 1
     * to 3 replace the dialog layout; any other value keeps the themed one.
     */
    public AlertController(Context context, AppCompatDialog dialog, Window window,
            int dialogMode) {
        this(context, dialog, window);
        setDialogMode(dialogMode);
        // Only dialogLayoutId is replaced here; list layouts for modes 2 and 3 are swapped later
        // in createListView.
        if (this.dialogMode == 1) {
            dialogLayoutId = R.layout.color_support_delete_alert_dialog_one;
        } else if (this.dialogMode == 2) {
            dialogLayoutId = R.layout.color_support_delete_alert_dialog_two;
        } else if (this.dialogMode == 3) {
            dialogLayoutId = R.layout.color_support_delete_alert_dialog_three;
        }
    }
}
