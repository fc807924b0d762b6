/*
 * Adds to the base shelf page a popup menu on the cover, a one-time chain of guide tips, a dialog
 * for the book update notice switch, and a chooser for online or local import. onPageShow rebuilds
 * the menu each time and starts the tip chain only when no tip is active and the stored flag says
 * the guide was not shown. Menu choices report a user action, then start edit mode, send a message
 * on uiHandler or open a dialog, and the popup closes after any choice. handleMessage handles one
 * message code itself and gives every other code to the base class.
 */
package com.qq.reader.module.bookshelf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;

import com.heytap.nearx.theme1.com.color.support.widget.popupwindow.PopupItem;
import com.heytap.nearx.theme1.com.color.support.widget.popupwindow.PopupListWindow;
import com.oppo.book.R;
import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.login.LoginTask;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.netconfig.ChannelConfig;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.view.ReaderAlertDialog;
import com.qq.reader.view.TipFactory;
import com.qq.reader.view.tip.TipManager;
import com.qq.reader.widget.CooperateSwitchCompat;
import com.qq.reader.widget.TokenTreeController;

import java.util.ArrayList;
import java.util.List;

public class BookshelfFragment extends BookshelfBaseFragment {
    /**
     * Non-null from the first tip until the last is dismissed, which keeps onPageShow from
     * starting the chain twice.
     */
    private TipManager updateTipDialog;
    private PopupListWindow menuPopup;
    private List<PopupItem> menuItems;

    @Override
    public void onPageShow() {
        super.onPageShow();
        // Builds a new popup and item list on every show, replacing the previous ones.
        initMenu();
        if (this.updateTipDialog == null && !ChannelConfig.isGuideTipShown()) {
            showGuideTip(17);
            UserActionReporter.onUserAction("event_XA205", null);
        }

    }

    @Override
    protected void onCoverClick(ImageView view) {
        // The popup is null until initMenu has run with an activity, so a cover click before that
        // does nothing.
        if (menuPopup != null) {
            menuPopup.show(view);
        }
    }

    // Shows the guide tips in sequence 17 -> 18 -> 16, then marks them as shown.
    private void showGuideTip(int tipType) {
        // Each call replaces the field with a new tip; its listener picks the next tip from the
        // dismissed type, so the whole chain runs through this one method.
        updateTipDialog = TipFactory.createTip(tipType, getActivity());
        updateTipDialog.setListener(new TipManager.TipListener() {
            @Override
            public void onTipShown(int type) {
            }

            @Override
            public void onTipDismissed(int type) {
                switch (type) {
                    case 16:
                        // Clearing the field and setting the flag ends the chain for good; later
                        // onPageShow calls skip it.
                        updateTipDialog = null;
                        ChannelConfig.setGuideTipShown(true);
                        return;
                    case 17:
                        showGuideTip(18);
                        UserActionReporter.onUserAction("event_XA206", null);
                        return;
                    case 18:
                        showGuideTip(16);
                        UserActionReporter.onUserAction("event_XA207", null);
                        return;
                    default:
                        return;
                }
            }
        });
        updateTipDialog.show();
    }

    private void initMenu() {
        // Without an activity neither the popup nor the items are rebuilt, so the earlier popup,
        // or null, stays in place.
        if (getActivity() == null) {
            return;
        }
        menuItems = new ArrayList<>();
        menuItems.add(new PopupItem(getString(R.string.bookshelf_menu_edit), true));
        menuItems.add(new PopupItem(getString(R.string.bookshelf_menu_import), true));
        menuItems.add(new PopupItem(getString(R.string.bookshelf_menu_category), true));
        menuItems.add(new PopupItem(getString(R.string.bookshelf_menu_update), true));
        menuPopup = new PopupListWindow(getActivity());
        menuPopup.setItems(menuItems);
        menuPopup.setTouchModal(true);
        menuPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, android.view.View view, int position, long id) {
                // Positions follow the order the items were added: edit, import, category, update.
                switch (position) {
                    case 0:
                        UserActionReporter.onUserAction("event_XA213", null);
                        editController.startEdit();
                        break;
                    case 1:
                        UserActionReporter.onUserAction("event_XA023", null);
                        uiHandler.sendEmptyMessage(300016);
                        break;
                    case 2:
                        showCategoryDialog();
                        UserActionReporter.onUserAction("event_XA025", null);
                        break;
                    case 3:
                        showUpdateDialog();
                        break;
                }
                // Runs after every choice, including a position outside 0 to 3.
                menuPopup.dismiss();
            }
        });
    }

    private void showUpdateDialog() {
        // Declared final so the switch listener lambda below can capture it and close it.
        final ReaderAlertDialog dialog;
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_book_update_tip, null);
        dialog = new ReaderAlertDialog.Builder(getActivity()).setState(3).setMessage(R.string.bookshelf_menu_update).setView(view).setNegativeButton(Utility.getStringById(R.string.cancel), (dialogInterface, i) -> ignoreDialogClick(dialogInterface, i)).create();
        CooperateSwitchCompat compat = view.findViewById(R.id.book_update_switch);
        // The switch starts from the stored notice state; its listener is attached only
        // afterwards, so this initial value neither saves the state nor closes the dialog.
        compat.setChecked(CommonConfig.getBookNoticeState());
        compat.setClickable(true);
        compat.setEnabled(true);
        compat.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> onUpdateSwitchChanged(dialog, buttonView, isChecked));

        if (dialog != null) {
            dialog.show();
        }
    }

    private void onUpdateSwitchChanged(final ReaderAlertDialog dialog,CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            CommonConfig.setBookNoticeState(true);
            UserActionReporter.onUserAction("event_XA043", null);
        } else {
            CommonConfig.setBookNoticeState(false);
            UserActionReporter.onUserAction("event_XA044", null);
        }
        // Each toggle saves the new state at once and closes the dialog 500 ms later through
        // uiHandler.
        uiHandler.postDelayed(() -> BookshelfFragment.dismissDialog(dialog), 500);
    }

    private static void dismissDialog(ReaderAlertDialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Click handler for the cancel button; it does nothing itself.
     */
    private static void ignoreDialogClick(DialogInterface dialogInterface, int i) {
    }

    @Override
    public void onBookshelfEmpty() {
    }

    @Override
    public Dialog createImportDialog() {
        return new ReaderAlertDialog.Builder(getHostActivity()).setState(2).setItems(R.array.bookshelf_import_title, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        UserActionReporter.onUserAction("event_XA056", null);
                        // A logged-in user goes straight to online import; otherwise a login task
                        // is stored on the host activity and login is started.
                        if (LoginManager.Companion.isLogin()) {
                            QurlJumper.openOnlineImport(getActivity(), -1);
                            return;
                        }
                        ((ReaderBaseActivity) getActivity()).mLoginNextTask = new LoginTask() {
                            @Override
                            public void doTask(int S_LOGIN) {
                                if (S_LOGIN == 1) {
                                    QurlJumper.openOnlineImport(BookshelfFragment.this.getActivity(), -1);
                                }
                            }
                        };
                        startLogin();
                        return;
                    case 1:
                        UserActionReporter.onUserAction("event_XA024", null);
                        // Local import needs no login and is opened with request code 10001.
                        QurlJumper.openLocalImport(getActivity(), 10001);
                        return;
                    default:
                        return;
                }
            }
        }).setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        }).create();
    }

    @Override
    public boolean handleMessage(Message message) {
        // Only code 8012 is handled here; any other message goes to the base class.
        if (message.what != 8012) {
            return super.handleMessage(message);
        }
        // Forwards a message to the page host first; the token tree is shown only when it is not
        // yet enabled, is available and the ROM check passes. Returns true either way.
        pageHost.getHandler().sendEmptyMessage(200114);
        if (!TokenTreeController.treeEnabled && TokenTreeController.isAvailable() && RomUtils.isOppo()) {
            showTokenTree();
        }
        return true;
    }

    @Override
    public void onRefresh() {
        // Adds nothing to the base refresh.
        super.onRefresh();
    }
}
