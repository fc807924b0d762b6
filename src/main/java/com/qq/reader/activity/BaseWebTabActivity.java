/*
 * Base for tabbed web activities. It hides the action bar divider when there is more than one tab
 * and builds a menu with a single refresh item when the menu key is pressed. Choosing refresh
 * reloads the current fragment if it is a BookStoreRightsFragment. The back key calls
 * reportAndFinish, and activity results are handed to the fragment of the current pager page.
 */
package com.qq.reader.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.oppo.book.R;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.common.web.js.v1.JsAdEvent;
import com.qq.reader.fragment.BaseFragment;
import com.qq.reader.module.bookstore.qweb.fragment.BookStoreRightsFragment;
import com.qq.reader.view.linearmenu.BaseLinearMenu;
import com.qq.reader.view.linearmenu.ReaderMenu;

public abstract class BaseWebTabActivity extends AbsBaseTabActivity implements
        JsAdEvent.TouchState {
    private ReaderMenu linearMenu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTabBar();
    }

    /**
     * Builds a new ReaderMenu on each call, replacing the previous linearMenu reference. The menu
     * holds only item 0, refresh.
     */
    public BaseLinearMenu updateTabVisibility() {
        linearMenu = new ReaderMenu(this);
        linearMenu.addItem(0, Utility.getStringById(R.string.refresh),
                null);
        linearMenu
                .setOnMenuItemSelectedListener(new BaseLinearMenu.OnMenuItemSelectedListener() {
                    @Override
                    public boolean onMenuItemSelected(int id, Bundle headerData) {
                        // The menu is closed before the selection is handled, so the handler
                        // always runs with the menu dismissed.
                        linearMenu.cancel();
                        return handleMenuSelection(id, headerData);
                    }

                });
        linearMenu.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                getWindow().closeAllPanels();
            }
        });
        return linearMenu;
    }

    /**
     * Id 0 returns true even when the current fragment is not a BookStoreRightsFragment and
     * nothing reloads. Any other id returns false so overriding subclasses can handle their own
     * items.
     */
    protected boolean handleMenuSelection(int id, Bundle headerData) {
        BaseFragment fragment = getCurrentFragment();
        switch (id) {
        case 0: {// 刷新
            if (fragment instanceof BookStoreRightsFragment) {
                BookStoreRightsFragment ws = (BookStoreRightsFragment) fragment;
                ws.onReload();
            }
            return true;
        }
        }
        return false;

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The fragment for the current pager index may be null, for example before the adapter has
        // created it, so it is checked before forwarding.
        if (null != adapter.getFragment(viewPager
                .getCurrentItem())) {
            adapter.getFragment(viewPager.getCurrentItem())
                    .onActivityResult(requestCode, resultCode, data);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        canRefresh();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // The menu key shows the menu and then still falls through to super.onKeyDown. The
            // back key is consumed after reportAndFinish.
            updateTabVisibility().show();
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            reportAndFinish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Default used by onResume, which discards the return value; subclasses may override it.
     */
    public boolean canRefresh() {
        return false;
    }

    public String getPageUrl() {
        return null;
    }

    @Override
    public void setTouched(boolean flag) {

    }

    /**
     * 设置标题栏样式
     */
    private void initTabBar() {
        // A divider is hidden only with two or more tabs; a null tab list or a single tab leaves
        // the action bar unchanged.
        if (tabInfos != null && tabInfos.size() > 1) {
            getReaderActionBar().hideDivider();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.common_web_tab_layout;
    }

}
