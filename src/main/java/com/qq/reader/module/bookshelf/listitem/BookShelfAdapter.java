/*
 * Feeds the bookshelf list from a list of Mark objects, with at most one ad row placed at
 * headerPosition. The add and remove paths change the list under the marks lock and then call
 * sortMarks, which reorders the books and recomputes the ad slot through updateHeaderPosition;
 * clearMarks also drops the ad. getCount, getItem and getItemViewType turn list positions into
 * book indexes by skipping the ad slot. getView either binds a book row (progress text, tags, an
 * asynchronously loaded cover and an exposure report) or wraps the shared AdLayout in a new
 * container. Cover callbacks consult pendingCovers, so a recycled row only applies the image it
 * asked for most recently.
 */
package com.qq.reader.module.bookshelf.listitem;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.bookhandle.config.BookHandlePrefs;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.login.model.BaseLoginManager;
import com.qq.reader.common.login.model.UserAccount;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.audiobook.player.control.PlayController;
import com.qq.reader.common.monitor.v1.MonitorEvent.MonitorEventBuilder;
import com.qq.reader.common.monitor.v1.ShownEvent.ShownEventBuilder;
import com.qq.reader.entity.audio.player.core.SongInfo;
import com.qq.reader.module.bookshelf.MarkManager;
import com.qq.reader.netconfig.ChannelConfig;
import com.tencent.mars.xlog.Log;
import com.ixlefen.cooperate.adsdk.view.AdLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.WeakHashMap;

public class BookShelfAdapter extends BaseAdapter {
    /**
     * When true and a user is logged in, getView and addMarks look up each book's sign-limited
     * time under that user's guid; changed through setSignLimitEnabled.
     */
    protected boolean signLimitEnabled = false;
    /**
     * Also the lock object for every synchronized block in this class; it is assigned only in the
     * constructor, so the lock keeps the same identity. Its order is the display order of the
     * books, without the ad slot.
     */
    protected volatile ArrayList<Mark> marks;
    private boolean editMode = false;
    public int headerPosition = -1;//记录header位置，目前只能允许header出现一条
    /**
     * Ad view for the header slot; while it is null, getHeaderCount reports no header whatever
     * headerPosition holds. clearMarks sets it back to null.
     */
    private AdLayout adLayout;
    private Context context;
    /**
     * Maps each row holder to the cover URL it requested most recently. Weak keys let holders of
     * discarded rows be collected, and the Glide callbacks compare the stored String by reference.
     */
    private final WeakHashMap<BookShelfListItem, String> pendingCovers = new WeakHashMap<BookShelfListItem, String>();
    public BookShelfAdapter(Context context) {
        this.context = context;
        marks = new ArrayList<Mark>();
    }

    public void setEditMode(boolean mode) {
        editMode = mode;
    }

    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public int getItemViewType(int position) {
        // 1 为顶部广告，0 为书籍
        if(position == headerPosition){
            return 1;
        }else {
            return 0;
        }
    }

    /**
     * Must equal the number of distinct values getItemViewType returns, so ListView keeps separate
     * recycle pools and never passes an ad container to the book branch as convertView.
     */
    @Override
    public int getViewTypeCount() {
        // 加载广告/书籍 两种类型的
        return 2;
    }

    /**
     * For a book row the subtitle text is written several times in a fixed order, and the last
     * write wins: read progress, newest chapter, playing track, then author or percentage as a
     * fallback, the sign-limit notice, the limit-free price and finally the VIP-free notice.
     * Moving any of these blocks changes which message the user sees.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        BookShelfListItem item;
        if (getItemViewType(position) == 0) {
            Mark mark = (Mark) getItem(position);
            // getItem returns null for an empty list or an out-of-range position; the recycled
            // view is then returned as it is, which may be null.
            if (mark == null) {
                return convertView;
            }
            UserAccount account = LoginManager.Companion.getLoginUser();
            String guid = null;
            // guid stays null unless sign limits are enabled and a user is logged in, and a null
            // guid skips the sign-limit lookup further down.
            if (signLimitEnabled && account != null) {
                guid = account.getGuid();
            }
            if (convertView == null) {
                // Inflated without a parent; the holder is stored as the tag so that recycled
                // views can reuse it.
                convertView = LayoutInflater.from(context).inflate(R.layout.bookshelf_list_item, null);
                item = new BookShelfListItem(convertView, context);
                item.setSelectMode(false);
                // On a newly inflated row the checkbox follows editMode only when
                // RomUtils.isHuawei() is true, while recycled rows set it on every ROM.
                if (RomUtils.isHuawei()) {
                    item.setCheckBoxVisible(editMode);
                }
                convertView.setTag(item);
            } else {
                item = (BookShelfListItem) convertView.getTag();
                item.setCheckBoxVisible(editMode);
            }
            view = convertView;
            if (editMode) {
                item.setChecked(mark.getIsSelected());
            }
            int type = mark.getType();
            item.setReadType(type);
            item.setListenTagVisible(type == 4);
            item.setPrivateTagVisible(mark.isPrivateProperty());
            // 指向更新章节或者读到
            String curChapter = null;
            String lastChapter = mark.getLastUpdateChapter();
            item.setTitle(mark.getBookShortName());
            item.setBookKey(mark.getBookShortName());
            item.updateTrailTag(mark.getBookPath());
            boolean isUpdateChapter = false;  // 书籍更新
            String chapterName = mark.getLastReadChapterName();
            // Progress text is produced only for marks that were opened or have a positive start
            // point, and only types 4 and 2 write it. Other types fall through to the author or
            // percentage fallback unless a later block sets the text.
            if (mark.isRead() || mark.getStartPoint() > 0) {
                curChapter = chapterName;
                if (TextUtils.isEmpty(curChapter)) {
                    // When no chapter name is stored, the chapter id is formatted into the
                    // chapter_name string.
                    curChapter = Utility.formatStringById(R.string.chapter_name, mark.getCurChapterId());
                }
                if (mark.getType() == 4) {
                    item.setRabate("" + curChapter, false);
                    isUpdateChapter = true;
                } else if (mark.getType() == 2) {
                    item.setRabate("" + curChapter, false);
                    isUpdateChapter = true;
                }
            }
            // 有未读章节
            if (mark.hasNewContent() && !TextUtils.isEmpty(lastChapter)) {
                item.setRabate("" + lastChapter, false);
                isUpdateChapter = true;
            }
            boolean isPlaying = false;
            PlayController player = PlayController.getInstance();
            // For type-4 marks (the ones that show the listen tag), a connected player in one of
            // the listed states whose current song has this book's id replaces the text with the
            // song name and flags the row as playing. Any player exception is logged, and the row
            // keeps its earlier text.
            if (mark.getType() == 4 && player != null) {
                if (player.isServiceConnected()) {
                    try {
                        int state = player.getPlayState();
                        if (state == 0 || state == 5 || state == 4) {
                            SongInfo songInfo = player.getCurrentSong();
                            if (songInfo != null && songInfo.getBookId() == mark.getBookId()) {
                                item.setRabate("" + songInfo.getSongName(), false);
                                isPlaying = true;
                                isUpdateChapter = true;
                            }
                        }
                    } catch (Exception e) {
                        Log.printErrStackTrace("BookShelfAdapter", e, null, null);
                        e.printStackTrace();
                    }
                }
            }
            // This fallback runs when no chapter text was chosen. Books with a positive id show
            // the author; books with an id of 0 or below show the reading percentage.
            if (!isUpdateChapter) {
                if (mark.getBookId() > 0) {
                    item.setRabate(mark.getAuthor(), false);
                } else {
                    item.setRabate(mark.getPercentStr(), false);
                }
            }

            // A positive sortIndex marks a pinned book. RomUtils.isHuawei() devices show a top
            // icon, and other devices swap the row background.
            boolean isStick = mark.getSortIndex() > 0;
            item.setTitle(mark.getBookShortName());
            item.setOperateText(mark.isRead() || mark.getStartPoint() > 0);
            item.setTagState(mark.hasNewContent() && !mark.isFinished());
            // The second argument is true only when the subtitle came from a chapter or track and
            // the book also has new content.
            item.setRabateTime(mark.getOperateTime(), isUpdateChapter && mark.hasNewContent());
            View content = view.findViewById(R.id.bookshelf_content);
            //华为设备需置顶
            if (RomUtils.isHuawei()) {
                if (isStick) {
                    item.setTopIconVisible(true);
                } else {
                    item.setTopIconVisible(false);
                }
            //普通机型设备需加标识
            }else {
                if (isStick) {
                    content.setBackgroundResource(R.drawable.bookshelf_list_item_corners_sticky_middle_selector);
                } else {
                    content.setBackgroundResource(R.drawable.list_feed_item_normal_bg);
                }
            }

            // The sign-limited time is read twice, once for the test and once for the value. A
            // positive time replaces the subtitle with the formatted notice and its colour;
            // otherwise the colour depends only on isPlaying.
            if (guid != null && ChannelConfig.AppSettings.getSignLimitedBookTime(context, guid, mark.getBookId()) > 0) {
                long limitTime = ChannelConfig.AppSettings.getSignLimitedBookTime(context, guid,
                        mark.getBookId());
                Date date = new Date(limitTime);
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("");
                String moreInfo = String.format(context.getResources().getString(
                        R.string.sign_limited_book_more_info), simpleDateFormat.format(date));
                item.setRabateColor(R.color.text_color_c601);
                item.setRabate(moreInfo, false);
            } else {
                if (isPlaying) {
                    item.setRabateColor(R.color.text_color_c201_selector);
                } else {
                    item.setRabateColor(R.color.oppo_text_color_c102);
                }
            }
            item.setPlayingState(isPlaying);
            item.hideTypeView();
            item.setTypeText(mark.getBookName());
            // 设置图片
            String url = mark.getImageURI();
            // Type-4 marks whose book id is above 100000000 get a cover URL built from the book
            // id, which replaces the stored image URI.
            if (mark.getType() == 4 && mark.getBookId() > 100000000L) {
                url = CommonUtility.getAudioCoverUrlByBid(mark.getBookId(), 7);
            }
            // The old entry is dropped first. If this bind has no URL, a load still running for
            // the previous book finds no match and leaves the default cover in place.
            pendingCovers.remove(item);
            if (!TextUtils.isEmpty(url)) {
                BookShelfListItem finalItem = item;
                final String coverUrl = url;
                // The callbacks compare the holder's current entry with this exact reference. Once
                // a later bind overwrites or removes the entry, this request's result is ignored
                // unless the new entry is the identical object.
                pendingCovers.put(finalItem, coverUrl);
                ImageLoaderUtil.loadImageTarget(context, url, new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(@NonNull Bitmap resource,
                                                @Nullable com.bumptech.glide.request.transition.Transition<? super Bitmap> glideAnimation) {
                        // a late answer for a row showing another book since is dropped
                        if (pendingCovers.get(finalItem) != coverUrl) {
                            return;
                        }
                        finalItem.coverView.setImageBitmap(resource);
                        finalItem.typeView.setVisibility(View.GONE);
                    }
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        if (pendingCovers.get(finalItem) != coverUrl) {
                            return;
                        }
                        // A failed load falls back to the default cover and shows the type view,
                        // the same as the branch with no URL.
                        finalItem.coverView.setImageResource(R.drawable.book_default_cover);
                        finalItem.typeView.setVisibility(View.VISIBLE);
                    }
                });
            } else {
                item.coverView.setImageResource(R.drawable.book_default_cover);
                item.typeView.setVisibility(View.VISIBLE);
            }
            // Limit-free books replace the subtitle with the price text. The remaining time from
            // formatRemainTime is appended only when it is non-empty.
            if (mark.isLimitFree()) {
                String freeText = context.getResources().getString(R.string.price_info_limitfree);
                String endTime = mark.getLimitFreeEndTime();
                String remainTime = formatRemainTime(endTime);
                if (!TextUtils.isEmpty(remainTime)) {
                    remainTime = "" + remainTime;
                    freeText += remainTime;
                }
                item.setRabate(freeText, false);
                item.setRabateColor(R.color.pay_edu_reward_text_color);
            }

            if (BaseLoginManager.Companion.isLogin()) {
                StringBuilder builder = new StringBuilder();
                // Applies only to logged-in users while the book's VIP-free end time is after the
                // cached server time. The text joins the VIP status, read or listen wording chosen
                // by type, and the formatted end time, and it is the last subtitle write.
                if (mark.getVipFreeEndTime() > BookHandlePrefs.cachedServerTime) {
                    builder.append(BaseLoginManager.Companion.getLoginUser().isVip() ? ReaderApplication.getReaderApplication().getString(R.string.bookshelf_is_vip) :
                            ReaderApplication.getReaderApplication().getString(R.string.bookshelf_open_vip));
                    builder.append(mark.getType() == 4
                            ? ReaderApplication.getReaderApplication().getString(R.string.bookshelf_listen)
                            : ReaderApplication.getReaderApplication().getString(R.string.bookshelf_read));
                    builder.append(BookHandlePrefs.formatTimestamp(mark.getVipFreeEndTime()));
                    item.setRabate(builder.toString(), true);
                    item.setRabateColor(R.color.pay_edu_reward_text_color);
                }
            }

            // Every bind reports an exposure event for the mark id and row position. When
            // RomUtils.isOppo() is true, an ext code chosen by CommonConfig.getGselect() is
            // attached, and it stays null for values other than 1 or 2.
            MonitorEventBuilder shownEventBuilder = new ShownEventBuilder("")
                    .setDataType("")
                    .setDataId(mark.getId())
                    .setPosition(position);
            if (RomUtils.isOppo()) {
                String extCode = null;
                if (CommonConfig.getGselect() == 1) {
                    extCode = "10216";
                } else if (CommonConfig.getGselect() == 2) {
                    extCode = "10217";
                }
                shownEventBuilder.setExtInfo(extCode).build().report();
            } else {
                shownEventBuilder.build().report();
            }
        } else {
            // For the ad row, a new FrameLayout wraps the single shared AdLayout on each call. A
            // view can have only one parent, so the ad is first detached from its previous
            // container. Any exception, including one from a null adLayout, is printed, and the
            // container is returned empty.
            FrameLayout adContainer = new FrameLayout(context);
            try {
                //先从view中移除adView，防止出现已经有parent出现crash
                ViewGroup adParent = (ViewGroup) adLayout.getParent();
                if (adParent != null) {
                    adParent.removeAllViews();
                }
                adContainer.addView(adLayout);
            } catch (Exception e) {
                e.printStackTrace();
            }
            view = adContainer;
        }
        return view;
    }

    /**
     * Turns a "yyyy-MM-dd HH:mm:ss" end time into remaining days, hours and minutes. An empty or
     * unparseable end time, or a past one, gives a difference of zero or less and an empty result.
     * Example: 93,000,000 ms left gives d = 1, leaving 6,600,000; then h = 1, leaving 3,000,000;
     * then m = 50. Days and hours are appended only when they are non-zero, and minutes are
     * appended whenever time remains.
     */
    private String formatRemainTime(String endTime) {
        long time = System.currentTimeMillis();
        if (!TextUtils.isEmpty(endTime)) {
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = sdf.parse(endTime);
                time = date.getTime();
            } catch (Exception e) {
                Log.printErrStackTrace("DateTimeUtils", e, null, null);
                time = System.currentTimeMillis();
            }
        }
        long c = time - System.currentTimeMillis();
        StringBuilder strRtn = new StringBuilder();
        if (c > 0) {
            strRtn.append("");
            int d = (int) (c / (1000 * 60 * 60 * 24));
            if (d > 0) {
                strRtn.append(d).append("");
                c = c - (1000L * 60 * 60 * 24) * d;
            }
            int h = (int) (c / (1000 * 60 * 60));
            if (h > 0) {
                strRtn.append(h).append("");
                c = c - (1000L * 60 * 60) * h;
            }
            int m = (int) (c / (1000 * 60));
            if (m >= 0) {
                strRtn.append(m).append("");
            }
        }
        return strRtn.toString();
    }

    /**
     * Replaces every entry whose id equals the given mark's id, so duplicates are all updated. It
     * neither re-sorts nor calls notifyDataSetChanged, so a changed sortIndex takes effect only at
     * the next sortMarks.
     */
    public void updateMark(Mark mark) {
        synchronized (marks) {
            if (mark == null) {
                return;
            }
            String id = mark.getId();
            int length = marks.size();
            for (int i = 0; i < length; i++) {
                Mark item = marks.get(i);
                if (item.getId().equals(id)) {
                    marks.set(i, mark);
                }
            }
        }
    }

    /**
     * 添加多个mark对象
     *
     * @param mk
     */
    public void addMarks(Mark[] mk) {
        // Sign-limited books get their operate time set to now before they are inserted. The array
        // is walked from its end, so marks are appended in reverse order. Collections.sort is
        // stable, so marks that compare equal keep that reversed order after sortMarks. A null
        // array adds nothing and skips the sort.
        UserAccount account = null;
        String guid = null;
        if (signLimitEnabled && (account = LoginManager.Companion.getLoginUser()) != null) {
            guid = account.getGuid();
        }
        synchronized (marks) {
            if (mk != null) {
                for (int i = mk.length - 1; i >= 0; i--) {
                    if (mk[i] != null) {
                        //设置最新操作时间
                        if (guid != null && ChannelConfig.AppSettings.getSignLimitedBookTime(context, guid, mk[i].getBookId()) > 0) {
                            mk[i].setOperateTime(System.currentTimeMillis());
                        }
                        marks.add(mk[i]);
                    }
                }
                sortMarks();
            }
        }
    }

    /**
     * 添加多个mark对象
     *
     * @param markList
     */
    public void addMarkList(List<Mark> markList) {
        // Works like addMarks but appends in list order and sets no sign-limit timestamp; a null
        // list skips the sort.
        synchronized (marks) {
            if (markList != null) {
                for (Mark mark : markList) {
                    if (mark != null) {
                        marks.add(mark);
                    }
                }
                sortMarks();
            }
        }
    }


    /**
     * 按照sortIndex排序
     */
    public void sortMarks() {
        // The lock is reentrant, so callers that already hold the marks lock, such as removeMark,
        // can call this method.
        synchronized (marks) {
            // Sorts in two passes: SORT_BY_INDEX, then SORT_CURRENT_BOOK_FIRST when a current book
            // exists. The stable sort keeps the first pass's order among elements that the second
            // comparator treats as equal.
            Collections.sort(marks, MarkManager.SORT_BY_INDEX);
            //把最新打开的书籍放到第一个
            if (MarkDbHandler.getInstance().getCurrentBook() != null) {
                Collections.sort(marks, MarkManager.SORT_CURRENT_BOOK_FIRST);
            }
            //目前只能允许header出现一条广告
            if (getHeaderCount() != 0) {
                // getHeaderCount is 0 while headerPosition is -1. After a recompute with fewer
                // than two books, only setAdLayout brings the header back.
                updateHeaderPosition();
            }
        }

    }

    /**
     * 更新头部广告位置
     */
    private void updateHeaderPosition() {
        // Example: five books with the first three pinned give headerPosition 3, so getCount is 6
        // and position 4 maps to marks index 3. The countSortIndex branch is reached only with
        // three or more books, which it needs because it reads indexes 0 to 2.
        if (marks.size() < 2) {
            //插入广告当且仅当至少有两本书籍
            headerPosition = -1;
        } else if (marks.size() == 2) {
            //小于三本书，广告显示在最下边
            headerPosition = 2;
        } else if (countSortIndex() == 3) {
            //前三本书均置顶的情况，广告显示在置顶书籍之后
            headerPosition = 3;
        } else {
            //大于三本书的情况，广告显示第三个位置
            headerPosition = 2;
        }
    }


    /**
     * 清空marks
     */
    public void clearMarks() {
        // The ad is reset as well, so a header appears again only after setAdLayout is called.
        synchronized (marks) {
            if (marks != null && marks.size() > 0) {
                marks.clear();
            }
            //清空的时候也需要初始化头部位置广告
            headerPosition = -1;
            adLayout = null;
        }
    }


    /**
     * 从adapter中移除单个mark对象
     *
     * @param mk
     */
    public void removeMark(Mark mk) {
        // Matches by id, removes the first match and re-sorts, which also recomputes the header
        // position. The break ends the loop right after the removal, before the shorter list could
        // be indexed with the old length.
        synchronized (marks) {
            if (mk == null) {
                return;
            }
            if (marks == null || marks.size() <= 0) {
                return;
            }
            String key = mk.getId();
            int length = marks.size();
            for (int i = 0; i < length; i++) {
                Mark item = marks.get(i);
                if (item.getId().equals(key)) {
                    marks.remove(item);
                    sortMarks();
                    break;
                }
            }
        }
    }

    /**
     * Compares each book id, in decimal string form, with bid and updates every matching mark in
     * place.
     */
    public void updatePrivateProperty(String bid, boolean privateProperty) {
        if (TextUtils.isEmpty(bid) || marks == null || marks.size() <= 0) {
            return;
        }
        for (int i = 0; i < marks.size(); i++) {
            if (bid.equals(String.valueOf(marks.get(i).getBookId()))) {
                marks.get(i).setPrivateProperty(privateProperty);
            }
        }
    }

    /**
     * 获取adapter当前mark的数量
     */
    public int getMarkCount() {
        synchronized (marks) {
            return marks.size();
        }
    }

    /**
     * The index refers to marks alone, without the ad slot. An out-of-range index returns null
     * instead of throwing.
     */
    public Mark getMark(int index) {
        synchronized (marks) {
            if (marks == null || index >= marks.size() || index < 0) {
                return null;
            }

            return marks.get(index);
        }
    }

    /**
     * The ad slot counts as one extra row only when getHeaderCount reports it.
     */
    @Override
    public int getCount() {
        int markCount = getMarkCount();
        int headerCount = getHeaderCount();
        return markCount + headerCount;
    }

    /**
     * Maps a list position to a mark, skipping the ad slot. With headerPosition 2 and an active
     * header, positions 0 and 1 map to indexes 0 and 1, and position 3 maps to index 2. The header
     * position itself returns the mark at the same index, which getView does not use because that
     * row has view type 1.
     */
    @Override
    public Object getItem(int position) {
        synchronized (marks) {
            if (marks == null || marks.size() <= 0) {
                return null;
            }
            if (position >= (marks.size() + getHeaderCount())) {
                return null;
            } else if (position < 0) {
                return null;
            } else {
                //当header出现在中间的时候，返回对应位置的index - 1
                if (getHeaderCount() != 0 && (headerPosition < position)) {
                    return marks.get(position - 1);
                } else {
                    return marks.get(position);
                }
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id does not follow its book when the list is
        // re-sorted.
        return position;
    }

    public void setSignLimitEnabled(boolean enabled) {
        signLimitEnabled = enabled;
    }

    /**
     * Reports 1 only when there are books, a headerPosition is set and an ad view exists; every
     * other case gives 0.
     */
    public int getHeaderCount() {
        synchronized (marks) {
            if (marks == null || marks.size() <= 0 || headerPosition == -1 || adLayout == null) {
                return 0;
            } else {
                return 1;
            }
        }
    }

    /**
     * Counts the pinned books (positive sortIndex) among the first three, so it needs at least
     * three marks.
     */
    private int countSortIndex() {
        int count = 0;
        for (int i = 0; i < 3; i++) {
            if (marks.get(i).getSortIndex() > 0) {
                count++;
            }
        }
        return count;
    }

    /**
     * With no books yet, headerPosition stays at 2 until the next sortMarks recomputes it.
     */
    public void setAdLayout(AdLayout layout) {
        adLayout = layout;
        headerPosition = 2;
        // books already held place the ad as sortMarks does (none for a single book)
        if (getHeaderCount() != 0) {
            updateHeaderPosition();
        }
    }
}
