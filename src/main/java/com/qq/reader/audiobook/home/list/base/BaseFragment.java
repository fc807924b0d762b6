/*
 * Makes the app's base fragment an ActivityHolder by handing out its attached activity, and gives
 * empty bodies to the restore, load and view-setup hooks.
 */
package com.qq.reader.audiobook.home.list.base;

import android.app.Activity;
import android.os.Bundle;

import com.qq.reader.resource.ActivityHolder;

public class BaseFragment extends com.qq.reader.fragment.BaseFragment implements ActivityHolder {
    @Override
    public Activity getHostActivity() {
        // This is null while the fragment is not attached to an activity.
        return getActivity();
    }

    @Override
    public void restoreState(Bundle savedInstanceState) {

    }

    @Override
    public void onLoadFinished() {
    }

    @Override
    public void loadInBackground() {

    }

    @Override
    public void initViews() {

    }
}
