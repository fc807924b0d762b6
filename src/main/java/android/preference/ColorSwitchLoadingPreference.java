/*
 * Shows a switch preference whose widget frame also holds a progress bar, and styles each row by
 * its place in a list. The constructor reads the position, divider and group settings from styled
 * attributes once. onCreateView inflates the row and widget layout. onBindView then syncs the
 * switch with the stored checked state, wires the inner listener, and picks the background and
 * divider. A user toggle goes through the preference change listener, which can veto the new
 * value.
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
import android.widget.ProgressBar;

import color.support.v7.appcompat.R;
import color.support.v7.widget.SwitchCompat;

public class ColorSwitchLoadingPreference extends SwitchPreference {

    // Item backgrounds indexed by list position: head, middle, tail, full.
    private static final int[] itemBackgrounds = new int[]{
        R.drawable.color_listitem_backgroud_head,
        R.drawable.color_listitem_backgroud_middle,
        R.drawable.color_listitem_backgroud_tail,
        R.drawable.color_listitem_backgroud_full
    };
    /**
     * Holds the switch of the current row: onCreateView sets it first, and each onBindView
     * replaces it with the switch found in the view being bound.
     */
    View switchWidget;
    private ProgressBar progressBar;
    /**
     * A single listener instance is shared by every bind, so detaching and reattaching it always
     * refers to the same object.
     */
    private final CheckedChangeListener checkedChangeListener = new CheckedChangeListener();
    /**
     * The list position that indexes itemBackgrounds. The constructor defaults it to 3, the full
     * background, and any value outside 0 to 3 falls back to the group selector when binding.
     */
    private int position = -1;
    private boolean showDivider = true;
    private boolean groupMode = false;
    private Drawable dividerDrawable;

    private class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        private CheckedChangeListener() {
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // A false answer from the change listener vetoes the toggle: the button is flipped
            // back and the preference keeps its value. Otherwise setChecked records the new value
            // on the preference.
            if (!ColorSwitchLoadingPreference.this.notifyChangeListener(Boolean.valueOf(isChecked))) {
                buttonView.setChecked(!isChecked);
            } else {
                ColorSwitchLoadingPreference.this.setChecked(isChecked);
            }
        }
    }

    private boolean notifyChangeListener(Object newValue) {
        // With no change listener registered, every new value is accepted.
        return getOnPreferenceChangeListener() == null ? true : getOnPreferenceChangeListener().onPreferenceChange(this, newValue);
    }

    public ColorSwitchLoadingPreference(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.colorSwitchLoadPreferenceStyle);
    }

    public ColorSwitchLoadingPreference(Context context, AttributeSet attrs, int defStyle) {
        this(context, attrs, defStyle, 0);
    }

    public ColorSwitchLoadingPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        // Values come from the ColorPreference styleable. showDivider passes its own initializer
        // as the default, so it stays true unless the attribute says otherwise.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorPreference, defStyleAttr, 0);
        this.position = a.getInt(R.styleable.ColorPreference_colorPreferencePosition, 3);
        this.showDivider = a.getBoolean(R.styleable.ColorPreference_colorShowDivider, this.showDivider);
        this.groupMode = a.getBoolean(R.styleable.ColorPreference_colorIsGroupMode, false);
        this.dividerDrawable = a.getDrawable(R.styleable.ColorPreference_colorDividerDrawable);
        // The typed array is recycled only after every value has been read from it.
        a.recycle();
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = layoutInflater.inflate(getLayoutResource(), parent, false);
        ViewGroup widgetFrame = (ViewGroup) layout.findViewById(16908312);
        int widgetResId = getWidgetLayoutResource();
        if (widgetFrame != null) {
            if (widgetResId != 0) {
                layoutInflater.inflate(widgetResId, widgetFrame);
                // Both lookups find something only when the inflated widget layout defines these
                // ids; otherwise the fields stay null.
                this.progressBar = (ProgressBar) widgetFrame.findViewById(R.id.colorProgressbarWidget);
                this.switchWidget = layout.findViewById(R.id.colorswitchWidget);
            } else {
                // An empty widget frame takes no space.
                widgetFrame.setVisibility(View.GONE);
            }
        }
        return layout;
    }

    @Override
    protected void onBindView(View view) {
        this.switchWidget = view.findViewById(R.id.colorswitchWidget);
        if (this.switchWidget != null && (this.switchWidget instanceof Checkable)) {
            // Clearing the listener first keeps the setChecked call below from pushing the stored
            // state through notifyChangeListener as if the user had toggled it.
            if (this.switchWidget instanceof SwitchCompat) {
                ((SwitchCompat) this.switchWidget).setOnCheckedChangeListener(null);
            }
            ((Checkable) this.switchWidget).setChecked(isChecked());
            if (this.switchWidget instanceof SwitchCompat) {
                SwitchCompat sw = (SwitchCompat) this.switchWidget;
                sw.setTextOn(getSwitchTextOn());
                sw.setTextOff(getSwitchTextOff());
                // The listener is attached only after the text and checked state are set, so just
                // later user toggles reach it.
                sw.setOnCheckedChangeListener(this.checkedChangeListener);
            }
        }
        int pos = getPosition();
        Resources res = getContext().getResources();
        res.getDimensionPixelSize(R.dimen.oppo_preference_group_padding);
        // For example, position 2 outside group mode gets the tail background, while group mode or
        // a position of -1 or 5 gets the group selector.
        if (this.groupMode || pos < 0 || pos > 3) {
            view.setBackgroundResource(R.drawable.color_group_list_selector_item);
        } else {
            view.setBackgroundResource(itemBackgrounds[pos]);
        }
        View div = view.findViewById(R.id.color_preference_divider);
        if (div != null) {
            // A divider drawable given in attributes wins over both default divider resources.
            if (this.dividerDrawable != null) {
                div.setBackgroundDrawable(this.dividerDrawable);
            } else if (this.groupMode) {
                div.setBackgroundResource(R.drawable.color_divider_preference_group);
            } else {
                div.setBackgroundResource(R.drawable.color_divider_preference_default);
            }
            // Only head and middle items show the divider below them.
            boolean dividerVisible = ((pos == 1 || pos == 0) && this.showDivider) ? true : false;
            div.setVisibility(dividerVisible ? 0 : 4);
        }
        // The superclass bind runs last, after this class has set up the switch, background and
        // divider.
        super.onBindView(view);
    }

    public int getPosition() {
        return this.position;
    }
}
