package com.qq.reader.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Fragment base of the app's pages. A fragment recreated by the system is shown again as visible
 * by the FragmentManager; setHiddenState puts back the hidden or shown state it had.
 */
public class BaseTask extends Fragment {

    /**
     * Hides or shows this fragment in its FragmentManager; does nothing when it is not attached.
     */
    public void setHiddenState(boolean hidden) {
        FragmentManager fm = getFragmentManager();
        if (fm == null || hidden == isHidden()) {
            return;
        }
        if (hidden) {
            fm.beginTransaction().hide(this).commitAllowingStateLoss();
        } else {
            fm.beginTransaction().show(this).commitAllowingStateLoss();
        }
    }
}
