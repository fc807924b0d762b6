package com.qq.reader.audiobook.player;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.audiobook.R;
import com.qq.reader.audiobook.player.control.PlayController;
import com.qq.reader.audiobook.player.controller.AudioBookPlayPresenter;
import com.qq.reader.audiobook.player.core.SleepTimer2;
import com.qq.reader.audiobook.player.model.PlayRecColumnBean;
import com.qq.reader.audiobook.setting.PlaySettings;
import com.qq.reader.bookhandle.buy.BuyParamsBean;
import com.qq.reader.bookhandle.module.bookchapter.online.BookChapterProvider;
import com.qq.reader.common.login.LoginTask;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.common.utils.ReaderCacheFiles;
import com.qq.reader.core.toast.ToastMaker;
import com.qq.reader.entity.audio.player.core.SongInfo;
import com.qq.reader.view.ReaderAlertDialog;
import com.qq.reader.view.ReaderDialog;

import java.io.File;

/**
 * 听书播放页 (route /audioBookModule/player/mainPage, extras url_audio_book_id and, to start at a
 * chapter, current_chapter): the book and the chapter that plays, the played time over the
 * chapter's length on a seek bar, play/pause, previous and next chapter, the playback speed and
 * the sleep timer. AudioBookPlayPresenter loads the book's chapters, hands them to the playback
 * service and plays; it tells this page what to show through PlayerContract.PlayerView.
 */
public class AudioBookPlayActivity extends ReaderBaseActivity implements PlayerContract.PlayerView {
    public static final String EXTRA_BOOK_ID = "url_audio_book_id";
    public static final String EXTRA_CHAPTER = "current_chapter";

    private AudioBookPlayPresenter presenter;
    private long bookId;

    private TextView bookNameView;
    private TextView authorView;
    private TextView chapterNameView;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private TextView recommendView;
    private SeekBar seekBar;
    private View playButton;
    private View prevButton;
    private View nextButton;
    private View controls;
    private View loadingView;

    /** The user drags the seek bar: the presenter leaves it alone. */
    private boolean seeking = false;
    /** The user let go of the seek bar at a new time, which playback is to move to. */
    private boolean seekPending = false;
    private long seekTime = 0;
    /** Waiting for the answer of a purchase. */
    private boolean waitingForPurchase = false;
    private boolean onShelf = false;
    /** The buy prompt last shown. */
    private ReaderDialog buyAlert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_book_play_activity);
        bookNameView = findViewById(R.id.audio_player_book_name);
        authorView = findViewById(R.id.audio_player_author);
        chapterNameView = findViewById(R.id.audio_player_chapter_name);
        currentTimeView = findViewById(R.id.audio_player_current_time);
        totalTimeView = findViewById(R.id.audio_player_total_time);
        recommendView = findViewById(R.id.audio_player_recommend);
        seekBar = findViewById(R.id.audio_player_seekbar);
        playButton = findViewById(R.id.audio_player_play);
        prevButton = findViewById(R.id.audio_player_prev);
        nextButton = findViewById(R.id.audio_player_next);
        controls = findViewById(R.id.audio_player_controls);
        loadingView = findViewById(R.id.audio_player_loading);

        seekBar.setMax(10000);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                seeking = false;
                long duration = presenter.getDuration();
                if (duration > 0) {
                    seekTime = duration * bar.getProgress() / 10000;
                    seekPending = true;
                }
            }
        });
        playButton.setOnClickListener(v -> presenter.onPlayOrPauseClick());
        prevButton.setOnClickListener(v -> presenter.playPreviousChapter());
        nextButton.setOnClickListener(v -> presenter.playNextChapter());
        findViewById(R.id.audio_player_speed).setOnClickListener(v -> showSpeedDialog());
        findViewById(R.id.audio_player_clock).setOnClickListener(v -> showClockDialog());

        presenter = new AudioBookPlayPresenter(this, getHandler(), this);
        addPresenterToList(presenter);
        presenter.handlePlayIntent(getIntent());
        bookId = getIntent().getLongExtra(EXTRA_BOOK_ID, 0);
        int chapterId = getIntent().getIntExtra(EXTRA_CHAPTER, -1);
        presenter.syncLastBookPlayProgress(bookId);
        // a chapter named by the caller is where playback starts
        presenter.initData(bookId, chapterId, chapterId > 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.refreshControls();
        refreshChapter();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            presenter.doBookSync();
        }
    }

    private void showSpeedDialog() {
        ReaderDialog[] dialog = new ReaderDialog[1];
        dialog[0] = PlayerDialogs.createPlaySpeedDialog(this, speed -> {
            PlaySettings.setPlaySpeed(speed);
            PlayController.getInstance().setPlaySpeed(speed);
            dialog[0].dismiss();
        });
        dialog[0].show();
    }

    private void showClockDialog() {
        PlayerDialogs.createClockDialog(this, bookId, new SleepTimer2.Callback2() {
            @Override
            public void onCountdownStarted() {
            }

            @Override
            public void onCountdownCancelled() {
            }

            @Override
            public void onTimerFinished() {
            }

            @Override
            public void onTextChanged(String text) {
            }
        }).show();
    }

    /** The name of the chapter that plays, from the playback service. */
    private void refreshChapter() {
        SongInfo song = PlayController.getInstance().getCurrentSong();
        if (song != null && song.getBookId() == bookId) {
            chapterNameView.setText(song.getSongName());
        }
        refreshPlayButton();
    }

    private void refreshPlayButton() {
        playButton.setSelected(PlayController.getInstance().isPlayingOnSurface());
    }

    // ---- PlayerContract.PlayerView

    @Override
    public void setPlayingState(boolean isPlaying) {
        playButton.setSelected(isPlaying);
    }

    /** The "next chapter" button: off at the last chapter. */
    @Override
    public void setRepeatEnabled(boolean enable) {
        nextButton.setEnabled(enable);
    }

    /** The "previous chapter" button: off at the first chapter. */
    @Override
    public void setShuffleEnabled(boolean enable) {
        prevButton.setEnabled(enable);
    }

    /** Without a network and without the book on the shelf nothing can be loaded. */
    @Override
    public void setCollected(boolean collected) {
        onShelf = collected;
        loadingView.setVisibility(View.GONE);
        ToastMaker.makeText(this, getString(R.string.base_net_error), Toast.LENGTH_SHORT).show();
    }

    /** The time played so far ("mm:ss"). */
    @Override
    public void showBookName(String playedTime) {
        currentTimeView.setText(playedTime);
    }

    /** The length of the chapter ("mm:ss"). */
    @Override
    public void showChapterName(String duration) {
        totalTimeView.setText(duration);
    }

    /** The position was applied: no seek is pending any more. */
    @Override
    public void setSpeedVisible(boolean visible) {
        seekPending = visible;
    }

    /** Playback is paused, stopped or not started: the play button offers to play. */
    @Override
    public void showLoading() {
        loadingView.setVisibility(View.GONE);
        refreshPlayButton();
    }

    @Override
    public void setLoading(boolean loading) {
        waitingForPurchase = loading;
    }

    /** Another chapter became the current one. */
    @Override
    public void onPlayFinished() {
        refreshChapter();
    }

    @Override
    public void showError(String errorMsg) {
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastMaker.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    }

    /** The audio is being fetched (connecting, buffering). */
    @Override
    public void showNoNetwork() {
        loadingView.setVisibility(View.VISIBLE);
    }

    /** Playback runs. */
    @Override
    public void showPlaylist() {
        loadingView.setVisibility(View.GONE);
        refreshChapter();
    }

    @Override
    public long getPlayedTime() {
        return seekTime;
    }

    /** The book: its name and author (the first argument is its id). */
    @Override
    public void showPlayRecord(long playedTime, String playedRecord, String playedRecordScript) {
        bookNameView.setText(playedRecord);
        authorView.setText(playedRecordScript);
    }

    @Override
    public void showRecColumn(PlayRecColumnBean recColumnBean) {
        if (recColumnBean == null || recColumnBean.getBooks() == null || recColumnBean.getBooks().isEmpty()) {
            recommendView.setVisibility(View.GONE);
            return;
        }
        StringBuilder text = new StringBuilder(recColumnBean.getTitle() == null ? "" : recColumnBean.getTitle());
        for (PlayRecColumnBean.RecBook book : recColumnBean.getBooks()) {
            text.append('\n').append(book.getTitle());
        }
        recommendView.setText(text);
        recommendView.setVisibility(View.VISIBLE);
    }

    /** The chapter that plays is on disk. */
    @Override
    public boolean isDownloaded() {
        SongInfo song = PlayController.getInstance().getCurrentSong();
        if (song == null) {
            return false;
        }
        String path = ReaderCacheFiles.getChapterFilePath(String.valueOf(song.getBookId()), (int) song.getId());
        return path != null && new File(path).exists();
    }

    @Override
    public boolean isPaused() {
        return !PlayController.getInstance().isPlayingOnSurface();
    }

    @Override
    public boolean isBuffering() {
        return waitingForPurchase;
    }

    /** Played time and buffer: type 1 the played part, 2 the part loaded, both of 10000. */
    @Override
    public void updateProgress(int type, int value) {
        if (type == 1) {
            seekBar.setProgress(value);
        } else if (type == 2) {
            seekBar.setSecondaryProgress(value);
        }
    }

    @Override
    public boolean isLocked() {
        return seeking;
    }

    @Override
    public void showExtras(int position, Bundle packageData) {
        showFragmentDialog(position, packageData);
    }

    @Override
    protected Dialog createDialog(int id, Bundle args) {
        String message = args != null ? args.getString("message") : null;
        if (TextUtils.isEmpty(message)) {
            message = getString(id == 501 ? R.string.audio_player_play_failed : R.string.audio_player_continue);
        }
        ReaderDialog dialog = new ReaderAlertDialog.Builder(this).setMessage(message).create();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.alert_dialog_ok), (d, which) -> {
            if (id == 611) {
                presenter.togglePlayPause();
            }
        });
        return dialog.getDialog();
    }

    @Override
    public void showControls() {
        controls.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideControls() {
        controls.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean isSeekable() {
        return seekPending;
    }

    @Override
    public void showLoginState(LoginTask loginTask) {
        setLoginNextTask(loginTask);
        startLogin();
    }

    /** A chapter must be bought: buying needs the user signed in. */
    @Override
    public void showBuyDialog(String bookId, String chapterId, int chapterIndex, int chapterPrice,
                              String privilegeList, int chapterValidDate, int bookType, String callback,
                              boolean isSubscribe, int chapterDiscountPrice, int discountType,
                              Mark mark, BookChapterProvider adaptor, int fromCode, BuyParamsBean paramsBean) {
        showBuyAlert(getString(R.string.audio_player_buy_chapter, chapterId, chapterIndex));
    }

    @Override
    public void showBatchBuyDialog(String bookId, String bookName, int bookType, int bookPrice,
                                   String chapterId, int chapterType, String chapterName,
                                   int chapterUpperLimit, int chapterLowerLimit,
                                   String chapterList, boolean isSubscribe, int discount,
                                   int limitFreeDiscount, BuyParamsBean paramsBean) {
        showBuyAlert(getString(R.string.audio_player_buy_book, bookName, bookPrice));
    }

    private void showBuyAlert(String message) {
        waitingForPurchase = true;
        if (buyAlert != null) {
            // the next request (the buy check's, the refused audio's) takes the place of the one that shows
            buyAlert.dismiss();
        }
        ReaderDialog dialog = buyAlert = new ReaderAlertDialog.Builder(this).setMessage(message).create();
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.alert_dialog_ok), (d, which) -> {
            if (!com.qq.reader.common.login.LoginManager.Companion.isLogin()) {
                startLogin();
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.alert_dialog_cancel), (d, which) -> {
            waitingForPurchase = false;
        });
        dialog.show();
    }
}
