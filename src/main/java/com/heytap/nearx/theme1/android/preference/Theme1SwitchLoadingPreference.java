/*
 * A switch preference whose row is inflated here and whose checkable widget, found by id
 * colorswitchWidget, mirrors the stored checked state and can show a loading state. The
 * constructor reads position, divider, group mode and click-span attributes once, and onBindView
 * uses them on every bind to pick the row background and divider and to make summary links
 * clickable. In onBindView, listeners are detached, the switch is synced to isChecked, and then
 * CheckedChangeListener is reattached. From then on, user toggles go through the registered change
 * listener before they are stored.
 */
package com.heytap.nearx.theme1.android.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.preference.SwitchPreference;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.heytap.nearx.theme1.com.color.support.util.DrawableUtil;
import com.heytap.nearx.theme1.com.color.support.widget.Theme1LoadingView;
import com.heytap.nearx.theme1.com.color.support.widget.Theme1Switch;
import com.brivozo.R;

public class Theme1SwitchLoadingPreference extends SwitchPreference {
    /**
     * Row backgrounds indexed by position: 0 head, 1 middle, 2 tail, 3 full. onBindView only
     * indexes this array when groupMode is false and position lies within 0..3.
     */
    private static final int[] backgroundResIds = new int[]{R.drawable.color_listitem_backgroud_head,
            R.drawable.color_listitem_backgroud_middle,
            R.drawable.color_listitem_backgroud_tail,
            R.drawable.color_listitem_backgroud_full};
    /**
     * One listener instance is shared by every bind, so rebinding a row reattaches the same object
     * instead of allocating a new one.
     */
    private final CheckedChangeListener checkedListener = new CheckedChangeListener();
    /**
     * Assigned in onCreateView and again on every onBindView, so it refers to the switch of the
     * row bound most recently.
     */
    View switchView;
    private int position = -1;
    /**
     * Passed to the Theme1Switch on each bind; if it is null, the switch receives null.
     */
    private Theme1Switch.OnLoadingStateChangedListener loadingStateListener;
    private Theme1LoadingView loadingView;
    private boolean showDivider = true;
    private boolean groupMode = false;
    private Drawable dividerDrawable;
    private boolean enableClickSpan;

    /**
     * Returns true when no change listener is registered, so a toggle is accepted by default;
     * otherwise the listener's answer decides whether the new value is kept.
     */
    private boolean callPreferenceChangeListener(Object newValue) {
        if (getOnPreferenceChangeListener() == null) {
            return true;
        } else {
            return getOnPreferenceChangeListener().onPreferenceChange(this, newValue);
        }
    }


    public Theme1SwitchLoadingPreference(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.colorSwitchLoadPreferenceStyle);
    }

    public Theme1SwitchLoadingPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public Theme1SwitchLoadingPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        // When colorPreferencePosition is absent the row counts as position 3, and
        // colorIsGroupMode defaults to true, so the positional backgrounds apply only when a
        // layout sets group mode to false.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorPreference, defStyleAttr, 0);
        this.position = a.getInt(R.styleable.ColorPreference_colorPreferencePosition, 3);
        this.showDivider = a.getBoolean(R.styleable.ColorPreference_colorShowDivider, this.showDivider);
        this.groupMode = a.getBoolean(R.styleable.ColorPreference_colorIsGroupMode, true);
        this.dividerDrawable = DrawableUtil.getDrawable(context, a, R.styleable.ColorPreference_colorDividerDrawable);
        this.enableClickSpan = a.getBoolean(R.styleable.ColorPreference_colorEnalbeClickSpan, false);
        a.recycle();
    }

    @Override
    protected View onCreateView(ViewGroup parent) {
        super.onCreateView(parent);
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The row returned is inflated here from getLayoutResource with attachToRoot false, so the
        // caller receives a row that is not yet attached.
        View top = inflater.inflate(this.getLayoutResource(), parent, false);

        ViewGroup widgetFrame = (ViewGroup) top.findViewById(android.R.id.widget_frame);
        int widgetLayoutResId = getWidgetLayoutResource();
        if (widgetFrame != null) {
            // With a widget layout, it is inflated into the frame and the loading and switch views
            // are looked up in it. Without one, the frame is set GONE so it takes no room in the
            // row.
            if (widgetLayoutResId != 0) {
                inflater.inflate(widgetLayoutResId, widgetFrame);
                loadingView = widgetFrame.findViewById(R.id.colorProgressbarWidget);
                switchView = top.findViewById(R.id.colorswitchWidget);
            } else {
                widgetFrame.setVisibility(View.GONE);
            }
        }
        return top;
    }

    @Override
    protected void onBindView(View view) {
        this.switchView = view.findViewById(R.id.colorswitchWidget);
        // Listeners are detached before setChecked below, so syncing the view to the stored value
        // does not fire CheckedChangeListener and consult the change listener again.
        if (switchView != null && switchView instanceof Checkable) {
            if (switchView instanceof SwitchCompat) {
                ((SwitchCompat) switchView).setOnCheckedChangeListener(null);
            }
            if (switchView instanceof Theme1Switch) {
                ((Theme1Switch) switchView).setOnCheckedChangeListener(null);
            }
        }

        if (switchView != null && switchView instanceof Checkable) {
            ((Checkable) switchView).setChecked(isChecked());

            if (switchView instanceof SwitchCompat) {
                SwitchCompat sw = (SwitchCompat) switchView;
                sw.setTextOn(getSwitchTextOn());
                sw.setTextOff(getSwitchTextOff());
                sw.setOnCheckedChangeListener(checkedListener);
            }

            if (switchView instanceof Theme1Switch) {
                Theme1Switch sw = (Theme1Switch) switchView;
                sw.setLoadingStyle(true);
                sw.setLaidOut();
                sw.setOnLoadingStateChangedListener(loadingStateListener);
                sw.setOnCheckedChangeListener(checkedListener);
            }
        }
        int position = getPosition();
        getContext().getResources().getDimensionPixelSize(R.dimen.theme1_preference_group_padding);
        // Example: with groupMode false and position 2, backgroundResIds[2] is used. A position of
        // -1 or 4 falls back to the group selector, which also keeps the array index in range.
        if (groupMode || position < 0 || position > 3) {
            view.setBackgroundResource(R.drawable.color_group_list_selector_item);
        } else {
            view.setBackgroundResource(backgroundResIds[position]);
        }

        View divider = view.findViewById(R.id.color_preference_divider);
        if (divider != null) {
            // An explicit colorDividerDrawable takes precedence over both built-in divider
            // drawables.
            if (dividerDrawable != null) {
                divider.setBackgroundDrawable(dividerDrawable);
            } else if (groupMode) {
                divider.setBackgroundResource(R.drawable.color_divider_preference_group);
            } else {
                divider.setBackgroundResource(R.drawable.color_divider_preference_default);
            }
            // Only positions 0 and 1 show a divider; for 2 and 3 it is INVISIBLE, so it keeps its
            // layout space.
            boolean dividerVisible = ((position == 1 || position == 0) && showDivider);
            divider.setVisibility(dividerVisible ? View.VISIBLE : View.INVISIBLE);
        }

        if (this.enableClickSpan) {
            TextView summaryView = view.findViewById(android.R.id.summary);
            if (summaryView != null) {
                summaryView.setHighlightColor(getContext().getResources().getColor(android.R.color.transparent));
                summaryView.setMovementMethod(LinkMovementMethod.getInstance());
                summaryView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        int action = event.getActionMasked();
                        int selStart = summaryView.getSelectionStart();
                        int selEnd = summaryView.getSelectionEnd();
                        float x = event.getX();
                        float y = event.getY();
                        int off = summaryView.getOffsetForPosition(x, y);
                        // Pressed state is only shown when the touch lands inside the selected span
                        boolean outOfBounds = (selStart == selEnd || off <= selStart || off >= selEnd);
                        // Example: with a selection of 5..10, a touch at offset 7 marks the
                        // summary pressed, while offset 5 or 10, or an empty selection, leaves it
                        // unpressed. Every path returns false, so LinkMovementMethod still
                        // receives the event.
                        switch (action) {
                            case MotionEvent.ACTION_DOWN:
                                if (outOfBounds) {
                                    return false;
                                }
                                summaryView.setPressed(true);
                                summaryView.invalidate();
                                return false;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                summaryView.setPressed(false);
                                // After the pressed state is cleared, the redraw is delayed by 70
                                // ms.
                                summaryView.postInvalidateDelayed(70L);
                            default:
                                break;
                        }
                        return false;
                    }
                });
            }

        }

        // The superclass binding runs after all the custom switch, background, divider and summary
        // setup above.
        super.onBindView(view);
    }

    public int getPosition() {
        return position;
    }

    private class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton switchView, boolean isChecked) {
            // A vetoed toggle is undone on the button itself. That setChecked re-enters this
            // listener with the previous value, which is offered to the change listener in turn.
            // An accepted toggle is stored through the preference's setChecked.
            if (!callPreferenceChangeListener(isChecked)) {
                switchView.setChecked(!isChecked);
            } else {
                setChecked(isChecked);
            }
        }
    }

}
