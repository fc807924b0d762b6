/*
 * Holds the child views of one bookshelf row and offers setters that each show, hide or fill one
 * of them. The constructor looks the views up once, and the setters then change only those
 * references. Two setters share views. setPlayingState(true) hides tagView and operateView, and
 * setTagState shows exactly one of them, so whichever of the two runs last decides what is
 * visible. readType is kept between calls and only changes the label that setOperateText chooses.
 */
package com.qq.reader.module.bookshelf.listitem;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.oppo.book.R;
import com.qq.reader.ReaderApplication;
import com.qq.reader.common.mark.BookMarkHelper;
import com.qq.reader.common.utils.DateTimeUtils;
import com.tencent.mars.xlog.Log;

/**
 * 书架列表项的视图持有者
 */
public class BookShelfListItem {
    /**
     * Hash of the key last passed to setBookKey, or -1 if setBookKey has not been called.
     */
    private int titleHash = -1;
    private Context context;
    private boolean selectMode = false;

    public TextView operateView;
    private ImageView playingView;                  // 播放动画
    public ImageView updateNewView;    // 更新标记

    public ImageView coverView;
    public TextView titleView;
    public TextView rabateView;
    public TextView rabateTimeView;
    private ImageView privateTagView; //私密图书标记
    private View listenTagView; // 听书标记
    private ViewStub downloadStatusStub;     //下载标记
    private View trailTagView; //试读标记
    public TextView typeView;
    public TextView tagView;
    /**
     * Starts at 2. Only the value 4 is tested, in setOperateText, to switch the label to the
     * listening wording.
     */
    private int readType = 2;

    public CheckBox checkBox;

    /**
     * Each reference comes from findViewById, which returns null if the id is missing from the
     * inflated layout. Only the checkBox setters check for null, so every other id must exist in
     * the row layout.
     */
    public BookShelfListItem(View view, Context context) {
        this.context = context;
        coverView = view.findViewById(R.id.iv_cover);
        titleView = view.findViewById(R.id.tv_title);
        rabateView = view.findViewById(R.id.tv_rabate);
        tagView = view.findViewById(R.id.tv_tag);
        operateView = view.findViewById(R.id.book_operate);
        rabateTimeView = view.findViewById(R.id.tv_rabate_time);
        typeView = view.findViewById(R.id.book_type);
        downloadStatusStub = view.findViewById(R.id.download_status_bg_stub);
        trailTagView = view.findViewById(R.id.booktrail_tag);
        updateNewView = view.findViewById(R.id.update_new);
        listenTagView = view.findViewById(R.id.listen_tag);
        playingView = view.findViewById(R.id.book_isplaying);
        privateTagView = view.findViewById(R.id.private_tag);
        checkBox = view.findViewById(R.id.instand_icone);
        // Fills topIconView, which is declared further down, near setTopIconVisible.
        topIconView = view.findViewById(R.id.bookshelf_top_icon);
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    public void hideTypeView() {
        typeView.setVisibility(View.GONE);
    }

    public void setCheckBoxVisible(boolean isVisible) {
        if (checkBox != null) {
            if (isVisible) {
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }
        }
    }

    public void setChecked(boolean isChecked) {
        if (checkBox != null) {
            checkBox.setChecked(isChecked);
        }
    }


    public void setBookKey(String bookKey) {
        // A null bookKey throws NullPointerException here.
        titleHash = bookKey.hashCode();
    }

    public void updateTrailTag(String bookId) {
        // BookMarkHelper.isTrialBook decides whether the trial badge is visible for this book id.
        if (BookMarkHelper.isTrialBook(bookId)) {
            trailTagView.setVisibility(View.VISIBLE);
        } else {
            trailTagView.setVisibility(View.GONE);
        }
    }

    public void setListenTagVisible(boolean visible) {
        if (visible) {
            listenTagView.setVisibility(View.VISIBLE);
        } else {
            listenTagView.setVisibility(View.GONE);

        }
    }


    public void setPrivateTagVisible(boolean visible) {
        if (visible) {
            privateTagView.setVisibility(View.VISIBLE);
        } else {
            privateTagView.setVisibility(View.GONE);
        }
    }


    // 设置item的播放状态
    public void setPlayingState(boolean isPlaying) {
        if (isPlaying) {
            playingView.setVisibility(View.VISIBLE);
            // The cast assumes the playing view's background is an AnimationDrawable. Stopping it
            // and selecting frame 0 before start() makes the animation restart from its first
            // frame instead of resuming mid-cycle.
            AnimationDrawable ad = (AnimationDrawable) playingView.getBackground();
            if (ad.isRunning()) {
                ad.stop();
            }
            ad.selectDrawable(0);
            ad.start();
            // 播放时隐藏操作按钮
            tagView.setVisibility(View.GONE);
            operateView.setVisibility(View.GONE);
            // rabateTimeView stays hidden until setRabateTime makes it visible again.
            rabateTimeView.setVisibility(View.GONE);

        } else {
            // Only stops the animation if the view is currently shown, so repeated false calls do
            // nothing. Unlike the playing branch, this branch checks for a null drawable.
            if (playingView.getVisibility() == View.VISIBLE) {
                AnimationDrawable ad = (AnimationDrawable) playingView.getBackground();
                if (ad != null) {
                    ad.stop();
                }
                playingView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置书类型文字
     *
     * @param fileName 文件名，取其扩展名作为类型
     */
    public void setTypeText(String fileName) {
        int sep;
        String type = null;
        // Takes the text after the last dot. For "book.epub" the label becomes "EPUB" at 11dip.
        // For "novel" there is no dot, and for "name." the text after the dot is empty, so both
        // show the app name at 10dip.
        if (fileName != null && (sep = fileName.lastIndexOf(".")) != -1) {
            type = fileName.substring(sep + 1, fileName.length());
        }
        if (type != null && type.length() > 0) {
            typeView.setText(type.toUpperCase());
            typeView.setVisibility(View.VISIBLE);
            typeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f);
        } else {
            typeView.setVisibility(View.VISIBLE);
            typeView.setText(ReaderApplication.getReaderApplication().getString(R.string.app_name));
            typeView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f);
        }
    }

    public void setTitle(String title) {
        // Any exception from setText is logged and swallowed, so callers never see it.
        try {
            titleView.setText(title);
        } catch (Exception e) {
            Log.printErrStackTrace("BookShelfListItem", e, null, null);
            e.printStackTrace();
        }
    }

    public void setRabate(String text, boolean isNew) {
        try {
            rabateView.setSelected(isNew);
            rabateView.setText(text);
        } catch (Exception e) {
            Log.printErrStackTrace("BookShelfListItem", e, null, null);
            e.printStackTrace();
        }
    }

    /**
     * 设置 rabate 文字颜色
     *
     * @param colorId 颜色资源 id
     */
    public void setRabateColor(int colorId) {
        // colorId must be a color resource id, not a packed ARGB value, because it is resolved
        // through Resources.getColor.
        rabateView.setTextColor(context.getResources().getColor(colorId));
    }

    public void setTagState(boolean show) {
        // The tag view and the operate button are mutually exclusive: show=true gives tag visible
        // and button gone, and false gives the reverse.
        tagView.setVisibility(show ? View.VISIBLE : View.GONE);
        operateView.setVisibility(show ? View.GONE : View.VISIBLE);
    }


    public void setOperateText(boolean visited) {
        String visitedText = "读过";
        // With readType 4 a visited book reads "听过", otherwise "读过". A book not yet visited reads
        // "加入" whatever readType is.
        if (readType == 4) {
            visitedText = "听过";
        }
        operateView.setText(visited ? visitedText : "加入");
    }

    public void setRabateTime(long time, boolean show) {
        rabateTimeView.setVisibility(View.VISIBLE);
        // time is divided by 1000 before formatting, so callers pass milliseconds and
        // formatRelativeTime receives seconds; for example 90,000 ms becomes 90.
        rabateTimeView.setText(DateTimeUtils.formatRelativeTime(time / 1000));
    }

    // 设置置顶图标的显示
    public void setTopIconVisible(boolean isVisible) {
        if (isVisible) {
            topIconView.setVisibility(View.VISIBLE);
        } else {
            topIconView.setVisibility(View.GONE);
        }
    }

    private ImageView topIconView;

    /**
     * Must be called before setOperateText for the new type to affect the label.
     */
    public void setReadType(int readType) {
        this.readType = readType;
    }

}
