/*
 * Activity that hosts a CategoryTabFragment whose arguments mark it as opened from the free book
 * store, and sets the title from a string resource on each resume.
 */
package com.qq.reader.module.bookstore.dataprovider.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.oppo.book.R;
import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.module.bookstore.dataprovider.fragment.CategoryTabFragment;

public class NativeFreeBookStoreStackTabActivity extends ReaderBaseActivity {

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_book_config_stack_tab);
        // On recreation the fragment manager brings back the fragment it already holds, so adding
        // another here would stack a second copy.
        if (bundle != null) {
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        CategoryTabFragment categoryTabFragment = (CategoryTabFragment) Fragment.instantiate(this, CategoryTabFragment.class.getName());
        Bundle args = new Bundle();
        args.putBoolean("IS_FROM_FREE_BOOK_STORE", true);
        categoryTabFragment.setArguments(args);
        fragmentTransaction.add(R.id.root_view, categoryTabFragment);
        // Allowing state loss keeps the commit from throwing if the activity state was already
        // saved.
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //设置标题
        if (getReaderActionBar() != null) {
            getReaderActionBar().setTitleRes(R.string.free_classify_title);
        }


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly, and the key still goes on to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
