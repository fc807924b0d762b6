/*
 * Switch preference whose NearSwitch can show a loading state. Each bind detaches the listeners,
 * syncs the checked state, turns on loading style and replays the stored loading state, then
 * reattaches the listeners. The loading listener records start and end in isLoading, which
 * outlives rebinding. The check listener undoes changes that the preference's change listener
 * rejects.
 */
package com.brivozo.preference;

import android.content.Context;
import android.os.Build;
import android.preference.SwitchPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import com.brivozo.R;
import com.brivozo.widget.NearSwitch;

public class NearSwitchLoadingPreference extends SwitchPreference {

    private final LoadingCheckListener checkedListener = new LoadingCheckListener();
    private View switchView;
    private LoadingStateListener loadingListener = new LoadingStateListener();
    private PreferenceItemHelper styleHelper;
    private boolean isLoading = false;


    public NearSwitchLoadingPreference(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.SwitchLoadingPreferenceShare);
    }

    @Override
    public void onBindView(View view) {
        switchView = view.findViewById(R.id.switchWidget);

        if (switchView != null && switchView instanceof NearSwitch) {
            NearSwitch switchView = (NearSwitch) this.switchView;

            // Listeners are cleared first so the state sync on a reused view does not report back
            // to this or an earlier preference.
            switchView.setOnCheckedChangeListener(null);
            switchView.setOnLoadingStateChangedListener(null);
            switchView.setChecked(isChecked());
            switchView.setLoadingStyle(true);
            switchView.setLaidOut();

            applyLoadingState(switchView);

            switchView.setOnLoadingStateChangedListener(loadingListener);
            switchView.setOnCheckedChangeListener(checkedListener);
        }
        styleHelper.applyToView(view);
        super.onBindView(view);
    }

    private void applyLoadingState(NearSwitch switchView) {
        // Returns at API 26 and above, so the stored loading state is replayed only on older
        // releases.
        if (switchView == null || Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return;
        }

        if (isLoading) {
            switchView.startLoading();
        } else {
            switchView.stopLoading(false);
        }
    }

    public NearSwitchLoadingPreference(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        styleHelper = new PreferenceItemHelper(context);
        styleHelper.loadAttributes(context, attrs, defStyle, 0);
    }

    private class LoadingStateListener implements NearSwitch.LoadingStateListener {

        private NearSwitch.LoadingStateListener delegate;

        @Override
        public void onLoadingStart() {
            isLoading = true;
            if (delegate != null) {
                delegate.onLoadingStart();
            }
        }

        @Override
        public void onLoadingEnd() {
            isLoading = false;
            if (delegate != null) {
                delegate.onLoadingEnd();
            }
        }
    }

    private class LoadingCheckListener implements CompoundButton.OnCheckedChangeListener {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // A rejected change is undone by flipping the switch back; an accepted one is stored
            // in the preference.
            if (!callChangeListener(isChecked)) {
                buttonView.setChecked(!isChecked);
                return;
            }
            setChecked(isChecked);
        }

    }

}
