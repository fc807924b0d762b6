/*
 * Content is first recorded in fields, usually by AlertParams.apply through the setters and
 * createListView. installContent then sets the dialog layout, and setupView finds its panels by id
 * and fills them; later setters also update the views that exist by then. Every button click goes
 * through one shared listener. It sends a copy of that button's Message and then a dismiss message
 * to a ButtonHandler on the thread that created the controller, which calls the DialogInterface
 * listener or dismisses the dialog. Subclasses can set the protected drawables to restyle panels,
 * buttons and list rows; null leaves the layout's own.
 */
package com.heytap.nearx.theme1.color.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.brivozo.R;

import java.lang.ref.WeakReference;

/**
 * Builds the alert dialog's views (title, message or list or custom view, up to three buttons)
 * from what was set before installContent, and sends the button clicks on.
 */
public class AlertController {

    protected final Context mContext;
    protected final AppCompatDialog mDialog;
    protected final Window mWindow;

    /** Layout of the whole dialog; it holds the views found by id in setupView. */
    protected int mDialogLayoutResId;
    /**
     * createListView picks one of these three row layouts by the list's choice mode.
     */
    protected int mListItemLayout;
    protected int mSingleChoiceItemLayout;
    protected int mMultiChoiceItemLayout;

    /** Backgrounds of the list rows by position; null keeps the row layout's own. */
    protected Drawable mListTopDrawable;
    protected Drawable mListMiddleDrawable;
    protected Drawable mListBottomDrawable;
    protected Drawable mDefaultDrawable;
    /** Backgrounds of the title, content and button panels; null keeps the layout's own. */
    protected Drawable mTopDrawable;
    protected Drawable mTopNoDividerDrawable;
    protected Drawable mMiddleDrawable;
    protected Drawable mBottomDrawable;
    /** Backgrounds of the negative (left) and positive (right) buttons. */
    protected Drawable mButtonLeftDrawable;
    protected Drawable mButtonRightDrawable;
    /** Backgrounds of the buttons when the buttons stand one above the other. */
    protected Drawable mVerticalMiddleDrawable;
    protected Drawable mVerticalBottomDrawable;

    /**
     * Title, message, icon and custom view are kept here so the setters work before the views
     * exist; setupView pushes them into the layout.
     */
    private CharSequence mTitle;
    private CharSequence mMessage;
    private Drawable mIcon;
    /**
     * setIcon keeps only one icon source: setting a drawable clears the id, and setting the id
     * clears the drawable.
     */
    private int mIconId;

    private View mView;
    /**
     * The custom view may come as a layout id, inflated in setupView; 0 means none.
     */
    private int mViewLayoutResId;
    /**
     * The spacing is used only after the five-argument setView, and it becomes the padding of the
     * custom panel.
     */
    private boolean mViewSpacingSpecified;
    private int mViewSpacingLeft;
    private int mViewSpacingTop;
    private int mViewSpacingRight;
    private int mViewSpacingBottom;

    private ListView mListView;
    private ListAdapter mAdapter;
    /**
     * -1 means that no list row is preselected.
     */
    private int mCheckedItem = -1;

    /**
     * The button views stay null until setupView. setButton relies on this to tell whether the
     * views must be refreshed at once.
     */
    private Button mButtonPositive;
    private CharSequence mButtonPositiveText;
    /**
     * Each button's message acts as a template. A click sends a copy made with Message.obtain, so
     * the template itself is never sent and can fire again on the next click.
     */
    private Message mButtonPositiveMessage;
    private Button mButtonNegative;
    private CharSequence mButtonNegativeText;
    private Message mButtonNegativeMessage;
    private Button mButtonNeutral;
    private CharSequence mButtonNeutralText;
    private Message mButtonNeutralMessage;

    private ScrollView mScrollView;
    private TextView mTitleView;
    private TextView mMessageView;
    private ImageView mIconView;

    private final Handler mHandler;

    private final View.OnClickListener mButtonHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            final Message m;
            // Buttons are matched by identity. A button without a message sends nothing, but it
            // still dismisses the dialog.
            if (v == mButtonPositive && mButtonPositiveMessage != null) {
                m = Message.obtain(mButtonPositiveMessage);
            } else if (v == mButtonNegative && mButtonNegativeMessage != null) {
                m = Message.obtain(mButtonNegativeMessage);
            } else if (v == mButtonNeutral && mButtonNeutralMessage != null) {
                m = Message.obtain(mButtonNeutralMessage);
            } else {
                m = null;
            }
            if (m != null) {
                m.sendToTarget();
            }
            // The dismiss is posted after the button's message, so its listener runs first.
            mHandler.obtainMessage(ButtonHandler.MSG_DISMISS_DIALOG, mDialog).sendToTarget();
        }
    };

    /**
     * The dialog is held through a WeakReference, so this handler does not keep it reachable
     * itself. If the dialog has been collected, the listener gets null as its dialog.
     */
    private static final class ButtonHandler extends Handler {
        private static final int MSG_DISMISS_DIALOG = 1;
        private final WeakReference<DialogInterface> mDialog;

        ButtonHandler(DialogInterface dialog) {
            mDialog = new WeakReference<>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            // The button constants are negative (-1, -2 and -3), so they never clash with
            // MSG_DISMISS_DIALOG, which is 1.
            switch (msg.what) {
                case DialogInterface.BUTTON_POSITIVE:
                case DialogInterface.BUTTON_NEGATIVE:
                case DialogInterface.BUTTON_NEUTRAL:
                    ((DialogInterface.OnClickListener) msg.obj).onClick(mDialog.get(), msg.what);
                    break;
                case MSG_DISMISS_DIALOG:
                    ((DialogInterface) msg.obj).dismiss();
                    break;
                default:
                    break;
            }
        }
    }

    public AlertController(@NonNull Context context, @NonNull AppCompatDialog di, @NonNull Window window) {
        // Without a style attribute, the row layouts are read from the style named by this
        // library's alertDialogStyle theme attribute.
        this(context, di, window, R.attr.alertDialogStyle);
    }

    /**
     * defStyleAttr names the theme attribute of the style that gives the dialog and list row
     * layouts (android:layout, listItemLayout, ...); unset ones fall back to this library's.
     */
    public AlertController(@NonNull Context context, @NonNull AppCompatDialog di, @NonNull Window window,
                           @AttrRes int defStyleAttr) {
        mContext = context;
        mDialog = di;
        mWindow = window;
        mHandler = new ButtonHandler(di);

        // defStyleRes is 0, so values come only from the style the theme names under defStyleAttr.
        // When an attribute is unset, getResourceId returns the library default given with it.
        TypedArray a = context.obtainStyledAttributes(null, R.styleable.AlertDialog, defStyleAttr, 0);
        // The dialog layout is always this library's; only the three row layouts are read from the
        // style.
        mDialogLayoutResId = R.layout.color_alert_dialog;
        mListItemLayout = a.getResourceId(R.styleable.AlertDialog_listItemLayout,
                R.layout.select_dialog_item_material);
        mSingleChoiceItemLayout = a.getResourceId(R.styleable.AlertDialog_singleChoiceItemLayout,
                R.layout.select_dialog_singlechoice_material);
        mMultiChoiceItemLayout = a.getResourceId(R.styleable.AlertDialog_multiChoiceItemLayout,
                R.layout.select_dialog_multichoice_material);
        a.recycle();

        // The dialog draws its own title.
        di.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public void installContent() {
        // A list or custom view is placed only in setupView, so createListView and setView must
        // come before this call. Title, message, icon and buttons can still change afterwards.
        mDialog.setContentView(mDialogLayoutResId);
        setupView();
    }

    public void setTitle(CharSequence title) {
        mTitle = title;
        if (mTitleView != null) {
            mTitleView.setText(title);
            updateTopPanel();
        }
    }

    public void setMessage(CharSequence message) {
        mMessage = message;
        if (mMessageView != null) {
            mMessageView.setText(message);
            // The message view is hidden when the message is null or empty. Its panel's visibility
            // is decided only in setupView.
            mMessageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
        }
    }

    public void setView(int layoutResId) {
        mView = null;
        mViewLayoutResId = layoutResId;
        // Each setView call replaces both sources of the custom view, so the last call wins, and
        // this form drops spacing set earlier.
        mViewSpacingSpecified = false;
    }

    public void setView(View view) {
        mView = view;
        mViewLayoutResId = 0;
        mViewSpacingSpecified = false;
    }

    public void setView(View view, int viewSpacingLeft, int viewSpacingTop, int viewSpacingRight,
                        int viewSpacingBottom) {
        mView = view;
        mViewLayoutResId = 0;
        mViewSpacingSpecified = true;
        mViewSpacingLeft = viewSpacingLeft;
        mViewSpacingTop = viewSpacingTop;
        mViewSpacingRight = viewSpacingRight;
        mViewSpacingBottom = viewSpacingBottom;
    }

    /**
     * Sets a button's text and its click listener (or a message to send on click).
     */
    public void setButton(int whichButton, CharSequence text, DialogInterface.OnClickListener listener, Message msg) {
        // A listener is wrapped in a message for ButtonHandler. An explicit msg takes precedence,
        // and the listener is then not used.
        if (msg == null && listener != null) {
            msg = mHandler.obtainMessage(whichButton, listener);
        }
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                mButtonPositiveText = text;
                mButtonPositiveMessage = msg;
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                mButtonNegativeText = text;
                mButtonNegativeMessage = msg;
                break;
            case DialogInterface.BUTTON_NEUTRAL:
                mButtonNeutralText = text;
                mButtonNeutralMessage = msg;
                break;
            default:
                // Any other value throws before text or message is stored.
                throw new IllegalArgumentException("Button does not exist");
        }
        // Before installContent this only records the button; afterwards all three buttons are
        // laid out again.
        if (mButtonPositive != null) {
            setupButtons();
        }
    }

    public void setIcon(int resId) {
        mIcon = null;
        mIconId = resId;
        // Before installContent, updateTopPanel returns at once, and setupView applies the icon
        // later.
        updateTopPanel();
    }

    public void setIcon(Drawable icon) {
        mIcon = icon;
        mIconId = 0;
        updateTopPanel();
    }

    public Button getButton(int whichButton) {
        switch (whichButton) {
            case DialogInterface.BUTTON_POSITIVE:
                return mButtonPositive;
            case DialogInterface.BUTTON_NEGATIVE:
                return mButtonNegative;
            case DialogInterface.BUTTON_NEUTRAL:
                return mButtonNeutral;
            default:
                return null;
        }
    }

    public ListView getListView() {
        return mListView;
    }

    /**
     * Looks only inside the custom view, as the views of the dialog's own layout are its business.
     */
    public View findViewById(int id) {
        // A custom view given as a layout id is found here only after setupView has inflated it
        // into mView.
        return mView != null ? mView.findViewById(id) : null;
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // This lets the message scroll view take arrow and page keys. With no scroll view, such as
        // before installContent, it returns false, so the key is handled elsewhere.
        return mScrollView != null && mScrollView.executeKeyEvent(event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mScrollView != null && mScrollView.executeKeyEvent(event);
    }

    private void setupView() {
        // The dialog layout must hold each of these ids, because the title, scroll, message,
        // button and panel views are used below without null checks.
        View topPanel = mWindow.findViewById(R.id.topPanel);
        mIconView = mWindow.findViewById(android.R.id.icon);
        mTitleView = mWindow.findViewById(R.id.alertTitle);
        mScrollView = mWindow.findViewById(R.id.scrollView);
        mMessageView = mWindow.findViewById(android.R.id.message);
        mButtonPositive = mWindow.findViewById(android.R.id.button1);
        mButtonNegative = mWindow.findViewById(android.R.id.button2);
        mButtonNeutral = mWindow.findViewById(android.R.id.button3);

        mTitleView.setText(mTitle);
        updateTopPanel();
        // Going through setMessage also sets the message view's visibility from the stored text.
        setMessage(mMessage);

        ViewGroup contentPanel = mWindow.findViewById(R.id.contentPanel);
        if (mListView != null) {
            // A list takes the place of the message.
            mScrollView.setVisibility(View.GONE);
            contentPanel.addView(mListView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (mAdapter != null) {
                mListView.setAdapter(mAdapter);
                // The checked row is marked and scrolled into view; with -1 nothing is selected.
                if (mCheckedItem > -1) {
                    mListView.setItemChecked(mCheckedItem, true);
                    mListView.setSelection(mCheckedItem);
                }
            }
        } else if (TextUtils.isEmpty(mMessage)) {
            contentPanel.setVisibility(View.GONE);
        }

        FrameLayout customPanel = mWindow.findViewById(R.id.customPanel);
        View custom = mView;
        if (custom == null && mViewLayoutResId != 0) {
            // Inflating against customPanel without attaching gives the view proper layout params.
            // Storing it in mView lets findViewById search it afterwards.
            custom = LayoutInflater.from(mContext).inflate(mViewLayoutResId, customPanel, false);
            mView = custom;
        }
        if (custom != null) {
            // A view that already has a parent must be detached first, because addView throws
            // IllegalStateException for a view that has one.
            if (custom.getParent() instanceof ViewGroup) {
                ((ViewGroup) custom.getParent()).removeView(custom);
            }
            customPanel.addView(custom, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            if (mViewSpacingSpecified) {
                customPanel.setPadding(mViewSpacingLeft, mViewSpacingTop, mViewSpacingRight, mViewSpacingBottom);
            }
            customPanel.setVisibility(View.VISIBLE);
        } else {
            customPanel.setVisibility(View.GONE);
        }

        setupButtons();

        // The title panel's background depends on whether anything shows below it. For example, a
        // dialog with a title and buttons only has a hidden content panel and no custom view, so
        // it gets mTopNoDividerDrawable.
        boolean hasContent = contentPanel.getVisibility() == View.VISIBLE || custom != null;
        Drawable top = hasContent ? mTopDrawable : mTopNoDividerDrawable;
        if (top != null) {
            topPanel.setBackground(top);
        }
        if (mMiddleDrawable != null) {
            contentPanel.setBackground(mMiddleDrawable);
        }
        View buttonPanel = mWindow.findViewById(R.id.buttonPanel);
        if (mBottomDrawable != null) {
            buttonPanel.setBackground(mBottomDrawable);
        }
    }

    private void updateTopPanel() {
        if (mTitleView == null) {
            return;
        }
        boolean hasTitle = !TextUtils.isEmpty(mTitle);
        mTitleView.setVisibility(hasTitle ? View.VISIBLE : View.GONE);
        // The drawable wins over the resource id when both are set. Only the title and icon decide
        // whether the whole top panel shows.
        if (mIcon != null) {
            mIconView.setImageDrawable(mIcon);
            mIconView.setVisibility(View.VISIBLE);
        } else if (mIconId != 0) {
            mIconView.setImageResource(mIconId);
            mIconView.setVisibility(View.VISIBLE);
        } else {
            mIconView.setVisibility(View.GONE);
        }
        View topPanel = mWindow.findViewById(R.id.topPanel);
        topPanel.setVisibility(hasTitle || mIconView.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    private void setupButtons() {
        // The compound |= still calls setupButton for every button, so each one gets its
        // visibility set. The positive button takes the right background, the negative one the
        // left, and the neutral button keeps its own.
        boolean any = setupButton(mButtonPositive, mButtonPositiveText, mButtonRightDrawable);
        any |= setupButton(mButtonNegative, mButtonNegativeText, mButtonLeftDrawable);
        any |= setupButton(mButtonNeutral, mButtonNeutralText, null);
        View buttonPanel = mWindow.findViewById(R.id.buttonPanel);
        buttonPanel.setVisibility(any ? View.VISIBLE : View.GONE);
    }

    private boolean setupButton(Button button, CharSequence text, Drawable background) {
        // Null or empty text hides the button and leaves its old listener in place.
        if (TextUtils.isEmpty(text)) {
            button.setVisibility(View.GONE);
            return false;
        }
        button.setText(text);
        button.setOnClickListener(mButtonHandler);
        if (background != null) {
            button.setBackground(background);
        }
        button.setVisibility(View.VISIBLE);
        return true;
    }

    private void createListView(AlertParams params) {
        final ListView listView = new ListView(mContext);
        // The multi-choice row layout wins over the single-choice one, which wins over the plain
        // one.
        final int layout = params.mIsMultiChoice ? mMultiChoiceItemLayout
                : params.mIsSingleChoice ? mSingleChoiceItemLayout : mListItemLayout;
        ListAdapter adapter = params.mAdapter;
        // A caller's own adapter is used as it is: its rows get none of the position backgrounds
        // or checked-state syncing below.
        if (adapter == null) {
            if (params.mCursor != null) {
                adapter = new SimpleCursorAdapter(mContext, layout, params.mCursor,
                        new String[]{params.mLabelColumn}, new int[]{android.R.id.text1}, 0);
            } else if (params.mItems != null) {
                adapter = new ArrayAdapter<CharSequence>(mContext, layout, android.R.id.text1, params.mItems) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        // Each row gets its own copy of the background through newDrawable,
                        // because one Drawable shared between views also shares its state and
                        // bounds.
                        Drawable background = rowBackground(position, getCount());
                        if (background != null) {
                            view.setBackground(background.getConstantState() != null
                                    ? background.getConstantState().newDrawable() : background);
                        }
                        // The check state is applied again from the params array each time a row
                        // is drawn. The array is indexed by position, so it must cover every item.
                        if (params.mCheckedItems != null && view instanceof CheckedTextView) {
                            listView.setItemChecked(position, params.mCheckedItems[position]);
                        }
                        return view;
                    }
                };
            }
        }
        // The adapter and checked row are kept for setupView, which attaches them once the list is
        // in the layout.
        mAdapter = adapter;
        mCheckedItem = params.mCheckedItem;

        if (params.mOnClickListener != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    params.mOnClickListener.onClick(mDialog, position);
                    // A plain list closes after a pick. A single-choice list stays open, so a
                    // choice can still be changed before a button is pressed.
                    if (!params.mIsSingleChoice) {
                        mDialog.dismiss();
                    }
                }
            });
        } else if (params.mOnCheckboxClickListener != null) {
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    if (params.mCheckedItems != null) {
                        // The new state is written back into the caller's array, so rows redrawn
                        // through getView keep it, and the array holds the final choices.
                        params.mCheckedItems[position] = listView.isItemChecked(position);
                    }
                    params.mOnCheckboxClickListener.onClick(mDialog, position, listView.isItemChecked(position));
                }
            });
        }
        if (params.mIsSingleChoice) {
            listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        } else if (params.mIsMultiChoice) {
            listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        }
        mListView = listView;
    }

    /**
     * The background depends on where the row sits in the list. With count 1 it is
     * mDefaultDrawable. With count 3, row 0 gets top, row 1 middle and row 2 bottom; with count 2
     * the rows get only top and bottom.
     */
    private Drawable rowBackground(int position, int count) {
        if (count == 1) {
            return mDefaultDrawable;
        }
        if (position == 0) {
            return mListTopDrawable;
        }
        return position == count - 1 ? mListBottomDrawable : mListMiddleDrawable;
    }

    /**
     * What a Builder collects; apply hands it to a dialog's controller.
     */
    public static class AlertParams {
        public final Context mContext;
        public final LayoutInflater mInflater;

        public int mIconId = 0;
        public Drawable mIcon;
        public CharSequence mTitle;
        public CharSequence mMessage;
        public CharSequence mPositiveButtonText;
        public DialogInterface.OnClickListener mPositiveButtonListener;
        public CharSequence mNegativeButtonText;
        public DialogInterface.OnClickListener mNegativeButtonListener;
        public CharSequence mNeutralButtonText;
        public DialogInterface.OnClickListener mNeutralButtonListener;
        public boolean mCancelable;
        public DialogInterface.OnCancelListener mOnCancelListener;
        public DialogInterface.OnDismissListener mOnDismissListener;
        public DialogInterface.OnKeyListener mOnKeyListener;
        public CharSequence[] mItems;
        public ListAdapter mAdapter;
        public DialogInterface.OnClickListener mOnClickListener;
        public int mViewLayoutResId;
        public View mView;
        public int mViewSpacingLeft;
        public int mViewSpacingTop;
        public int mViewSpacingRight;
        public int mViewSpacingBottom;
        public boolean mViewSpacingSpecified = false;
        public boolean[] mCheckedItems;
        public boolean mIsMultiChoice;
        public boolean mIsSingleChoice;
        /**
         * -1 means that no row starts checked.
         */
        public int mCheckedItem = -1;
        public DialogInterface.OnMultiChoiceClickListener mOnCheckboxClickListener;
        public Cursor mCursor;
        public String mLabelColumn;
        /** Kind and id the app gives its dialogs; the controller's layout does not depend on them. */
        public int mDialogType;
        public int mId;

        public AlertParams(Context context) {
            mContext = context;
            // A new set of params starts out cancelable.
            mCancelable = true;
            mInflater = LayoutInflater.from(context);
        }

        /**
         * Only set values are pushed, non-null or non-zero, so anything the controller already
         * holds is kept otherwise. Call this before installContent, because the list and custom
         * view are placed only there.
         */
        public void apply(AlertController dialog) {
            if (mTitle != null) {
                dialog.setTitle(mTitle);
            }
            if (mIcon != null) {
                dialog.setIcon(mIcon);
            }
            // When both icon fields are set, the id is applied second and clears the drawable, so
            // the resource icon is the one shown.
            if (mIconId != 0) {
                dialog.setIcon(mIconId);
            }
            if (mMessage != null) {
                dialog.setMessage(mMessage);
            }
            // A button is added only when it has text; a listener without text is dropped.
            if (mPositiveButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, mPositiveButtonText, mPositiveButtonListener, null);
            }
            if (mNegativeButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, mNegativeButtonText, mNegativeButtonListener, null);
            }
            if (mNeutralButtonText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, mNeutralButtonText, mNeutralButtonListener, null);
            }
            // Any one of items, cursor or adapter makes a list, and createListView prefers the
            // adapter, then the cursor, then the items.
            if (mItems != null || mCursor != null || mAdapter != null) {
                dialog.createListView(this);
            }
            // A custom View wins over a layout id when both are set.
            if (mView != null) {
                if (mViewSpacingSpecified) {
                    dialog.setView(mView, mViewSpacingLeft, mViewSpacingTop, mViewSpacingRight, mViewSpacingBottom);
                } else {
                    dialog.setView(mView);
                }
            } else if (mViewLayoutResId != 0) {
                dialog.setView(mViewLayoutResId);
            }
        }
    }
}
