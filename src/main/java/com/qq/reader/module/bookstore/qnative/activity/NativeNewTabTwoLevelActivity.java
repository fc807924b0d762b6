/*
 * Reuses the two-level book store screen, hiding the action bar divider on every resume.
 */
package com.qq.reader.module.bookstore.qnative.activity;

public class NativeNewTabTwoLevelActivity extends  NativeBookStoreTwoLevelActivity {

    @Override
    protected void onResume() {
        super.onResume();
        getReaderActionBar().hideDivider();
    }
}
