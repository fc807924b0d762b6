/*
 * Reconciles notes returned by the cloud with locally stored notes, matched by author and chapter
 * id. mergeNotes walks the cloud list, storing cloud copies that have no local counterpart and
 * asking the user when chapter index and word count point in opposite directions. checkConflicts
 * reacts to the server's conflict status instead. Both send unclear cases to showConflictDialog,
 * whose buttons either upload the local copy through NoteSyncManager.saveNotes or overwrite it
 * with the cloud copy.
 */
package com.qq.reader.cservice.cloud;

import android.app.Activity;
import android.content.DialogInterface;

import com.qq.reader.bookhandle.AppResources;
import com.qq.reader.bookhandle.db.handle.NoteDbHandler;
import com.qq.reader.common.bookmark.ChapterInfo;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.view.ReaderAlertDialog;
import com.qq.reader.view.ReaderDialog;

import java.util.ArrayList;
import java.util.List;
import com.qq.reader.common.login.LoginManager;

public class CloudNoteSyncHelper {
	/**
	 * Does nothing if any argument is null, the result code is negative, or the note list is null.
	 */
	public static void mergeNotes(CloudNoteSyncHelper.SyncCallback callbak, final Activity activity, CloudNoteSyncResult result) {
        if (callbak == null || activity == null || result == null) return;
        if (result.resultCode >= 0) {
            List<ChapterInfo> notes = result.notes;
            if (notes != null) {
                for (final ChapterInfo cloudNote : notes) {
                    final ChapterInfo localNote = NoteDbHandler.getInstance().getNote(cloudNote.getAuthor(), cloudNote.getChapterId());

                    if (localNote == null) {
                        // 本地无，同步下来云端即可
                        
                        NoteDbHandler.getInstance().deleteNote(cloudNote.getAuthor(), cloudNote.getChapterId());
                        // The cloud note is marked synced with its own chapter index and
                        // timestamp. The callback fires only when the save succeeds; a failed save
                        // skips the note without notice.
                        if (NoteDbHandler.getInstance().saveNote(cloudNote)) {
                            NoteDbHandler.getInstance().updateSyncState(cloudNote.getAuthor(), cloudNote.getChapterId(), cloudNote.getChapterIndex(),
                                    cloudNote.getTimestamp(), true);
                            // 修改状态,标记为同步完成
                            callbak.synCloudNoteDone(cloudNote);
                        }
                        continue;
                    }
                    
                    // The same chapter index with a nonzero local timestamp means the note is
                    // already in step. A timestamp of 0, which the dialog's cloud choice writes,
                    // does not count, so such a note falls through to the checks below.
                    if (localNote.getChapterIndex() == cloudNote.getChapterIndex() && localNote.getTimestamp() != 0) {
                        continue;
                    } 
                    
                        // 云端和本地均有当前章，且本地字符数大于云端，且本地笔记章节序号小于云端，有错乱可能，通知用户选择
                   if (((localNote.getChapterIndex() < cloudNote.getChapterIndex() && localNote.getWordCount() > cloudNote
                            .getWordCount())) || 
                            // 云端和本地均有当前章，且本地字符数小于云端，且本地笔记章节序号大于云端，有错乱可能，通知用户选择
                            (localNote.getChapterIndex() > cloudNote.getChapterIndex() && localNote.getWordCount() < cloudNote
                                    .getWordCount())) {
                        // Example: local index 3 with 500 words against cloud index 5 with 300
                        // words passes the first test and opens the dialog. Local index 3 with 200
                        // words against that same cloud note reaches the else branch, which
                        // reports the cloud note without writing it. Equal indexes never pass
                        // either test.
                        showConflictDialog(callbak, activity, localNote, cloudNote);
                    } else {
                        // 服务器上最新的版本,标记为同步完成
                        callbak.synCloudNoteDone(cloudNote);
                    }
                }
            }
        }
    }
	
	/**
	 * Only notes with the conflict status are acted on; other nonzero statuses, such as deletion,
	 * are ignored here. A result code of -1000 leads to a login check instead.
	 */
	public static void checkConflicts(CloudNoteSyncHelper.SyncCallback callbak, final Activity activity,
            CloudNoteSyncResult result) {
        if (callbak == null || activity == null || result == null) return;

        if (result.resultCode >= 0) {
            for (ChapterInfo note : result.notes) {
                // =0 正常状态,无冲突，不处理；=1000 表示云上的笔记和本地笔记有冲突，需要自己选择；=2000 表示被删除
                if ((note.getStatus() == 0)) continue;

                if (note.getStatus() == NoteSyncManager.STATUS_NOTE_CONFLICT) {
                    ChapterInfo localNote = NoteDbHandler.getInstance().getNote(note.getAuthor(), note.getChapterId());
                    // A missing local note is skipped. The dialog shows only when the
                    // local copy has more words than the cloud copy.
                    if (localNote == null || localNote.getWordCount() <= note.getWordCount()) continue;

                    // 本地字数多于云端,让用户选择
                    showConflictDialog(callbak, activity, localNote, note);
                }
            }
        } else if (result.resultCode == -1000) {
            LoginManager.checkLogin(activity, Boolean.valueOf(false));
        }
    }
	
	/**
	 * The dialog title shows the local and cloud word counts, and the message shows the chapter
	 * title, taken from the cloud note when present.
	 */
	private static void showConflictDialog(final CloudNoteSyncHelper.SyncCallback callbak, final Activity mContext,
            final ChapterInfo localNote, final ChapterInfo cloudNote) {
        String wordCountInfo = CommonUtility.formatStringById(AppResources.StringIds.alert_dialog_cloud_note_content,
                localNote == null ? 0 : localNote.getWordCount(), cloudNote.getWordCount());

        String chapterTitle = cloudNote != null ? cloudNote.getTitle() : localNote.getTitle();

        ReaderDialog dialog = new ReaderAlertDialog.Builder(mContext).setMessage(chapterTitle).setTitle(wordCountInfo)
                .setPositiveButton(AppResources.StringIds.alert_dialog_cloud_note_local, new DialogInterface.OnClickListener() {

                    // Keeping the local copy stamps it synced with the current time, rereads it
                    // and uploads it, so the server reply goes through
                    // NoteSyncManager.handleSaveResponse. The callback is not called here.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 不动，把用户笔记当作最新版本
                        if (NoteDbHandler.getInstance().updateSyncState(cloudNote.getAuthor(), cloudNote.getChapterId(), cloudNote.getChapterIndex(),
                                System.currentTimeMillis(), true)) {
                            {
                                ChapterInfo info = NoteDbHandler.getInstance().getNote(cloudNote.getAuthor(), cloudNote.getChapterId());
                                List<ChapterInfo> list = new ArrayList<ChapterInfo>();
                                list.add(info);
                                NoteSyncManager.getInstance().saveNotes(list);
                            }
                        }
                    }
                }).setNegativeButton(AppResources.StringIds.alert_dialog_cloud_note_cloud, new DialogInterface.OnClickListener() {

                    // Replaces the local row with the cloud note, marked synced with timestamp 0.
                    // The callback fires even if the save fails.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 删除本地的，把云上的标记为最新版本
                        NoteDbHandler.getInstance().deleteNote(cloudNote.getAuthor(), cloudNote.getChapterId());
                        if (NoteDbHandler.getInstance().saveNote(cloudNote)) {
                            NoteDbHandler.getInstance().updateSyncState(cloudNote.getAuthor(), cloudNote.getChapterId(), cloudNote.getChapterIndex(), 0,
                                    true);
                        }
                        callbak.synCloudNoteDone(cloudNote);
                    }
                }).create();

        if (dialog != null) {
            // Touches outside the dialog do not dismiss it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }
	
	/**
	 * Receives each cloud note taken as the current version, whether it was written to the
	 * database or only confirmed.
	 */
	public interface SyncCallback {
        void synCloudNoteDone(ChapterInfo note);
    }
}
