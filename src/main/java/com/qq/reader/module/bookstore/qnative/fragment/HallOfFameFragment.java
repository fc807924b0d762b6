package com.qq.reader.module.bookstore.qnative.fragment;

import android.os.Bundle;
import android.view.View;

import java.util.HashMap;

/**
 * The authors' tab of the classic books screen: the page its extras name (KEY_JUMP_PAGENAME,
 * "HallOfFamePage"), shown as a list.
 */
public class HallOfFameFragment extends BaseListFragment {

    @Override
    protected void initViews(View container) {
        HashMap extras = getExtras();
        // the screen hands the page's name itself, not a page bundle ("key_data")
        if (enterBundle == null && extras != null && !(extras.get("key_data") instanceof Bundle)) {
            enterBundle = new Bundle();
            enterBundle.putString("KEY_JUMP_PAGENAME", (String) extras.get("KEY_JUMP_PAGENAME"));
        }
        super.initViews(container);
    }
}
