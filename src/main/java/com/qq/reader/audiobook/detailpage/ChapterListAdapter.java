package com.qq.reader.audiobook.detailpage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qq.reader.audiobook.AudioResIds;
import com.qq.reader.common.mark.OnlineChapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The chapter rows of an audiobook: name, and whether the chapter is free, bought or costs its price;
 * the chapter being played is marked while the page shows the book in the player.
 */
public class ChapterListAdapter extends BaseAdapter {

    private final Context context;
    private final List<OnlineChapter> chapters = new ArrayList<>();
    private List<Integer> freeChapterIds = new ArrayList<>();
    private boolean allPurchased;
    private boolean reversed;
    private boolean showPlaying;
    private boolean showMarker;
    private boolean listening;
    /** 0-based index (chapter id - 1) of the chapter being played, -1 for none. */
    private int playingPosition = -1;

    public ChapterListAdapter(Context context) {
        this.context = context;
    }

    /** The rows in the order the list shows now (descending while the list is reversed). */
    public void setChapters(List<OnlineChapter> list) {
        chapters.clear();
        if (list != null) {
            chapters.addAll(list);
        }
        if (reversed) {
            Collections.reverse(chapters);
        }
    }

    public void reverseChapters() {
        Collections.reverse(chapters);
        notifyDataSetChanged();
    }

    public void setReversed(boolean reversed) {
        this.reversed = reversed;
    }

    public void setAllPurchased(boolean allPurchased) {
        this.allPurchased = allPurchased;
    }

    /** Ids of the chapters the user may listen to without buying them (bought ones). */
    public void setFreeChapterIds(List<Integer> ids) {
        freeChapterIds = ids == null ? new ArrayList<Integer>() : ids;
    }

    public void setShowPlaying(boolean showPlaying) {
        this.showPlaying = showPlaying;
    }

    public void setShowMarker(boolean showMarker) {
        this.showMarker = showMarker;
    }

    public void setListening(boolean listening) {
        this.listening = listening;
    }

    public void setPlayingPosition(int position) {
        this.playingPosition = position;
    }

    @Override
    public int getCount() {
        return chapters.size();
    }

    @Override
    public Object getItem(int position) {
        return position >= 0 && position < chapters.size() ? chapters.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(AudioResIds.layout.audio_detail_chapter_item, parent, false);
        }
        OnlineChapter chapter = chapters.get(position);
        TextView name = view.findViewById(AudioResIds.id.audio_chapter_item_name);
        TextView state = view.findViewById(AudioResIds.id.audio_chapter_item_state);
        name.setText(chapter.getChapterName());
        boolean playing = (showPlaying || showMarker) && chapter.getChapterId() - 1 == playingPosition;
        name.setSelected(playing);
        if (playing) {
            state.setText(context.getString(listening ? AudioResIds.string.audio_chapter_playing
                    : AudioResIds.string.audio_chapter_last_played));
        } else if (chapter.getBooleanIsFree()) {
            state.setText(context.getString(AudioResIds.string.audio_home_book_free));
        } else if (allPurchased || freeChapterIds.contains(chapter.getChapterId())) {
            state.setText("");
        } else {
            // an episode of a book sold whole has no price of its own: the book's is on the buy dialog
            state.setText(chapter.getPrice() > 0 ? String.valueOf((int) chapter.getPrice()) : "");
        }
        return view;
    }
}
