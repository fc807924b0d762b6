/*
 * Feeds a list view with the user's browsing history, read from OnlineHistoryDbHandler, and lets
 * each row be opened, deleted after a confirm dialog, or acted on through a per-row button. The
 * adapter keeps an in-memory copy of the history list. refresh reloads it, and deleteItem and
 * deleteAll change the database first and then that copy. getView recycles rows through
 * ItemViewHolder, fills in cover, title, type tag and formatted time, and reports a shown event
 * for each bound row. Click, long-press and button handlers are bound only when the RomUtils check
 * in getView holds, and they are bound again on every getView.
 */
package com.qq.reader.onlinehistory;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qq.reader.bookhandle.common.readertask.QueryBookIntroTask;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.bookhandle.db.handle.OnlineHistoryDbHandler;
import com.qq.reader.bookhandle.markfactory.MarkFactory;
import com.qq.reader.common.ScreenSize;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.DateTimeUtils;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.core.toast.ToastMaker;
import com.qq.reader.core.utils.NetworkUtil;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.res.R;
import com.qq.reader.view.ReaderAlertDialog;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineHistoryAdapter extends BaseAdapter {

    /**
     * 历史记录内容列表
     */
    private List<OnlineHistoryDbHandler.HistoryItem> historyItems;
    /**
     * The owning screen. It is the Context for inflating rows, loading covers, starting activities
     * and showing dialogs, and it is told to show its empty state when the last row is deleted.
     */
    private OnlineHistoryActivity activity;

    public OnlineHistoryAdapter(OnlineHistoryActivity activity) {
        // Starts as an empty list rather than null, so getCount returns 0 until refresh is called.
        this.historyItems = new ArrayList<>();
        this.activity = activity;
    }

    public void refresh() {
        // This only swaps in a fresh list from the database. The caller must call
        // notifyDataSetChanged for the list view to redraw. getCount and getItem still guard
        // against a null list.
        historyItems = OnlineHistoryDbHandler.getInstance().getHistoryList();

    }

    @Override
    public int getCount() {
        return historyItems != null ? historyItems.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return historyItems != null ? historyItems.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift after a deletion.
        return position;
    }

    /**
     * Returns true once the database delete for the item's type and bookId returns without
     * throwing, even if the object was not in the in-memory list. Returns false for null, and for
     * an object that is not a HistoryItem, because the failed cast is caught by the outer catch.
     */
    public boolean deleteItem(Object obj) {
        try {
            boolean ret = false;
            OnlineHistoryDbHandler.HistoryItem item = (OnlineHistoryDbHandler.HistoryItem) obj;
            if (item != null) {
                OnlineHistoryDbHandler.getInstance().deleteHistory(item.type, item.bookId);
                ret = true;
            }
            // The in-memory removal has its own catch, so a failure here is only logged and the
            // result stays true, since the database row is already gone.
            try {
                if (ret && historyItems != null && obj != null) {
                    //删除内存集合中该数据
                    historyItems.remove(obj);
                }
            } catch (Exception e) {
                Log.printErrStackTrace("OnlineHistoryAdapter", e, null, null);
                Log.e("OnlineHistoryAdapter", e.toString(), e);
            }
            return ret;
        } catch (Exception e) {
            Log.printErrStackTrace("OnlineHistoryAdapter", e, null, null);
            Log.e("OnlineHistoryAdapter", e.toString(), e);
            return false;
        }

    }


    /**
     * 删除所有记录项
     */
    public boolean deleteAll() {
        try {
            // The database is cleared first. If that throws, the in-memory list is not cleared and
            // false is returned.
            OnlineHistoryDbHandler.getInstance().deleteAll();
            if (historyItems != null) {
                historyItems.clear();
            }
            return true;
        } catch (Exception e) {
            Log.printErrStackTrace("OnlineHistoryAdapter", e, null, null);
            Log.e("OnlineHistoryAdapter delAllItem", e.toString(), e);
            return false;
        }

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        // A row is inflated and given a holder only when no recycled view is offered. Otherwise
        // the holder stored in the tag is reused, and every field below is overwritten.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(
                    R.layout.onlinehistoryitem, parent, false);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        final OnlineHistoryDbHandler.HistoryItem item = (OnlineHistoryDbHandler.HistoryItem) getItem(position);
        holder.loadCover(item.coverUrl);
        holder.setTitle(item.title);
        holder.setType(item.type);
        holder.setSubtitle(DateTimeUtils.formatDateTime(item.time));
        // Handlers and the button are bound only under this check. The holder looks up
        // continueButton under the same check, so calling bindButton without it would hit a null
        // button.
        if (RomUtils.isOppo()) {
            holder.bindClickListeners(item);
            holder.bindButton(item.bookId, item.type);
        }
        // A shown event is reported each time a row is bound, so a row that scrolls off and back
        // is reported again.
        reportBrowsingStatV1("bid", item.bookId);
        return convertView;
    }

    /**
     * Reports a click event, with act2 as the data type and act3 as the data id, e.g. ("read",
     * bookId).
     */
    private void reportBrowsingStat(String act2, String act3) {
        new ClickEvent.ClickEventBuilder("browsinghistory")
                .setDataId(act3).setDataType(act2)
                .withDefaults().build().report();
    }

    /**
     * Like reportBrowsingStat, but sends a shown event instead of a click event.
     */
    private void reportBrowsingStatV1(String act2, String act3) {
        new ShownEvent.ShownEventBuilder("browsinghistory")
                .setDataId(act3).setDataType(act2)
                .withDefaults().build().report();

    }


    /**
     * Caches a row's child views in the row's tag so recycled rows skip findViewById. viewType
     * records the last type applied by setType.
     */
    private class ItemViewHolder {
        private RelativeLayout container;
        private TextView title;
        private TextView subtitle;
        private ImageView cover;
        private ImageView tagImage;
        private TextView titleTag;
        private TextView continueButton;
        private int viewType;

        public ItemViewHolder(View convertView) {
            container = (RelativeLayout) convertView.findViewById(R.id.history_book_container);
            title = (TextView) convertView.findViewById(R.id.tv_title);
            subtitle = (TextView) convertView.findViewById(R.id.tv_subtitle);
            // The tag image and title tag are also made visible here, but setType later decides
            // the final visibility of both tags.
            subtitle.setVisibility(View.VISIBLE);
            cover = (ImageView) convertView.findViewById(R.id.iv_cover);
            tagImage = (ImageView) convertView.findViewById(R.id.img_title_tag);
            tagImage.setVisibility(View.VISIBLE);
            titleTag = (TextView) convertView.findViewById(R.id.tv_title_tag);
            titleTag.setVisibility(View.VISIBLE);
            // The text tag always carries the special-topic label; setType only shows or hides it.
            titleTag.setText(CommonUtility.getStringById(R.string.special_topic));
            // continueButton stays null unless this check holds.
            if (RomUtils.isOppo()) {
                continueButton = (TextView) convertView.findViewById(R.id.btn_history_item);
            }
        }

        /**
         * The handlers capture the item now shown in this row. They are replaced on every getView,
         * so a recycled row opens its current item, not the one it showed before.
         */
        public void bindClickListeners(final OnlineHistoryDbHandler.HistoryItem historyItem) {
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //过程埋点
                    reportBrowsingStat("bid", historyItem.bookId);

                    // Type 0 opens the book detail and type 2 the audio detail, where bookId must
                    // parse as a long or Long.valueOf throws NumberFormatException. Any other type
                    // opens the content in a web activity.
                    if (historyItem.type == 0) {
                        QurlJumper.openBookDetail(activity, String.valueOf(historyItem.bookId), null, null, null);

                    } else if (historyItem.type == 2) {
                        QurlJumper.openAudioBookDetail(activity, Long.valueOf(historyItem.bookId), null);
                    } else {

                        Intent intent = new Intent();
                        try {
                            // The web activity class is resolved by name at run time rather than
                            // referenced directly.
                            Class clazz = Class.forName("com.qq.reader.activity.WebBrowserForContents");
                            intent.setClass(activity, clazz);
                            intent.putExtra("com.qq.reader.WebContent", historyItem.bookId);
                            intent.putExtra("com.qq.reader.WebContent_collect", true);
                            intent.putExtra("com.qq.reader.WebContent_share", true);

                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                        ScreenSize.setSize(R.anim.slide_in_right, R.anim.slide_out_left);
                        activity.startActivity(intent);
                    }

                }
            });
            container.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (historyItem != null) {
                        // Builds a confirm dialog whose positive button deletes this item and
                        // whose negative button only dismisses it.
                        ReaderAlertDialog dialog = new ReaderAlertDialog.Builder(activity).setMessage("删除").setTitle("确定删除本书的浏览记录吗？").
                                setPositiveButton(R.string.common_conform, (di, i) -> onConfirmDelete(historyItem, di, i)).
                                setNegativeButton(R.string.common_cancel, (di, i) -> onCancelDelete(di, i)).
                                create();
                        if (dialog != null) {
                            dialog.show();
                        }
                    }
                    // Returning true consumes the long press so the click handler does not also
                    // fire after the dialog is shown.
                    return true;
                }

                // Order matters here. The item is removed before notifyDataSetChanged so the list
                // redraws without it, and getCount is read after the removal so deleting the last
                // row switches the screen to its empty state.
                private void onConfirmDelete(OnlineHistoryDbHandler.HistoryItem historyItem, DialogInterface di, int i) {
                    deleteItem(historyItem);
                    notifyDataSetChanged();
                    if (getCount() == 0) {
                        activity.showEmptyState();
                    }
                    di.dismiss();
                }

                private void onCancelDelete(DialogInterface di, int i) {
                    di.dismiss();
                }
            });

        }

        /**
         * Picks the button's role from whether a mark exists for the book: with a mark it is a
         * continue-reading button, without one an add-to-bookshelf button. Example: a book with no
         * mark shows add-to-bookshelf. Once the fetch below stores a mark and notifyDataSetChanged
         * rebinds the row, getMark finds it and the same row shows continue-reading.
         */
        public void bindButton(String bookId, int type) {

            if (MarkDbHandler.getInstance().getMark(bookId, true) != null) {
                continueButton.setText(CommonUtility.getStringById(R.string.history_continue_read));
                continueButton.setTextColor(activity.getResources().getColor(R.color.new_oppo_color_c301));
                continueButton.setBackgroundResource(R.drawable.second_button_bg_selector);
                continueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportBrowsingStat("read", bookId);

                        // Same type split as the row click: 0 opens the reader, 2 the audio
                        // player, and other types the web activity with the same extras.
                        if (type == 0) {
                            QurlJumper.openReader(activity, bookId, 0, 0, null);

                        } else if (type == 2) {
                            QurlJumper.openAudioPlayer(activity, Long.valueOf(bookId), null);
                        } else {
                            Intent intent = new Intent();
                            try {
                                Class clazz = Class.forName("com.qq.reader.activity.WebBrowserForContents");
                                intent.setClass(activity, clazz);
                                intent.putExtra("com.qq.reader.WebContent", bookId);
                                intent.putExtra("com.qq.reader.WebContent_collect", true);
                                intent.putExtra("com.qq.reader.WebContent_share", true);

                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                            ScreenSize.setSize(R.anim.slide_in_right, R.anim.slide_out_left);
                            activity.startActivity(intent);
                        }
                    }
                });

            } else {
                continueButton.setText(CommonUtility.getStringById(R.string.history_add_bookshelf));
                continueButton.setTextColor(activity.getResources().getColor(R.color.new_oppo_color_c103));
                continueButton.setBackgroundResource(R.drawable.sign_button_bg_selector);
                continueButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Without a network nothing is fetched or reported; only a toast is shown.
                        if (!NetworkUtil.isNetworkAvailable()) {
                            ToastMaker.makeText(activity, CommonUtility.getStringById(R.string.net_error_tip), Toast.LENGTH_LONG).show();
                            return;
                        }

                        reportBrowsingStat("addshelf", bookId);

                        // Fetches the book's intro by bookId. On success its JSON is turned into a
                        // Mark and stored.
                        QueryBookIntroTask task = new QueryBookIntroTask(new ReaderProtocolTaskListener() {
                            @Override
                            public void onConnectionRecieveData(ReaderProtocolTask readerTask, String object, long dataSize) {
                                try {
                                    // Posting to the main looper runs the mark insert and
                                    // notifyDataSetChanged on the UI thread, where adapter
                                    // notifications must happen.
                                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                // Malformed JSON is caught here, which leaves no
                                                // mark and keeps the button unchanged.
                                                Mark mark = MarkFactory.fromJsonDetail(new JSONObject(object));
                                                MarkDbHandler.getInstance().addMark(mark);
                                                notifyDataSetChanged();

                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            // A failed request does nothing, so the row keeps its add-to-bookshelf
                            // button.
                            @Override
                            public void onConnectionError(ReaderProtocolTask readerProtocolTask, Exception e) {
                            }
                        }, bookId);
                        // The task runs only once it is handed to the task manager.
                        ReaderTaskManager.getInstance().addTask(task);
                    }
                });

            }

        }

        public void setTitle(String titleText) {
            title.setText(titleText);
            title.requestLayout();
        }

        /**
         * Every branch sets both tags' visibility, so a recycled row never keeps the tag of its
         * previous item. Type 2 shows only the listen icon, type 1 shows only the special-topic
         * text, and any other type shows neither.
         */
        public void setType(int type) {
            viewType = type;
            if (viewType == 2) {
                tagImage.setVisibility(View.VISIBLE);
                tagImage.setBackgroundResource(R.drawable.icon_listen_tag);
                titleTag.setVisibility(View.GONE);
            } else if (viewType == 1) {
                tagImage.setVisibility(View.GONE);
                tagImage.setBackgroundResource(R.drawable.icon_listen_tag);
                titleTag.setVisibility(View.VISIBLE);
            } else {
                tagImage.setVisibility(View.GONE);
                titleTag.setVisibility(View.GONE);
            }
        }

        public void setSubtitle(String subtitleText) {
            subtitle.setText(subtitleText);
        }

        public void loadCover(String cover_url) {
            ImageLoaderUtil.loadImage(activity, cover_url, cover,
                    ImageLoaderUtil.getCoverOptionsSimple());
        }
    }

}
