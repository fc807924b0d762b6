/*
 * Styles a switch preference by its place in a list and sends switch toggles through the
 * preference change listener. The constructor reads the position, divider and group-mode
 * attributes once. onCreateView inflates the row and puts the widget layout into the widget frame.
 * On each bind, onBindView syncs the switch with the stored checked state, attaches the shared
 * listener, and picks the row background and divider. If the change listener rejects a toggle, the
 * button is set back.
 */
package android.preference;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CompoundButton;

import color.support.v7.appcompat.R;
import color.support.v7.widget.SwitchCompat;

public class ColorSwitchPreference extends SwitchPreference {

    /**
     * The same listener instance is detached and reattached on every bind.
     */
    private final CheckedChangeListener checkedChangeListener = new CheckedChangeListener();
    /**
     * Index into itemBackgrounds. The constructor defaults it to 3 (full), and values outside 0 to
     * 3 select the group background instead.
     */
    private int position = -1;
    private boolean showDivider = true;
    private boolean groupMode = false;
    /**
     * Null unless the divider attribute is set; when non-null it replaces the default divider
     * resources.
     */
    private Drawable dividerDrawable;
    // Item backgrounds indexed by list position: head, middle, tail, full.
    private static final int[] itemBackgrounds = new int[]{
        R.drawable.color_listitem_backgroud_head,
        R.drawable.color_listitem_backgroud_middle,
        R.drawable.color_listitem_backgroud_tail,
        R.drawable.color_listitem_backgroud_full
    };

    private class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        private CheckedChangeListener() {
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // On a veto the button is turned back and the preference keeps its old value. On
            // acceptance setChecked stores the new value.
            if (!ColorSwitchPreference.this.notifyChangeListener(Boolean.valueOf(isChecked))) {
                buttonView.setChecked(!isChecked);
            } else {
                ColorSwitchPreference.this.setChecked(isChecked);
            }
        }
    }

    private boolean notifyChangeListener(Object newValue) {
        // No registered change listener means every value is accepted.
        return getOnPreferenceChangeListener() == null ? true : getOnPreferenceChangeListener().onPreferenceChange(this, newValue);
    }

    public ColorSwitchPreference(Context context, AttributeSet attrs) {
        // Without an explicit style, the platform switch preference style supplies the defaults.
        this(context, attrs, android.R.attr.switchPreferenceStyle);
    }

    public ColorSwitchPreference(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public ColorSwitchPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        // The showDivider field initializer acts as the default, so a missing attribute leaves
        // dividers enabled.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorPreference, defStyleAttr, 0);
        this.position = a.getInt(R.styleable.ColorPreference_colorPreferencePosition, 3);
        this.showDivider = a.getBoolean(R.styleable.ColorPreference_colorShowDivider, this.showDivider);
        this.groupMode = a.getBoolean(R.styleable.ColorPreference_colorIsGroupMode, false);
        this.dividerDrawable = a.getDrawable(R.styleable.ColorPreference_colorDividerDrawable);
        a.recycle();
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(getLayoutResource(), parent, false);
        // If the frame is not found, the layout is returned as inflated; if no widget layout is
        // set, the frame is hidden so it takes no space.
        ViewGroup widgetFrame = (ViewGroup) layout.findViewById(16908312);
        int widgetResId = getWidgetLayoutResource();
        if (widgetFrame != null) {
            if (widgetResId != 0) {
                layoutInflater.inflate(widgetResId, widgetFrame);
            } else {
                // An empty widget frame collapses.
                widgetFrame.setVisibility(View.GONE);
            }
        }
        return layout;
    }

    @Override
    protected void onBindView(View view) {
        // The switch is looked up again on every bind rather than kept in a field, so it always
        // belongs to the view being bound.
        View switchWidget = view.findViewById(R.id.switchWidget);
        if (switchWidget != null && (switchWidget instanceof Checkable)) {
            // The listener is removed before syncing the checked state, so restoring the stored
            // value does not fire the change callback.
            if (switchWidget instanceof SwitchCompat) {
                ((SwitchCompat) switchWidget).setOnCheckedChangeListener(null);
            }
            ((Checkable) switchWidget).setChecked(isChecked());
            if (switchWidget instanceof SwitchCompat) {
                SwitchCompat sw = (SwitchCompat) switchWidget;
                sw.setTextOn(getSwitchTextOn());
                sw.setTextOff(getSwitchTextOff());
                // Reattaching after the state is synced means only later user toggles reach the
                // listener.
                sw.setOnCheckedChangeListener(this.checkedChangeListener);
            }
        }
        int pos = getPosition();
        Resources res = getContext().getResources();
        res.getDimensionPixelSize(R.dimen.oppo_preference_group_padding);
        // For example, position 1 outside group mode gets the middle background, and group mode
        // always gets the group selector whatever the position.
        if (this.groupMode || pos < 0 || pos > 3) {
            view.setBackgroundResource(R.drawable.color_group_list_selector_item);
        } else {
            view.setBackgroundResource(itemBackgrounds[pos]);
        }
        View div = view.findViewById(R.id.color_preference_divider);
        if (div != null) {
            if (this.dividerDrawable != null) {
                div.setBackgroundDrawable(this.dividerDrawable);
            } else if (this.groupMode) {
                div.setBackgroundResource(R.drawable.color_divider_preference_group);
            } else {
                div.setBackgroundResource(R.drawable.color_divider_preference_default);
            }
            // Only head and middle items show the divider below them.
            boolean dividerVisible = ((pos == 1 || pos == 0) && this.showDivider) ? true : false;
            // For example, position 0 with showDivider set shows the divider, while position 2 or
            // 3, or showDivider cleared, hides it.
            div.setVisibility(dividerVisible ? 0 : 4);
        }
        // The superclass bind comes after this class's own background and divider setup.
        super.onBindView(view);
    }

    public int getPosition() {
        return this.position;
    }

    @Override
    protected void onClick() {
        super.onClick();
    }
}
