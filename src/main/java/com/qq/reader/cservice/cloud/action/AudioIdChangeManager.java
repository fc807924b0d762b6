/*
 * Moves locally stored audio-book data from old book ids to new ones, then queues cloud bookshelf
 * updates for the moved books. For each old-to-new pair, changeAudioIds does three things. It
 * renames the cached book directory. It rewrites the id in the audio download, purchase and online
 * history tables. Only when all three table steps succeed, it reads the shelf mark under the new
 * id and queues an add action. The old ids of pairs that succeeded are collected and removed from
 * the cloud shelf by one batch delete action, queued after the loop.
 */
package com.qq.reader.cservice.cloud.action;

import android.content.Context;

import com.qq.reader.bookhandle.buy.db.BuyInfoManager;
import com.qq.reader.bookhandle.db.handle.OnlineHistoryDbHandler;
import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.bookhandle.download.audio.AudioDownloadDbHandler;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.utils.ReaderCacheFiles;
import com.qq.reader.cservice.cloud.CloudConfigManager;
import com.qq.reader.core.BaseApplication;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AudioIdChangeManager {
    /**
     * Paired with the double-checked locking in getInstance so other threads see a fully built
     * instance.
     */
    private static volatile AudioIdChangeManager instance;
    private final String TAG = AudioIdChangeManager.class.getSimpleName();
    private AudioIdChangeManager(){

    }

    public static AudioIdChangeManager getInstance() {
        if (instance == null) {
            synchronized (AudioIdChangeManager.class) {
                if (instance == null) {
                    instance = new AudioIdChangeManager();
                }
            }
        }
        return instance;
    }

    /**
     * idMap maps each old book id to its new id; a null value would throw when unboxed into the
     * long aid.
     */
    public void changeAudioIds(Map<Long, Long> idMap){
        if(idMap.isEmpty()){
            return;
        }
        // Created lazily, so it stays null unless at least one pair gets through every step.
        List<Long> bookIds = null;
        for(Long oldBid : idMap.keySet()) {
            long bid = oldBid.longValue();
            long aid = idMap.get(oldBid);
            Log.d("audioIdChangeManager  oldId。。。。。。", bid + "");
            Log.d("audioIdChangeManager  newId。。。。。。", aid + "");
            String oldBookDir = ReaderCacheFiles.getBookDir(bid);
            String newBookDir = ReaderCacheFiles.getBookDir(aid);

            //下载的音频文件
            renameFile(oldBookDir, newBookDir);
            //本地下载DB
            boolean success1 = !new java.io.File(oldBookDir).exists()
                    && AudioDownloadDbHandler.getInstance().updateBookId(bid, aid, newBookDir);
            // success1 is true only when the rename moved the old directory away and the download
            // table update then succeeded; the && skips the table update while the old directory
            // still exists.
            if(success1){
                Log.d("AudioDownloadDBHandler audio update。。。。。", "success1");
            }

            //章节包月购买情况DB
            boolean success2 = BuyInfoManager.getInstance((Context) null).updateBookId(bid, aid);
            if(success2){
                Log.d("ChapterPayDBHandle update。。。。。", "success2 ");
            }

            //阅读历史DB
            boolean success3 = OnlineHistoryDbHandler.getInstance().updateBookId(bid, aid);
            if(success3){
                Log.d("HistoryInfoHandler update。。。。。", "success3 ");
            }
            // Any failed step skips the shelf update for this pair, so its old id is left out of
            // the batch delete.
            if(!success1 || !success2 || !success3){
                //应该对其他任何一步失败情况，增加容错逻辑
                continue;
            }

            //书架记录
            Mark mark = MarkDbHandler.getInstance().getMark(aid + "", true);
            if (bookIds == null){
                bookIds = new ArrayList<>();
            }
            bookIds.add(bid);

            // The chapter sent to the cloud is clamped to the total count, e.g. current chapter
            // 120 in a 100-chapter book sends 100.
            int cid;
            int chapterCount = mark.getTotalChapterCount();
            if (mark.getCurChapterId() > chapterCount) {
                cid = chapterCount;
            } else {
                cid = mark.getCurChapterId();
            }
            CloudAddBookAction cloudAddBookAction = new CloudAddBookAction(
                    mark.getBookId(),
                    cid, (int) mark.getStartPoint(), mark.getCloudSynTime());
            // The add action uses the mark's own book id, read under the new id.
            CloudConfigManager.getInstance(null).addAction(cloudAddBookAction, false,
                    null);
            Log.d(TAG , "。。。CloudAddBookAction。。。。。");
        }

        // Still null when every pair failed, in which case no batch delete is queued.
        if(bookIds == null){
            return;
        }
        //书架删除操作
        CloudBookAction cba = new CloudBatDelBookAction(bookIds);
        cba.setStatus(hashCode());
        CloudConfigManager.getInstance(BaseApplication.Companion.getInstance().getApplicationContext()).addAction(cba, false,
                null);
        Log.d(TAG , "。。。CloudBatDelBookAction。。。。。");
    }

    /**
     * Renames only when the old path exists; the result of renameTo is ignored, so callers check
     * the old path afterwards, as changeAudioIds does.
     */
    public void renameFile(String oldPath, String newPath){
        java.io.File oldFile = new java.io.File(oldPath);
        if (oldFile.exists()) {
            oldFile.renameTo(new java.io.File(newPath));
        }
    }
}
