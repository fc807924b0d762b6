/*
 * Two-level bookstore page for a selected comment topic that adds a share action to the toolbar.
 * The menu is inflated into the reader action bar. A tap on action_settings builds a ShareDialog
 * from the current SelectedCommentPage on first use and shows it. The share item's visibility
 * follows shareEnabled.
 */
package com.qq.reader.module.bookstore.qnative.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.oppo.book.R;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ServerUrls;
import com.qq.reader.module.bookstore.qnative.page.impl.SelectedCommentPage;
import com.qq.reader.share.ShareDialog;
import com.qq.reader.widget.ToolbarController;

public class NativeBookStoreSelectedCommentActivity extends NativeBookStoreTwoLevelActivity
{

    private ShareDialog shareDialog;
    /**
     * Read in onPrepareOptionsMenu to show or hide the share item; false by default.
     */
    private boolean shareEnabled = false;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
    }
    private boolean handleShareAction(ToolbarController.ToolbarItem item){
        switch (item.getId())
        {
            case R.id.action_settings:
                // The dialog is built once and reused, so later changes to the page do not reach
                // its URL or texts.
                if (null == shareDialog)
                {
                    SelectedCommentPage page = (SelectedCommentPage) contentPage;
                    // For example, topicId 42 gives BASE_H5_URL +
                    // /topicV2.html?tf=1&tid=42&share=1.
                    String shareUrl = ServerUrls.BASE_H5_URL
                            + "/topicV2.html?tf=1&tid=" + page.topicId+"&share=1";
                    String matchIconUrlByBid = CommonUtility
                            .getMatchIconUrlByBid(page.bookId);
                    shareDialog = new ShareDialog(
                            NativeBookStoreSelectedCommentActivity.this, shareUrl,
                            matchIconUrlByBid, page.shareTitle,
                            page.shareSummary, page.topicId);
                }
                shareDialog.show();
                return true;
        }
        // Other toolbar items are not consumed here.
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getReaderActionBar().inflateMenu(R.menu.display_options_actions_icon, menu);
        // Toolbar item taps are routed to handleShareAction.
        getReaderActionBar().setItemClickListener(item -> handleShareAction(item));
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        if (menu != null)
        {
            ToolbarController.ToolbarItem item =getReaderActionBar().findItem(R.id.action_settings);
            // The share icon is set again each time the menu is prepared.
            item.setIconRes(R.drawable.titlebar_icon_share_wilte);
            item.setVisible(shareEnabled);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The action bar gets the first chance at a menu item; only items it leaves unhandled
        // reach the superclass.
        if (getReaderActionBar().onMenuItemSelected(item))
        {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
