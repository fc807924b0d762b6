/*
 * Checks whether an audiobook may be played and which of its chapters are bought. Each check
 * queues a protocol task on ReaderTaskManager and turns the reply into playlist callbacks.
 * checkAudioAuth maps the reply's code onto one of three PlaylistObserver callbacks.
 * queryChapterBuyInfo parses a compact chapter-id string with parseChapterIds, saves the ids
 * through BuyInfoManager and gives the listener the list read back from that store. Both methods
 * return at once, the result arrives only through the listener, and some replies produce no
 * callback at all.
 */
package com.qq.reader.audiobook.player.model;

import android.app.Activity;
import android.os.Handler;

import com.qq.reader.audiobook.player.playlist.PlaylistListener;
import com.qq.reader.audiobook.player.playlist.PlaylistObserver;
import com.qq.reader.audiobook.player.jump.BookOpener;
import com.qq.reader.bookhandle.buy.db.BuyInfoManager;
import com.qq.reader.bookhandle.download.audio.AudioBookAuthCheckTask;
import com.qq.reader.bookhandle.download.audio.QueryAudioChapterBuyInfoTask;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.tencent.mars.xlog.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;

public class AudioBookPayModel {
    private Handler handler;
    private Activity activity;

    public AudioBookPayModel(Activity activity, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void checkAudioAuth(long bid, final PlaylistObserver observer) {
        // If BookOpener.isPositive rejects the book id, or the observer is null, no task is queued
        // and no callback ever fires.
        if (!BookOpener.isPositive(bid) || observer == null) {
            return;
        }
        AudioBookAuthCheckTask audioAuthCheckTask = new AudioBookAuthCheckTask(bid, new ReaderProtocolTaskListener() {
            // A network failure is reported the same way as an unknown code or an unparsable body:
            // onPlaylistSaved.
            public void onConnectionError(ReaderProtocolTask arg1, Exception e) {
                observer.onPlaylistSaved();
            }

            public void onConnectionRecieveData(ReaderProtocolTask task, String response, long bytes) {
                try {
                    org.json.JSONObject json = new org.json.JSONObject(response);
                    // optInt yields 0 when "code" is missing or not numeric, so such a reply takes
                    // the code-0 branch and gets an empty list.
                    int code = json.optInt("code");
                    if (code == 1) {
                        observer.onPlaylistCleared();
                    } else if (code == 0) {
                        List<Integer> listPlaySongIds = new ArrayList<Integer>();
                        observer.onPlaylistChanged(listPlaySongIds);
                    } else {
                        observer.onPlaylistSaved();
                    }
                } catch (JSONException e) {
                    observer.onPlaylistSaved();
                    Log.printErrStackTrace("AudioBookPayModel",e,null,null);
                    e.printStackTrace();
                }
            }
        });
        ReaderTaskManager.getInstance().addTask(audioAuthCheckTask);
    }

    public void queryChapterBuyInfo(final long bid,final PlaylistListener listener) {

        // Unlike checkAudioAuth, a null listener still lets the task run, so bought chapters are
        // saved even when nobody is told.
        if (!BookOpener.isPositive(bid)) {
            return;
        }

        QueryAudioChapterBuyInfoTask buyInfoTask = new QueryAudioChapterBuyInfoTask(bid, new ReaderProtocolTaskListener() {
            public void onConnectionError(ReaderProtocolTask arg1, Exception e) {
                Log.i("AudioBookPayModel", "QueryAudioChapterBuyInfoTask onConnectionError Exception = " + e.toString());
                if(listener!=null){
                    listener.onPlaylistCleared();
                }
            }

            public void onConnectionRecieveData(ReaderProtocolTask arg1, String str, long bytes) {
                try {
                    Log.i("AudioBookPayModel", "QueryAudioChapterBuyInfoTask onConnectionRecieveData str = " + str);
                    org.json.JSONObject json = new org.json.JSONObject(str);
                    int errorCode = json.optInt("retCode");
                    // A nonzero retCode ends the handler silently: nothing is saved and the
                    // listener gets no callback.
                    if (errorCode != 0) {
                        return;
                    }
                    String chapteridList = json.optString("cids");
                    List<Integer> buyInfoChapterIds = parseChapterIds(chapteridList);
                    // A null result, which means a malformed id, also leaves the store and the
                    // listener untouched. A missing or empty "cids" gives an empty list, and that
                    // list is still saved.
                    if (buyInfoChapterIds != null) {
                        BuyInfoManager.getInstance(BaseApplication.getInstance()).saveBoughtChapters(String.valueOf(bid), buyInfoChapterIds);
                        // The listener gets what getBoughtChapterIds returns for this book after
                        // the save, not the freshly parsed list.
                        final List<Integer> listPlaySongIds = BuyInfoManager.getInstance(BaseApplication.getInstance()).getBoughtChapterIds(String.valueOf(bid));
                        //查询购买信息结束
                        if(listener!=null){
                            listener.onPlaylistChanged(listPlaySongIds);
                        }
                    }
                } catch (Exception e) {
                    // Any other failure, such as a JSON parse error or an exception while saving,
                    // ends in onPlaylistCleared, the same callback used for connection errors.
                    Log.i("AudioBookPayModel", "QueryAudioChapterBuyInfoTask Exception E = " + e.toString());
                    e.printStackTrace();
                    if(listener!=null){
                        listener.onPlaylistCleared();
                    }
                }
            }
        });
        ReaderTaskManager.getInstance().addTask(buyInfoTask);
    }

    /**
     * Expands comma-separated ids and inclusive ranges into a sorted list. For example, "3,5-7,1"
     * collects 3, 5, 6, 7, 1 and returns [1, 3, 5, 6, 7]. Null or blank input returns an empty
     * list, and any piece that fails to parse makes the whole call return null.
     */
    public List<Integer> parseChapterIds(String chapterids) {
        List<Integer> list = new ArrayList<Integer>();
        try {
            if (chapterids != null && !chapterids.trim().equals("")) {
                String[] chapterIds = chapterids.split(",");
                if (chapterIds.length > 0) {
                    for (int i = 0; i < chapterIds.length; i++) {
                        // The dash must come after position 0, so a token like "-4" is read as the
                        // single value -4, not as a range.
                        if (chapterIds[i].indexOf("-") > 0) {
                            String[] chapters = chapterIds[i].split("\\-");
                            // A token with two or more dashes, like "1-2-3", is skipped without
                            // error.
                            if (chapters.length == 2) {
                                // Range ends are parsed with Short.valueOf, so an end above 32767
                                // throws NumberFormatException and the whole result becomes null.
                                // Single ids, by contrast, accept the full int range.
                                int first = Short.valueOf(chapters[0]);
                                int second = Short.valueOf(chapters[1]);
                                // The upper end is inclusive. A reversed range such as "7-5" adds
                                // nothing because the loop starts past its bound.
                                for (int m = first; m < second + 1; m++) {
                                    list.add(m);
                                }
                            }
                        } else {
                            list.add(Integer.valueOf(chapterIds[i]));
                        }
                    }
                }
            }
        } catch (NumberFormatException e) {
            Log.printErrStackTrace("AudioBookPayModel",e,null,null);
            e.printStackTrace();
            return null;
        }
        // Overlaps are kept, so "2,1-3" gives [1, 2, 2, 3].
        Collections.sort(list);
        return list;
    }
}
