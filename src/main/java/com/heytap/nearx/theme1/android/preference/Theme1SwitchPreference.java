/*
 * A switch preference that inflates its own row, keeps a checkable widget with id switchWidget in
 * step with the stored value, and styles the row by its position in a list. Attributes for
 * position, divider, group mode and clickable summary spans are read once in the constructor.
 * onBindView applies them on every bind, after detaching the switch listeners, syncing the checked
 * state and reattaching the shared CheckedChangeListener. User toggles pass through the registered
 * change listener, which can veto them before the value is stored.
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
import com.heytap.nearx.theme1.com.color.support.widget.Theme1Switch;
import com.brivozo.R;

public class Theme1SwitchPreference extends SwitchPreference {
    /**
     * Backgrounds for positions 0 head, 1 middle, 2 tail and 3 full; they are indexed only outside
     * group mode and for positions within 0..3.
     */
    private static final int[] backgroundResIds = new int[]{R.drawable.color_listitem_backgroud_head,
            R.drawable.color_listitem_backgroud_middle,
            R.drawable.color_listitem_backgroud_tail,
            R.drawable.color_listitem_backgroud_full};
    /**
     * A single listener instance is reattached on every bind.
     */
    private final CheckedChangeListener checkedListener = new CheckedChangeListener();
    private int position = -1;
    private boolean showDivider = true;
    private boolean groupMode = false;
    private Drawable dividerDrawable;
    private boolean enableClickSpan;

    /**
     * With no change listener registered, every toggle is accepted; otherwise the listener's
     * boolean decides.
     */
    private boolean callPreferenceChangeListener(Object newValue) {
        if (getOnPreferenceChangeListener() == null) {
            return true;
        } else {
            return getOnPreferenceChangeListener().onPreferenceChange(this, newValue);
        }
    }

    public Theme1SwitchPreference(Context context, AttributeSet attrs) {
        // Defaults to the platform switchPreferenceStyle attribute.
        this(context, attrs, android.R.attr.switchPreferenceStyle);
    }

    public Theme1SwitchPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public Theme1SwitchPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr);
        // A missing colorPreferencePosition means position 3, and a missing colorIsGroupMode means
        // group mode on, which selects the group background whatever the position.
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
        // The row is inflated from getLayoutResource without attaching it to parent.
        View top = inflater.inflate(this.getLayoutResource(), parent, false);

        ViewGroup widgetFrame = (ViewGroup) top.findViewById(android.R.id.widget_frame);
        int widgetLayoutResId = getWidgetLayoutResource();
        if (widgetFrame != null) {
            // A zero widget layout id hides the widget frame with GONE, so the row has no widget
            // area.
            if (widgetLayoutResId != 0) {
                inflater.inflate(widgetLayoutResId, widgetFrame);
            } else {
                widgetFrame.setVisibility(View.GONE);
            }
        }
        return top;
    }

    @Override
    protected void onBindView(View view) {
        View switchView = view.findViewById(R.id.switchWidget);
        // Listeners are removed before the programmatic setChecked so that syncing the view does
        // not fire CheckedChangeListener.
        if (switchView != null && switchView instanceof Checkable) {
            if (switchView instanceof SwitchCompat) {
                ((SwitchCompat) switchView).setOnCheckedChangeListener(null);
            }
            if (switchView instanceof Theme1Switch) {
                ((Theme1Switch) switchView).setOnCheckedChangeListener(null);
            }
            ((Checkable) switchView).setChecked(isChecked());

            if (switchView instanceof SwitchCompat) {
                SwitchCompat sw = (SwitchCompat) switchView;
                sw.setTextOn(getSwitchTextOn());
                sw.setTextOff(getSwitchTextOff());
                sw.setOnCheckedChangeListener(checkedListener);
            }
            if (switchView instanceof Theme1Switch) {
                Theme1Switch sw = (Theme1Switch) switchView;
                sw.setLaidOut();
                sw.setOnCheckedChangeListener(checkedListener);
            }
        }

        int position = getPosition();
        getContext().getResources().getDimensionPixelSize(R.dimen.theme1_preference_group_padding);
        // Example: groupMode false and position 0 selects the head background. Group mode, or a
        // position outside 0..3, uses the group selector and never indexes the array.
        if (groupMode || position < 0 || position > 3) {
            view.setBackgroundResource(R.drawable.color_group_list_selector_item);
        } else {
            view.setBackgroundResource(backgroundResIds[position]);
        }
        View divider = view.findViewById(R.id.color_preference_divider);
        if (divider != null) {
            // A divider drawable from attributes takes precedence; otherwise group mode picks the
            // group divider and non-group mode the default one.
            if (dividerDrawable != null) {
                divider.setBackgroundDrawable(dividerDrawable);
            } else if (groupMode) {
                divider.setBackgroundResource(R.drawable.color_divider_preference_group);
            } else {
                divider.setBackgroundResource(R.drawable.color_divider_preference_default);
            }
            // Example: position 1 with showDivider true shows the divider; position 3 leaves it
            // INVISIBLE while keeping its space.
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
                        // Example: with a selection of 2..8, a press at offset 4 marks the summary
                        // pressed; offset 2, offset 8 or a collapsed selection does not. The
                        // listener always returns false, leaving link handling to
                        // LinkMovementMethod.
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
                                // Clearing the pressed state redraws after a 70 ms delay.
                                summaryView.postInvalidateDelayed(70L);
                            default:
                                break;
                        }
                        return false;
                    }
                });
            }

        }

        // Superclass binding runs last, after the custom setup above.
        super.onBindView(view);

    }

    public int getPosition() {
        return position;
    }

    @Override
    protected void onClick() {
        // Delegates unchanged to SwitchPreference.
        super.onClick();
    }

    private class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        @Override
        public void onCheckedChanged(CompoundButton switchView, boolean isChecked) {
            // On a veto, the button is flipped back, which calls this listener again with the old
            // value. On acceptance, the value is stored through the preference's setChecked.
            if (!callPreferenceChangeListener(isChecked)) {
                switchView.setChecked(!isChecked);
            } else {
                setChecked(isChecked);
            }
        }
    }
}
