/*
 * Adapts BaseFragment to ActivityHolder by reporting the fragment's current activity as its host.
 * The restore, load and view-setup hooks are left empty, so subclasses override only the ones they
 * need.
 */
package com.qq.reader.module.bookstore.qnative.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.qq.reader.fragment.BaseFragment;
import com.qq.reader.resource.ActivityHolder;

public class BookstoreBaseFragment extends BaseFragment implements ActivityHolder {


    @Override
    public Activity getHostActivity() {
        return this.getActivity();
    }

    @Override
    public void restoreState(Bundle mSavedInstanceState) {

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
