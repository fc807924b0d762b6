/*
 * Keeps one reading position, `currentMark`, in step with the cloud bookmark service.
 * `initCurrentMark` builds that mark from a stored cloud-sync mark or from the caller's Mark.
 * `pushMarkToCloud` and `commitBookMark` queue actions on `CloudConfigManager`. The shared
 * callback compares each reply with `currentMark` and posts results to the Handler.
 * `positionToChapterOffset` and `chapterOffsetToPosition` convert between absolute positions and
 * chapter/offset pairs using the chapter array given to `setMarks`. `cloudSynced` is written by
 * the callback and read by `commitBookMark`.
 */
package com.qq.reader.module.readpage;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.bookhandle.db.handle.NoteDbHandler;
import com.qq.reader.bookhandle.markfactory.MarkFactory;
import com.qq.reader.bridge.util.CloudSyncChecker;
import com.qq.reader.common.bookmark.ChapterInfo;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.cservice.cloud.CloudConfigManager;
import com.qq.reader.cservice.cloud.CloudNoteItem;
import com.qq.reader.cservice.cloud.CloudNoteSyncResult;
import com.qq.reader.cservice.cloud.NoteSyncCallback;
import com.qq.reader.cservice.cloud.action.CloudBookAction;
import com.qq.reader.cservice.cloud.action.CloudSingleIdAction;
import com.qq.reader.cservice.cloud.action.CloudSyncUpdateRequest;
import com.qq.reader.readengine.kernel.BaseKernel;
import com.qq.reader.readengine.kernel.epub.EpubReadEngine;
import com.qq.reader.readengine.model.BookTxt;
import com.qq.reader.readengine.model.BookUmd;
import com.qq.reader.readengine.model.IBook;
import com.tencent.mars.xlog.Log;

import format.epub.common.book.BookEPub;

import java.util.ArrayList;

public class CloudMarkSyncManager {
	private Context context;

	/**
	 * Receives messages 10012, 2000 and 10010 from the callback; every send is skipped when it is
	 * null.
	 */
	private Handler handler;

	/**
	 * Chapter start marks; index i holds chapter i + 1, so conversions return chapter [1, -1]
	 * defaults while this is null or empty.
	 */
	private Mark[] marks = null;

	/**
	 * Created once by `initCurrentMark` and then reused; the callback and `commitBookMark` both
	 * read and update it.
	 */
	private Mark currentMark;

	private NoteSyncCallback cloudCallback = null;

	/**
	 * Volatile because the callback sets it while `commitBookMark` reads it; it only goes from
	 * false to true.
	 */
	private volatile boolean cloudSynced = false;

	public CloudMarkSyncManager(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
		this.cloudCallback = new NoteSyncCallback() {
			@Override
			public void onItemSynced(CloudNoteItem cloudNoteAction, boolean bMerge) {

				// Sync state 100 only posts message 10012; the result code is not inspected.
				if (cloudNoteAction.getSyncState() == 100) {
					if (CloudMarkSyncManager.this.handler != null) {
						CloudMarkSyncManager.this.handler.sendEmptyMessage(10012);
					}
					return;
				} else if (cloudNoteAction.getResultCode() == 0) {
					cloudSynced = true;
					// States 0 and -1 count as synced but carry no position to merge.
					if (cloudNoteAction.getSyncState() == 0 || cloudNoteAction.getSyncState() == -1) {
						return;
					} else if (currentMark.getCloudSynTime() == 0 && (cloudNoteAction.getChapterId() == 1 || cloudNoteAction.getChapterId() == 0) && cloudNoteAction.getStartPoint() == 0) {
						currentMark.setCloudSynTime(cloudNoteAction.getSyncTime());
						return;
					} else {

						Mark cloudMark = MarkFactory.ofCloudSync(cloudNoteAction.getBookId(), cloudNoteAction.getSyncTime());
						cloudMark.setCurChapterId(cloudNoteAction.getChapterId());
						cloudMark.setStartPoint(cloudNoteAction.getStartPoint());

						boolean needRefreshed = false;

						// Both branches adopt the cloud sync time; a refresh is posted only when
						// the local mark compares lower than the cloud one (`compareTo` < 0).
						if (currentMark.isNewOne(cloudMark)) {

							int comparator = currentMark.compareTo(cloudMark);
							if (comparator >= 0) {
								currentMark.setCloudSynTime(cloudNoteAction.getSyncTime());
								needRefreshed = false;
							} else {
								currentMark.setCloudSynTime(cloudNoteAction.getSyncTime());
								needRefreshed = true;
							}

							if (needRefreshed) {
								if (CloudMarkSyncManager.this.handler != null) {
									Message msg = handler.obtainMessage();
									msg.what = 2000;
									// The reply item itself travels in the message so the receiver
									// can jump to its chapter and offset.
									msg.obj = cloudNoteAction;
									CloudMarkSyncManager.this.handler.sendMessage(msg);
								}
							}
						}
					}
				}
			}

			@Override
			public void onSyncFinished(CloudNoteSyncResult result) {
				if (CloudMarkSyncManager.this.handler != null) {
					Message message = Message.obtain();
					message.obj = result;
					message.what = 10010;
					handler.sendMessage(message);
				}
			}
		};
	}

	public void registerCallback() {
		// Keyed by this object's `hashCode`, the same value set as status on each queued action.
		CloudConfigManager.getInstance(context).addListener(hashCode(), cloudCallback);
	}

	public void setMarks(Mark[] marks) {
		this.marks = marks;
	}

	/**
	 * Requires a Mark in `argObj` with a book id above zero, or a `currentMark` already built,
	 * because `currentMark` is dereferenced right after `initCurrentMark`.
	 */
	public void pushMarkToCloud(BaseKernel kernel, IBook book, Object argObj) {

		initCurrentMark(kernel, book, argObj);
		CloudBookAction cloudAction = new CloudSingleIdAction(currentMark.getBookId(), currentMark.getCurChapterId(), (int) currentMark
				.getStartPoint(), currentMark.getCloudSynTime());
		cloudAction.setStatus(this.hashCode());

		// The stored note's word count and chapter index fill the action's retry count and error
		// code; both are 0 when no note exists.
		ChapterInfo chapter = NoteDbHandler.getInstance().getNote(null, book.getBookNetId());
		if (chapter != null) {
			cloudAction.setRetryCount(chapter.getWordCount());
			cloudAction.setErrorCode(chapter.getChapterIndex());
		} else {
			cloudAction.setRetryCount(0);
			cloudAction.setErrorCode(0);
		}
		CloudConfigManager.getInstance(context).addAction(cloudAction, false, this.cloudCallback);
	}

	public void initCurrentMark(BaseKernel kernel, IBook book, Object argObj) {
		int chapterID = 1;
		int startPoint = 0;
		// Runs only once per manager; later calls keep the first mark even if `argObj` differs.
		if (currentMark != null) {
			return;
		}
		ArrayList<Mark> cloudSyncMarks = MarkDbHandler.getInstance().getCloudSyncMarks();
		if (cloudSyncMarks != null && cloudSyncMarks.size() > 0 && argObj instanceof Mark) {
			Mark mark = (Mark) argObj;

			for (Mark cloudMark : cloudSyncMarks) {
				if (mark.getBookId() == cloudMark.getBookId()) {
					// Hardcover marks hold an absolute position, so it is split into chapter and
					// offset against `marks`; other marks already carry a chapter id.
					if (mark.isHardCoverBook()) {
						int[] dataArray = positionToChapterOffset(kernel, book, mark.getStartPoint(), false);
						chapterID = dataArray[0];
						startPoint = dataArray[1];
					} else {
						chapterID = mark.getCurChapterId();
						startPoint = (int) mark.getStartPoint();
					}
					// The stored cloud mark provides the sync time, while chapter and offset come
					// from the caller's mark.
					this.currentMark = MarkFactory.ofCloudSync(cloudMark.getBookId(), cloudMark.getCloudSynTime());
					currentMark.setCurChapterId(chapterID);
					currentMark.setStartPoint(startPoint);

					break;
				}
			}
		}
		if (currentMark == null) {
			long bookId = -1l;
			if (argObj instanceof Mark) {
				Mark mark = (Mark) argObj;
				bookId = mark.getBookId();
				chapterID = mark.getCurChapterId();
				startPoint = (int) mark.getStartPoint();
			}
			// A non-Mark `argObj` or a book id of 0 or below leaves `currentMark` null, which
			// makes `commitBookMark` return early.
			if (bookId > 0) {
				this.currentMark = MarkFactory.markForBook(bookId);
				currentMark.setCurChapterId(chapterID);
				currentMark.setStartPoint(startPoint);
			}
		}
	}

	/**
	 * `argObj` must be a Mark, since it is cast without a check. Nothing is queued when sync is
	 * disabled, when there is no `currentMark`, or when no stored mark exists under either the
	 * current id or the book's net id.
	 */
	public void commitBookMark(BaseKernel kernel, IBook book, Object argObj) {
		if (!CloudSyncChecker.isSyncEnabled(this.context)) {
			return;
		}
		// Without chapter marks, a book of read type 0 has no chapter structure to report.
		if (marks == null) {
			if (book != null) {
				if (book.getReadType() == 0) {
					return;
				}
			}
		}
		if (currentMark == null) {
			return;
		}

		Mark mark = MarkDbHandler.getInstance().getMark(currentMark.getBookId() + "", true);
		if (mark == null && book != null && book.getBookNetId() > 0) {
			mark = MarkDbHandler.getInstance().getMark(book.getBookNetId() + "", true);
		}
		if (mark == null) {
			return;
		}
		// Until a cloud reply has succeeded, a stored mark flagged by `getSynBook` is not pushed,
		// so an unsynced local position cannot overwrite the cloud one.
		if (!cloudSynced) {
			if (mark.getSynBook()) {
				Log.i("CLOUD", "doCloudSynCommitBook not update not commit");
				return;
			}
		}

		CloudBookAction cloudAction = null;
		Mark saveCurrentBookMark = (Mark) argObj;

		// Only hardcover and online marks produce a request; for any other kind `cloudAction`
		// stays null and nothing is saved or sent.
		if (saveCurrentBookMark.isHardCoverBook()) {
			int[] startPointArray = positionToChapterOffset(kernel, book, saveCurrentBookMark.getStartPoint(), false);
			cloudAction = new CloudSyncUpdateRequest(currentMark.getBookId(), startPointArray[0], startPointArray[1], currentMark.getCloudSynTime());

			saveCurrentBookMark.setCurChapterId(startPointArray[0]);
		} else if (saveCurrentBookMark.isOnlineBook()) {
			// The chapter is clamped to the total chapter count; for example, chapter 12 of a
			// 10-chapter book is sent as 10.
			cloudAction = new CloudSyncUpdateRequest(saveCurrentBookMark.getBookId(),
					saveCurrentBookMark.getCurChapterId() > saveCurrentBookMark.getTotalChapterCount() ? saveCurrentBookMark.getTotalChapterCount()
							: saveCurrentBookMark.getCurChapterId(), (int) saveCurrentBookMark.getStartPoint(),
					saveCurrentBookMark.getCloudSynTime());
		}

		// The stored mark is saved locally only together with a queued action, so a skipped
		// chapter also leaves the database unchanged.
		if (cloudAction != null && !isInternalBookId(cloudAction.getChapterId())) {
			mark.setCurChapterId(saveCurrentBookMark.getCurChapterId());
			mark.setStartPoint(saveCurrentBookMark.getStartPoint());
			MarkDbHandler.getInstance().saveMark(mark);
			cloudAction.setStatus(this.hashCode());
			CloudConfigManager.getInstance(context).addAction(cloudAction, false, this.cloudCallback);
		}
	}

	/**
	 * Returns {chapter, offset}. Example for TXT/UMD with start points [0, 500, 1200] and starting
	 * 800: scanning backward, 1200 is too big and 500 fits, giving {2, 300}. If every start point
	 * exceeds `starting`, the result becomes {1, starting}. Book types other than TXT, UMD and
	 * EPub return {1, -1}.
	 */
	public int[] positionToChapterOffset(BaseKernel kernel, IBook book, long starting, boolean isFirstPage) {
		int[] dataArray = new int[] { 1, -1 };
		if (marks == null || marks.length <= 0) {
			return dataArray;
		} else {
			if (book instanceof BookTxt || book instanceof BookUmd) {
				for (int i = marks.length - 1; i >= 0; i--) {
					if (marks[i].getStartPoint() <= starting) {
						dataArray[0] = i + 1;
						if (isFirstPage) {
							dataArray[1] = 0;
						} else {
							dataArray[1] = (int) (starting - marks[i].getStartPoint());
						}
						break;
					}
				}
				// -1 here means no chapter start was at or before `starting`, so the raw position
				// becomes the offset in chapter 1.
				if (dataArray[1] == -1) {
					dataArray[1] = (int) starting;
				}
			} else if (book instanceof BookEPub) {
				EpubReadEngine epubEngine = (EpubReadEngine) kernel;
				for (int i = marks.length - 1; i >= 0; i--) {
					if (marks[i].getStartPoint() <= starting) {
						dataArray[0] = i + 1;
						if (isFirstPage) {
							dataArray[1] = 0;
							return dataArray;
						} else {
							// EPub offsets count paragraphs times 3; an EPub position before every
							// chapter stays {1, -1} because there is no fallback like the TXT one.
							dataArray[1] = epubEngine.countParagraphs(marks[i].getStartPoint(), starting) * 3;
						}
						break;
					}
				}
			}
			return dataArray;
		}
	}

	/**
	 * The inverse of `positionToChapterOffset`. For example, TXT with start points [0, 500, 1200],
	 * section 2 and offset 300 gives 500 + 300 = 800. A section beyond the last mark uses chapter
	 * start 0.
	 */
	public long chapterOffsetToPosition(BaseKernel kernel, IBook book, int sectionId, int paragraphOffset) {
		long currentChapterStartPosition = 0;
		int currentChapterIndex = sectionId - 1;

		if (marks != null) {
			if (marks != null && marks.length > 0) {
				long CurrentChapterStartPoint = currentChapterIndex <= marks.length - 1 ? marks[currentChapterIndex].getStartPoint() : 0;
				if (book instanceof BookTxt || book instanceof BookUmd) {
					currentChapterStartPosition = CurrentChapterStartPoint + paragraphOffset;
				} else if (book instanceof BookEPub) {
					// The upper 32 bits of the stored EPub start point give the paragraph index,
					// and offset / 3 undoes the multiplication done in `positionToChapterOffset`.
					currentChapterStartPosition = ((EpubReadEngine) kernel).getParagraphPosition(
							(int) (CurrentChapterStartPoint >> 32 & 0xFFFFFFFFL), paragraphOffset / 3);
				}
			}
		}
		return currentChapterStartPosition;
	}

	/**
	 * Receives a chapter id. When the configured id string is empty this returns false. Chapters
	 * 1–5 are skipped if the current book id appears as a substring of that string. A higher
	 * chapter removes the book id from the config and returns false.
	 */
	private boolean isInternalBookId(int iError) {
		boolean answer = false;

		String skipedIds = CommonConfig.getInternalBookIds(this.context);
		if (skipedIds.length() > 0) {
			if (iError <= 5) {
				if (skipedIds.indexOf(String.valueOf(currentMark.getBookId())) != -1) {
					answer = true;
				}
			} else {
				CommonConfig.delInternalBookIds(this.context, String.valueOf(currentMark.getBookId()));
			}
		}
		return answer;
	}

	public Mark getCurrentMark() {
		return currentMark;
	}
}
