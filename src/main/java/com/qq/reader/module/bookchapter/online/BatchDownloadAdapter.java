/*
 * Backs an expandable list in which each group is a chapter segment of a book and each child is a
 * ChapterCheckItem wrapping a ChapterBuyInfo. The user ticks chapters there and, in mode 4,
 * starts, pauses or restarts their audio downloads. setData builds the groups from a
 * BookChapterProvider and zeroes the running totals. toggleChapter adds each tick to the selected
 * set, price, paid-chapter count, discount base and size, and group toggles reach it through
 * syncChildrenChecked, while the remove methods take chapters or amounts back out. Download state
 * is not stored here: each bind and click looks up the matching task in AudioDownloadManager, and
 * notifyDataSetChanged pushes refresh and select-all state to the BatchDownloadListener.
 */
package com.qq.reader.module.bookchapter.online;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.oppo.book.R;
import com.qq.reader.bookhandle.buy.chapter.ChapterBuyInfo;
import com.qq.reader.bookhandle.buy.record.BatchBuyHelper;
import com.qq.reader.bookhandle.buy.db.BuyInfoManager;
import com.qq.reader.bookhandle.download.audio.AudioDownloadManager;
import com.qq.reader.bookhandle.download.audio.AudioDownloadTask;
import com.qq.reader.bookhandle.download.audio.BatchDownloadListener;
import com.qq.reader.bookhandle.download.queue.DownloadTask;
import com.qq.reader.bookhandle.module.bookchapter.online.BatchBuyDiscountInfo;
import com.qq.reader.bookhandle.module.bookchapter.online.BookChapterProvider;
import com.qq.reader.bookhandle.module.bookchapter.online.ChapterSegment;
import com.qq.reader.bookhandle.util.NumberUtil;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.core.toast.ToastMaker;
import com.qq.reader.core.utils.NetworkUtil;
import com.qq.reader.view.ReaderAlertDialog;
import com.tencent.mars.xlog.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Vector;

public class BatchDownloadAdapter extends BaseExpandableListAdapter
{
    /**
     * Used to inflate rows, read resources, show toasts and reach BuyInfoManager.
     */
    private Context context;
    
    /**
     * Set only when the constructor receives an Activity. The mobile-network confirmation dialog
     * in onChildClick needs it and is skipped when it is null or its Activity is gone.
     */
    private WeakReference<Activity> activityRef;

    /**
     * Only ever compared with 4, which turns on the download-task branches of onChildClick and
     * getChildView; in any other mode a click only refreshes the list and rows show no checkbox
     * logic.
     */
    private int mode;

    // 章节数
    private int chapterCount;

    // 已选价格
    private int selectedPrice;
    
    /**
     * 折扣模式:基准价格
     * */
    private int discountBasePrice; 

    // 已选章节文件大小
    private long selectedSize;

    /**
     * Kept in segment order; a group's index is both its list position and its id.
     */
    private List<ChapterGroup> groups;

    /* 分支选中书籍 */
    private Set<ChapterBuyInfo> selectedChapters;

    /* 分支选中书籍(从selectedChapters转换而出) */
    private List<ChapterBuyInfo> selectedChapterList;

    private List<Object> batchBuyData;

    /**
     * May be null; notifyDataSetChanged checks it before calling back.
     */
    private BatchDownloadListener downloadListener;

    /**
     * Receives expand and collapse requests from onGroupClick and from a tap on a group's title in
     * getGroupView.
     */
    private OnGroupSelectListener selectListener;

    /**
     * Per-chapter percentage from the provider used to build discountBasePrice; with 80, a 50-coin
     * chapter adds (int)(50 * 80 / 100.0f) = 40.
     */
    private int discountPercent;

    private String discountMsg;

    /**
     * When set before setData, every chapter not already in the stored bought list is marked
     * bought; getChildView also shows every price as paid while it is set.
     */
    private boolean purchasedAll;

    // 根据chapter Id来引用chapter
    private SparseArray<ChapterBuyInfo> chapterById = new SparseArray<ChapterBuyInfo>();

    // 既未购买也非免费的章节
    private ArrayList<ChapterBuyInfo> unpurchasedChapters = new ArrayList<ChapterBuyInfo>();

    /**
     * Counts only selected chapters that are unpurchased and priced above 0, and getDiscountPrice
     * matches it against the discount tiers. getSelectedCount returns the size of the selected set
     * instead, which also includes free and bought chapters.
     */
    private int selectedCount;
    
    /**
     * Tiered discounts by number of chapters, read by getDiscountPrice and getBatchBuyDiscountMsg;
     * replaced on every setData or updateData.
     */
    private BatchBuyDiscountInfo batchBuyDiscountInfo;

    // the groups the list shows opened, as they were last bound
    private Set<Integer> expandedGroups = new HashSet<Integer>();

    public BatchDownloadAdapter(Context con, int mode, BatchDownloadListener downloadListener)
    {
        this.context = con;
        // Only an Activity can host the dialog, so any other Context leaves activityRef null.
        if(con instanceof Activity){
            activityRef = new WeakReference<Activity>((Activity) con);
        }
        this.groups = new ArrayList<ChapterGroup>();
        this.mode = mode;

        selectedChapters = new HashSet<ChapterBuyInfo>();
        selectedChapterList = new ArrayList<ChapterBuyInfo>();
        this.downloadListener = downloadListener;

        // Sets a new DownloadEventHandler as the listener of the shared AudioDownloadManager on
        // every construction.
        AudioDownloadManager downloadManager = AudioDownloadManager.getInstance();
        downloadManager.setListener(new com.qq.reader.cservice.download.handler.DownloadEventHandler());
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        // Unlike getGroup this does not clamp the position, so groupPosition must name an existing
        // group; the result is always a ChapterCheckItem, which onChildClick and getChildView cast
        // to.
        return groups.get(groupPosition).getChapter(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition)
    {
        // Child ids are positions within a group, so the same id repeats across groups.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition)
    {
        // Clamps a position past the end to the last group, e.g. position 7 with 5 groups reads
        // group 4; with no groups the index becomes -1, so callers need at least one group.
        int count = groups.size();
        int cur;
        if (groupPosition >= count)
        {
            cur = count - 1;
        }
        else
        {
            cur = groupPosition;
        }
        return groups.get(cur).getChapterCount();
    }

    @Override
    public Object getGroup(int groupPosition)
    {
        // Same clamp as getChildrenCount: a position at or beyond the group count reads the last
        // group.
        int count = groups.size();
        int cur;
        if (groupPosition >= count)
        {
            cur = count - 1;
        }
        else
        {
            cur = groupPosition;
        }
        return groups.get(cur);
    }

    @Override
    public int getGroupCount()
    {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition)
    {
        return groupPosition;
    }

    /**
     * Reports stable ids although ids are plain positions, so they stay stable only while the
     * group and chapter order is unchanged.
     */
    @Override
    public boolean hasStableIds()
    {
        return true;
    }

    public void setSelectListener(OnGroupSelectListener listener)
    {
        selectListener = listener;
    }

    /**
     * Every refresh also reports to downloadListener whether all groups count as checked and
     * whether every group is fully downloaded; onChildClick and toggleGroup rely on this to keep
     * any outer select-all control in step.
     */
    @Override
    public void notifyDataSetChanged()
    {
        super.notifyDataSetChanged();
        if (downloadListener != null)
        {
            downloadListener.onDataRefresh();
            downloadListener.onSelectionChanged(isAllGroupsChecked(), isAllGroupsSelectable());
        }
    }

    /**
     * For each id, finds the first match among the selected chapters and subtracts its price from
     * selectedPrice and its discounted price from discountBasePrice, lowers selectedCount and
     * drops it from unpurchasedChapters. The chapter stays in selectedChapters, and selectedSize
     * is only clamped here, not reduced.
     */
    public void removeChaptersById(List<Integer> finishId)
    {
        // getSelectedChapters refills a list copied from the set, so the loop below reads a
        // snapshot.
        List<ChapterBuyInfo> chapterList = getSelectedChapters();
        for(int j = 0; j<finishId.size(); j++)
        {
            int i = finishId.get(j);
            for(ChapterBuyInfo bc : chapterList)
            {
                if(i == bc.getChapterId())
                {
                    selectedCount--;
                    selectedPrice -= (int)bc.getPrice();
                    
                    // Same rounding as toggleChapter, e.g. price 50 at 80 percent removes 40, so a
                    // tick followed by a removal cancels out.
                    discountBasePrice -= (int)(bc.getPrice() * discountPercent / 100.0f ); 
                    
                    unpurchasedChapters.remove(bc);
                    // One match per id; the next id starts a new scan of the list.
                    break;
                }
            }
        }
        // Totals are clamped at 0 so later subtraction cannot show a negative price or size.
        if(selectedPrice < 0)
            selectedPrice = 0;
        
        if(discountBasePrice < 0)
            discountBasePrice = 0;
        
        if(selectedSize < 0)
            selectedSize = 0;
    }
    
    /**
     * Collects matches first and removes them afterwards, because changing the HashSet while
     * iterating it would throw ConcurrentModificationException. Only the set changes; totals,
     * counts and the items' check marks stay as they are.
     */
    public void removeSelectedChapters(ArrayList<Integer> selectedChapters)
    {
        if(this.selectedChapters != null){
            ArrayList<ChapterBuyInfo> chapters = new ArrayList<ChapterBuyInfo>();
            for(ChapterBuyInfo chapter : this.selectedChapters){
                if(selectedChapters.contains(chapter.getChapterId())){
                    chapters.add(chapter);
                }
            }
            this.selectedChapters.removeAll(chapters);
        }
    }
    
    /**
     * Same two-pass removal, for chapters flagged bought; totals are left untouched.
     */
    public void removeBoughtChapters(){
        List<ChapterBuyInfo> chapters = new LinkedList<ChapterBuyInfo>();
        for(ChapterBuyInfo chapter : selectedChapters){
            if(chapter.isBought()){
                chapters.add(chapter);
            }
        }
        selectedChapters.removeAll(chapters);
    }

    /**
     * Each group's children are synced through toggleChapter, so totals follow, but chapters
     * already downloaded or with a download task keep their state. No refresh is sent; the caller
     * must call notifyDataSetChanged.
     */
    public void setAllChecked(boolean isChecked)
    {
        for (int i = 0; i < groups.size(); i++)
        {
            groups.get(i).setChecked(isChecked);
            syncChildrenChecked(i);
        }
    }

    /**
     * Only the children's selectable flags change; selection and totals do not, and getChildView
     * applies the flag to the checkbox on the next bind.
     */
    public void setAllEnabled(boolean enabled)
    {
        for (int i = 0; i < groups.size(); i++)
        {
            groups.get(i).setEnabled(enabled);
            syncChildrenEnabled(i);
        }
    }

    /**
     * A fully downloaded group counts as checked even when its flag is off, matching getGroupView,
     * which hides that group's checkbox. An adapter with no groups yields true.
     */
    private boolean isAllGroupsChecked()
    {
        for (int i = 0; i < groups.size(); i++)
        {
            ChapterGroup g = groups.get(i);

            /* 如果某分支中的章节未全部下载，且不是全选状态，则非全选 */
            if (!g.isChecked() && !isGroupAllDownloaded(g))
            {
                return false;
            }
        }
        return true;
    }

    /**
     * True only when every chapter in every group is downloaded, which isGroupAllDownloaded tests.
     * An empty adapter yields true.
     */
    private boolean isAllGroupsSelectable()
    {
        for (int i = 0; i < groups.size(); i++)
        {
            ChapterGroup g = groups.get(i);
            if (!isGroupAllDownloaded(g))
            {
                return false;
            }
        }
        return true;
    }

    public int getSelectedPrice()
    {
        return selectedPrice;
    }

    public long getSelectedSize()
    {
        return selectedSize;
    }

    /**
     * A tap on a group's header: the listener opens the group when it is closed and closes it
     * when it is open.
     */
    public void onGroupClick(int groupPosition)
    {
        // Ignores positions outside the current groups.
        if (groupPosition < 0 || groupPosition >= groups.size())
        {
            return;
        }
        // Decides the direction from the state recorded by the last getGroupView bind, not from
        // the list itself.
        boolean expand = !expandedGroups.contains(groupPosition);
        if (expand)
        {
            expandedGroups.add(groupPosition);
        }
        else
        {
            expandedGroups.remove(groupPosition);
        }
        if (selectListener != null)
        {
            selectListener.onGroupSelect(groupPosition, expand);
        }
    }

    /** The text that advertises the book's batch discounts, or null when it has none. */
    public String getBatchBuyDiscountMsg()
    {
        // Returns commonDesc only when at least one discount option exists.
        if (batchBuyDiscountInfo == null || batchBuyDiscountInfo.discountOptions == null
                || batchBuyDiscountInfo.discountOptions.isEmpty())
        {
            return null;
        }
        return batchBuyDiscountInfo.commonDesc;
    }

    public String getDiscountMsg()
    {
        return discountMsg;
    }

    /**
     * Takes the discount of the last tier, in list order, whose chapterCount selectedCount
     * reaches, and applies it to discountBasePrice. E.g. tiers 10→90 and 20→80 with 25 chapters
     * and base 1000: 25 reaches both, the later tier wins, giving 1000 * 80 / 100 = 800. A
     * discount outside 1 to 100 falls back to 100, meaning no discount.
     */
    public int getDiscountPrice()
    {
        int len = 100;                                                  //默认为不打折
        if(   batchBuyDiscountInfo != null 
           && batchBuyDiscountInfo.discountOptions != null){
            for(BatchBuyDiscountInfo.DiscountOption discountOption : batchBuyDiscountInfo.discountOptions){
                if(selectedCount >= discountOption.chapterCount)
                    len = discountOption.discount;
            }
            if(len > 100 || len <= 0){
                //折扣数无效，不打折
                len = 100;      
            }
        }
        
        // Integer division truncates, e.g. base 333 at 90 gives 29970 / 100 = 299.
        int price = discountBasePrice * len /100;
        Log.d("getDisCountPrice","getDisCountPrice "+price);
        return price;
    }

    /**
     * Size of the selected set, which differs from selectedCount whenever free or bought chapters
     * are selected.
     */
    public int getSelectedCount()
    {
        return selectedChapters.size();
    }

    /**
     * Returns the same list instance every time, refilled from the set, so a caller holding an
     * earlier result sees it change; order follows HashSet iteration.
     */
    public List<ChapterBuyInfo> getSelectedChapters()
    {
        selectedChapterList.clear();
        selectedChapterList.addAll(selectedChapters);
        return selectedChapterList;
    }

    /**
     * Returns the live map that setData clears and refills, not a copy.
     */
    public SparseArray<ChapterBuyInfo> getChapterMap()
    {
        return chapterById;
    }

    /**
     * In mode 4 a chapter with a task acts as a download control: status 0 or 30 starts it, asking
     * first when not on Wi-Fi; 10 pauses it; 50 starts it again; any other status only refreshes.
     * A chapter without a task is ticked, and its group's checkbox is then recomputed. Outside
     * mode 4 the click only refreshes.
     */
    public void onChildClick(int groupPosition, int childPosition)
    {
        final ChapterCheckItem item = (ChapterCheckItem) getChild(groupPosition, childPosition);
        if (mode == 4)
        {
            final DownloadTask task = findDownloadTask(item);
            if (task != null)
            {
                switch (task.getStatus())
                {
                    case 0:
                    case 30:
                    {
                        // With no network the method shows a toast and returns without a refresh.
                        if (!NetworkUtil.isNetworkAvailable())
                        {
                            ToastMaker.makeText(context, CommonUtility.getStringById(R.string.upgrade_network_error), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        else
                        {
                            if (!NetworkUtil.isWifi())
                            {
                                // Off Wi-Fi the task starts only from the dialog's positive
                                // button; with no live Activity, nothing starts and the list just
                                // refreshes.
                                if(activityRef != null && activityRef.get() != null){
                                    Dialog dlg = new ReaderAlertDialog.Builder(activityRef.get())
                                    .setMessage(R.string.dialog_shortcut_title)
                                    .setTitle(activityRef.get().getString(R.string.dialog_check_net))
                                    .setPositiveButton(
                                            R.string.alert_dialog_keep_downloading,
                                            new DialogInterface.OnClickListener()
                                            {
                                                
                                                @Override
                                                public void onClick(
                                                        DialogInterface dialog,
                                                        int which)
                                                {
                                                    AudioDownloadManager.getInstance().startTask(task, true);
                                                }
                                            }).create().getDialog();
                                    // Showing a dialog on a finishing Activity would fail, so it
                                    // is shown only while the Activity is alive.
                                    if(dlg != null && !activityRef.get().isFinishing())
                                    {
                                        dlg.show();
                                    }
                                }
                            }
                            else
                            {
                                AudioDownloadManager.getInstance().startTask(task, true);
                            }
                        }
                        // Falls through to the refresh at the end of the method.
                        break;
                    }
                    case 10:
                    {
                        AudioDownloadManager.getInstance().pauseTask(task, false);
                        notifyDataSetChanged();
                        return;
                    }
                    case 50:
                    {
                        if (!NetworkUtil.isNetworkAvailable())
                        {
                            ToastMaker.makeText(context, CommonUtility.getStringById(R.string.upgrade_network_error), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Passes false here where the other start calls pass true.
                        AudioDownloadManager.getInstance().startTask(task, false);
                        notifyDataSetChanged();
                        return;
                    }
                    default:
                    {
                        notifyDataSetChanged();
                        return;
                    }
                }
            }
            else
            {
                // The child is toggled before updateGroupChecked so the group flag is computed
                // from the new child state.
                toggleChapter(item);
                updateGroupChecked(groupPosition);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Flips the item and mirrors it in selectedChapters. Count, price and discount base change
     * only for unpurchased items priced above 0, while size changes for every item. E.g. ticking
     * an unpurchased 30-coin chapter with discountPercent 80 adds 1 to selectedCount, 30 to
     * selectedPrice and 24 to discountBasePrice; unticking takes the same back.
     */
    private void toggleChapter(ChapterCheckItem item)
    {
        if (item != null)
        {
            item.toggleChecked();
            boolean is_check = item.isChecked();
            if (is_check)
            {
                selectedChapters.add(item.getChapter());
            }
            else
            {
                selectedChapters.remove(item.getChapter());
            }
            /* 如果并没有购买 */
            if (!item.isPurchased())
            {
                /* 如果价格大于0 */
                float price = item.getPrice();
                // A fractional price such as 0.5 passes this test and counts the chapter, but adds
                // 0 coins after the int cast.
                if (price > 0)
                {
                    selectedCount = is_check ? selectedCount+1:selectedCount-1;
                    
                    /* 补上价格的计算 */
                    selectedPrice = is_check ? selectedPrice + (int) price : selectedPrice - (int) price;
                    
                    // 总价不能小于0
                    if (selectedPrice < 0)
                    {
                        selectedPrice = 0;
                    }
                    // Rounded per chapter, so the base is a sum of truncated values: three 33-coin
                    // chapters at 80 percent give 26 + 26 + 26 = 78, not 79.
                    int discountPrice = (int)(price * discountPercent/100.0f); 
                    discountBasePrice = is_check ? discountBasePrice + discountPrice : discountBasePrice - discountPrice; 
                }
                   
            }
            
            long size = item.getFileSize();  //计算所选的章节的大小
            // Every ticked item's size counts, including purchased and free ones.
            selectedSize = is_check ? selectedSize + size : selectedSize - size;
            // 总容量不能小于0
            if (selectedSize < 0)
            {
                selectedSize = 0;
            }
        }
    }

    /**
     * Rebuilds the groups, id map and unpurchased list from the provider's segments, marks
     * chapters bought from BuyInfoManager's stored ids or from purchasedAll, and zeroes the
     * totals. selectedChapters is not cleared here; clearSelection does that.
     */
    public void setData(BookChapterProvider chapterProvider)
    {
        BuyInfoManager buyInfoManager = BuyInfoManager.getInstance(context);
        // Bought ids come from BuyInfoManager for this book and are searched once per chapter
        // below.
        List<Integer> chapterBuyIds = buyInfoManager.getBoughtChapterIds(chapterProvider.getBookId());
        List<ChapterSegment> segments = chapterProvider.getSegments();
        // With null segments the old groups, map and unpurchased list are kept, yet the discount
        // fields are still replaced and the totals still zeroed.
        if (segments != null)
        {
            groups.clear();
            chapterById.clear();
            unpurchasedChapters.clear();
            for (int i = 0; i < segments.size(); i++)
            {
                ChapterSegment segment = segments.get(i);
                String title = segment.getTitle();
                ChapterGroup g;
                if (title != null)
                {
                    g = new ChapterGroup(title);
                }
                else
                {
                    // Untitled segments are named from their zero-based index, so one at index 0
                    // carries 0 in its title.
                    g = new ChapterGroup("第" + i + "段");
                }
                int count = segment.getChapterCount();
                for (int j = 0; j < count; j++)
                {
                    // Each rebuild wraps the segment's chapters in new ChapterBuyInfo and
                    // ChapterCheckItem objects.
                    ChapterBuyInfo chapter = new ChapterBuyInfo(segment.getChapter(j));
                    if (chapterBuyIds.contains(chapter.getChapterId()))
                    {
                        chapter.setBought(true);
                    }
                    else if (purchasedAll)
                    {
                        chapter.setBought(true);
                    }
                    
                    // Chapters neither purchased nor free feed the count saved below and
                    // removeChaptersById.
                    if(!chapter.isPurchased() && !chapter.isFree()){
                        unpurchasedChapters.add(chapter);
                    }
                    ChapterCheckItem item = new ChapterCheckItem(chapter);
                    // Keyed by chapter id; if two chapters share an id, the later one is kept.
                    chapterById.put(chapter.getChapterId(), chapter);
                    g.addChapter(item);
                }
                groups.add(g);
            }
        }
        // Any exception from converting the book id or saving the count is caught and printed so
        // the rest of setData still runs.
        try{
            BatchBuyHelper.saveUnpurchasedCount(Long.valueOf(chapterProvider.getBookId()), unpurchasedChapters.size());
        }catch(Exception e){
            e.printStackTrace();
        }
        batchBuyData = chapterProvider.getBatchBuyData();
        chapterCount = chapterProvider.getChapterCount();
        discountPercent = chapterProvider.getDiscountPercent();
        discountMsg = chapterProvider.getDiscountMsg();
        batchBuyDiscountInfo = chapterProvider.getBatchBuyDiscountInfo();
        
        Log.d("BatDownloadAdapter","init batbuy");
        Log.d("BatDownloadAdapter","init batbuy mDiscountMsg:" + discountMsg);
        Log.d("BatDownloadAdapter","init batbuy mBatchBuyDiscountInfo:" + (batchBuyDiscountInfo == null  ? "null":"not null"));
        
        // Totals restart at 0 for the rebuilt items.
        selectedPrice = 0;
        selectedSize = 0;
        
        discountBasePrice = 0;
        selectedCount = 0;
    }

    /**
     * Refreshes only the provider-level fields; groups, selection and totals stay, and
     * discountBasePrice keeps values computed with the previous discountPercent.
     */
    public void updateData(BookChapterProvider chapterProvider)
    {
        batchBuyData = chapterProvider.getBatchBuyData();
        chapterCount = chapterProvider.getChapterCount();
        discountPercent = chapterProvider.getDiscountPercent();
        discountMsg = chapterProvider.getDiscountMsg();
        batchBuyDiscountInfo = chapterProvider.getBatchBuyDiscountInfo();
    }

    /*
     * 分支内的章节是否全部已下载
     */
    private boolean isGroupAllDownloaded(ChapterGroup g)
    {
        // This checks isDownloaded on each chapter. An empty group returns true.
        int count = g.getChapterCount();

        for (int i = 0; i < count; i++)
        {
            ChapterCheckItem chapter = g.getChapter(i);
            if (chapter.isDownloaded())
            {
                continue;
            }else {
                return false;
            }
        }
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent)
    {
        // getGroup clamps the position, so a stale position binds the last group.
        final ChapterGroup item = (ChapterGroup) getGroup(groupPosition);
        // Records the bound expansion state that onGroupClick reads to decide its direction.
        if (isExpanded) {
            expandedGroups.add(groupPosition);
        } else {
            expandedGroups.remove(groupPosition);
        }
        if (convertView == null)
        {
            // Inflated with no parent; a recycled convertView keeps settings from an earlier
            // group, so every visibility below is set again.
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.chapter_pay_choose_group, null);
        }
        final TextView tvGroup = (TextView) convertView.findViewById(R.id.tvGroup);
        tvGroup.setText(item.getTitle());
        
        TextView tvExist = (TextView) convertView.findViewById(R.id.chapter_pay_group_exist);

        final CheckBox chbGroup = (CheckBox) convertView.findViewById(R.id.chbGroup);
        ImageView ivFailed = (ImageView) convertView.findViewById(R.id.chapter_pay_failed_icon);
        ivFailed.setVisibility(View.GONE);
        
        
        // A title tap asks the listener for the opposite of the state at bind time; expandedGroups
        // changes only on the next bind.
        tvGroup.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(selectListener != null)
                    selectListener.onGroupSelect(groupPosition, !isExpanded);
            }
        });
        
        if (isExpanded == true){
            tvGroup.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.arrow_up_grey), null, null, null);
        }
        else{
            tvGroup.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.arrow_down_grey), null, null, null);
        }
        
        
        // True only when every chapter has a task in status 50. An empty group keeps it true and
        // also passes isGroupAllDownloaded, so it shows both the failure icon and the exist label.
        boolean failedAll = true;
        for (int i = 0; i < item.getChapterCount(); i++)
        {
            ChapterCheckItem chapter = item.getChapter(i);
            DownloadTask task = findDownloadTask(chapter);
            if(task != null){
                if(task.getStatus() != 50){
                    failedAll = false;
                }
            }else{
                failedAll = false;
            }
        }
        
        
        if(failedAll){
            ivFailed.setVisibility(View.VISIBLE);
            chbGroup.setVisibility(View.INVISIBLE);
        }
        else{
            ivFailed.setVisibility(View.GONE);
            chbGroup.setVisibility(View.VISIBLE);
        }
        
        // Runs after the failure check, so when both hold the checkbox stays hidden; checked and
        // enabled are applied only when the group is not fully downloaded.
        boolean downloadedAll = isGroupAllDownloaded(item);
        if (downloadedAll)
        {
            tvExist.setVisibility(View.VISIBLE);
            chbGroup.setVisibility(View.INVISIBLE);
        }
        else
        {
            chbGroup.setVisibility(View.VISIBLE);
            chbGroup.setChecked(item.isChecked());
            chbGroup.setEnabled(item.isEnabled());
            tvExist.setVisibility(View.INVISIBLE);
        }
        
        // A final copy so the click listener sees the value computed for this bind.
        final boolean finalFailedAll = failedAll;
        chbGroup.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (finalFailedAll)
                {
                    // resumeAll is called on the whole manager, not only on this group's tasks.
                    AudioDownloadManager.getInstance().resumeAll();
                }
                else
                {
                    toggleGroup(groupPosition);
                }
            }
        });
        return convertView;
    }

    /**
     * Only negative positions are ignored; a position past the end reaches groups.get, which
     * throws.
     */
    public void toggleGroup(int groupPosition)
    {
        if (groupPosition >= 0)
        {
            groups.get(groupPosition).toggleChecked();
            syncChildrenChecked(groupPosition);
            notifyDataSetChanged();
        }
    }

    /**
     * Brings each child in line with the group flag through toggleChapter so totals update.
     * Children already downloaded or having a download task are skipped, so a checked group can
     * hold unchecked children.
     */
    private void syncChildrenChecked(int groupPosition)
    {
        int count = groups.get(groupPosition).getChapterCount();
        boolean checked = groups.get(groupPosition).isChecked();
        for (int i = 0; i < count; i++)
        {
            ChapterCheckItem chapter = groups.get(groupPosition).getChapter(i);
            if (chapter.isChecked() != checked && !chapter.isDownloaded())
            {
                DownloadTask task = findDownloadTask(chapter);
                if(task == null)
                    toggleChapter(chapter);
            }
        }
    }

    /**
     * Only the selectable flag is copied; check state and totals are untouched.
     */
    private void syncChildrenEnabled(int groupPosition)
    {
        int count = groups.get(groupPosition).getChapterCount();
        boolean enabled = groups.get(groupPosition).isEnabled();
        for (int i = 0; i < count; i++)
        {
            groups.get(groupPosition).getChapter(i).setSelectable(enabled);
        }
    }

    /**
     * ANDs every child's check mark, so one unchecked child makes the group unchecked and an empty
     * group counts as checked.
     */
    private void updateGroupChecked(int groupPosition)
    {
        ChapterGroup g = groups.get(groupPosition);
        int count = g.getChapterCount();
        boolean checked = true;
        for (int i = 0; i < count; i++)
        {
            checked &= g.getChapter(i).isChecked();
        }
        g.setChecked(checked);
    }

    /**
     * Binds one chapter row in one of two layouts chosen by RomUtils: the first uses progress text
     * and a progress drawable, the second a rotating icon and inline text. In mode 4 a row with a
     * task hides its checkbox and shows the task state, while a row without one shows the checkbox
     * with the item's checked and selectable flags. Both layouts end with the price column reading
     * paid, free or a coin amount.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View convertView, ViewGroup parent)
    {
        final ChapterCheckItem item = (ChapterCheckItem) getChild(groupPosition, childPosition);
        if (convertView == null)
        {
            convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.chapter_pay_choose_child, null);
        }
        
        // The else-if below is reached only when isSpecialRom is true, so its condition always
        // holds there.
        if(!RomUtils.isSpecialRom()){
            
            ((TextView) convertView.findViewById(R.id.tvChild_chaptername)).setText(item.getName());
            final CheckBox cbChild = (CheckBox) convertView.findViewById(R.id.chbChild);
            TextView fileExist = (TextView) convertView.findViewById(R.id.chapter_pay_child_fileExist);
            final View downloadLayout = convertView.findViewById(R.id.audio_chapter_download_child_download_layout);
            final ImageView progressImage = (ImageView) convertView.findViewById(R.id.audio_chapter_download_child_progress_img);
            final TextView progressText = (TextView) convertView.findViewById(R.id.audio_chapter_download_child_progress_text);
            
            // A tap on the download control goes through onChildClick, the same path as a row
            // click.
            downloadLayout.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onChildClick(groupPosition, childPosition);
                }
            });
            
            if (mode == 4)
            {
                DownloadTask task = findDownloadTask(item);
                downloadLayout.setVisibility(View.GONE);
                fileExist.setVisibility(View.INVISIBLE);
                if (task != null)
                {
                    if(task.getStatus() == 10){
                        downloadLayout.setVisibility(View.VISIBLE);
                        downloadLayout.setBackgroundResource(R.drawable.button_download_small_0);
                        progressImage.setVisibility(View.VISIBLE);
                        // The drawable and text change only when the percent is a multiple of 3,
                        // e.g. 42 updates but 43 and 44 keep what was set before. The level is
                        // percent * 100 so 100 percent reaches 10000, the top of a Drawable's
                        // level range.
                        int percent = NumberUtil.calcPercent(task.getDownloadedBytes(), task.getTotalBytes());
                        if(percent%3 == 0){
                            progressImage.getDrawable().setLevel(percent * 100);
                            progressText.setText(percent + "%");
                            progressText.setTextColor(context.getResources().getColor(R.color.common_highlight));
                        }
                        cbChild.setVisibility(View.INVISIBLE);
                        fileExist.setVisibility(View.INVISIBLE);
                    }
                    else if (task.getStatus() == 40)
                    {
                        downloadLayout.setVisibility(View.GONE);
                        cbChild.setVisibility(View.INVISIBLE);
                        fileExist.setVisibility(View.VISIBLE);
                    }
                    else if (task.getStatus() == 50)
                    {
                        downloadLayout.setVisibility(View.VISIBLE);
                        downloadLayout.setBackgroundResource(R.drawable.button_download_small_normal);
                        progressImage.setVisibility(View.GONE);
                        progressText.setText(CommonUtility.getStringById(R.string.audio_chapter_adapter_item_fail));
                        cbChild.setVisibility(View.INVISIBLE);
                        fileExist.setVisibility(View.INVISIBLE);
                    }
                    else if (task.getStatus() == 30)
                    {
                        downloadLayout.setVisibility(View.VISIBLE);
                        downloadLayout.setBackgroundResource(R.drawable.button_download_small_normal);
                        progressImage.setVisibility(View.GONE);
                        progressText.setTextColor(context.getResources().getColor(R.color.common_highlight));
                        cbChild.setVisibility(View.INVISIBLE);
                        fileExist.setVisibility(View.INVISIBLE);
                        // This branch runs only when isSpecialRom is false, so the inner check
                        // always passes and paused tasks show the wait text.
                        if (task.isPaused())
                        {
                            if(!RomUtils.isSpecialRom()){
                                progressText.setText(CommonUtility.getStringById(R.string.audio_chapter_adapter_child_status_wait));
                            }
                        }
                        else
                        {
                            progressText.setText(CommonUtility.getStringById(R.string.audio_chapter_adapter_child_status_pause));
                        }
                    }
                    else{
                        downloadLayout.setVisibility(View.VISIBLE);
                        downloadLayout.setBackgroundResource(R.drawable.button_download_small_normal);
                        progressImage.setVisibility(View.GONE);
                        progressText.setTextColor(context.getResources().getColor(R.color.common_highlight));
                        cbChild.setVisibility(View.INVISIBLE);
                        fileExist.setVisibility(View.INVISIBLE);
                        if (task.isPaused())
                        {
                            progressText.setText(CommonUtility.getStringById(R.string.audio_chapter_adapter_child_status_wait));
                        }
                        else
                        {
                            progressText.setText(CommonUtility.getStringById(R.string.audio_chapter_adapter_child_status_pause));
                        }
                    }
                }
                else{
                    downloadLayout.setVisibility(View.GONE);
                    cbChild.setVisibility(View.VISIBLE);
                    cbChild.setChecked(item.isChecked());
                    cbChild.setEnabled(item.isSelectable());
                    fileExist.setVisibility(View.INVISIBLE);
                }
            }
            
            final TextView tvChild = (TextView) convertView.findViewById(R.id.tvChild_price);
            // purchasedAll overrides each chapter's own state.
            if (item.isPurchased() || purchasedAll)
            {
                tvChild.setText(CommonUtility.getStringById(R.string.audio_chapter_adapter_child_status_payed));
            }
            else
            {
                // The int cast turns a price below 1, such as 0.5, into 0, shown as free.
                int price = (int) item.getPrice();
                if (price == 0)
                {
                    tvChild.setText(CommonUtility.getStringById(R.string.audio_chapter_adapter_child_status_free));
                }
                else
                {
                    tvChild.setText(CommonUtility.formatStringById(R.string.coin_name_front, price));
                }
            }
            
        }else if(RomUtils.isHuawei() || RomUtils.isSpecialRom()){
            
            ((TextView) convertView.findViewById(R.id.tvChild_chaptername)).setText(item.getName());
            final CheckBox cbChild = (CheckBox) convertView.findViewById(R.id.chbChild);
            TextView fileExist = (TextView) convertView.findViewById(R.id.chapter_pay_child_fileExist);
            TextView downloading = (TextView) convertView.findViewById(R.id.chapter_pay_child_file_downloading);
            final ImageView downloadingImg = (ImageView) convertView.findViewById(R.id.chapter_pay_child_file_downloading_icon);
            if (mode == 4)
            {
                DownloadTask task = findDownloadTask(item);
                
                // Recycled views may carry a running rotation, so the icon is hidden and its
                // animation cleared before the new state is applied.
                downloadingImg.setVisibility(View.INVISIBLE);
                fileExist.setVisibility(View.INVISIBLE);
                downloadingImg.clearAnimation();
                if (task != null)
                {
                    if(task.getStatus() == 10){
                        downloadingImg.setVisibility(View.VISIBLE);
                        // Loads a new animation on each bind of a status-10 row.
                        Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.rotaterepeate);  
                        LinearInterpolator lin = new LinearInterpolator();  
                        operatingAnim.setInterpolator(lin);
                        downloadingImg.setBackgroundResource(R.drawable.audio_dl_ing);
                        downloadingImg.startAnimation(operatingAnim);  
                        downloading.setVisibility(View.INVISIBLE);
                        cbChild.setVisibility(View.INVISIBLE);
                    }
                    else if (task.getStatus() == 40)
                    {
                        downloading.setText("已下载");
                        downloading.setVisibility(View.VISIBLE);
                        downloadingImg.setVisibility(View.INVISIBLE);
                        cbChild.setVisibility(View.INVISIBLE);
                    }
                    else if (task.getStatus() == 50)
                    {
                        downloading.setVisibility(View.INVISIBLE);
                        downloadingImg.setBackgroundResource(R.drawable.audio_dl_failed);
                        downloadingImg.setVisibility(View.VISIBLE);
                        cbChild.setVisibility(View.INVISIBLE);
                    }
                    else if (task.getStatus() == 30)
                    {
                        if (task.isPaused())
                        {
                            downloading.setText("等待下载");
                            downloading.setVisibility(View.VISIBLE);
                            downloadingImg.setVisibility(View.INVISIBLE);
                            cbChild.setVisibility(View.INVISIBLE);
                        }
                        else
                        {
                            downloading.setVisibility(View.INVISIBLE);
                            downloadingImg.setBackgroundResource(R.drawable.audio_dl_pause);
                            downloadingImg.setVisibility(View.VISIBLE);
                            cbChild.setVisibility(View.INVISIBLE);
                        }
                    }
                    else{
                        if (task.isPaused())
                        {
                            downloading.setText("等待下载");
                            downloading.setVisibility(View.VISIBLE);
                            downloadingImg.setVisibility(View.INVISIBLE);
                            cbChild.setVisibility(View.INVISIBLE);
                        }
                        else
                        {
                            downloading.setVisibility(View.INVISIBLE);
                            downloadingImg.setBackgroundResource(R.drawable.audio_dl_pause);
                            downloadingImg.setVisibility(View.VISIBLE);
                            cbChild.setVisibility(View.INVISIBLE);
                        }
                    }
                }
                else{
                    cbChild.setVisibility(View.VISIBLE);
                    cbChild.setChecked(item.isChecked());
                    cbChild.setEnabled(item.isSelectable());
                    fileExist.setVisibility(View.INVISIBLE);
                    downloading.setVisibility(View.INVISIBLE);
                }
            }
            
            final TextView tvChild = (TextView) convertView.findViewById(R.id.tvChild_price);
            if (item.isPurchased() || purchasedAll)
            {
                tvChild.setText("已付费");
            }
            else
            {
                int price = (int) item.getPrice();
                if (price == 0)
                {
                    tvChild.setText("免费");
                }
                else
                {
                    tvChild.setText(CommonUtility.formatStringById(R.string.coin_name_front, price));
                }
            }
        }
        
        
        return convertView;
    }

    /**
     * Scans every task in the manager on each call, matching on chapter id and on a source URL
     * equal to the item's name, and returns null when none match. getGroupView calls it once per
     * chapter, so a group bind costs chapters times tasks comparisons. Each task is cast to
     * AudioDownloadTask, so the manager must hold only that type.
     */
    private DownloadTask findDownloadTask(ChapterCheckItem item)
    {
        Vector<DownloadTask> allTask = AudioDownloadManager.getInstance().getAllTasks();
        for (int i = 0; i < allTask.size(); i++)
        {
            AudioDownloadTask task = (AudioDownloadTask) allTask.get(i);
            if (task.chapterId == item.getChapterId() && task.getSourceUrl().equals(item.getName()))
            {
                return task;
            }
        }
        return null;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition)
    {
        // Every row reports selectable regardless of the item's selectable flag, which only
        // enables its checkbox.
        return true;
    }

    /**
     * Must be called before setData to affect the bought flags; getChildView also reads it on
     * every bind.
     */
    public void setPurchased(boolean purchased)
    {
        this.purchasedAll = purchased;
    }

    /**
     * Empties only the set; totals, selectedCount and the items' check marks keep their values.
     */
    public void clearSelection()
    {
        this.selectedChapters.clear();
    }

}
