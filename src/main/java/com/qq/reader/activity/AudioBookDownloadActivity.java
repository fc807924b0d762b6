/*
 * Lists one audio book's chapters and queues downloads for the ticked ones. onCreate binds the
 * list and button, points the shared AudioDownloadManager at this page's handler, then starts an
 * OnlineChapterLoader whose MSG_CHAPTERS message fills chapters; queue changes arrive as message
 * 1500001 and only redraw rows. Ticks live in checked as chapter ids, and download turns each into
 * an AudioDownloadTask and clears them. Each row's status is worked out again on every draw from
 * the file on disk and the manager's task list, so the page keeps no download progress of its own.
 */
package com.qq.reader.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.bookhandle.download.audio.AudioDownloadManager;
import com.qq.reader.bookhandle.download.audio.AudioDownloadTask;
import com.qq.reader.bookhandle.download.queue.DownloadTask;
import com.qq.reader.bookhandle.module.bookchapter.online.BookChapterProvider;
import com.qq.reader.bookhandle.module.bookchapter.online.OnlineChapterLoader;
import com.qq.reader.bookhandle.plugin.audiobook.model.MusicChapter;
import com.qq.reader.bookhandle.protocol.ProtocolUrls;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.mark.OnlineChapter;
import com.qq.reader.common.utils.ReaderCacheFiles;
import com.qq.reader.cservice.download.handler.DownloadEventHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Downloading chapters of an audio book (route /ting/download, opened from the audio book's detail
 * page with its mark): the book's chapter list, the free or bought chapters to tick, and one
 * AudioDownloadTask a ticked chapter in AudioDownloadManager's queue. Each chapter's audio lands where
 * the player looks for a chapter on disk (ReaderCacheFiles.getChapterFilePath); the rows show the
 * state of their task.
 */
public class AudioBookDownloadActivity extends ReaderBaseActivity {
    private Mark mark;
    private OnlineChapterLoader loader;
    /**
     * Replaced wholesale whenever the loader delivers; rows and taps index into it by position.
     */
    private final List<OnlineChapter> chapters = new ArrayList<>();
    /**
     * Chapter ids rather than positions, so ticks stay attached to their chapters when the list is
     * reloaded.
     */
    private final Set<Integer> checked = new HashSet<>();
    private ChapterAdapter adapter;
    private Button downloadButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_book_download);
        setTitle(R.string.audio_download_title);
        mark = getIntent().getParcelableExtra("com.qq.reader.mark");
        ListView list = findViewById(R.id.audio_download_list);
        adapter = new ChapterAdapter();
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> toggle(chapters.get(position)));
        downloadButton = findViewById(R.id.audio_download_button);
        downloadButton.setOnClickListener(v -> download());
        // Runs before any chapter has loaded, so the button starts disabled with a count of 0.
        refreshButton();
        // the queue keeps its records (DownloadEventHandler) and tells this page of each change (1500001)
        AudioDownloadManager.getInstance().setListener(new DownloadEventHandler());
        AudioDownloadManager.getInstance().setHandler(getHandler());
        // With no mark there is no book to list, so the page closes; onDestroy still clears the
        // handler registered just above.
        if (mark == null) {
            finish();
            return;
        }
        loader = new OnlineChapterLoader(getApplicationContext(), mark);
        // The loader answers through this handler with MSG_CHAPTERS and a BookChapterProvider in
        // obj.
        loader.setHandler(getHandler());
        loader.loadData(true);
    }

    @Override
    protected boolean handleMessageImp(Message msg) {
        if (msg.what == OnlineChapterLoader.MSG_CHAPTERS) {
            chapters.clear();
            // The list is replaced, while the ids in checked are left as they were.
            chapters.addAll(((BookChapterProvider) msg.obj).getChapterList());
            adapter.notifyDataSetChanged();
            return true;
        } else if (msg.what == 1500001) {
            adapter.notifyDataSetChanged();
            return true;
        }
        return super.handleMessageImp(msg);
    }

    private void toggle(OnlineChapter chapter) {
        // a chapter on disk or on its way, or one not bought, is not ticked
        if (!chapter.getBooleanIsFree() || findTask(chapter) != null || isOnDisk(chapter)) {
            return;
        }
        // remove returns false when the id was not ticked, so one call unticks a ticked chapter
        // and otherwise ticks it.
        if (!checked.remove(chapter.getChapterId())) {
            checked.add(chapter.getChapterId());
        }
        adapter.notifyDataSetChanged();
        refreshButton();
    }

    private void refreshButton() {
        downloadButton.setEnabled(!checked.isEmpty());
        // The tick count is the format argument of the label, e.g. 3 ticked chapters put 3 into
        // R.string.audio_download_start.
        downloadButton.setText(getString(R.string.audio_download_start, checked.size()));
    }

    private void download() {
        AudioDownloadManager manager = AudioDownloadManager.getInstance();
        // Walks the loaded list rather than checked, so tasks are queued in chapter order and an
        // id no longer in the list queues nothing.
        for (OnlineChapter chapter : chapters) {
            if (!checked.contains(chapter.getChapterId())) {
                continue;
            }
            // Only a MusicChapter carries an acid; any other chapter passes 0.
            long acid = chapter instanceof MusicChapter ? ((MusicChapter) chapter).getAcid() : 0;
            // the task's folder, file name and address (the book's media auth, which names the audio)
            manager.addTask(new AudioDownloadTask(mark, null, mark.getBookId(), chapter.getChapterId(), acid,
                    chapter.getChapterName(), ReaderCacheFiles.getBookDirPathWithSeparator(String.valueOf(mark.getBookId())),
                    chapter.getChapterId() + ".qct", String.format(ProtocolUrls.mediaAuthUrl, mark.getBookId()), 0), true);
        }
        // Ticks are dropped once every ticked chapter has gone to the manager; from then on the
        // rows show queue state instead of a tick.
        checked.clear();
        refreshButton();
        adapter.notifyDataSetChanged();
    }

    private AudioDownloadTask findTask(OnlineChapter chapter) {
        // Scans every task the manager holds, other books' included, matching both book id and
        // chapter id; it runs for each row drawn and each tap.
        for (DownloadTask task : AudioDownloadManager.getInstance().getAllTasks()) {
            if (task instanceof AudioDownloadTask && ((AudioDownloadTask) task).bookId == mark.getBookId()
                    && ((AudioDownloadTask) task).chapterId == chapter.getChapterId()) {
                return (AudioDownloadTask) task;
            }
        }
        return null;
    }

    private boolean isOnDisk(OnlineChapter chapter) {
        // Whether the file exists is the whole test; its size and contents are not looked at.
        return new File(ReaderCacheFiles.getChapterFilePath(String.valueOf(mark.getBookId()), chapter.getChapterId())).exists();
    }

    @Override
    protected void onDestroy() {
        if (loader != null) {
            // loader is null when the page closed for a missing mark, since it is created only
            // after that check.
            loader.release();
        }
        // Checking isInstanceCreated first avoids creating the download manager just to clear its handler.
        if (AudioDownloadManager.isInstanceCreated()) {
            AudioDownloadManager.getInstance().setHandler(null);
        }
        super.onDestroy();
    }

    private class ChapterAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return chapters.size();
        }

        @Override
        public Object getItem(int position) {
            return chapters.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when given one; the name, tick and status are all set below,
            // so nothing carries over from its previous chapter.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_book_download_item, parent, false);
            OnlineChapter chapter = chapters.get(position);
            ((TextView) view.findViewById(R.id.audio_download_chapter_name)).setText(chapter.getChapterName());
            ((CheckBox) view.findViewById(R.id.audio_download_check)).setChecked(checked.contains(chapter.getChapterId()));
            ((TextView) view.findViewById(R.id.audio_download_status)).setText(status(parent.getContext(), chapter));
            return view;
        }

        private String status(Context context, OnlineChapter chapter) {
            // A file on disk takes precedence over task state, so a finished chapter shows done
            // even while its task is still listed.
            if (isOnDisk(chapter)) {
                return context.getString(R.string.audio_download_done);
            }
            AudioDownloadTask task = findTask(chapter);
            if (task == null) {
                return "";
            }
            // Status 10 shows running and 50 failed; every other value shows waiting.
            switch (task.getStatus()) {
                case 10:
                    return context.getString(R.string.audio_download_running);
                case 50:
                    return context.getString(R.string.audio_download_failed);
                default:
                    return context.getString(R.string.audio_download_waiting);
            }
        }
    }
}
