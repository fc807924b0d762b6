/*
 * Drives the bookshelf screen for a view that supplies the list adapter and a Handler. loadMarks
 * fills the adapter with the marks of one category, may attach an ad layout, and ties running
 * download tasks to the marks. Item clicks either open the reader or, in edit mode, flip a mark in
 * selectedMarks. Item actions (pin, delete, detail, privacy) work on currentMark or selectedMarks,
 * so setCurrentMark or startEditMode must come first. Network replies and cloud sync callbacks
 * reach the view only as messages posted to the view's handler, never by direct calls.
 */
package com.qq.reader.module.bookshelf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.oppo.book.R;
import com.qq.reader.IntentRouter;
import com.qq.reader.activity.CategoryBooksActivity;
import com.qq.reader.activity.MainActivity;
import com.qq.reader.adv.SearchTipManager;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.bookhandle.download.task.TaskModuleCenter;
import com.qq.reader.bookhandle.download.task.url.DownloadTaskManager;
import com.qq.reader.common.adv.ExternalAdCacheManager;
import com.qq.reader.common.download.DownloadBookTask;
import com.qq.reader.common.download.DownloadTask;
import com.qq.reader.common.download.TaskStateEnum;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.common.readertask.protocol.BookSetPrivateTask;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.ScreenSize;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.core.utils.NetworkUtil;
import com.qq.reader.cservice.cloud.CloudConfigManager;
import com.qq.reader.cservice.cloud.CloudNoteItem;
import com.qq.reader.cservice.cloud.CloudNoteSyncResult;
import com.qq.reader.cservice.cloud.NoteSyncCallback;
import com.qq.reader.cservice.cloud.action.CloudBookAction;
import com.qq.reader.cservice.cloud.action.CloudBookSyncAction;
import com.qq.reader.cservice.onlineread.CloudFailBookSyncer;
import com.qq.reader.cservice.onlineread.OnlineTagHandler;
import com.qq.reader.module.bookshelf.listitem.BookShelfAdapter;
import com.qq.reader.module.bookstore.qnative.model.PrivateBookItem;
import com.qq.reader.netconfig.ChannelConfig;
import com.ixlefen.adsdk.businessconfig.AdRuleLoader;
import com.ixlefen.cooperate.adsdk.view.AdLayout;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import com.qq.reader.qurl.QurlJumper;

public class BookshelfPresenter implements BookshelfContract.Presenter {

    private static long lastOpenTime = 0;
    /**
     * Bundle keys under which bindDownloadTasks packs the mark and its download task into the 8003
     * message.
     */
    private final String markKey = "tag_ml";
    private final String taskKey = "tag_dt";
    /**
     * Target of the single-item actions; moveToTop, moveToBottom and openBookDetail dereference it
     * unchecked, so setCurrentMark must run before them.
     */
    protected Mark currentMark = null;
    /**
     * Stays null until startEditMode creates it; toggleSelection and setBooksPrivate use it
     * without a null check.
     */
    protected ArrayList<Mark> selectedMarks = null;
    private BookshelfContract.View view;
    private int viewMode = 0;
    private MarkManager bookQuery;
    private DownloadTaskManager downloadManager = null;
    private NoteSyncCallback cloudListener;
    private Disposable disposable = null;
    public String pushExtra = "";
    private Context context;
    /**
     * Taken from the view in the constructor; every result for the UI is posted here as a Message
     * with a numeric what code.
     */
    private Handler handler;
    // 书架item被点击的position
    private int selectedPosition = -1;

    public BookshelfPresenter(Context ctx,
            BookshelfContract.View view) {
        this.context = ctx;
        this.view = view;
        // Registers with the view before reading its handler, so the view knows this presenter
        // from construction on.
        this.view.addPresenterToList(this);
        this.handler = this.view.getHandler();
        this.bookQuery = new MarkManager();
        // Manager 1001 is cast to DownloadTaskManager; bindDownloadTasks reads its task list.
        this.downloadManager = (DownloadTaskManager) TaskModuleCenter.getOrCreateManager(1001);
    }

    public void setPushExtra(String pushExtra) {
        this.pushExtra = pushExtra;
    }

    public void openCategory() {
        startCategoryActivity();
    }

    public void openSearchTip() {
        // Drops rapid repeat taps so only one search screen opens.
        if (Utility.isFastClick()) {
            return;
        }
        String searchTip = SearchTipManager.getInstance(context).getSearchTip();
        // An empty cached tip falls back to the string resource, so the search screen always gets
        // a hint.
        if (TextUtils.isEmpty(searchTip)) {
            searchTip = Utility.getStringById(R.string.search_tip_top);
        }
        QurlJumper.openSearch((Activity) context, "", searchTip, "1");
    }

    @Override public void onDestroy() {

    }

    /** The host view is going: the cloud listener goes with it. */
    @Override
    public void release() {
        unregisterCloudListener();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void onItemClick(int position) {
        // Positions below zero or above getMarkCount are dropped before the adapter is touched.
        if (position < 0 || position > view.getAdapter().getMarkCount()
                ) {
            return;
        }

        // In edit mode a click only selects or deselects; outside it the book opens.
        if (view.getAdapter().isEditMode()) {
            toggleSelection(position);
        } else {
            if (position == selectedPosition) return;
            selectedPosition = position;
            openBookIfReady(position, view.getAdapter());
        }
    }

    public void startEditMode(int position) {
        UserActionReporter.onUserAction("event_XA027", null);
        // First ROM branch: a fresh list per call, holding currentMark alone, so currentMark must
        // be set before this call.
        if (RomUtils.isOppo() || RomUtils.isVivo()) {
            selectedMarks = new ArrayList();
            view.enterEditMode(position);
            selectedMarks.add(currentMark);
        } else if (RomUtils.isHuawei()) {
            // Other ROM branch: an existing selection is kept while edit mode is already on, so a
            // long press there adds to it through toggleSelection.
            if (!view.getAdapter().isEditMode()) {
                selectedMarks = new ArrayList();
            }
            view.getAdapter().setEditMode(true);
            toggleSelection(position);
        }
    }

    public void moveToTop() {
        // Sort index 1 is written both in memory and in the database, so the order survives a
        // reload; the adapter then re-sorts and redraws.
        currentMark.setSortIndex(1);
        MarkDbHandler.getInstance().updateSortIndex(currentMark.getId(), 1);
        view.getAdapter().sortMarks();
        view.getAdapter().notifyDataSetChanged();
    }

    public void moveToBottom() {
        // Same as moveToTop with sort index 0.
        currentMark.setSortIndex(0);
        MarkDbHandler.getInstance().updateSortIndex(currentMark.getId(), 0);
        view.getAdapter().sortMarks();
        view.getAdapter().notifyDataSetChanged();
    }

    public void setBooksPrivate(int privateBooks) {
        if (!NetworkUtil.isNetworkAvailable()) {
            Toast.makeText(context, context.getText(R.string.online_fail_net_error), Toast.LENGTH_SHORT).show();
            return;
        }
        // privateBooks 0 means make private; any other value means make public.
        boolean privacy = privateBooks == 0;

        final ArrayList<PrivateBookItem> items = new ArrayList<>();
        // Making private sends only marks with a bookId above zero; making public sends all.
        // Selected ids 12 and 0: privateBooks 0 gives one item "12", privateBooks 1 gives "12" and
        // "0".
        if (privacy) {
            for (int i = 0; i < selectedMarks.size(); i++) {
                if (selectedMarks.get(i).getBookId() > 0) {
                    PrivateBookItem item = new PrivateBookItem();
                    item.setBookId("" + selectedMarks.get(i).getBookId());
                    item.setPrivate(privacy);
                    items.add(item);
                }
            }
        } else {
            for (int i = 0; i < selectedMarks.size(); i++) {
                PrivateBookItem item = new PrivateBookItem();
                item.setBookId("" + selectedMarks.get(i).getBookId());
                item.setPrivate(privacy);
                items.add(item);
            }
        }

        // Copied so the anonymous listener can capture the flag and put it in arg1.
        final int finalPrivate = privateBooks;
        BookSetPrivateTask task =
                new BookSetPrivateTask(new ReaderProtocolTaskListener() {

                    @Override
                    public void onConnectionRecieveData(ReaderProtocolTask mTask, String message, long contentLength) {
                        // Success posts what 0 with the sent items and the flag, so the view's
                        // handler applies the change on its own thread.
                        final Message requestFinishMessage = Message.obtain();
                        requestFinishMessage.what = 0;
                        requestFinishMessage.obj = items;
                        requestFinishMessage.arg1 = finalPrivate;
                        handler.sendMessage(requestFinishMessage);
                    }

                    @Override
                    public void onConnectionError(ReaderProtocolTask mTask, Exception exp) {
                        // Errors show a toast through the Activity's UI thread; context must be an
                        // Activity, and any Throwable is caught and printed.
                        try {
                            ((Activity) context).runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(context, context.getText(R.string.online_fail_net_error), Toast.LENGTH_SHORT).show();
                                }
                            });
                        } catch (Throwable e) {
                            e.printStackTrace();
                        }
                    }
                }, items);

        ReaderTaskManager.getInstance().addTask(task);
    }

    public void setMarkOnline(Mark mark, boolean onlineFlag) {
        // The view must implement OnlineTagListener, or the cast throws ClassCastException.
        OnlineTagHandler updater=new OnlineTagHandler(((OnlineTagListener) this.view));
        updater.updateOnlineTag(mark,onlineFlag);
    }

    public void deleteSelected() {
        // First ROM branch deletes only currentMark; the other deletes the whole selection and
        // does nothing when it is null or empty.
        if (RomUtils.isOppo() ||RomUtils.isVivo()) {
            if (currentMark != null) {
                ArrayList<Mark> delList=new ArrayList<Mark>();
                delList.add(currentMark);
                view.deleteMarks(delList);
            }
        } else if (RomUtils.isHuawei()) {
            if (selectedMarks != null && selectedMarks.size() > 0) {
                view.deleteMarks(selectedMarks);
            }
        }
    }

    public void openBookDetail() {
        String bookName = currentMark.getBookName();
        // The numeric book id is passed to the detail screen as a string.
        String biDS = String.valueOf(currentMark.getBookId());
        view.openDetail(biDS, bookName);
    }

    public void loadMarks(int categoryTag) {
        BookShelfAdapter adapter = view.getAdapter();
        // Clears the marks of the previously shown category first; notify runs only when there was
        // something to clear.
        if (adapter.getCount() > 0) {
            adapter.clearMarks();
            adapter.notifyDataSetChanged();
        }

        Mark[] marks = bookQuery.getMarksByCategory(categoryTag);

        if (hasBookAd()) {
            AdLayout adLayout =
                    ExternalAdCacheManager.getInstance().getAdLayout(65L);
            // The ad layout is attached only when the category has more than one mark: 1 mark
            // gives no ad, 2 marks do.
            if (marks != null && marks.length > 1 && adLayout != null) {
                view.getAdapter().setAdLayout(adLayout);
            }
        }

        // Marks go into the adapter before download tasks are bound, then ShelfDataVerifier runs
        // its check.
        adapter.addMarks(marks);
        bindDownloadTasks(marks);
        com.qq.reader.common.db.handle.ShelfDataVerifier.getInstance()
                .verify();
    }

    private boolean hasBookAd() {
        // True only when the first RomUtils check passes and AdRuleLoader has a rule for 65.
        return !(!RomUtils.isOppo() || AdRuleLoader.getRule(65L) == null);
    }

    /**
     * Binds running download tasks to marks by matching the file path to the book path. Only marks
     * that still need an epub download are considered. The method does nothing when there is no
     * manager, no mark (an empty shelf) or the task list is empty.
     */
    private void bindDownloadTasks(Mark[] marks) {
        if (downloadManager == null || marks == null) {
            return;
        }
        List<DownloadTask> tasks = downloadManager.getTaskList();
        if (tasks == null || tasks.size() == 0) {
            return;
        }
        // Outer loop over tasks, inner over marks; the break below binds each task to at most its
        // first matching mark.
        for (int downloadIndex = 0;
                downloadIndex < tasks.size(); downloadIndex++) {
            DownloadBookTask downloadTask =
                    (DownloadBookTask) tasks.get(downloadIndex);

            for (int markIndex = 0; markIndex < marks.length; markIndex++) {
                // Marks that need no epub download are never matched to a task.
                if (!marks[markIndex].epubNeedDownload()) {
                    continue;
                }

                if (downloadTask.getFilePath()
                        .equals(marks[markIndex].getBookPath())) {
                    // A task in Installing state has its path written into the mark through
                    // MarkDbHandler; the returned mark replaces the array entry and is posted with
                    // the task as message 8003.
                    if (downloadTask.getState() == TaskStateEnum.Installing) {
                        // 下载完成，但没被安装，迁移mark的数据
                        marks[markIndex] =
                                MarkDbHandler.getInstance().updateMarkPath(
                                        marks[markIndex],
                                        downloadTask.getFilePath());
                        Message msg = Message.obtain();
                        msg.what = 8003;
                        Bundle bund = new Bundle();
                        bund.putParcelable(markKey, marks[markIndex]);
                        bund.putSerializable(taskKey, downloadTask);
                        msg.setData(bund);
                        handler.sendMessage(msg);
                    } else {
                        // Any other state keeps the mark and sets its operate time to the task's
                        // create time and its download task to this task.
                        marks[markIndex]
                                .setOperateTime(downloadTask.getCreateTime());
                        marks[markIndex].setDownloadTask(downloadTask);
                    }
                    break;
                }
            }
        }
    }

    public void syncCloud() {
        // Without a login no listener is registered and no sync is requested.
        if (LoginManager.Companion.isLogin()) {
            registerCloudListener();
        }
    }

    public void openRecommendTab() {
        ((MainActivity) context).switchToTab("bookweb_recommend_tab");

    }

    /**
     * Flips the mark's flag and keeps selectedMarks in step: a second toggle of the same mark
     * removes it, so no duplicates build up.
     */
    public void toggleSelection(int position) {
        Mark mark = view.getAdapter().getMark(position);
        if (mark != null) {
            mark.setIsSelected(!mark.getIsSelected());
            if (mark.getIsSelected()) {
                selectedMarks.add(mark);
            } else {
                selectedMarks.remove(mark);
            }
            // The view is called back and redrawn after every toggle, selected or not.
            view.onBookshelfEmpty();
            view.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Reads the comma list of failed ids from CommonConfig; "12,,34" gives [12, 34], an empty
     * setting gives an empty list, and a non-numeric piece throws NumberFormatException.
     */
    public void syncFailedBooks(NoteSyncCallback callback) {
        List<Long> bookIds = new ArrayList<Long>();
        String[] stIds =
                CommonConfig.getCloudFailBookIds().split(",");
        for (int i = 0; i < stIds.length; i++) {
            if (!"".equalsIgnoreCase(stIds[i])) {
                bookIds.add(Long.valueOf(stIds[i]));
            }
        }

        new CloudFailBookSyncer().sync(bookIds, callback);
    }

    private void registerCloudListener() {
        // Status 100 posts 10007 and 10012 at once and stops; type 2 posts 10006 or 10007 after
        // 500 ms, chosen by isRemoteSynced; the finished result goes out as 10010 after 500 ms.
        cloudListener = new NoteSyncCallback() {

            @Override public void onItemSynced(CloudNoteItem item,
                    boolean isRemoteSynced) {
                if (item.getStatus() == 100) {
                    handler.sendEmptyMessage(10007);
                    handler.sendEmptyMessage(10012);
                    return;
                }
                int type = item.getType();
                if (2 == type) {
                    if (isRemoteSynced) {
                        handler.sendEmptyMessageDelayed(10006, 500L);
                    } else {
                        handler.sendEmptyMessageDelayed(10007, 500L);
                    }
                } else if (1 == type) {
                    if ("batdel".equals(item.getAction())) {
                    }
                }
            }

            @Override public void onSyncFinished(CloudNoteSyncResult result) {
                Message msg = handler.obtainMessage(10010, result);
                handler.sendMessageDelayed(msg, 500L);
            }
        };
        // Keyed by hashCode(), the same key unregisterCloudListener removes; the listener is added
        // before the sync request so its callbacks find it.
        CloudConfigManager.getInstance(BaseApplication.getInstance())
                .addListener(hashCode(), cloudListener);
        requestCloudSync();
    }

    /**
     * Removes the listener from CloudConfigManager and clears the field.
     */
    protected void unregisterCloudListener() {
        CloudConfigManager.getInstance(BaseApplication.getInstance())
                .removeListener(hashCode());
        cloudListener = null;
    }


    private void requestCloudSync() {
        CloudBookAction action = new CloudBookSyncAction();
        // The action carries hashCode() as its status and is given cloudListener, so the field
        // must be set before this call.
        action.setStatus(hashCode());
        CloudConfigManager.getInstance(BaseApplication.getInstance())
                .addAction(action, false, cloudListener);
    }

    private void openBookIfReady(int position, BookShelfAdapter adapter) {
        // A null mark at the position means no book opens.
        if (adapter.getMark(position) == null) {
            return;
        } else {
            openBook(position);
        }
    }

    private void openBook(int position) {
        Mark mark = view.getAdapter().getMark(position);
        if (mark != null && context != null) {
            if (mark instanceof Mark) {
                Mark bookMark = mark;
                // Marks the book as read before the reader starts.
                bookMark.setRead(true);
                if (bookMark.isOnlineBook()) {
                    UserActionReporter.onUserAction("event_XA042", null);
                } else {
                    UserActionReporter.onUserAction("event_XA041", null);
                }
                Bundle bundle = new Bundle();
                // Books opened from CategoryBooksActivity carry readfrom 11002 so the reader knows
                // the source.
                if (context instanceof CategoryBooksActivity) {
                    bundle.putInt("readfrom", 11002);
                }
                String pushId = "";
                // pushExtra is sent with one opening only and then cleared; malformed JSON leaves
                // pushId "" but the extra is still passed on.
                if (!TextUtils.isEmpty(pushExtra)) {
                    try {
                        JSONObject jsonObject = new JSONObject(pushExtra);
                        pushId = jsonObject.optString("push_id");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    bundle.putString("URL_DATA_EXT", pushExtra);
                    pushExtra = "";
                }
                startReader(bookMark, bundle);
                // Channel is the 1-based shelf position: position 0 sets channel 1.
                ChannelConfig.setChannel(position + 1);
                // ublog
                new ClickEvent.ClickEventBuilder("shelf").setDataType("bid")
                        .setDataId(bookMark.getId()).setPosition(position).setPushId(pushId)
                        .setCategoryId(String.valueOf(bookMark.getCategoryID()))
                        .withDefaults().build().report();
            }
            UserActionReporter.onUserAction("event_XA052", null);
        }
    }


    protected void startReader(Mark currentMark, Bundle bundle) {
        ScreenSize.setSize(R.anim.slide_in_right, R.anim.slide_out_left);
        Intent intent = new Intent();
        // A null bundle is replaced by an empty one; IntentRouter picks the target screen from the
        // intent holding the mark.
        intent.putExtras(bundle == null ? new Bundle() : bundle);
        intent.putExtra("com.qq.reader.mark", currentMark);
        IntentRouter.route(intent, context);
    }

    private void startCategoryActivity() {
        Intent intent = new Intent();
        // Opens the category screen on the all-books category in mode 10103, with the slide
        // animation set just before.
        intent.setClass(context, CategoryBooksActivity.class);
        ScreenSize.setSize(R.anim.slide_in_right, R.anim.slide_out_left);
        intent.putExtra("category_books_mode", 10103);
        intent.putExtra("category_id", Mark.CATEGORY_ALL_VALUE_ID);
        intent.putExtra("category_name","全部");
        context.startActivity(intent);
    }

    public void setCurrentMark(Mark mark) {
        this.currentMark = mark;
    }

    public ArrayList<Mark> getSelectedMarks() {
        return selectedMarks;
    }
}
