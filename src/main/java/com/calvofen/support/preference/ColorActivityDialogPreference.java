/*
 * Shows a ListPreference's entries in a full-window activity-style dialog rather than the stock
 * alert list, and styles the preference row itself. A click opens the dialog only if none is
 * showing. showDialog records the current value's index and builds the dialog, list view and
 * adapter, then copies a back title from the host activity's action bar. Tapping a row stores its
 * index in currentIndex and marks the result positive before dismissing. The dismiss listener then
 * reaches onDialogClosed, which writes the chosen entry value. onBindView separately applies the
 * jump mark, up to three status texts, a background picked from the position attribute, and a
 * divider.
 */
package com.calvofen.support.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import color.support.v7.app.ActionBar;
import color.support.v7.app.AppCompatDialog;
import color.support.v7.app.AppCompatPreferenceActivity;
import color.support.v7.appcompat.R;

import com.calvofen.support.actionbar.util.ActionBarUtil;
import com.calvofen.support.util.RomVersionUtil;

/**
 * List preference that shows its entries as a single-choice list in an
 * activity-style dialog.
 */
@SuppressWarnings("deprecation")
public class ColorActivityDialogPreference extends ListPreference {

    /**
     * Index 0 is the head background, 1 the middle, 2 the tail and 3 a single item. getView
     * indexes it by list row, and onBindView indexes it by the position attribute.
     */
    private static final int[] listItemBackgrounds = {
            R.drawable.color_listitem_backgroud_head, 
            R.drawable.color_listitem_backgroud_middle, 
            R.drawable.color_listitem_backgroud_tail,
            R.drawable.color_listitem_backgroud_full };

    /**
     * Holds the last dialog built; onClick reads it to avoid stacking a second dialog on one that
     * is still showing.
     */
    private AppCompatDialog dialog;
    /**
     * Set to the selected entry's index by showDialog and by a row tap. findIndexOfValue gives -1
     * when the current value is not among the entry values, and then no row is pre-checked.
     */
    private int currentIndex;

    private int unusedFlags = 0;
    /**
     * Replaced in the constructor by the position attribute, which defaults to 3.
     */
    private int position = -1;
    private boolean showDivider = true;
    private boolean isGroupMode = false;

    Context context;
    Drawable jumpMarkDrawable;
    CharSequence statusText1;
    CharSequence statusText2;
    CharSequence statusText3;
    private Drawable dividerDrawable;

    private String defaultBackTitle;

    public ColorActivityDialogPreference(Context context, AttributeSet attrs, int defStyle,
            int unusedFlags) {
        super(context, attrs);
        this.context = context;

        // Two styleable sets are read one after the other, and each TypedArray is recycled before
        // the next is obtained.
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.ColorJumpPreference, defStyle, 0);
        jumpMarkDrawable = typedArray
                .getDrawable(R.styleable.ColorJumpPreference_color_jump_mark);
        statusText1 = typedArray
                .getText(R.styleable.ColorJumpPreference_color_jump_status1);
        statusText2 = typedArray
                .getText(R.styleable.ColorJumpPreference_color_jump_status2);
        statusText3 = typedArray
                .getText(R.styleable.ColorJumpPreference_color_jump_status3);
        typedArray.recycle();

        typedArray = context.obtainStyledAttributes(attrs, R.styleable.ColorPreference,
                defStyle, 0);
        // The default of 3 selects the single-item background in onBindView.
        position = typedArray.getInt(R.styleable.ColorPreference_colorPreferencePosition,
                3);
        showDivider = typedArray.getBoolean(R.styleable.ColorPreference_colorShowDivider,
                showDivider);
        isGroupMode = typedArray.getBoolean(R.styleable.ColorPreference_colorIsGroupMode, false);
        dividerDrawable = typedArray.getDrawable(R.styleable.ColorPreference_colorDividerDrawable);
        typedArray.recycle();
        defaultBackTitle = context.getResources().getString(R.string.color_actionbar_back_title_default_text);
    }

    public ColorActivityDialogPreference(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public ColorActivityDialogPreference(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.dialogPreferenceStyle);
    }

    private int findValueIndex() {
        return findIndexOfValue(getValue());
    }

    @Override
    protected void onClick() {
        // A dialog that was dismissed no longer shows, so a new one is built each time the row is
        // clicked after that.
        if (dialog == null || !dialog.isShowing()) {
            showDialog(null);
        }
    }

    @Override
    protected void showDialog(Bundle state) {
        currentIndex = findValueIndex();

        // The action bar's home item closes the dialog like a back press, without marking the
        // result positive.
        final AppCompatDialog appCompatActivityDialog = new AppCompatDialog(getContext(), R.style.Theme_ColorSupport_ActivityDialog){
            @Override
            public boolean onMenuItemSelected(int featureId, MenuItem item) {
                if (item.getItemId() == android.R.id.home) {
                    dismiss();
                    return true;
                }
                return super.onMenuItemSelected(featureId, item);
            }
        };
        dialog = appCompatActivityDialog;

        // The system-bar flags are applied only above KitKat Watch and when the reported ROM
        // version is at least 6.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH && RomVersionUtil.getRomVersion() >= 6){
            appCompatActivityDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            int flag;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                flag = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else{
                flag = 0x00000010;
            }
            // The flag is ORed into the decor view's existing flags, so the flags already there
            // are kept.
            appCompatActivityDialog.getWindow().getDecorView().setSystemUiVisibility(appCompatActivityDialog.getWindow().getDecorView().getSystemUiVisibility() | flag);
        }

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        final ListView listView = (ListView) layoutInflater.inflate(R.layout.color_preference_listview, null);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            listView.setFitsSystemWindows(true);
            listView.setClipToPadding(false);
            // clipToPadding is off, so rows scroll under the top padding. That padding is
            // recomputed on each inset change as the M5 dimension plus the system window's top
            // inset. For example, 24 + 63 gives 87 px.
            listView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    if (v != null && insets != null) {
                        int contrastHeight = getContext().getResources().getDimensionPixelOffset(R.dimen.M5);
                        v.setPadding(v.getPaddingStart(), contrastHeight + insets.getSystemWindowInsetTop(), v.getPaddingEnd(), v.getPaddingBottom());
                    }
                    return insets;
                }
            });
        }

        StableIdArrayAdapter stableIdArrayAdapter = new StableIdArrayAdapter(getContext(),
                R.layout.color_preference_listview_item,
                R.id.checkedtextview, getEntries()) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                // Checked positions count header views, so the header count is added to turn the
                // adapter position into a list position.
                if (position == currentIndex) {
                    listView.setItemChecked(listView.getHeaderViewsCount()+position, true);
                }

                View divider = view.findViewById(R.id.coloritemdiver);
                int count = getCount();

                if (divider != null) {
                    // For example, with 3 entries, rows 0 and 1 show a divider and row 2, the
                    // last, does not. With a single entry, no row shows one.
                    if (count == 1 || position == count - 1) {
                        divider.setVisibility(View.GONE);
                    } else {
                        divider.setVisibility(View.VISIBLE);
                        if (isGroupMode) {
                            divider.setBackgroundResource(R.drawable.color_divider_preference_group);
                        } else {
                            divider.setBackgroundResource(R.drawable.color_divider_preference_default);
                        }
                    }
                }

                // For example, with 3 entries, rows 0, 1 and 2 get head, middle and tail, while a
                // lone entry gets the full background. Group mode uses one selector for every row.
                if (!isGroupMode) {
                    if (count == 1) {
                        view.setBackgroundResource(listItemBackgrounds[3]);
                    } else {
                        if (position == 0) {
                            view.setBackgroundResource(listItemBackgrounds[0]);
                        } else if (position == (count - 1)) {
                            view.setBackgroundResource(listItemBackgrounds[2]);
                        } else {
                            view.setBackgroundResource(listItemBackgrounds[1]);
                        }
                    }
                } else {
                    view.setBackgroundResource(R.drawable.color_group_list_selector_item);
                }
                return view;
            }
        };
        ActionBar ab = null;
        String backTitle = null;
        // A back title is only read when the preference lives in an AppCompatPreferenceActivity
        // that has an action bar. Otherwise it stays null.
        if (getContext() instanceof AppCompatPreferenceActivity) {
            ab = ((AppCompatPreferenceActivity) getContext()).getSupportActionBar();
            if (null != ab) {
                backTitle = (String) ab.b();
            }
        }
        listView.setAdapter(stableIdArrayAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Header views are subtracted so currentIndex matches the entry arrays. For
                // example, list position 2 with one header gives 1.
                currentIndex = position-listView.getHeaderViewsCount();
                // Records the positive button as if a dialog button had been pressed, so the
                // dismiss that follows reports a positive result.
                ColorActivityDialogPreference.this.onClick(null, DialogInterface.BUTTON_POSITIVE);
                appCompatActivityDialog.dismiss();
            }
        });
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        appCompatActivityDialog.setContentView(listView);
        // The preference itself is the dismiss listener, so closing the dialog by any route goes
        // through onDismiss and then onDialogClosed.
        appCompatActivityDialog.setOnDismissListener(this);
        appCompatActivityDialog.show();
        ActionBar actionBar = appCompatActivityDialog.getSupportActionBar();
        if (null != actionBar) {
            actionBar.a(getDialogTitle());
            actionBar.a(true);
            // A null or empty back title falls back to the default string loaded in the
            // constructor.
            ActionBarUtil.setBackTitle(actionBar,
                    (null == backTitle ? defaultBackTitle : (backTitle.equals("") ? defaultBackTitle : backTitle)));
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog){
        super.onDismiss(dialog);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // The superclass is always told the result was negative, so it applies no value itself.
        // This method writes the value instead.
        super.onDialogClosed(false);
        // The chosen index is used directly against getEntryValues. If the value is not found (-1)
        // or there are no entry values, nothing is written.
        if (positiveResult && (currentIndex >= 0) && (getEntryValues() != null)) {
            String value = getEntryValues()[currentIndex].toString();
            // The change listener can veto the new value. If it returns false, the stored value
            // stays as it was.
            if (callChangeListener(value)) {
                setValue(value);
            }
        }
    }

    /**
     * Each row's id is its position, and the ids are declared stable.
     */
    private static class StableIdArrayAdapter extends ArrayAdapter<CharSequence> {

        public StableIdArrayAdapter(Context context, int resId, int textViewResId,
                CharSequence[] objects) {
            super(context, resId, textViewResId, objects);
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);

        // process color_preference_widget_jump
        View jumpView = view
                .findViewById(R.id.color_preference_widget_jump);
        // The jump mark shows only when a drawable was given in the attributes. Otherwise the view
        // is removed from layout.
        if (null != jumpView) {
            if (null != jumpMarkDrawable) {
                jumpView.setBackgroundDrawable(jumpMarkDrawable);
                jumpView.setVisibility(View.VISIBLE);
            } else {
                jumpView.setVisibility(View.GONE);
            }
        }

        TextView widget = (TextView) view
                .findViewById(R.id.color_statusText1);
        if (null != widget) {
            CharSequence status = statusText1;
            // A status text that is null or empty hides its view. For example, status1 "On" shows,
            // while an unset status2 is hidden.
            if (!TextUtils.isEmpty(status)) {
                widget.setText(status);
                widget.setVisibility(View.VISIBLE);
            } else {
                widget.setVisibility(View.GONE);
            }
        }

        widget = (TextView) view
                .findViewById(R.id.color_statusText2);
        if (null != widget) {
            CharSequence status = statusText2;
            if (!TextUtils.isEmpty(status)) {
                widget.setText(status);
                widget.setVisibility(View.VISIBLE);
            } else {
                widget.setVisibility(View.GONE);
            }
        }

        widget = (TextView) view
                .findViewById(R.id.color_statusText3);
        if (null != widget) {
            CharSequence status = statusText3;
            if (!TextUtils.isEmpty(status)) {
                widget.setText(status);
                widget.setVisibility(View.VISIBLE);
            } else {
                widget.setVisibility(View.GONE);
            }
        }

        int position = this.getPosition();
        context.getResources().getDimensionPixelSize(R.dimen.oppo_preference_group_padding);
        // Positions 0 to 3 pick the matching array background; position 1, for example, gets the
        // middle one. Group mode, or any position outside that range, uses the group selector.
        if (isGroupMode || position < 0 || position > 3) {
            view.setBackgroundResource(R.drawable.color_group_list_selector_item);
        } else {
            view.setBackgroundResource(listItemBackgrounds[position]);
        }

        View divider = view.findViewById(R.id.color_preference_divider);
        if (null != divider) {
            // A divider drawable from the attributes takes precedence over both built-in divider
            // resources.
            if (dividerDrawable != null) {
                divider.setBackgroundDrawable(dividerDrawable);
            } else {
                if (isGroupMode) {
                    divider.setBackgroundResource(R.drawable.color_divider_preference_group);
                } else {
                    divider.setBackgroundResource(R.drawable.color_divider_preference_default);
                }
            }
            // The divider is shown only for positions 0 and 1, and only when showDivider is set.
            // Otherwise it is made INVISIBLE, so it still takes its space in the row.
            boolean cond = (position == 1 || position == 0) && showDivider;
            divider.setVisibility(cond ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public int getPosition(){
        return position;
    }

}
