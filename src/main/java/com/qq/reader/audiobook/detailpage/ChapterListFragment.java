/*
 * Shows an audiobook's chapter list. onCreate reads the book id and the player state and registers
 * a local receiver for chapter changes. onCreateView binds the views and starts an
 * OnlineChapterLoader, whose result comes back to onHandleMessage. A successful load fills the
 * adapter, queues a background purchase lookup whose parsed result is posted back through the same
 * handler, and marks the playing chapter. A sort button reverses the list, and a select button
 * opens a popup grid of 20-chapter groups that scrolls the list to a group; chapter taps go to a
 * registered listener on the play page or open the audio player.
 */
package com.qq.reader.audiobook.detailpage;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.qq.reader.audiobook.AudioResIds;
import com.qq.reader.audiobook.player.control.PlayController;
import com.qq.reader.bookhandle.util.NumberUtil;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.bookhandle.buy.db.BuyInfoManager;
import com.qq.reader.bookhandle.db.handle.BookExtraDbHandler;
import com.qq.reader.bookhandle.download.audio.AudioActions;
import com.qq.reader.bookhandle.download.audio.AudioBookAuthCheckTask;
import com.qq.reader.bookhandle.download.audio.QueryAudioChapterBuyInfoTask;
import com.qq.reader.bookhandle.markfactory.MarkFactory;
import com.qq.reader.bookhandle.module.bookchapter.online.BookChapterProvider;
import com.qq.reader.bookhandle.module.bookchapter.online.OnlineBookInfo;
import com.qq.reader.bookhandle.module.bookchapter.online.OnlineChapterLoader;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.mark.OnlineChapter;
import com.qq.reader.common.utils.DisplayUtils;
import com.qq.reader.core.config.AppConstant;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderIOTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.entity.audio.player.core.SongInfo;
import com.qq.reader.fragment.BaseFragment;
import com.qq.reader.qurl.JumpActivityParameter;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.view.ChapterPopupWindow;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ChapterListFragment extends BaseFragment
{
  private String bookId;

  private ListView chapterListView;

  private View emptyView;

  private View loadingView;

  private View maskView;

  private TextView chapterTotalText;

  private GridLayout selectGrid;

  private ScrollView popupScroll;

  private ImageView selectButton;

  private ImageView sortButton;

  private Mark chapterMark;

  private BookChapterProvider onlineBook;

  private ChapterListAdapter chapterAdapter;

  /**
   * 1-based number of the playing chapter; 0 means none, which syncCurrentChapter turns into
   * position -1.
   */
  private int curChapterId = 0;

  private OnlineChapterLoader chapterLoader;

  private View titleView;

  /**
   * Count from the loaded book info; it stays 0 until a load succeeds, and while it is 0 the
   * select button opens no popup.
   */
  private int totalChapters;

  private boolean isPlayPage = false;

  public interface ChapterSelectListener
  {
    public void onItemClick(int position, Mark mark);
  }

  private ChapterSelectListener chapterSelectListener;

  public void setChapterSelectListener(ChapterSelectListener chapterSelectListener)
  {
    this.chapterSelectListener = chapterSelectListener;
  }

  private ChapterPopupWindow chapterPopup;

  /**
   * Toggle state of the select button, kept apart from chapterPopup.isShowing(): after a popup is
   * dismissed by an outside touch it is still true, so the next click only clears it.
   */
  private boolean popupShowing;

  private boolean sortDescending;

  /**
   * Stays true unless the player holds a song with a nonzero book id that differs from bookId when
   * compared as strings.
   */
  private boolean isCurrentBook = true;

  private boolean isPlayerIdle;

  /**
   * Set after a non-empty load, so a later failure message keeps the list already shown instead of
   * switching to the empty view.
   */
  private boolean hasLoadedChapters = false;

  private BroadcastReceiver chapterChangeReceiver = new BroadcastReceiver()
  {
    public void onReceive(Context context, Intent intent)
    {
      if (TextUtils.isEmpty(intent.getAction()))
        return;
      if (intent.getAction().equals("com.qq.reader.chapter.change"))
      {
        // Playing chapter number and listening flag from the broadcast; a missing extra gives 0,
        // which later maps to no playing row.
        curChapterId = intent.getIntExtra("curChapterId", 0);
        boolean isListening = intent.getBooleanExtra("listenStatus",
            false);
        chapterAdapter.setListening(isListening);

      }
      // Runs for both registered actions; for AudioActions.ACTION_UPDATE only the playing position
      // is recomputed.
      syncCurrentChapter();
    }
  };

  @Override
  public void initViews()
  {

  }

  @Override
  public void onCreate(Bundle bundle)
  {
    super.onCreate(bundle);
    HashMap<String, Object> args = getExtras();
    if (args != null)
    {
      bookId = String.valueOf(args.get("bid"));
      // 用于目录页详情页复用，用于处理阅读跳转
      if (args.containsKey("isPlayPage"))
      {
        // Decides in the item click listener whether a chapter tap goes to chapterSelectListener
        // or opens the player.
        isPlayPage = (boolean) args.get("isPlayPage");
      }
    }
    // Compares the player's current book with this one; when nothing is playing or the song's book
    // id is 0, isCurrentBook keeps its default of true.
    SongInfo currentSong = PlayController.getInstance()
        .getCurrentSong();
    if (currentSong != null && currentSong.getBookId() != 0)
    {
      isCurrentBook = String.valueOf(currentSong.getBookId())
          .equals(bookId);
    }
    // Captured once here and handed to the adapter in bindViews.
    isPlayerIdle = PlayController.getInstance().getCurrentPlayStatus()
        == 0;

    IntentFilter filter = new IntentFilter();
    filter.addAction("com.qq.reader.chapter.change");
    filter.addAction(AudioActions.ACTION_UPDATE);
    // Paired with the unregister call in onDestroy.
    LocalBroadcastManager.getInstance(getApp())
        .registerReceiver(chapterChangeReceiver, filter);
  }

  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState)
  {
    View rootView = inflater.inflate(AudioResIds.layout.localbookstore_audio_detail_firstchapter_list, null);

    // bindViews must run before loadChapters, because the loader's result is applied to the
    // adapter and views it creates.
    bindViews(rootView);
    super.onCreateView(inflater, container, savedInstanceState);
    if (!TextUtils.isEmpty(bookId))
    {
      this.chapterMark = MarkFactory
          .markForBook(Long.valueOf(bookId));
      chapterMark.setType(4);
      // Chapters load only when a book id was given; Long.valueOf throws if bookId is not numeric.
      loadChapters();
    }
    return rootView;
  }

  @Override
  public void onResume()
  {
    super.onResume();
  }

  @Override
  public void onLoadFinished()
  {
  }

  protected boolean onHandleMessage(Message msg)
  {
    // 处理回调来的数据
    switch (msg.what)
    {
      // Loader success: msg.obj is the BookChapterProvider. The purchase lookup is queued first;
      // it runs on a task thread and reads chapterMark and chapterLoader, not onlineBook.
      case 21000:
        pullBookInfoInBackground();
        this.onlineBook = (BookChapterProvider) msg.obj;
        OnlineBookInfo localOnlineBookInfo = this.onlineBook.getBookInfo();
        bookId = String.valueOf(chapterMark.getBookId());
        this.chapterMark
            .setBookName(localOnlineBookInfo.getBookName())
            .setAuthor(localOnlineBookInfo.getAuthor())
            .setDownloadUrl(localOnlineBookInfo.getDownloadUrl())
            .setCurChapterId(-1)
            .setTotalChapterCount(
                localOnlineBookInfo.getTotalChapterCount())
            .setDrmflag(localOnlineBookInfo.getDrmFlag())
            .setFinished(localOnlineBookInfo.getFinished());

        // Kept for the chapter-count label and as the total for the popup's group labels.
        totalChapters = localOnlineBookInfo.getTotalChapterCount();

        chapterTotalText
            .setText(String.format(getString(AudioResIds.string.total_n_chapters), totalChapters));
        String bookExtra = localOnlineBookInfo.getBookExtra();

        BookExtraDbHandler.getInstance().saveBookExtra(String.valueOf(bookId),
            bookExtra);

        List<OnlineChapter> chapters = onlineBook.getChapterList();
        loadingView.setVisibility(View.GONE);
        // A null or empty chapter list shows the empty view, whose tap retries the load.
        if (chapters != null && chapters.size() != 0)
        {
          chapterListView.setVisibility(View.VISIBLE);
          emptyView.setVisibility(View.GONE);
          chapterAdapter.setChapters(onlineBook.getChapterList());
          chapterListView.setSelection(curChapterId);
          chapterAdapter.notifyDataSetChanged();
          hasLoadedChapters = true;
        }
        else
        {
          chapterListView.setVisibility(View.GONE);
          emptyView.setVisibility(View.VISIBLE);
        }

        // Recomputes the playing row now that the adapter knows its count; for example
        // curChapterId 5 with 100 chapters selects position 4.
        syncCurrentChapter();
        return true;
      // Loader failure: the empty view appears only if no list was ever shown.
      case 21001:
        loadingView.setVisibility(View.GONE);
        if (!hasLoadedChapters)
        {
          chapterListView.setVisibility(View.GONE);
          emptyView.setVisibility(View.VISIBLE);

        }
        return true;
      // Posted by parseBuyInfo when the whole-book check returns code 1; the adapter is told every
      // chapter is purchased.
      case 21101:
        if (chapterAdapter != null)
        {
          chapterAdapter.setAllPurchased(true);
          chapterAdapter.notifyDataSetChanged();
        }
        return true;
      // Posted by parseBuyInfo with chapter ids that were also saved to BuyInfoManager as bought;
      // the list is handed to the adapter.
      case 21011:
        ArrayList<Integer> rtChapIds = (ArrayList<Integer>) msg.obj;
        if (chapterAdapter != null)
        {
          chapterAdapter.setFreeChapterIds(rtChapIds);
          chapterAdapter.notifyDataSetChanged();
        }
        return true;
      // Any other message, such as 10000505 from a failed whole-book check, releases the loader
      // before the base class handles it.
      default:
        releaseLoader();
        return super.onHandleMessage(msg);
    }
  }

  /**
   * Creates the adapter and wires every control. It relies on isCurrentBook and isPlayerIdle being
   * set in onCreate.
   */
  public void bindViews(View rootView)
  {
    chapterTotalText = (TextView) rootView
        .findViewById(AudioResIds.id.audio_detail_chaptercard_total);
    selectButton = (ImageView) rootView
        .findViewById(AudioResIds.id.audio_detail_chaptercard_select);
    sortButton = (ImageView) rootView
        .findViewById(AudioResIds.id.audio_detail_chaptercard_sort);
    // 章节列表
    chapterListView = (ListView) rootView
        .findViewById(AudioResIds.id.audio_detail_chapter_refreshview);
    titleView = rootView
        .findViewById(AudioResIds.id.audio_detail_chapter_titler);
    chapterAdapter = new ChapterListAdapter(getActivity());
    chapterAdapter.setShowPlaying(isCurrentBook);
    chapterListView.setAdapter(chapterAdapter);
    // The list stays hidden and the loading view shown until onHandleMessage receives a load
    // result.
    chapterListView.setVisibility(View.GONE);
    // 点击章节项
    chapterListView
        .setOnItemClickListener(chapterItemClickListener);

    chapterAdapter.setListening(isPlayerIdle);

    sortButton.setBackgroundResource(AudioResIds.drawable.audio_chapter_sort_up);

    sortButton.setOnClickListener(v -> onSortClick(v));

    // 弹出框
    selectButton.setOnClickListener(v -> onSelectClick(v));

    loadingView = rootView.findViewById(AudioResIds.id.chapter_loading);

    loadingView.setVisibility(View.VISIBLE);
    emptyView = rootView
        .findViewById(AudioResIds.id.online_chapter_empyt_layout);
    // Retry: swaps the empty view for the loading view and starts a fresh loader.
    emptyView.setOnClickListener(new View.OnClickListener()
    {

      @Override
      public void onClick(View v)
      {
        emptyView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        loadChapters();
      }
    });

    maskView = rootView
        .findViewById(AudioResIds.id.audio_detail_frame_mask);

    // 列表底部留白
    View footerView = View.inflate(getActivity(),
        AudioResIds.layout.audio_detail_chapter_list_footer, null);
    // Adds a non-selectable footer 320dp tall, leaving blank space below the last chapter row.
    if (footerView != null)
    {
      final ListView.LayoutParams lp = new ListView.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.WRAP_CONTENT);
      lp.height = DisplayUtils.dpToPx(getActivity(), 320);
      footerView.setLayoutParams(lp);
      chapterListView.removeFooterView(footerView);
      chapterListView.addFooterView(footerView, null, false);
    }
  }

  // 排序按钮
  private void onSortClick(View view)
  {
    if (chapterPopup != null && chapterPopup.isShowing())
    {
      chapterPopup.dismiss();
    }
    popupShowing = false;
    this.chapterAdapter.reverseChapters();
    this.chapterListView.setSelection(0);
    if (sortDescending)
    {
      sortDescending = false;
      sortButton.setBackground(
          getActivity().getDrawable(AudioResIds.drawable.audio_chapter_sort_up));
    }
    else
    {
      sortDescending = true;
      sortButton.setBackground(
          getActivity().getDrawable(AudioResIds.drawable.audio_chapter_sort_down));
    }
    chapterAdapter.setReversed(sortDescending);
  }

  // 选择按钮
  private void onSelectClick(View view)
  {
    if (popupShowing)
    {
      if (chapterPopup != null && chapterPopup.isShowing())
      {
        chapterPopup.dismiss();
        chapterPopup = null;
      }
      popupShowing = false;
    }
    else
    {

      if (totalChapters != 0)
      {
        showChapterPopup(this.totalChapters);
        popupShowing = true;
      }
      if (chapterPopup != null && selectButton != null
          && popupScroll != null)
      {
        // Restores the grid scroll that the dismiss listener saved; -1 means no popup has been
        // dismissed yet.
        if (popupScrollY != -1)
        {
          popupScroll.scrollTo(0, popupScrollY);
        }
        // Shown below the title row.
        chapterPopup.showAsDropDown(titleView);
      }

    }
  }

  /**
   * Creates a new loader that reports to this fragment's handler with message 21000 on success or
   * 21001 on failure.
   */
  private void loadChapters()
  {
    chapterLoader = new OnlineChapterLoader(getApp(),
        chapterMark);
    chapterLoader.startLoad(getHandler());
  }

  @Override
  public void onDestroy()
  {
    // The loader is released before the receiver is unregistered.
    releaseLoader();
    LocalBroadcastManager.getInstance(getApp())
        .unregisterReceiver(chapterChangeReceiver);
    super.onDestroy();
  }

  /**
   * 释放章节加载器
   */
  private void releaseLoader()
  {
    if (chapterLoader != null)
    {
      // Clearing the reference makes repeated calls from onHandleMessage's default branch and
      // onDestroy harmless.
      chapterLoader.release();
      chapterLoader = null;
    }
  }

  /**
   * 后台拉取购买记录
   */
  private void pullBookInfoInBackground()
  {
    ReaderTaskManager.getInstance()
        .addTask(new ReaderIOTask()
        {
          @Override
          public void run()
          {
            super.run();
            if (chapterMark != null)
            {
              pullBuyRecord(chapterMark.getBookId() + "",
                  chapterMark.getResourceType());
            }
          }
        });
  }

  private void pullBuyRecord(final String bookId, final int resourceType)
  {
    // Stays -1 when there is no loader or getDownloadType throws, and then neither request below
    // is sent.
    int downloadType = -1;
    if (chapterLoader != null)
    {
      try
      {
        downloadType = chapterLoader.getDownloadType();
      }
      catch (Exception e)
      {

      }
    }
    Log.i("pullBuyRecord", "downloadType = " + downloadType);
    // For resource type 2, download type 3 queries the bought chapter ids and download type 2
    // checks whole-book permission; any other pair sends nothing.
    if (resourceType == 2 && downloadType == 3)
    {
      ReaderProtocolTask task = new QueryAudioChapterBuyInfoTask(
          chapterMark.getBookId(),
          new ReaderProtocolTaskListener()
          {
            @Override
            public void onConnectionRecieveData(
                ReaderProtocolTask readerProtocolTask,
                String str, long l)
            {
              Log.i("pullBuyRecord", "QueryAudioChapterBuyInfoTask str = " + str);
              // The true flag selects parsing of a chapter-id list.
              onBuyInfoReceived(str, bookId, true);
            }

            @Override
            public void onConnectionError(
                ReaderProtocolTask readerProtocolTask,
                Exception e)
            {
              Log.i("pullBuyRecord", "QueryAudioChapterBuyInfoTask onConnectionError e = " + e.toString());
            }
          });
      ReaderTaskManager.getInstance().addTask(task);
    }
    else if (resourceType == 2 && downloadType == 2)
    { // 请求整本收听权限
      ReaderProtocolTask task = new AudioBookAuthCheckTask(
          this.chapterMark.getBookId(),
          new ReaderProtocolTaskListener()
          {
            public void onConnectionError(
                ReaderProtocolTask readerProtocolTask,
                Exception e)
            {
              // Goes to onHandleMessage's default branch, which releases the loader.
              handler.sendEmptyMessage(10000505);
              Log.i("pullBuyRecord", "AudioBookAuthCheckTask onConnectionError e = " + e.toString());
            }

            public void onConnectionRecieveData(
                ReaderProtocolTask readerProtocolTask,
                String str, long l)
            {
              Log.i("pullBuyRecord", "AudioBookAuthCheckTask str = " + str);
              // The false flag selects parsing of a whole-book permission code.
              onBuyInfoReceived(str, bookId, false);
            }
          }
      );
      ReaderTaskManager.getInstance().addTask(task);
    }
  }

  /**
   * Turns the 1-based curChapterId into a list position clamped to the last row. With 100 rows,
   * 150 gives 99 and 0 gives -1. When the player holds this book and its state is not -1, its
   * index plus one replaces curChapterId. An out-of-range position still goes to the adapter but
   * does not move the list.
   */
  private void syncCurrentChapter()
  {
    if (isCurrentBook && PlayController.getInstance()
        .getPlayState() != -1)
    { // 相同书,并处于非停止状态,获取正在播放章节
      curChapterId = PlayController.getInstance()
          .getCurrentIndex() + 1;
    }
    // curChapterId 数量可能比章节总数量多
    int chapterIndex = (curChapterId - 1) < chapterAdapter
        .getCount() ? curChapterId
        : chapterAdapter.getCount();
    chapterIndex--;
    chapterAdapter.setPlayingPosition(chapterIndex);
    if (chapterListView.getVisibility() == View.VISIBLE
        && chapterIndex >= 0 &&
        chapterIndex < chapterAdapter.getCount())
    { // 重置位置
      chapterListView.setSelection(chapterIndex);
      chapterAdapter.notifyDataSetChanged();
    }
  }

  // 章节列表选择弹出窗口
  private void showChapterPopup(int total)
  {
    View view = getLayoutInflater()
        .inflate(
            AudioResIds.layout.localbookstore_audio_detail_popupview,
            null);
    if (view != null)
    {
      popupScroll = view
          .findViewById(AudioResIds.id.sv_item_container);
      selectGrid = view
          .findViewById(
              AudioResIds.id.audio_detail_select_grid_layout);
      chapterPopup = new ChapterPopupWindow(popupScroll,
          ViewGroup.LayoutParams.MATCH_PARENT,
          ViewGroup.LayoutParams.MATCH_PARENT);
      // The background drawable together with outside-touchable lets a touch outside the window
      // dismiss it.
      chapterPopup.setBackgroundDrawable(new BitmapDrawable());
      // 设置触摸外部关闭标志
      chapterPopup.setOutsideTouchable(true);
      chapterPopup.setOnDismissListener(new PopupWindow.OnDismissListener()
      {
        @Override
        public void onDismiss()
        {
          if (maskView != null)
          {
            maskView.setClickable(false);
          }
          // Saves the grid's scroll offset so the next opening returns to it.
          saveScrollPosition();
        }
      });
      buildPopupItems(total);
    }
  }

  // 当前滑动的Y坐标
  private int popupScrollY = -1;

  // 构造弹出框章节
  private void buildPopupItems(int total)
  {
    if (selectGrid == null || total <= 0)
    {
      return;
    }
    // Whole blocks of 20, computed in integer arithmetic; the loop runs tabCount + 1 times, and
    // its last pass is a partial block or is dropped.
    int tabCount = (int) Math.ceil(total / 20);
    Math.ceil(0);
    int column = 3;
    selectGrid.setColumnCount(column);
    int itemWidth = AppConstant.screenWidth
        - DisplayUtils.dpToPx(getApp(), 64);
    for (int i = 0; i <= tabCount; i++)
    {
      View item = getLayoutInflater()
          .inflate(AudioResIds.layout.audio_chapter_select_item, null);
      TextView tab = item.findViewById(AudioResIds.id.tv_chapter_select);
      // Descending, 45 chapters gives "45-26", "25-6", "5-1". With 40 chapters the third pass
      // breaks, because last is 20 and 20 - 19 equals 1.
      if (sortDescending)
      {
        // 降序分组
        if (i == 0)
        {
          tab.setText(total + "-" + (total >= 20 ? total - 19 : 1));
          // 最后一个数字为1排除
        }
        else if (i == tabCount)
        {
          int last = total - (i - 1) * 20;
          if (last - 19 == 1)
          {
            break;
          }
          tab.setText(total - i * 20 + "-1");
        }
        else
        {
          int start = total - i * 20;
          tab.setText(start + "-" + (start - 19));
        }
      }
      else
      {
        // 1-20
        if (i == 0)
        {
          // Ascending, 45 gives "1-20", "21-40", "41-45". With 40 the third pass breaks on the
          // exact multiple, and 15 gives the single tab "1-15".
          tab.setText("1-" + (total >= 20 ? 20 : total));
        }
        else if (i == tabCount)
        {
          // 整除时不再添加空分组
          if (i * 20 == total)
          {
            break;
          }
          tab.setText(((i * 20) + 1) + "-" + total);
        }
        else
        {
          tab.setText((i * 20 + 1) + "-" + (i * 20 + 20));
        }
      }
      // Highlights the block holding the first visible row. When fewer than 20 rows remain from
      // there, the tab at index tabCount is highlighted instead. Block indexes are list positions,
      // so this holds in either order.
      if (chapterListView
          .getFirstVisiblePosition() + 20 < total)
      {
        if (chapterListView
            .getFirstVisiblePosition() / 20 == i)
        {
          tab.setBackground(getResources().getDrawable(
              AudioResIds.drawable.event_button_bg_selector));
          tab.setTextColor(getResources().getColor(
              AudioResIds.color.new_oppo_color_c103));
        }
      }
      else
      {
        if (i == tabCount)
        {
          tab.setBackground(getResources().getDrawable(
              AudioResIds.drawable.event_button_bg_selector));
          tab.setTextColor(getResources().getColor(
              AudioResIds.color.new_oppo_color_c103));
        }
      }

      // Three equal columns across the screen width less 64dp.
      tab.setWidth(itemWidth / column);
      // Copied to a final local so each tab's lambda keeps its own block index.
      final int index = i;
      tab.setOnClickListener(v -> onPopupItemClick(index, v));
      selectGrid.addView(item);
    }
  }

  // 点击章节跳转数组的第一个章节
  private void onPopupItemClick(int position, View view)
  {
    jumpToChapterGroup(position);
  }

  /**
   * Block n starts at list position n * 20 in both orders, because labels follow display order. It
   * does nothing unless the popup is showing.
   */
  private void jumpToChapterGroup(int chapterGroup)
  {
    if (chapterPopup != null && chapterPopup.isShowing())
    {
      chapterPopup.dismiss();
      popupShowing = false;
      chapterListView.setSelection(chapterGroup * 20);
    }
  }

  private AdapterView.OnItemClickListener chapterItemClickListener = new AdapterView.OnItemClickListener()
  {
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i,
        long l)
    {
      if (chapterAdapter == null)
        return;
      // Drops rapid repeat taps before anything changes.
      if (Utility.isFastClick())
        return;
      chapterAdapter.setShowMarker(true);
      if (chapterAdapter.getItem(i) instanceof OnlineChapter)
      {
        OnlineChapter chapter = (OnlineChapter) chapterAdapter
            .getItem(i);
        // Points the shared mark at the tapped chapter from its start, for the listener to use.
        chapterMark.setCurChapterId(
            chapter.getChapterId())
            .setChapterName(chapter.getChapterName())
            .setStartPoint(0);
        if (isPlayPage)
        {
          if (chapterSelectListener != null)
          {
            chapterSelectListener.onItemClick(i, chapterMark);
          }
        }
        else
        {
          // Outside the play page, opens the player at the tapped chapter using this book id.
          QurlJumper.openAudioPlayer(
              (Activity) getActivity(),
              Long.parseLong(bookId),
              chapter.getChapterId(), (JumpActivityParameter) null);
        }
      }
    }

  };

  @Override
  public void onPause()
  {
    super.onPause();
  }

  @Override
  public void loadInBackground()
  {
    // Reloads through the existing loader only; false is passed through to loadData.
    if (chapterLoader != null)
    {
      chapterLoader.loadData(false);
    }
  }

  private void onBuyInfoReceived(String str, String bookId, boolean
      parsePrice)
  {
    parseBuyInfo(str, bookId, parsePrice);
  }

  /**
   * 解析购买权限
   *
   * @param str
   * @param bookId
   */
  private void parseBuyInfo(String str, String bookId, boolean parsePrice)
  {
    try
    {
      if (parsePrice)
      {
        JSONObject jsonObject = new JSONObject(str);
        // A nonzero top-level code ends parsing with no message.
        if (jsonObject.optInt("code") != 0)
        { // 证明失败
          return;
        }
        JSONObject body = jsonObject
            .getJSONObject("body");
        String cids = body.optString("cids");
        // Needs both a zero body code and a non-empty cids string; NumberUtil turns cids into the
        // id list that is saved and posted.
        if (body.optInt("code") == 0 && !TextUtils.isEmpty(cids))
        {
          ArrayList<Integer> list = NumberUtil
              .parseIntList(cids);
          if (list != null)
          {
            BuyInfoManager.getInstance(getApp())
                .saveBoughtChapters(bookId, list);
            Message msg = Message.obtain();
            msg.what = 21011;
            msg.obj = list;
            handler.sendMessage(msg);
          }
        }
      }
      else
      {// 是否有整本在线听书的阅读权限
        JSONObject jsonObject = new JSONObject(str);
        int code = jsonObject.optInt("code");
        // Only code 1 grants the whole book; the list sent with it is empty, and the 21101 branch
        // ignores it.
        if (code == 1)
        { // 可以听书
          ArrayList<Integer> list = new ArrayList<>();
          Message msg = Message.obtain();
          msg.what = 21101;
          msg.obj = list;
          handler.sendMessage(msg);
        }
      }
    }
    catch (Exception e)
    {
      Log.printErrStackTrace("OnlineChapterActivity", e, null, null);
      Log.e("Err", e.getMessage());
    }
  }

  /**
   * 保存当前章节弹窗滑动距离
   */
  private void saveScrollPosition()
  {
    // Without a popup view the previous offset is kept.
    if (popupScroll != null)
    {
      popupScrollY = popupScroll.getScrollY();
    }
  }

}
