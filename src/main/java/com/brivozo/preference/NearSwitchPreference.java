/*
 * Switch preference that binds any Checkable switch widget itself, then applies
 * PreferenceItemHelper styling before the base bind. The default style comes from the
 * SwitchPreferenceShare attribute.
 */
package com.brivozo.preference;

import android.content.Context;
import android.preference.SwitchPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.CompoundButton;

import com.brivozo.R;

public class NearSwitchPreference extends SwitchPreference {
    private final SwitchCheckListener checkedListener = new SwitchCheckListener();
    private PreferenceItemHelper styleHelper;

    public NearSwitchPreference(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.SwitchPreferenceShare);
    }

    @Override
    public void onBindView(View view) {
        View switchView = view.findViewById(R.id.switchWidget);
        // Only a CompoundButton has its listener detached and reattached around the sync, so
        // setting the stored state reports nothing. A Checkable that is not a CompoundButton is
        // synced but never listened to.
        if (switchView instanceof Checkable) {
            boolean isSwitch = switchView instanceof CompoundButton;
            if (isSwitch) {
                ((CompoundButton) switchView).setOnCheckedChangeListener(null);
            }
            ((Checkable) switchView).setChecked(isChecked());
            if (isSwitch) {
                ((CompoundButton) switchView).setOnCheckedChangeListener(checkedListener);
            }
        }
        styleHelper.applyToView(view);
        super.onBindView(view);
    }

    public NearSwitchPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        styleHelper = new PreferenceItemHelper(context);
        styleHelper.loadAttributes(context, attrs, defStyle, 0);
    }

    private class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // When the change listener rejects the value, the switch flips back and the stored
            // value is left unchanged.
            if (!callChangeListener(isChecked)) {
                buttonView.setChecked(!isChecked);
                return;
            }
            setChecked(isChecked);
        }

    }

}
