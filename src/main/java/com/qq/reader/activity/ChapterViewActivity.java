/*
 * Lists a book's chapters, bookmarks and notes in three tabs and hands the picked position back to
 * the caller through setResult before finishing. onCreate reads the book description and the
 * caller's position from the intent, wires the tab buttons and restores saved scroll positions.
 * The first window focus posts SHOW_CREATE_TABS, which builds all three tab views into
 * contentLayout and shows the current one. Chapter rows come either from the mark database and
 * ChapterParser (read type 0) or from OnlineChapterLoader (other read types), and both report back
 * only through handler messages that handleMessageImp applies on the UI thread. Parser progress is
 * shared across messages through pendingMarks, progressMarks and chaptersLoaded.
 */
package com.qq.reader.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.bookhandle.db.handle.NoteDbHandler;
import com.qq.reader.bookhandle.module.bookchapter.online.BookChapterProvider;
import com.qq.reader.bookhandle.module.bookchapter.online.OnlineChapterLoader;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.mark.MarkLocation;
import com.qq.reader.common.mark.OnlineChapter;
import com.qq.reader.common.mark.UserMark;
import com.qq.reader.common.bookmark.BookMark;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ReaderCacheFiles;
import com.qq.reader.common.utils.Utility;
import com.qq.reader.netconfig.ChannelConfig;
import com.qq.reader.core.toast.ToastMaker;
import com.qq.reader.core.utils.FileUtils2;
import com.qq.reader.module.bookchapter.BookmarkAdapter;
import com.qq.reader.module.bookstore.qweb.fragment.MarkActionListener;
import com.qq.reader.module.bookchapter.ChapterBaseAdapter;
import com.qq.reader.module.bookchapter.ChapterParser;
import com.qq.reader.module.bookchapter.local.LocalChapterAdapter;
import com.qq.reader.module.bookchapter.online.OnlineChapterAdapter;
import com.qq.reader.readengine.fileparse.TextBookFile;
import com.qq.reader.readengine.model.IBook;
import com.qq.reader.readengine.prefs.ReaderSettings;
import com.qq.reader.view.EmptyView;
import com.qq.reader.view.ReaderAlertDialog;
import com.qq.reader.view.linearmenu.BaseLinearMenu;
import com.qq.reader.view.linearmenu.ReaderMenu;
import com.tencent.mars.xlog.Log;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public class ChapterViewActivity extends ReaderBaseActivity implements
		android.widget.AdapterView.OnItemClickListener,
		android.widget.AdapterView.OnItemLongClickListener {
	/**
	 * Book description passed in under "resultBook". A read type of 0 selects the local parser
	 * path and LocalChapterAdapter, any other value the online adapter, and 1 also enables the
	 * file length and bookmark percentages.
	 */
	public static class TabViewBookInfo implements Serializable {

		private static final long serialVersionUID = -5621171624812054611L;
		private int mReadType;
		private long mBookNetId;
		private String mBookPath;
		private String mBookName;
		private int mEncoding;
		/**
		 * Used with fileLength to turn a bookmark's chapter index and offset into a percentage of
		 * the book.
		 */
		private int mFileCount;
		private boolean mIsPDF;

		public TabViewBookInfo(int mReadType, long mBookNetId,
				String mBookPath, String mBookName, int mEncoding,
				int mFileCount, boolean mIsPDF) {
			this.mReadType = mReadType;
			this.mBookNetId = mBookNetId;
			this.mBookPath = mBookPath;
			this.mBookName = mBookName;
			this.mEncoding = mEncoding;
			this.mFileCount = mFileCount;
			this.mIsPDF = mIsPDF;
		}

		public int getReadType() {
			return mReadType;
		}

		public long getBookNetId() {
			return mBookNetId;
		}

		public String getBookPath() {
			return mBookPath;
		}

		public String getBookName() {
			return mBookName;
		}

		public int getFileCount() {
			return mFileCount;
		}

		public int getEncoding() {
			return mEncoding;
		}

		public boolean isPDF() {
			return mIsPDF;
		}
	}

	/**
	 * Tab ids, also stored as the tag of each tab's root view so selectTab can find the child to
	 * show.
	 */
	private static final int TAB_DEFAULT = 0;
	private static final int TAB_CHAPTER = 1;
	private static final int TAB_BOOKMARK = 2;
	private static final int TAB_REMARK = 3;

	/**
	 * Ids passed to showDialog and matched in onCreateDialog.
	 */
	private static final int DIALOG_CLEAR_BOOKMARKS = 300;
	/**
	 * ChapterParser's listener forwards its status as the message what, so this and the
	 * MSG_PARSE_* values are the parser statuses handleMessageImp reacts to.
	 */
	private static final int MSG_APPEND_MARK = 301;
	private static final int DIALOG_CLEAR_CHAPTERS = 302;

	/**
	 * Action ids reached from onOptionsItemSelected, which passes the menu item id to
	 * handleAction.
	 */
	private static final int ACTION_CLEAR_CACHE = 100;
	private static final int ACTION_SHOW_CLEAR_DIALOG = 101;

	private static final int MSG_PARSE_FINISHED = 300;
	private static final int MSG_PARSE_ERROR = 302;
	private static final int MSG_PARSE_PROGRESSING = 303;
	private static final int MSG_SCROLL_TO_MARK = 400;
	private static final int SHOW_CREATE_TABS = 401;
	private static final int ADAPTER_NOTIFY = 402;
	private static final int MSG_LOAD_CHAPTERS = 403;

	private EmptyView emptyView;
	private LinearLayout loadingLayout;
	private TextView parserMessageView;

	/**
	 * Caller's reading position ("resultMarkP"), which chapterAdapter.getCurrentPosition maps to
	 * the row to scroll to; loadChapters resets it to -1 when a fresh parse starts.
	 */
	private long markPoint = -1;
	private RadioButton chapterTab;
	private RadioButton bookmarkTab;
	private RadioButton remarkTab;
	private Context context;
	private TabViewBookInfo bookInfo;
	/**
	 * Read from the intent only for read type 1, where it feeds the bookmark percentage.
	 */
	private long fileLength = 0;
	private int currentTab = TAB_CHAPTER;
	private BaseLinearMenu itemMenu;
	/**
	 * Raw list position from the last long click, header rows included; createItemMenu clamps it
	 * before use.
	 */
	private int selectedPosition;
	// A bookmark row holds all marks of one chapter; the mark tapped in it comes through the listener.
	private Mark selectedBookmark;
	// Marks a progress refresh took from the parser; their own append messages, still queued, are skipped.
	private final List<Mark> progressMarks = new ArrayList<Mark>();
	/**
	 * Caller's online position marker; selections write the chosen chapter id and offset into it
	 * and return it as "resultOnlinetag".
	 */
	private Mark onlineTag = null;

	/**
	 * Keeps selectTab from loading again. Local books set it as soon as the load message is
	 * posted; online books set it only when the first 21000 result arrives.
	 */
	private boolean chaptersLoaded = false;
	private OnlineChapterLoader onlineLoader;

	private BookChapterProvider onlineChapterResult;

	private View chapterLoadingView;

	private ListView chapterListView;
	private ListView bookmarkListView;
	private ListView remarkListView;
	private View remarkEmptyView;
	private View bookmarkEmptyView;

	/**
	 * Scroll positions per tab, saved through ChannelConfig on exit and applied again by
	 * restoreSelections.
	 */
	private int chapterSelection = 0;
	private int bookmarkSelection = 0;
	private int remarkSelection = 0;

	private View chapterListLayout;
	private ChapterBaseAdapter chapterAdapter;
	private RemarkAdapter remarkAdapter;
	private BookmarkAdapter bookmarkAdapter;

	/**
	 * Tab views are built on the first window focus rather than in onCreate; this flag makes that
	 * happen once.
	 */
	private boolean needsInit = false;
	private RelativeLayout contentLayout;
	/**
	 * Parsed marks waiting to reach the adapter. They are flushed every batchSize marks, so 65
	 * marks go in as 30, 30 and, at MSG_PARSE_FINISHED, the last 5.
	 */
	private ArrayList<Mark> pendingMarks = new ArrayList<Mark>();
	private int batchSize = 30;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Bundle extras = getIntent().getExtras();
		// Without extras bookInfo stays null and the activity finishes below, so the later
		// extras.getLong only runs with non-null extras.
		if (extras != null) {
			this.bookInfo = (TabViewBookInfo) extras
					.getSerializable("resultBook");
			this.markPoint = extras.getLong("resultMarkP");
			onlineTag = (Mark) extras.getParcelable("resultOnlinetag");

		}

		if (bookInfo == null) {
			finish();
			return;
		} else if (bookInfo.getReadType() == 1) {
			fileLength = extras.getLong("bookFileLength");
		}

		// Orientation is requested before setContentView so the layout is inflated for it.
		applyOrientation(bookInfo);

		context = this;
		setContentView(R.layout.tab_activity);
		this.chapterTab = (RadioButton) findViewById(R.id.chapter_tab);
		chapterTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectTab(TAB_CHAPTER);
			}
		});

		this.bookmarkTab = (RadioButton) findViewById(R.id.bookmark);
		bookmarkTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectTab(TAB_BOOKMARK);
			}
		});

		this.remarkTab = (RadioButton) findViewById(R.id.remark_tab);
		// PDF books hide the remark tab button; SHOW_CREATE_TABS still builds the remark view,
		// which stays hidden unless selected.
		if (bookInfo.isPDF()) {
			remarkTab.setVisibility(View.GONE);
		} else {
			remarkTab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectTab(TAB_REMARK);
				}
			});
		}

		// Needs bookInfo, so it runs only after the null check above.
		this.restoreReadingPosition();

		contentLayout = (RelativeLayout) findViewById(R.id.linear);

		needsInit = true;

	}

	/**
	 * PDF and text books keep separate orientation settings in ReaderSettings.
	 */
	public void applyOrientation(TabViewBookInfo tempBookInfo) {
		if (tempBookInfo == null) {
			return;
		}
		if (tempBookInfo.isPDF()) {
			setRequestedOrientation(ReaderSettings
					.getPdfOrientationType(getApplicationContext()));

		} else {
			setRequestedOrientation(ReaderSettings
					.getOrientationType(getApplicationContext()));
		}
	}

	private int getCurrentTab() {
		return currentTab;
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (CommonConfig.iSFollowSysBrightness()) {
			Utility.followSysLight(this);
		} else {
			Utility.turnLight(this);
		}
	}

	/**
	 * Unknown tab ids fall back to the chapter view. The tag set here is what selectTab compares
	 * against.
	 */
	public View createTabView(int tabPosition) {
		View v;
		switch (tabPosition) {
		case TAB_BOOKMARK:
			v = createBookmarkView();
			break;
		case TAB_REMARK:
			v = createRemarkView();
			break;
		case TAB_CHAPTER:
		case TAB_DEFAULT:
		default:
			v = createChapterView();
		}
		v.setTag(tabPosition);
		return v;
	}

	private View createRemarkView() {

		RelativeLayout relativeLayout = new RelativeLayout(this);
		relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		relativeLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		remarkListView = (ListView) LayoutInflater.from(
				relativeLayout.getContext()).inflate(R.layout.remarklist,
				relativeLayout, false);

		remarkAdapter = new RemarkAdapter();
		remarkListView.setAdapter(remarkAdapter);
		remarkListView.setOnItemLongClickListener(this);
		remarkListView.setOnItemClickListener(this);
		remarkEmptyView = LayoutInflater.from(relativeLayout.getContext())
				.inflate(R.layout.notelist_empty, relativeLayout, false);

		// The list/empty choice is made once here; after a delete, refreshRemarkEmpty makes it
		// again.
		if (IBook.mRemarksList.size() == 0) {
			remarkListView.setVisibility(View.GONE);
			remarkEmptyView.setVisibility(View.VISIBLE);
		} else {
			remarkListView.setVisibility(View.VISIBLE);
			remarkEmptyView.setVisibility(View.GONE);
		}

		relativeLayout.addView(remarkListView);
		relativeLayout.addView(remarkEmptyView);
		return relativeLayout;
	}

	/**
	 * Reads the static IBook.mRemarksList directly and locks on that list for each access, so a
	 * read is not interleaved with other code holding the same lock.
	 */
	private class RemarkAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			synchronized (IBook.mRemarksList) {
				return IBook.mRemarksList.size();
			}
		}

		@Override
		public Object getItem(int position) {
			synchronized (IBook.mRemarksList) {
				if (position > this.getCount() || position < 0) {
					return null;
				} else {
					return IBook.mRemarksList.get(position);
				}
			}
		}

		/**
		 * Matches by mark id rather than by object, and removes only the first match; a remark not
		 * in the list leaves it unchanged.
		 */
		public void removeRemark(BookMark remark) {
			synchronized (IBook.mRemarksList) {
				if (IBook.mRemarksList != null) {
					BookMark markForRemoved = null;
					for (BookMark mark : IBook.mRemarksList) {
						if (mark.getMarkId() == remark.getMarkId()) {
							markForRemoved = mark;
							break;
						}
					}
					if (markForRemoved != null) {
						IBook.mRemarksList.remove(markForRemoved);
					}
				}

			}
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.remarklistitem, null);
			}

			TextView percentTv = (TextView) convertView
					.findViewById(R.id.percentTime);
			TextView contentTv = (TextView) convertView
					.findViewById(R.id.content);
			TextView remarkTv = (TextView) convertView
					.findViewById(R.id.remark);
			synchronized (IBook.mRemarksList) {
				BookMark remark = IBook.mRemarksList.get(position);

				// The row's "percentTime" view shows the remark's duration value formatted as a
				// date and time.
				percentTv.setText(new StringBuffer().append(
						DateFormat.format("yyyy-MM-dd kk:mm:ss",
								remark.getDuration())).toString());

				contentTv.setText(remark.getDigest());

				// Rows are recycled, so the note view is cleared and hidden when the remark has no
				// note text.
				if (remark.getNote().length() > 0) {
					remarkTv.setVisibility(View.VISIBLE);
					remarkTv.setText(Utility.formatStringById(
							R.string.common_note_colon, remark.getNote()));
				} else {
					remarkTv.setText("");
					remarkTv.setVisibility(View.GONE);
				}

				return convertView;

			}
		}

	}

	/**
	 * Local books show parse progress in loadingLayout as a list header; online books show
	 * chapterLoadingView while the loader runs.
	 */
	private View createChapterView() {

		RelativeLayout relativeLayout = new RelativeLayout(this);
		relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		relativeLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		chapterListLayout = LayoutInflater.from(relativeLayout.getContext())
				.inflate(R.layout.chapterlist, relativeLayout, false);
		this.chapterListView = (ListView) chapterListLayout.findViewById(R.id.online_chapter_list);
		this.loadingLayout = (LinearLayout) LayoutInflater
				.from(relativeLayout.getContext()).inflate(
						R.layout.chapterlist_loading, chapterListView, false);
		parserMessageView = (TextView) loadingLayout
				.findViewById(R.id.chapter_parser_message);
		chapterLoadingView = chapterListLayout.findViewById(R.id.chapter_loading);

		if (this.bookInfo.getReadType() == 0) {
			chapterAdapter = new LocalChapterAdapter();
			chapterListView.addHeaderView(loadingLayout);
			chapterLoadingView.setVisibility(View.GONE);
		} else {
			chapterAdapter = new OnlineChapterAdapter(this);
			chapterLoadingView.setVisibility(View.VISIBLE);
			chapterListView.addFooterView(loadingLayout);
		}
		// The footer is added before setAdapter so the ListView wraps the adapter for header and
		// footer support, which older Android versions need for the later addFooterView in the
		// 21000 handler; it is then removed so the list starts without it.
		chapterListView.setAdapter(chapterAdapter);
		chapterListView.removeFooterView(loadingLayout);
		chapterListView.setOnItemClickListener(this);
		
		// Long press is only enabled for online chapters, because createItemMenu casts the chapter
		// item to OnlineChapter.
		if (this.bookInfo.getReadType() == 1) {
			chapterListView.setOnItemLongClickListener(this);
		}

		emptyView = (EmptyView) chapterListLayout.findViewById(R.id.online_chapter_empyt_layout);
		// Tapping the empty view retries: local books parse again, online books hide the empty
		// view and restart the loader.
		emptyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (bookInfo.getReadType() == 0) {
					loadChapters();
				} else {
					emptyView.setVisibility(View.GONE);
					chapterLoadingView.setVisibility(View.VISIBLE);
					startOnlineLoader();
				}
			}
		});

		// Both stay hidden until chapters or an empty result arrive.
		this.chapterListView.setVisibility(View.GONE);
		emptyView.setVisibility(View.GONE);

		relativeLayout.addView(chapterListLayout);

		return relativeLayout;
	}

	/**
	 * Replaces the parser listener even when a parse is already running, so this activity still
	 * gets that parse's updates. Returns false in that case; returns true when it starts a new
	 * parse, which also resets markPoint.
	 */
	private boolean loadChapters() {
		ChapterParser.getInstance().setListener(new ChapterParser.ParseListener() {
			@Override
			public void onStatus(int status, Mark mark) {
				getHandler().obtainMessage(status, mark).sendToTarget();
			}
		});

		if (ChapterParser.getInstance().isRunning()) {
			return false;
		} else {
			String bookPath = this.bookInfo.getBookPath();
			// True only for a path containing "/Download/Books/", e.g.
			// "/sdcard/Download/Books/a.txt"; a null path gives false.
			boolean isDownloadDir = !(bookPath == null || bookPath.indexOf("/Download/Books/") == -1);
			ChapterParser.getInstance().startParse(bookInfo.getEncoding(),
					bookInfo.getBookPath(), bookInfo.getBookName(),
					isDownloadDir);
			this.markPoint = -1;
			return true;
		}
	}

	private View createBookmarkView() {
		RelativeLayout relativeLayout = new RelativeLayout(this);
		relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		relativeLayout.setGravity(Gravity.CENTER_HORIZONTAL);

		bookmarkListView = (ListView) LayoutInflater.from(
				relativeLayout.getContext()).inflate(R.layout.bookmarklist,
				relativeLayout, false);

		bookmarkListView.setFastScrollEnabled(true);
		bookmarkAdapter = new BookmarkAdapter(this);
		bookmarkListView.setAdapter(bookmarkAdapter);
		// A row holds several marks, so the tapped mark arrives here. A tap returns it at once,
		// and a long press keeps it for the item menu.
		bookmarkAdapter.setListener(new MarkActionListener() {
			@Override
			public void onRemarkClick(Object mark) {
				selectedBookmark = (Mark) mark;
				saveReadingPosition();
				// The position argument is not used on the bookmark tab; the result comes from
				// selectedBookmark.
				finishWithSelection(0);
			}

			@Override
			public void onRemarkLongClick(Object mark) {
				selectedBookmark = (Mark) mark;
				createItemMenu().show();
			}
		});
		bookmarkListView.setOnItemLongClickListener(this);
		bookmarkListView.setOnItemClickListener(this);
		bookmarkListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Skipping empty lists keeps a restored bookmarkSelection from being reset to 0
				// before the marks are shown.
				if (totalItemCount != 0) {
					bookmarkSelection = firstVisibleItem;
				}
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				com.qq.reader.monitor.MonitorHelper.onListScrollState(
						getLogTag(), scrollState);
			}
		});

		bookmarkEmptyView = LayoutInflater.from(relativeLayout.getContext())
				.inflate(R.layout.bookmarklist_empty, relativeLayout, false);

		relativeLayout.addView(bookmarkListView);
		relativeLayout.addView(bookmarkEmptyView);

		if (bookInfo != null) {
			List<Mark> tempBookmarkInfos = MarkDbHandler
					.getInstance().getBookmarks(bookInfo.getBookNetId(), bookInfo.getBookPath());

			if (tempBookmarkInfos != null && tempBookmarkInfos.size() > 0) {
				// Online bookmarks store the chapter index in curChapterId and the in-chapter
				// offset in synTime. A progress of 0.1234 becomes 12.34 and the label "12.34%".
				if (this.bookInfo.getReadType() == 1) {
					Iterator<Mark> it = tempBookmarkInfos.iterator();

					while (it.hasNext()) {
						UserMark mark = (UserMark) it.next();

						int fileIndex = mark.getCurChapterId();
						long selfOffset = mark.getSynTime();
						MarkLocation userLocation = new MarkLocation();
						userLocation.setLocation(fileIndex, selfOffset);

						double percent = 0;
						percent = TextBookFile.getProgress(userLocation,
								this.bookInfo.getFileCount(), this.fileLength) * 100;
						String percentStr = String.format("%.2f%%", percent);
						mark.setPercentStr(percentStr);
					}
				}

				bookmarkAdapter.setMarks(tempBookmarkInfos);
				
				bookmarkListView.setVisibility(View.VISIBLE);
				bookmarkEmptyView.setVisibility(View.GONE);
			} else {
				bookmarkListView.setVisibility(View.GONE);
				bookmarkEmptyView.setVisibility(View.VISIBLE);
			}

		}
		return relativeLayout;
	}

	/**
	 * Shows only the child whose tag matches. The chapter tab also loads chapters on its first
	 * visit.
	 */
	private void selectTab(int tabPosition) {
		this.currentTab = tabPosition;
		for (int i = 0; i < contentLayout.getChildCount(); i++) {
			View child = contentLayout.getChildAt(i);
			Integer type = (Integer) child.getTag();
			if (tabPosition == type.intValue()) {
				child.setVisibility(View.VISIBLE);
			} else {
				child.setVisibility(View.GONE);
			}
		}

		switch (this.currentTab) {
		case TAB_CHAPTER:
			if (chaptersLoaded) {
				setChapterListVisible(true);
			} else {
				// chaptersLoaded is not set on the online path, so each visit before the first
				// result restarts the loader; startOnlineLoader cancels the previous one first.
				if (this.bookInfo.getReadType() == 1) {
					startOnlineLoader();
				} else {
					getHandler().sendEmptyMessage(MSG_LOAD_CHAPTERS);
					chaptersLoaded = true;
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The loading header or footer is a list row too; tapping it must not end the activity.
		if (view == loadingLayout) {
			return;
		}
		saveReadingPosition();
		finishWithSelection(position);
	}

	private void finishWithSelection(int position) {
		Intent intent = new Intent();
		Bundle extras = new Bundle();
		switch (getCurrentTab()) {
		case TAB_CHAPTER:
			// The list position counts header rows, and the adapter does not. With the loading
			// header present, row 5 is item 4, and a position past the end clamps to the last
			// item.
			position -= this.chapterListView.getHeaderViewsCount();
			if (position >= this.chapterAdapter.getCount()) {
				position = this.chapterAdapter.getCount() - 1;
			}
			if (this.bookInfo.getReadType() == 1) {

				returnOnlineChapter(position);
				return;
			}

			extras
					.putLong("resultBookmark", ((Mark) this.chapterAdapter
							.getItem(position)).getStartPoint());

			extras.putBoolean("resultChapterFree", ((Mark) this.chapterAdapter
					.getItem(position)).isFree());
			break;
		case TAB_BOOKMARK:
			// Both must be set; otherwise the activity finishes with no position in the result.
			if (bookmarkAdapter != null
					&& selectedBookmark != null) {
				extras.putLong("resultBookmark",
						selectedBookmark
								.getStartPoint());
				// The online marker is updated and returned only when the caller passed one.
				if (onlineTag != null) {
					onlineTag.setFetchChapterId(((UserMark) selectedBookmark)
							.getCurChapterId());
					onlineTag.setStartPoint(((UserMark) selectedBookmark).getSynTime());
					extras.putParcelable("resultOnlinetag", onlineTag);
				}
			}
			break;
		case TAB_REMARK:
			// The remark start point is a string. If parsing it or the list lookup fails, the
			// error is logged and the activity stays open.
			try {
				BookMark bookMark = IBook.mRemarksList
						.get(position);

				extras.putLong("resultBookmark", Long.parseLong(bookMark
						.getStartPoint()));

				if (onlineTag != null) {
					onlineTag.setFetchChapterId((int) bookMark.getStartChapterId());
					onlineTag.setStartPoint(bookMark.getStartOffset());
					extras.putParcelable("resultOnlinetag", onlineTag);
				}

			} catch (Exception e) {
				Log.printErrStackTrace("ChapterViewActivity", e, null, null);
				e.printStackTrace();
				return;
			}

			break;
		default:
			break;
		}

		intent.putExtras(extras);

		this.setResult(RESULT_OK, intent);
		this.finish();
	}

	/**
	 * Returns the chapter's name and id with offset 0, so reading starts at the top of the
	 * chapter.
	 */
	private void returnOnlineChapter(int position) {
		OnlineChapter chapter = (OnlineChapter) this.chapterAdapter
				.getItem(position);
		onlineTag.setChapterName(chapter.getChapterName())
				.setStartPoint(0L).setFetchChapterId(chapter.getChapterId());
		Intent intent = new Intent();
		Bundle extras = new Bundle();
		extras.putParcelable("resultOnlinetag", onlineTag);

		intent.putExtras(extras);
		setResult(RESULT_OK, intent);
		finish();
	}

	protected boolean handleAction(int switchItem, Bundle data) {
		switch (switchItem) {
		// Deletes the cached chapter marks, clears the list and loads again, by parsing for local
		// books or by restarting the loader for online ones.
		case ACTION_CLEAR_CACHE:
			if (bookInfo != null) {
				MarkDbHandler.getInstance().deleteChapterMarks(
						bookInfo.getBookPath(), false);
				chapterAdapter.clearChapters();
				chapterAdapter.notifyDataSetInvalidated();
				setChapterListVisible(false);
				if (this.bookInfo.getReadType() == 0) {
					getHandler().sendEmptyMessage(MSG_LOAD_CHAPTERS);
				} else {
					startOnlineLoader();
				}
			}
			return true;
		case ACTION_SHOW_CLEAR_DIALOG:
			// The clear dialog exists for the chapter and bookmark tabs only; on the remark tab
			// nothing is shown, though the action still counts as handled.
			if ((TAB_CHAPTER == this.currentTab)) {

				showDialog(DIALOG_CLEAR_CHAPTERS);
			} else if (TAB_BOOKMARK == this.currentTab) {

				showDialog(DIALOG_CLEAR_BOOKMARKS);
			}
			return true;
		default:
			return false;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return this.handleAction(item.getItemId(), null);
	}

	/**
	 * One ReaderMenu is reused and refilled on each call. The chapter tab offers re-download (id
	 * 2) when the chapter file is cached, download (3) when it is not, and nothing when no path is
	 * known; other tabs offer jump (0) and delete (1).
	 */
	public BaseLinearMenu createItemMenu() {
		if (this.itemMenu == null) {
			this.itemMenu = new ReaderMenu(this);
		}
		this.itemMenu.clearItems();
		if (this.currentTab == TAB_CHAPTER) {
			// selectedPosition is a raw list position, so it is clamped to the adapter's last
			// item.
			if (selectedPosition >= this.chapterAdapter.getCount()) {
				selectedPosition = this.chapterAdapter.getCount() - 1;
			}
			OnlineChapter chapterLoadInfo = (OnlineChapter) this.chapterAdapter
					.getItem(selectedPosition);
			String chapterFile = ReaderCacheFiles.getChapterFilePath("" + chapterLoadInfo.getBookId(),
					chapterLoadInfo.getChapterId());
			if (chapterFile != null) {
				if (new File(chapterFile).exists()) {
					Bundle args = new Bundle();
					args.putString("chapterpath", chapterFile);
					this.itemMenu.addItem(2, this.getResources().getString(
							R.string.chapterlist_menu_redownload), args);
				} else {
					this.itemMenu
							.addItem(3, this.getResources().getString(
									R.string.chapterlist_menu_download), null);
				}
			}
		} else {
			this.itemMenu.addItem(0, this.getResources().getString(
					R.string.bookmarklist_menu_jump), null);
			this.itemMenu.addItem(1, this.getResources().getString(
					R.string.common_delete), null);
		}
		this.itemMenu
				.setOnMenuItemSelectedListener(new BaseLinearMenu.OnMenuItemSelectedListener() {
					@Override
					public boolean onMenuItemSelected(int id, Bundle data) {
						switch (id) {
						case 0:
							saveReadingPosition();
							finishWithSelection(selectedPosition);
							return true;
						case 1:
							if (TAB_BOOKMARK == getCurrentTab()) {
								UserMark item = (UserMark) selectedBookmark;
								// The adapter and the empty view change only after the database
								// reports the delete succeeded; otherwise a retry toast is shown.
								if (MarkDbHandler.getInstance()
										.deleteUserMark(item)) {
									ChapterViewActivity.this.bookmarkAdapter
											.removeMark(item);
									ChapterViewActivity.this.bookmarkAdapter
											.notifyDataSetChanged();
									refreshBookmarkEmpty();
								} else {
									ToastMaker.makeText(
											ChapterViewActivity.this.context,
											R.string.delete_faild_please_retry, 1)
											.show();

								}
							} else if (TAB_REMARK == getCurrentTab()) {
								BookMark item = (BookMark) ChapterViewActivity.this.remarkAdapter
										.getItem(selectedPosition);
								
								// Stays null when nobody is logged in; the note handler gets it as
								// is.
								String currentUserId = null;
								if (LoginManager.Companion.isLogin()) {
									currentUserId = LoginManager.Companion.getLoginUser()
											.getUserId();
								}

								if (NoteDbHandler.getInstance().deleteNote(
										currentUserId, item.getMarkId(), item.getChapterOffset())) {
									
									// After deleting, the note's sync state is updated with the
									// current time.
									NoteDbHandler.getInstance().updateSyncState(
											currentUserId, item.getChapterOffset(),
											0, System.currentTimeMillis(), false);
									ChapterViewActivity.this.remarkAdapter
											.removeRemark(item);
									ChapterViewActivity.this.remarkAdapter
											.notifyDataSetChanged();

									refreshRemarkEmpty();
								} else {
									ToastMaker.makeText(
											ChapterViewActivity.this.context,
											R.string.delete_faild_please_retry, 1)
											.show();
								}

							}
							return true;
						case 2:
							// Deletes the cached chapter file, then returns the chapter like a
							// normal selection; without a path nothing happens.
							String chapterPath = data.getString("chapterpath");
							if (chapterPath != null) {
								FileUtils2.deleteFile(new File(
										chapterPath));
								saveReadingPosition();
								finishWithSelection(selectedPosition);
							}
							return true;
						case 3:
							saveReadingPosition();
							finishWithSelection(selectedPosition);
							return true;
						default:
							return false;
						}
					}
				});
		return this.itemMenu;
	}

	private void refreshBookmarkEmpty() {
		if (bookmarkAdapter != null) {
			if (bookmarkAdapter.getCount() > 0) {
				bookmarkListView.setVisibility(View.VISIBLE);
				bookmarkEmptyView.setVisibility(View.GONE);
			} else {
				bookmarkListView.setVisibility(View.GONE);
				bookmarkEmptyView.setVisibility(View.VISIBLE);
			}
		}
	}

	private void refreshRemarkEmpty() {
		if (remarkAdapter != null) {
			if (remarkAdapter.getCount() > 0) {
				remarkListView.setVisibility(View.VISIBLE);
				remarkEmptyView.setVisibility(View.GONE);
			} else {
				remarkListView.setVisibility(View.GONE);
				remarkEmptyView.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		return true;
	}

	@Override
	protected Dialog onCreateDialog(int id) {

		// The negative buttons of both dialogs call handlers with empty bodies.
		switch (id) {
		case DIALOG_CLEAR_BOOKMARKS:
			return new ReaderAlertDialog.Builder(this).setIcon(
					R.drawable.alert_dialog_icon).setMessage(
					R.string.bookmarklist_menu_clear).setTitle(
					R.string.bookmarklist_dialog_clear).setPositiveButton(
					R.string.alert_dialog_ok,
						(dialog, which) -> {
							onClearBookmarksConfirmed(dialog, which);
					
						}).setNegativeButton(

					// 第二个按钮
					R.string.alert_dialog_cancel,
					(dialog, which) -> {
							onDialogCancel(dialog, which);

				}).create().getDialog();


		case DIALOG_CLEAR_CHAPTERS:

			return new ReaderAlertDialog.Builder(this).setIcon(
					R.drawable.alert_dialog_icon).setMessage(
					R.string.chapterlist_menu_clear).setTitle(
					R.string.chapterlist_dialog_clear).setPositiveButton(
					R.string.alert_dialog_ok,
					(dialog, which) -> {
						onClearChaptersConfirmed(dialog, which);

				}).setNegativeButton(
					R.string.alert_dialog_cancel,
					(dialog, which) -> {
						onDialogDismiss(dialog, which);
				}).create().getDialog();

		default:
			return null;
		}
	}

	/**
	 * Unlike ACTION_CLEAR_CACHE, this only clears the marks and hides the list; no reload is
	 * started.
	 */
	private void onClearChaptersConfirmed(DialogInterface dialog, int which) {
		if (MarkDbHandler.getInstance().deleteChapterMarks(
				bookInfo.getBookPath(), false)) {
			chapterAdapter.clearChapters();

			if (chapterListView.getVisibility() == View.VISIBLE) {
				setChapterListVisible(false);
			}
		} else {
			ToastMaker.makeText(ChapterViewActivity.this,
					R.string.clean_chapter_failed_retry, Toast.LENGTH_LONG)
					.show();
		}
	}

	/**
	 * Deletes every bookmark of the book by net id and path, then shows the empty view. A failed
	 * delete leaves the list unchanged and shows a toast.
	 */
	private void onClearBookmarksConfirmed(DialogInterface dialog, int which) {
		if (MarkDbHandler.getInstance().deleteAllBookmarks(bookInfo.getBookNetId(),
				bookInfo.getBookPath())) {
			bookmarkAdapter.clearMarks();
			bookmarkAdapter.notifyDataSetChanged();
			bookmarkListView.setVisibility(View.GONE);
			bookmarkEmptyView.setVisibility(View.VISIBLE);
		} else {
			ToastMaker.makeText(ChapterViewActivity.this,
					R.string.clean_bookmark_faild_retry, Toast.LENGTH_LONG)
					.show();
		}
	}

	@Override
	protected boolean handleMessageImp(Message msg) {
		// The loader messages 21000 and 21001 return true directly; every other case breaks and
		// also passes the message to the base handler.
		switch (msg.what) {
		// Loader result. arg1 == 1 shows the footer with the "getting latest" text, and any other
		// value removes it. After the first load, chapters are appended only when arg2 == 2.
		case 21000:
			try {
				onlineChapterResult = (BookChapterProvider) msg.obj;
				List<OnlineChapter> chapters = onlineChapterResult.getChapterList();
				if (msg.arg1 == 1) {
					parserMessageView
							.setText(R.string.getting_latest_chapter_infomation);
					this.chapterListView.addFooterView(loadingLayout);
				} else {
					this.chapterListView.removeFooterView(loadingLayout);
				}

				if (chaptersLoaded) {
					if (chapters != null && chapters.size() > 0
							&& msg.arg2 == 2) {
						this.chapterAdapter.appendChapters(chapters);
						this.chapterAdapter.notifyDataSetChanged();
					}
				} else {
					chaptersLoaded = true;
					this.chapterLoadingView.setVisibility(View.GONE);

					// The first result decides between the empty view and the list, and scrolls to
					// the caller's chapter.
					if (chapters == null || chapters.size() == 0) {
						this.chapterListView.setVisibility(View.GONE);
						emptyView.setVisibility(View.VISIBLE);
					} else {
						// Chapter ids here start at 1 and rows at 0, so chapter id 12 selects row
						// 11; the adapter highlights id 12.
						this.chapterSelection = onlineTag.getCurChapterId() - 1;
						this.chapterListView.setVisibility(View.VISIBLE);
						emptyView.setVisibility(View.GONE);
						this.chapterAdapter.setCurrentChapterId(this.chapterSelection + 1);
						this.chapterListView.setSelection(this.chapterSelection);
						this.chapterAdapter.appendChapters(chapters);
						this.chapterAdapter.notifyDataSetChanged();
					}
				}

			} catch (Exception e) {
				Log.printErrStackTrace("ChapterViewActivity", e, null, null);
				e.printStackTrace();
			}
			return true;
		// Loader failure: the spinner and footer go away, the empty view appears only if nothing
		// was loaded before, and the loader is cancelled.
		case 21001:
			this.chapterListView.removeFooterView(loadingLayout);

			this.chapterLoadingView.setVisibility(View.GONE);
			if (!chaptersLoaded) {
				this.chapterListView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			}
			stopOnlineLoader();
			return true;
		case ADAPTER_NOTIFY:
			if (chapterAdapter != null) {
				chapterAdapter.notifyDataSetChanged();
			}
			break;
		// Cached chapter marks from the database are shown at once and also handed to the parser.
		// With none cached, a parse starts; if one is already running, a progress message shows
		// what it has parsed so far.
		case MSG_LOAD_CHAPTERS:
			Mark[] marks = null;
			if (bookInfo != null) {
				marks = MarkDbHandler
						.getInstance().getChapterMarks(bookInfo.getBookPath());
				ChapterParser.getInstance().addMarks(marks);
			}
			if (marks != null && marks.length > 0) {
				this.loadingLayout.setVisibility(View.GONE);
				this.chapterListView.removeHeaderView(loadingLayout);

				for(Mark mark : marks){
					chapterAdapter.addChapter(mark);
				}

				this.setChapterListVisible(true);
				// Scrolls to the row that holds the caller's reading position.
				chapterSelection = (int) this.chapterAdapter
						.getCurrentPosition(this.markPoint);
				this.chapterListView.setSelection(chapterSelection);

			} else if (this.loadChapters()) {
				this.setChapterListVisible(false);
			} else {
				getHandler().sendEmptyMessage(MSG_PARSE_PROGRESSING);
			}

			break;
		case MSG_SCROLL_TO_MARK:
			chapterSelection = (int) this.chapterAdapter
					.getCurrentPosition(this.markPoint);
			this.chapterListView.setSelection(chapterSelection);
			break;
		case MSG_APPEND_MARK: {

			final Mark mark = (Mark) msg.obj;
			// A progress refresh may already have added this mark; removing it from progressMarks
			// both skips it and keeps that list from growing.
			if (progressMarks.remove(mark)) {
				break;
			}
			// Each appended mark also updates the loading text with the parser's overall progress.
			String percent = Utility.getStringById(R.string.loading_content)
					+ CommonUtility.getPercentStr(ChapterParser.getInstance()
							.getProgress());
			parserMessageView.setText(percent);

			pendingMarks.add(mark);
			// Batching cuts down list refreshes. The list becomes visible on the first mark,
			// before the first batch is flushed.
			if (pendingMarks.size() >= batchSize) {
				this.chapterAdapter.appendChapters((Collection) pendingMarks);
				pendingMarks.clear();
				this.chapterAdapter.notifyDataSetChanged();
			}

			if (this.chapterListView.getVisibility() != View.VISIBLE) {
				this.setChapterListVisible(true);
			}

			break;
		}

		case MSG_PARSE_FINISHED:
			
			// Flushes the marks left over from the last partial batch.
			if (pendingMarks.size() > 0) {
				this.chapterAdapter.appendChapters((Collection) pendingMarks);
				this.chapterAdapter.notifyDataSetChanged();
				pendingMarks.clear();
			}

			this.loadingLayout.setVisibility(View.GONE);
			this.chapterListView.removeHeaderView(loadingLayout);

			// A null mark array at the end means the parser found no chapters, so a toast says so
			// instead of scrolling.
			if (ChapterParser.getInstance().getMarksArray() != null) {

				chapterSelection = (int) this.chapterAdapter
						.getCurrentPosition(this.markPoint);
				this.chapterListView.setSelection(chapterSelection);
			} else {
				ToastMaker.makeText(context,
						R.string.no_suitable_section_found, Toast.LENGTH_SHORT)
						.show();
			}

			break;
		// Pulls every mark parsed so far in one go. Marks whose append messages are still queued
		// go into progressMarks so MSG_APPEND_MARK skips them. Marks in pendingMarks have already
		// had their messages handled, so they are taken out of that list, and pendingMarks is
		// cleared so they are not flushed a second time.
		case MSG_PARSE_PROGRESSING:
			String progressText = Utility.getStringById(R.string.loading_content)
					+ CommonUtility.getPercentStr(ChapterParser.getInstance()
							.getProgress());
			parserMessageView.setText(progressText);

			List<Mark> parsedMarks = ChapterParser.getInstance()
					.getMarks();
			if (parsedMarks != null && parsedMarks.size() > 0) {
				progressMarks.addAll(parsedMarks);
				progressMarks.removeAll(pendingMarks);
				this.chapterAdapter.appendChapters(parsedMarks);
				this.chapterAdapter.notifyDataSetChanged();
			}
			pendingMarks.clear();
			if (this.chapterListView.getVisibility() != View.VISIBLE) {
				this.setChapterListVisible(true);
			}
			break;
		// On a parse error the header, the rows and the pending batch are all dropped, and the
		// list is hidden.
		case MSG_PARSE_ERROR:
			this.loadingLayout.setVisibility(View.GONE);
			this.chapterListView.removeHeaderView(loadingLayout);
			this.chapterAdapter.clearChapters();
			pendingMarks.clear();
			if (this.chapterListView.getVisibility() == View.VISIBLE) {
				this.setChapterListVisible(false);
			}
			break;

		case SHOW_CREATE_TABS:
			// All three views must exist before restoreSelections, which calls setSelection on
			// each of their list views.
			this.contentLayout.addView(createTabView(TAB_CHAPTER));
			this.contentLayout.addView(createTabView(TAB_BOOKMARK));
			this.contentLayout.addView(createTabView(TAB_REMARK));
			this.selectTab(currentTab);
			restoreSelections();

			break;
		default:
			break;
		}

		return super.handleMessageImp(msg);
	}

	@Override
	protected void onDestroy() {
		// Detaching the listener stops the shared parser from posting to this activity's handler
		// after it is gone.
		ChapterParser.getInstance().clearListener();
		stopOnlineLoader();
		super.onDestroy();
	}

	private void setChapterListVisible(boolean visible) {
		if (visible) {
			this.chapterListView.setVisibility(View.VISIBLE);
		} else {
			this.chapterListView.setVisibility(View.GONE);
		}
	}

	private static void onDialogCancel(DialogInterface dialog, int which) {
	}

	private static void onDialogDismiss(DialogInterface dialog, int which) {
	}

	private String getLogTag() {
		return "ChapterViewActivity";
	}

	/**
	 * Called after the views are built, so the positions from restoreReadingPosition reach the
	 * lists.
	 */
	private void restoreSelections() {
		chapterListView.setSelection(chapterSelection);
		bookmarkListView.setSelection(bookmarkSelection);
		remarkListView.setSelection(remarkSelection);
	}

	/**
	 * Saved under the book name, so restoreReadingPosition applies it only when the same book
	 * opens again.
	 */
	private void saveReadingPosition() {
		ChannelConfig.saveChapterListState(bookInfo.getBookName(), currentTab,
				chapterSelection, bookmarkSelection, remarkSelection);
	}

	/**
	 * Runs in onCreate before any view exists, so it only fills the fields; the tab is always
	 * reset to chapters.
	 */
	private void restoreReadingPosition() {
		String preBookName = ChannelConfig.getChapterListBookName();
		if (preBookName != null
				&& preBookName.equals(bookInfo.getBookName())) {
			this.currentTab = TAB_CHAPTER;
			chapterSelection = ChannelConfig.getChapterListChapterPosition();
			bookmarkSelection = ChannelConfig.getChapterListBookmarkPosition();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key drops the parser listener and saves scroll positions before the default
		// handling closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ChapterParser.getInstance().clearListener();
			saveReadingPosition();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Tabs are built on the first focus only; later focus changes do nothing.
		if (needsInit) {
			this.getHandler().sendEmptyMessage(SHOW_CREATE_TABS);
			needsInit = false;
		}
	}

	/**
	 * Each call cancels any previous loader and then creates a new one.
	 */
	private void startOnlineLoader() {
		stopOnlineLoader();
		this.onlineLoader = new OnlineChapterLoader(this.getApplicationContext(), this.onlineTag);
		// Results come back as 21000 and 21001 messages on this handler.
		this.onlineLoader.setHandler(this.getHandler());
		this.onlineLoader.loadData(true);
	}

	private void stopOnlineLoader() {
		if (this.onlineLoader != null) {
			this.onlineLoader.cancel();
			this.onlineLoader = null;
		}
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// Kept for createItemMenu and its menu actions, which use this raw position on every tab.
		selectedPosition = position;
		BaseLinearMenu menu = createItemMenu();
		menu.show();
		return true;
	}
}
