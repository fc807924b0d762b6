/*
 * Builds and runs the content of a message dialog. AlertParams gathers a title, message, icon,
 * buttons, an item list or a custom view, and apply copies them into an AlertController.
 * installContent then inflates the dialog layout and binds the stored state to its views through
 * setupView and setupButtonsPanel. A button tap sends a copy of that button's stored Message to a
 * ButtonHandler, which calls the button's OnClickListener and then handles a queued dismiss
 * request. setTitle and setMessage called after installContent also update the live text views;
 * before it they only store values.
 */
package com.qq.reader.view;

import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.databinding.ResourceIds;

import java.lang.ref.WeakReference;

/**
 * Keeps dialog state between configuration and installContent, and owns the views found in the
 * inflated layout; one instance serves one dialog window.
 */
public class AlertController {

    private final Context context;

    private final DialogInterface dialogInterface;

    /**
     * Window of the owning dialog. installContent calls requestFeature on it, which the platform
     * accepts only before the window's content view is set.
     */
    public final Window window;

    private Drawable icon;

    private TextView titleView;

    private TextView messageView;

    private View customView;

    private ListView listView;

    private ListAdapter listAdapter;

    /**
     * Container found by the body id in setupView, into which lists and custom views are added; it
     * stays null until installContent has run.
     */
    public ViewGroup contentPanel;

    private CharSequence title;

    private CharSequence message;

    private boolean viewSpecified = false;

    private boolean forceInverseBackground;

    private TextView positiveButton;

    private CharSequence positiveText;

    private Message positiveMessage;

    private TextView negativeButton;

    private CharSequence negativeText;

    private Message negativeMessage;

    private TextView neutralButton;

    private CharSequence neutralText;

    private Message neutralMessage;

    private ScrollView scrollView;

    /**
     * For this and the three fields below, -1 means no override, so the layout's own background or
     * text color is kept. For the background fields, -1 also lets setupButtonsPanel give a lone
     * remaining button a bottom-rounded background on the devices RomUtils matches.
     */
    private int positiveButtonBackgroundRes = -1;

    private int positiveButtonTextColor = -1;

    private int negativeButtonBackgroundRes = -1;

    private int negativeButtonTextColor = -1;

    private int iconId = -1;

    /**
     * Kept beside positiveMessage so restoreButtons can rebuild the click message from the
     * listener before each show.
     */
    private DialogInterface.OnClickListener positiveListener;

    private DialogInterface.OnClickListener negativeListener;

    private int checkedItem = -1;

    /**
     * 24 dp converted to pixels once, when the class is loaded, through CommonUtility.
     */
    public static final int DIALOG_PADDING = CommonUtility.dip2px(24.0f);

    /**
     * When false, a tap on a positive button that has a message sends that message but does not
     * queue the dismiss request.
     */
    private boolean buttonHandlerEnabled = true;

    private Handler handler;

    // Bit flags for the buttons shown in the button panel
    private static final int BUTTON_POSITIVE = 1;
    private static final int BUTTON_NEGATIVE = 2;
    private static final int BUTTON_NEUTRAL = 4;

    /**
     * Delivers button clicks and dismiss requests queued by buttonClickListener. It holds the
     * dialog only through a WeakReference, so the handler itself does not keep the dialog
     * reachable.
     */
    private static final class ButtonHandler extends Handler {

        private WeakReference<DialogInterface> dialogRef;

        public ButtonHandler(DialogInterface dialog) {
            dialogRef = new WeakReference<DialogInterface>(dialog);
        }

        @Override
        public void handleMessage(Message msg) {
            // what carries the button constant and obj the listener, the shape setButton builds
            // with obtainMessage(whichButton, listener); a caller-supplied Message must follow
            // this shape for the cast to succeed.
            switch (msg.what) {
                case DialogInterface.BUTTON_POSITIVE:
                case DialogInterface.BUTTON_NEGATIVE:
                case DialogInterface.BUTTON_NEUTRAL:
                    ((DialogInterface.OnClickListener) msg.obj).onClick(dialogRef.get(), msg.what);
                    break;

                // The DialogInterface button constants are -1, -2 and -3, so the value 1 used for
                // dismiss cannot collide with them.
                case ButtonHandler.MSG_DISMISS_DIALOG:
                    ((DialogInterface) msg.obj).dismiss();
            }
        }

        private static final int MSG_DISMISS_DIALOG = 1;
    }

    public AlertController(Context context, DialogInterface di, Window window) {
        this.context = context;
        this.dialogInterface = di;
        this.window = window;

        // The no-argument Handler constructor binds to the looper of the constructing thread, so
        // click callbacks and dismissal run on that thread.
        handler = new ButtonHandler(di);
    }

    /**
     * Depth-first search over the view tree, visiting children from last to first, that returns
     * true as soon as any view reports it can act as a text editor; a non-group view that does not
     * returns false at once.
     */
    static boolean containsTextEditor(View v) {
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

            if (containsTextEditor(vg.getChildAt(i))) {
                return true;
            }
        }

        return false;
    }

    /**
     * Searches only inside the custom view, or inside the list once setupView has copied it into
     * customView. It returns null before either is set, and it never finds the dialog's own title,
     * message or buttons.
     */
    public View findViewById(int id) {
        if (customView != null) {
            return customView.findViewById(id);
        }

        return null;
    }

    /**
     * Must run once, from the dialog's onCreate, after every setter that shapes the layout.
     * requestFeature is accepted only before setContentView, and setupView reads the stored title,
     * message, list and buttons at this moment.
     */
    public void installContent() {
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setContentView(ResourceIds.layout.message_dialog);
        // With no text editor in the custom view, FLAG_ALT_FOCUSABLE_IM tells the window manager
        // this window need not interact with the input method. A view that holds an edit field
        // leaves the flag off so the keyboard can serve it.
        if (customView == null || !containsTextEditor(customView)) {
            window.setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        // The dialog spans the full window width.
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        // Build.VERSION.SDK holds the API level as a string. The custom animation is applied only
        // above level 3, and a null string skips the parse instead of throwing inside
        // Integer.valueOf.
        if (null != Build.VERSION.SDK && Integer.valueOf(Build.VERSION.SDK) > 3) {
            window.setWindowAnimations(ResourceIds.style.Animation_menuAnim);
        }

        // The changed gravity and width take effect only once the attributes are written back
        // here.
        window.setAttributes(lp);
        setupView();
    }

    public void setTitle(CharSequence title) {
        this.title = title;
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * AlertParams.apply calls this when no title was given, but before installContent titleView is
     * still null. In that case setupView hides the empty title later, in the same way.
     */
    public void hideTitle() {
        if (titleView != null) {
            titleView.setVisibility(View.GONE);
            // On the devices RomUtils matches, the body takes a top-rounded background because no
            // title sits above it.
            if ((RomUtils.isSamsung() || RomUtils.isVivo())
                    && window.findViewById(ResourceIds.id.body) != null) {
                window.findViewById(ResourceIds.id.body).setBackgroundResource(ResourceIds.drawable.message_dialog_corner_top);
            }
        }
    }

    public void setMessage(CharSequence message) {
        this.message = message;
        if (messageView != null) {
            messageView.setText(message);
        }
    }

    public void setCustomView(View view) {
        customView = view;
        viewSpecified = false;
    }

    /**
     * Sets a click listener or a message to be sent when the button is clicked.
     * You only need to pass one of {@code listener} or {@code msg}.
     * @param whichButton Which button to set the listener on, can be one of
     *            {@link DialogInterface#BUTTON_POSITIVE},
     *            {@link DialogInterface#BUTTON_NEGATIVE}, or
     *            {@link DialogInterface#BUTTON_NEUTRAL}
     * @param text The text to display in the button.
     * @param listener The {@link DialogInterface.OnClickListener} to use.
     * @param msg The {@link Message} to be sent when clicked.
     */
    public void setButton(int whichButton, CharSequence text,
            DialogInterface.OnClickListener listener, Message msg) {

        // A caller's Message takes priority; otherwise the listener is wrapped in a message built
        // for ButtonHandler. If both are null the button has no message, and a tap only dismisses
        // the dialog.
        if (msg == null && listener != null) {
            msg = handler.obtainMessage(whichButton, listener);
        }

        switch (whichButton) {

            case DialogInterface.BUTTON_POSITIVE:
                positiveText = text;
                // Clearing obj on the replaced message drops its reference to the previous
                // listener.
                if (positiveMessage != null) {
                    positiveMessage.obj = null;
                    positiveMessage = null;
                }
                positiveMessage = msg;
                positiveListener = listener;
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                negativeText = text;
                if (negativeMessage != null) {
                    negativeMessage.obj = null;
                    negativeMessage = null;
                }
                negativeMessage = msg;
                negativeListener = listener;
                break;
            // The neutral case keeps no listener, so restoreButtons does not rebuild it.
            case DialogInterface.BUTTON_NEUTRAL:
                neutralText = text;
                neutralMessage = msg;
                break;

            // Any value other than the three DialogInterface button constants is rejected.
            default:
                throw new IllegalArgumentException("Button does not exist");
        }
    }

    /**
     * AlertDialog.show calls this before each display, rebuilding the positive and negative
     * messages from the saved listeners. A button set with only a caller's Message and no listener
     * is left unchanged.
     */
    public void restoreButtons() {
        if (positiveListener != null) {
            setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener, null);
        }
        if (negativeListener != null) {
            setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener, null);
        }
    }

    /**
     * A positive id sets the image, 0 hides the icon view, and a negative id changes nothing.
     * While iconView is null the id is only stored.
     */
    public void setIcon(int iconId) {
        this.iconId = iconId;
        if (iconView != null) {
            if (iconId > 0) {
                iconView.setImageResource(this.iconId);
            } else if (iconId == 0) {
                iconView.setVisibility(View.GONE);
            }
        }
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
        if (iconView != null && icon != null) {
            iconView.setImageDrawable(icon);
        }
    }

    public void setForceInverseBackground(boolean bIs) {
        forceInverseBackground = bIs;
    }

    private ImageView iconView;

    /**
     * Key events go to the scroll view first. False is returned when there is no scroll view or it
     * did not consume the event, which lets the dialog handle the key itself.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return scrollView != null && scrollView.executeKeyEvent(event);
    }

    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return scrollView != null && scrollView.executeKeyEvent(event);
    }

    /**
     * Binds stored state to the inflated layout in a fixed order: title, then message, then list
     * or custom view into the body, then the buttons. The title view may be missing from the
     * layout, but the message view and body are dereferenced without a check.
     */
    private void setupView() {
        titleView = (TextView) window.findViewById(ResourceIds.id.message_dialog_title);
        if (titleView != null) {
            if (!TextUtils.isEmpty(title)) {
                titleView.setText(title);
            } else {
                // otherwise hide the upper title holder
                titleView.setVisibility(View.GONE);
                if ((RomUtils.isSamsung() || RomUtils.isVivo())
                        && window.findViewById(ResourceIds.id.body) != null) {
                    window.findViewById(ResourceIds.id.body)
                            .setBackgroundResource(ResourceIds.drawable.message_dialog_corner_top);
                }
            }
        }

        messageView = (TextView) window.findViewById(ResourceIds.id.message_dialog_message);
        // A non-null but empty message still shows the message view, whereas the title test above
        // hides an empty title.
        if (message != null) {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        } else {
            messageView.setVisibility(View.GONE);
        }
        contentPanel = (ViewGroup) window.findViewById(ResourceIds.id.body);
        // A list built by AlertParams replaces any custom view, because it is copied into
        // customView and added in that view's place.
        if (listView != null) {
            customView = listView;
            if (listAdapter != null) {
                listView.setAdapter(listAdapter);
            }
        }

        if (customView != null) {
            // With a positive listHeight the content gets exactly that many pixels, and the body's
            // minimum height is cleared so it can shrink to fit; otherwise the content fills the
            // body.
            if (listHeight > 0) {
                if (contentPanel != null) {
                    contentPanel.setMinimumHeight(0);
                    contentPanel.addView(customView, new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, listHeight));
                }
            } else {
                contentPanel.addView(customView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // With neither positive nor negative text, the body background is made transparent so
            // that a custom view shows alone.
            if (TextUtils.isEmpty(positiveText) && TextUtils.isEmpty(negativeText)) {
                contentPanel.setBackgroundColor(Color.TRANSPARENT);
            }
        }
        setupButtonsPanel();
    }

    /**
     * @return whether at least one button is shown
     */
    private boolean setupButtonsPanel() {
        positiveButton = (TextView) window.findViewById(ResourceIds.id.sureButton);
        View buttonSplitLine = window.findViewById(ResourceIds.id.button_divider);
        positiveButton.setOnClickListener(buttonClickListener);

        negativeButton = (TextView) window.findViewById(ResourceIds.id.cancelButton);
        negativeButton.setOnClickListener(buttonClickListener);

        // Overrides are applied before visibility is decided. A hidden button therefore still
        // carries its override, which is harmless because it is gone.
        if (positiveButtonBackgroundRes != -1) {
            positiveButton.setBackgroundResource(positiveButtonBackgroundRes);
        }

        if (positiveButtonTextColor != -1) {
            positiveButton.setTextColor(
                    BaseApplication.Companion.getInstance().getResources().getColor(positiveButtonTextColor));
        }

        int whichButtons = 0;
        TextView mainButton = null;

        // An empty positive text hides that button and the divider. If the negative button has no
        // background override, then on the devices RomUtils matches it takes the bottom-rounded
        // background as the only remaining button.
        if (TextUtils.isEmpty(positiveText)) {
            positiveButton.setVisibility(View.GONE);
            buttonSplitLine.setVisibility(View.GONE);
            if ((RomUtils.isSamsung() || RomUtils.isVivo()) && negativeButtonBackgroundRes == -1
                    && negativeButton != null) {
                negativeButton.setBackgroundResource(ResourceIds.drawable.message_dialog_corner_bottom);
            }
        } else {
            positiveButton.setText(positiveText);
            positiveButton.setVisibility(View.VISIBLE);
            whichButtons |= BUTTON_POSITIVE;
            mainButton = positiveButton;
        }

        if (negativeButtonBackgroundRes != -1) {
            negativeButton.setBackgroundResource(negativeButtonBackgroundRes);
        }

        if (negativeButtonTextColor != -1) {
            negativeButton.setTextColor(
                    BaseApplication.Companion.getInstance().getResources().getColor(negativeButtonTextColor));
        }

        if (TextUtils.isEmpty(negativeText)) {
            negativeButton.setVisibility(View.GONE);
            buttonSplitLine.setVisibility(View.GONE);
            if ((RomUtils.isSamsung() || RomUtils.isVivo()) && positiveButtonBackgroundRes == -1
                    && positiveButton != null) {
                positiveButton.setBackgroundResource(ResourceIds.drawable.message_dialog_corner_bottom);
            }
        } else {
            negativeButton.setText(negativeText);
            negativeButton.setVisibility(View.VISIBLE);
            if (mainButton == null) {
                mainButton = negativeButton;
            }
            whichButtons = whichButtons | BUTTON_NEGATIVE;
        }

        // Worked example: with only "Cancel" as negative text, whichButtons ends as 2 and
        // onButtonsSetup receives negativeButton. With both texts set it is 3, so none of these
        // branches run.
        if (whichButtons == BUTTON_POSITIVE) {
            onButtonsSetup(positiveButton);
        } else if (whichButtons == BUTTON_NEGATIVE) {
            onButtonsSetup(negativeButton);
        } else if (whichButtons == BUTTON_NEUTRAL) {
            onButtonsSetup(neutralButton);
        }

        return whichButtons != 0;
    }

    // Called with the only visible button; currently does nothing
    private void onButtonsSetup(TextView tv) {

    }

    /**
     * Shared by both buttons, which it tells apart by object identity. It sends a copy made by
     * Message.obtain so the stored message remains usable for later taps. When the button message
     * targets this handler, the click callback runs before the dismiss request queued after it.
     */
    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Message m = null;

            if (v == positiveButton && positiveMessage != null) {
                m = Message.obtain(positiveMessage);
            } else if (v == negativeButton && negativeMessage != null) {
                m = Message.obtain(negativeMessage);
            } else if (v == neutralButton && neutralMessage != null) {
                m = Message.obtain(neutralMessage);
            }
            if (m != null) {
                m.sendToTarget();
            }

            if ((v == positiveButton) && (positiveMessage != null) && (!buttonHandlerEnabled)) {
                return;
            }
            handler.obtainMessage(ButtonHandler.MSG_DISMISS_DIALOG, dialogInterface)
                    .sendToTarget();
        }
    };

    /**
     * Plain holder that AlertDialog.Builder fills; apply copies it into a controller before
     * installContent runs. cancelable defaults to true.
     */
    public static class AlertParams {

        public interface OnListViewCreatedListener {

            void onListViewCreated(ListView listview);
        }

        public final Context context;

        public final LayoutInflater inflater;

        public int iconId = -1;

        public Drawable icon;

        public CharSequence title;

        public CharSequence message;

        public CharSequence positiveText;

        public DialogInterface.OnClickListener positiveListener;

        public CharSequence negativeText;

        public DialogInterface.OnClickListener negativeListener;

        public CharSequence neutralText;

        public DialogInterface.OnClickListener neutralListener;

        public boolean cancelable;

        public DialogInterface.OnCancelListener cancelListener;

        public boolean forceInverseBackground;

        public DialogInterface.OnKeyListener keyListener;

        public CharSequence[] items;

        public ListAdapter adapter;

        public DialogInterface.OnClickListener itemClickListener;

        public Cursor cursor;

        public String labelColumn;

        public boolean isSingleChoice;

        public View view;

        public boolean viewSpacingSpecified = false;

        public AdapterView.OnItemSelectedListener onItemSelectedListener;

        public OnListViewCreatedListener onListViewCreatedListener;

        public int checkedItem = -1;

        public boolean recycleOnMeasure = true;

        public boolean skipListView;

        public AlertParams(Context context) {
            this.context = context;
            cancelable = true;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * setCustomView runs after createListView, yet a list still wins later, because setupView
         * overwrites customView with the list view.
         */
        public void apply(AlertController dialog) {
            if (title != null) {
                dialog.setTitle(title);
            } else {
                dialog.hideTitle();
            }

            if (message != null) {
                dialog.setMessage(message);
            }

            if (icon != null) {
                dialog.setIcon(icon);
            }

            // iconId starts at -1, so this step is skipped unless setIcon(int) was called. A value
            // of 0 passes the check and asks the controller to hide the icon.
            if (iconId >= 0) {
                dialog.setIcon(iconId);
            }

            // A null text skips the button. A non-null empty text still reaches setButton, but
            // setupButtonsPanel hides that button.
            if (positiveText != null) {
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, positiveText, positiveListener,
                        null);
            }

            if (negativeText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEGATIVE, negativeText, negativeListener,
                        null);
            }

            if (neutralText != null) {
                dialog.setButton(DialogInterface.BUTTON_NEUTRAL, neutralText, neutralListener,
                        null);
            }

            if (forceInverseBackground) {
                dialog.setForceInverseBackground(true);
            }

            // For a list, the client can either supply an array of items or an
            // adapter or a cursor
            if ((items != null) || (cursor != null) || (adapter != null)) {
                createListView(dialog);
            }

            if (view != null) {
                dialog.setCustomView(view);
            }
        }

        /**
         * Inflates the list, then picks an adapter in this order: a cursor first, then a supplied
         * adapter, then the items wrapped in a ChoiceListAdapter. It hands both list and adapter
         * to the controller, which attaches them in setupView. With skipListView set, it returns
         * before the controller learns of any list.
         */
        private void createListView(final AlertController dialog) {
            final ListView listView;
            listView = (ListView) inflater.inflate(ResourceIds.layout.alert_dialog_list, null);
            if (skipListView) {
                // the list view is not used
                return;
            }

            final ListAdapter adapter;

            // Single-choice lists use the layout with a check box; other lists use the plain row.
            // The cursor adapter maps labelColumn to text1 in either layout.
            int layout = ResourceIds.layout.alert_dialog_list_item;
            if (isSingleChoice) {
                layout = ResourceIds.layout.alert_dialog_list_item_choice;
            }

            if (cursor != null) {
                adapter = new SimpleCursorAdapter(context, layout, cursor,
                        new String[] {
                                labelColumn
                        },
                        new int[] {
                                ResourceIds.id.text1
                        });
            } else {
                if (this.adapter != null) {
                    adapter = this.adapter;
                } else {
                    adapter = new ChoiceListAdapter(context, items, layout, checkedItem);
                }
            }

            // The callback receives the list before its adapter is set, because that happens later
            // in setupView.
            if (onListViewCreatedListener != null) {
                onListViewCreatedListener.onListViewCreated(listView);
            }

            dialog.listAdapter = adapter;
            dialog.checkedItem = checkedItem;

            if (itemClickListener != null) {
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
                        // In single-choice mode, the tapped row becomes the checked one and the
                        // list redraws, and the dialog stays open. Other lists dismiss after the
                        // click callback. A supplied or cursor adapter gets no check update.
                        if (isSingleChoice && adapter instanceof ChoiceListAdapter) {
                            ((ChoiceListAdapter) adapter).checkedPosition = position;
                            ((ChoiceListAdapter) adapter).notifyDataSetChanged();
                        }
                        itemClickListener.onClick(dialog.dialogInterface, position);
                        if (!isSingleChoice) {
                            dialog.dialogInterface.dismiss();
                        }
                    }
                });
            }

            if (onItemSelectedListener != null) {
                listView.setOnItemSelectedListener(onItemSelectedListener);
            }

            dialog.listView = listView;
        }
    }

    /**
     * Adapter over a CharSequence array that checks only the row at checkedPosition; a
     * checkedPosition of -1 checks none.
     */
    private static class ChoiceListAdapter extends BaseAdapter {

        static class ItemHolder {

            TextView textView;
            CheckBox checkBox;
            View divider;

            public ItemHolder(View itemView) {
                textView = (TextView) itemView.findViewById(ResourceIds.id.text1);
                checkBox = (CheckBox) itemView.findViewById(ResourceIds.id.checkbox);
                divider = itemView.findViewById(ResourceIds.id.divider);
            }
        }

        private Context context;
        private CharSequence[] items;
        private int itemLayoutId;
        private int checkedPosition;

        public ChoiceListAdapter(Context context, CharSequence[] items, int itemLayoutId,
                int checkedPosition) {
            this.context = context;
            this.items = items;
            this.itemLayoutId = itemLayoutId;
            this.checkedPosition = checkedPosition;
        }

        @Override
        public int getCount() {
            return items != null ? items.length : 0;
        }

        @Override
        public Object getItem(int position) {
            return getItemText(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public CharSequence getItemText(int position) {
            // A null array yields an empty string; getCount then reports 0, so the list asks for
            // no rows.
            return items != null ? items[position] : "";
        }

        /**
         * Reuses convertView when its tag is an ItemHolder; a recycled view with any other tag is
         * returned without being bound. The check state is set on every bind, because a recycled
         * row may still show an earlier row's check.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ItemHolder holder = null;
            View itemView = convertView;
            if (itemView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                itemView = inflater.inflate(itemLayoutId, parent, false);
                holder = new ItemHolder(itemView);
                itemView.setTag(holder);
            } else if (itemView.getTag() instanceof ItemHolder) {
                holder = (ItemHolder) itemView.getTag();
            }
            if (holder != null) {
                holder.textView.setText(items[position]);
                if (holder.checkBox != null) {
                    if (position == checkedPosition) {
                        holder.checkBox.setChecked(true);
                    } else {
                        holder.checkBox.setChecked(false);
                    }
                }
                // The divider shows under every row except the last. With three items, rows 0 and
                // 1 show it and row 2 hides it.
                if (position < getCount() - 1) {
                    holder.divider.setVisibility(View.VISIBLE);
                } else {
                    holder.divider.setVisibility(View.GONE);
                }
            }
            return itemView;
        }
    }

    /**
     * ListView subclass carrying a recycleOnMeasure flag that starts as true.
     */
    public static class RecycleListView extends ListView {

        boolean recycleOnMeasure = true;

        public RecycleListView(Context context) {
            super(context);
        }

        public RecycleListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public RecycleListView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
        }

    }

    /**
     * Fixed pixel height for the content in setupView; -1, or any value not above 0, lets the
     * content fill the body.
     */
    private int listHeight = -1;
}
