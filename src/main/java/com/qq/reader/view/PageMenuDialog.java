/*
 * Shows the three page-turn modes as a single-choice list in a plain Dialog, with the list
 * position serving as the mode number. On show, the stored mode is checked. A tap on another mode
 * stores it and resets the top page, and any tap closes the menu.
 */
package com.qq.reader.view;

import android.app.Activity;
import android.app.Dialog;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.oppo.book.R;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.module.readpage.ReaderPageSwither;
import com.qq.reader.module.readpage.ReaderTextPageView;

/**
 * The page-turn menu of the reader: no animation, slide or page curl (CommonConfig's anim mode
 * 0, 1, 2); the chosen mode is kept and the pages are drawn again with it.
 */
public class PageMenuDialog extends BaseDialog {
    private final Dialog dialog;

    public PageMenuDialog(Activity activity, final ReaderPageSwither pageSwitcher) {
        mActivity = activity;
        dialog = new Dialog(activity);
        mDialog = dialog;
        ListView list = new ListView(activity);
        String[] modes = {
                activity.getString(R.string.reader_setting_turnpage_no_animation),
                activity.getString(R.string.reader_pagemenu_slide),
                activity.getString(R.string.reader_pagemenu_curl)};
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice, modes));
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        // Checked on every show, so the mark follows changes made elsewhere while the menu was
        // hidden.
        dialog.setOnShowListener(d -> list.setItemChecked(CommonConfig.getAnimMode(), true));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (CommonConfig.getAnimMode() != position) {
                CommonConfig.setAnimMode(position);
                ReaderTextPageView page = pageSwitcher == null ? null : pageSwitcher.getTopPage();
                // A page in the middle of a turn is left alone; otherwise its cache is dropped and
                // setSize is called with its current width and height, so it is drawn again with
                // the new mode.
                if (page != null && !page.isAnimating()) {
                    page.pageCache = null;
                    page.setSize(page.getWidth(), page.getHeight());
                }
            }
            // Dismiss also runs when the tapped mode is already the current one.
            dismiss();
        });
        dialog.setContentView(list);
    }
}
