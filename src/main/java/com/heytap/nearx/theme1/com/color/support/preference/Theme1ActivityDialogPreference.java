/*
 * Replaces the standard list-choice dialog with a full-screen AppCompatDialog holding a toolbar, a
 * NearAppBarLayout and a single-choice ListView of the entries. showDialog records the current
 * value's index, resets the recorded button to negative, builds the window and list, and shows the
 * dialog with this preference as its dismiss listener. Picking a row records a positive button and
 * dismisses, so the dismiss path reaches onDialogClosed, which stores the matching entry value if
 * the change listener allows it. onBindView decorates the preference row itself with an optional
 * jump mark, up to three status texts and a rounded or grouped background chosen by position.
 */
package com.heytap.nearx.theme1.com.color.support.preference;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Color;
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.view.ViewCompat;

import com.heytap.nearx.theme1.color.support.design.widget.NearAppBarLayout;
import com.heytap.nearx.theme1.color.support.v7.widget.Toolbar;
import com.heytap.nearx.theme1.com.color.support.util.ButtonUtils;
import com.heytap.nearx.theme1.com.color.support.util.DrawableUtil;
import com.heytap.nearx.theme1.com.color.support.util.DrawableTintUtil;
import com.heytap.nearx.theme1.com.color.support.util.RomUtil;
import com.brivozo.R;

public class Theme1ActivityDialogPreference extends ListPreference {

    private int groupPosition = 0;
    /**
     * Index into itemBackgrounds: 0 head, 1 middle, 2 tail, 3 single item; read from XML with 3 as
     * the default.
     */
    private int preferencePosition = -1;//当前选项位置 首 中 尾三个位置
    /**
     * 是否显示分割线
     */
    @SuppressWarnings("unused")
    private boolean showDivider = true;

    /**
     * When true, rows use the group selector background instead of the rounded pieces; XML
     * defaults it to true.
     */
    private boolean groupMode = false;

    Drawable jumpMarkDrawable;
    CharSequence status1Text;
    CharSequence status2Text;
    CharSequence status3Text;
    /**
     * Context passed to the constructor, used for the back-arrow drawable, the status bar height
     * and dimension lookups.
     */
    Context themeContext;


    public Theme1ActivityDialogPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs);

        this.themeContext = context;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorJumpPreference, defStyleAttr, 0);
        jumpMarkDrawable = DrawableUtil.getDrawable(context, a, R.styleable.ColorJumpPreference_color_jump_mark);
        status1Text = a.getText(R.styleable.ColorJumpPreference_color_jump_status1);
        status2Text = a.getText(R.styleable.ColorJumpPreference_color_jump_status2);
        status3Text = a.getText(R.styleable.ColorJumpPreference_color_jump_status3);
        a.recycle();

        a = context.obtainStyledAttributes(attrs, R.styleable.ColorPreference, defStyleAttr, 0);
        preferencePosition = a.getInt(R.styleable.ColorPreference_colorPreferencePosition, 3);
        showDivider = a.getBoolean(R.styleable.ColorPreference_colorShowDivider, showDivider);
        groupMode = a.getBoolean(R.styleable.ColorPreference_colorIsGroupMode, true);
        dividerDrawable = DrawableUtil.getDrawable(context, a, R.styleable.ColorPreference_colorDividerDrawable);
        a.recycle();

        backTitle = context.getResources().getString(R.string.color_actionbar_back_title_default_text);

    }

    public Theme1ActivityDialogPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public Theme1ActivityDialogPreference(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.dialogPreferenceStyle);
    }

    // 分隔线
    private Drawable dividerDrawable;
    /**
     * Dialog currently or last shown; onClick checks it so a second tap does not open another
     * while one is visible.
     */
    private AppCompatDialog dialog;
    /**
     * Index into the entries of the chosen row; -1 when the current value matches no entry value,
     * in which case no row is checked.
     */
    private int selectedIndex;
    private String backTitle;

    // 圆角背景：首、中、尾、单项
    private static final int itemBackgrounds[] = new int[]{R.drawable.color_listitem_backgroud_head,
            R.drawable.color_listitem_backgroud_middle, R.drawable.color_listitem_backgroud_tail, R.drawable.color_listitem_backgroud_full};

    private int findSelectedIndex() {
        return findIndexOfValue(getValue());
    }

    @Override
    protected void onClick() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        showDialog(null);
    }

    @Override
    protected void showDialog(Bundle state) {
        selectedIndex = findSelectedIndex();
        // Records the negative button in the parent DialogPreference, so a dismiss by back, home
        // or the toolbar arrow reports a negative result and leaves the value unchanged.
        onClick(null, DialogInterface.BUTTON_NEGATIVE);

        final AppCompatDialog activityDialog = new AppCompatDialog(getContext(), R.style.Theme_ColorSupport_ActivityDialog) {

            @Override
            public boolean onMenuItemSelected(int featureId, MenuItem item) {
                // The home item closes the dialog like the toolbar's navigation arrow.
                if (item.getItemId() == android.R.id.home) {
                    this.dismiss();
                    return true;
                }
                return super.onMenuItemSelected(featureId, item);
            }
        };

        dialog = activityDialog;
        // setSystemUiVisibility replaces the flags here; the later call ORs onto the current flags
        // so the full-screen layout flag is kept.
        activityDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        /**
         * 透明状态栏
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activityDialog.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // Light status bar icons are requested only from API 21 on and when RomUtil reports
        // version 6 or higher.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH && RomUtil.getRomVersion() >= 6) {
            activityDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : 16;
            activityDialog.getWindow().getDecorView().setSystemUiVisibility(activityDialog.getWindow().getDecorView().getSystemUiVisibility() | flag);

        }
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.color_preference_listview, null);
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        toolbar.setTitle(getDialogTitle());
        toolbar.setNavigationIcon(DrawableTintUtil.tintDrawable(DrawableUtil.getDrawable(themeContext, R.drawable.color_back_arrow), Color.DKGRAY));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        final NearAppBarLayout appBarLayout = rootView.findViewById(R.id.abl);

        // 为状态栏留出顶部间距
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Top padding equal to the status bar height keeps the toolbar below the transparent
            // status bar; getStatusBarHeight returns -1 if the dimension is not found.
            appBarLayout.setPadding(0, getStatusBarHeight(themeContext), 0, 0);
        }
        final ListView listView = rootView.findViewById(R.id.color_preference_listview);
        ViewCompat.setNestedScrollingEnabled(listView, true);
        // Posted so the bar's measured height is read after layout; the list gets that height as
        // top padding and, with clipping off, its rows scroll up under the bar.
        appBarLayout.post(new Runnable() {
            @Override
            public void run() {
                final int headerViewHeight = appBarLayout.getMeasuredHeight();
                headerSpacer = new View(getContext());
                headerSpacer.setVisibility(View.INVISIBLE);
                headerSpacer.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headerViewHeight));
                listView.setPadding(0, headerViewHeight, 0, 0);
                listView.setClipToPadding(false);
                listView.smoothScrollByOffset(-headerViewHeight);
            }
        });

        // 根据系统窗口边衬调整列表顶部间距
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            listView.setFitsSystemWindows(true);
            listView.setClipToPadding(false);
            // From API 21 this listener also sets the list's top padding, to the system window top
            // inset plus the M5 dimension; the posted runnable and this listener write the same
            // padding, so whichever runs last decides it.
            listView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    if (v != null && insets != null) {
                        int paddingTop = getContext().getResources().getDimensionPixelOffset(R.dimen.M5);
                        v.setPadding(v.getPaddingStart(), insets.getSystemWindowInsetTop() + paddingTop, v.getPaddingEnd(), v.getPaddingBottom());
                    }
                    return insets;
                }
            });

        }

        listView.setAdapter(new CheckedItemAdapter(getContext(), R.layout.color_preference_listview_item,
                R.id.checkedtextview, getEntries()) {
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                convertView = super.getView(position, convertView, parent);
                // ListView positions count header views, so the adapter position is shifted by
                // getHeaderViewsCount before checking the row.
                if (position == selectedIndex) {
                    listView.setItemChecked(listView.getHeaderViewsCount() + position, true);
                }
                View coloritemdiver = convertView.findViewById(R.id.coloritemdiver);
                int size = getCount();

                if (coloritemdiver != null) {
                    // No divider under the last row; every other row gets the group or default
                    // divider drawable.
                    if (size == 1 || position == size - 1) {
                        coloritemdiver.setVisibility(View.GONE);
                    } else {
                        coloritemdiver.setVisibility(View.VISIBLE);
                        if (groupMode) {
                            coloritemdiver.setBackgroundResource(R.drawable.color_divider_preference_group);
                        } else {
                            coloritemdiver.setBackgroundResource(R.drawable.color_divider_preference_default);
                        }

                    }
                }

                // 未分组，则添加圆角背景
                {
                    // Rounded pieces by position: with 3 entries, rows 0, 1 and 2 get head, middle
                    // and tail; a single entry gets the full background.
                    if (!groupMode) {
                        if (size == 1) {
                            convertView.setBackgroundResource(itemBackgrounds[3]);
                        } else if (position == 0) {
                            convertView.setBackgroundResource(itemBackgrounds[0]);
                        } else if (position == size - 1) {
                            convertView.setBackgroundResource(itemBackgrounds[2]);
                        } else {
                            convertView.setBackgroundResource(itemBackgrounds[1]);
                        }
                    } else {
                        convertView.setBackgroundResource(R.drawable.color_group_list_selector_item);
                    }
                }

                return convertView;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(final AdapterView<?> parent, View view, int position, long id) {

                // Converts the list position back to an entry index by removing the header count.
                Theme1ActivityDialogPreference.this.selectedIndex = position - listView.getHeaderViewsCount();
                // Records the positive button before dismissing, so the dismiss path calls
                // onDialogClosed(true).
                Theme1ActivityDialogPreference.this.onClick(null, DialogInterface.BUTTON_POSITIVE);
                activityDialog.dismiss();
            }
        });

        // Single choice mode lets setItemChecked in getView mark exactly one row.
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

        activityDialog.setContentView(rootView);
        // This preference is the dismiss listener, which is how onDismiss and then onDialogClosed
        // run whichever way the dialog closes.
        activityDialog.setOnDismissListener(this);
        activityDialog.show();
    }


    /**
     * Uses each position as its item id and reports stable ids, which ListView uses to keep
     * checked state by id.
     */
    private static class CheckedItemAdapter extends ArrayAdapter<CharSequence> {

        public CheckedItemAdapter(Context context, int resource, int textViewResourceId,
                                  CharSequence[] objects) {
            super(context, resource, textViewResourceId, objects);

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }
    }

    /**
     * Delegates to DialogPreference, which calls onDialogClosed with whether the recorded button
     * was positive.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        // Passes false to the parent so ListPreference does not apply its own selection; the value
        // is stored below instead.
        super.onDialogClosed(false);
        // A negative result, a -1 index or missing entry values leave the value as is; otherwise
        // the change listener can still veto before setValue stores it.
        if (positiveResult && selectedIndex >= 0 && getEntryValues() != null) {
            String value = getEntryValues()[selectedIndex].toString();
            if (callChangeListener(value)) {
                setValue(value);
            }
        }
    }

    @Override
    protected void onBindView(View view) {
        super.onBindView(view);
        View jumpImageView = view.findViewById(R.id.color_preference_widget_jump);
        if (null != jumpImageView) {
            ButtonUtils.setForceDarkAllowed(jumpImageView, false);

            // The jump mark shows only when a drawable was given in XML; each status text shows
            // only when non-empty.
            if (null != this.jumpMarkDrawable) {
                jumpImageView.setBackgroundDrawable(this.jumpMarkDrawable);
                jumpImageView.setVisibility(View.VISIBLE);
            } else {
                jumpImageView.setVisibility(View.GONE);
            }
        }

        TextView statusText1View = (TextView) view.findViewById(R.id.color_statusText1);
        if (null != statusText1View) {
            final CharSequence txt = this.status1Text;
            if (!TextUtils.isEmpty(txt)) {
                statusText1View.setText(txt);
                statusText1View.setVisibility(View.VISIBLE);
            } else {
                statusText1View.setVisibility(View.GONE);
            }
        }
        TextView statusText2View = (TextView) view.findViewById(R.id.color_statusText2);
        if (null != statusText2View) {
            final CharSequence txt = this.status2Text;
            if (!TextUtils.isEmpty(txt)) {
                statusText2View.setText(txt);
                statusText2View.setVisibility(View.VISIBLE);
            } else {
                statusText2View.setVisibility(View.GONE);
            }
        }
        TextView statusText3View = (TextView) view.findViewById(R.id.color_statusText3);
        if (null != statusText3View) {
            final CharSequence txt = this.status3Text;
            if (!TextUtils.isEmpty(txt)) {
                statusText3View.setText(txt);
                statusText3View.setVisibility(View.VISIBLE);
            } else {
                statusText3View.setVisibility(View.GONE);
            }
        }
        int group = getPreferencePosition();
        themeContext.getResources().getDimensionPixelSize(R.dimen.theme1_preference_group_padding);
        // Out-of-range positions or group mode fall back to the group selector; for example,
        // position 2 outside group mode gets the tail background.
        if (!groupMode && group >= 0 && group <= 3) {
            view.setBackgroundResource(itemBackgrounds[group]);
        } else {
            view.setBackgroundResource(R.drawable.color_group_list_selector_item);
        }
    }

    public int getPreferencePosition() {
        return preferencePosition;
    }

    private View headerSpacer;

    /**
     * 获取状态栏高度，获取失败时返回-1
     */
    public static int getStatusBarHeight(Context context) {
        int statusBarHeight = -1;
        //获取status_bar_height资源的ID
        int resourceId = context.getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            //根据资源ID获取响应的尺寸值
            try {
                statusBarHeight = context.getApplicationContext().getResources().getDimensionPixelSize(resourceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return statusBarHeight;
    }
}
