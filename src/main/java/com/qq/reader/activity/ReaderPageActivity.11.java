package com.qq.reader.activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.common.mark.ChapterMarkInfo;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.utils.CommonUtils;
import com.qq.reader.cservice.onlineread.OnlineProvider;
import com.qq.reader.readengine.R;
import com.qq.reader.route.appmodule.AppModuleRouter;
import com.qq.reader.view.ReaderAlertDialog;
import com.qq.reader.view.ReaderDialog;
import com.tencent.mars.xlog.Log;

import java.io.File;

public class ReaderPageActivity extends ReaderBaseActivity {
    private ImageView imageView;
    OnlineProvider onlineReader;
public String bookIdKey;
public String chapterIdKey;
public String offsetKey;
    int state;
    // 1: online book, 0: local book
    private int bookType;
    /**
     * 显示同步对话框
     *
     * @param list  传入的参数
     */
    private void showSyncDialog(final int level, Bundle list) {
        ReaderDialog mSdAlert;
        mSdAlert = new ReaderAlertDialog.Builder(ReaderPageActivity.this).setMessage("同步").create();
        // The key fields name the bundle entries; the book id is read as a long, chapter and
        // offset as ints.
        final long bookId = list.getLong(bookIdKey);
        final int chapterId = list.getInt(chapterIdKey);
        final int offset = list.getInt(offsetKey);
        mSdAlert.setMessage(list.getString("message"));
        mSdAlert.setTitle(CommonUtils.getStringById(R.string.progress_jump));
        mSdAlert.setButton(DialogInterface.BUTTON_POSITIVE, getResources().getString(R.string.alert_dialog_cloud_ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only bookType 1 (online) and 0 (local) are handled; any other value makes the
                // positive button do nothing.
                if (ReaderPageActivity.this.bookType == 1) {
                    Mark mark = null;
                    if (onlineReader == null) {
                        // Without a live provider the mark comes from the database by book id; it
                        // can be null, in which case no jump happens.
                        mark = MarkDbHandler.getInstance().queryMark(String.valueOf(bookId), true);
                    } else {
                        // Works on a clone so the reposition below does not alter the live
                        // provider's own mark.
                        mark = onlineReader.getMark().clone();
                    }
                    if (mark != null) {
                        mark.setCurChapterId(chapterId);
                        mark.setStartPoint(offset);
                        // Cleared so the jump keeps the synced chapter and offset as set here.
                        mark.setNeedResetPoint(false);
                        jumpToMark(mark);
                    }
                    Log.d("TPush", "TYPE_ONLINE" + "  chapter id = " + chapterId + " /  offset = " + offset);
                } else if (ReaderPageActivity.this.bookType == 0) {
                    // Local books jump by an absolute position, so the chapter id and in-chapter
                    // offset are turned into one long offset.
                    long offsets = getChapterOffset(chapterId, offset);
                    Log.d("TPush", "TYPE_LOCAL" + "  chapter id = " + chapterId + " /  offset = " + offset);
                    ChapterMarkInfo cmi = new ChapterMarkInfo();
                    cmi.setPosition(offsets);
                    ReaderPageActivity.this.jumpToPosition(cmi, false, true, false);
                }
            }
        });
        mSdAlert.setButton(DialogInterface.BUTTON_NEGATIVE, this.getResources().getString(R.string.alert_dialog_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
        mSdAlert.show();
    }
    private void openMarkById(long markId){
        Mark mark = MarkDbHandler.getInstance().getMarkById(markId+"");
        if( mark != null){
            String bookPath = mark.getBookPath();
            File file = new File(bookPath);
            // Opens only when the mark's file still exists and its type is 3; otherwise nothing
            // happens.
            if (file.exists() && 3 == mark.getType()) {
                // The mark is saved again before the intent carries it to the reader.
                MarkDbHandler.getInstance().saveMark(mark);
                Intent intent = new Intent();
                intent.putExtra("com.qq.reader.mark",mark);
                AppModuleRouter.startIntent(ReaderPageActivity.this,intent);
            }
        }
    }
    @Override
    protected void onFragmentDialgoCancel(DialogInterface dialog) {
        // Cancelling the fragment dialog closes the activity when no book is open.
        finishIfNoBook();
    }
}
