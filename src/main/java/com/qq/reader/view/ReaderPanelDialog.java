package com.qq.reader.view;

import android.app.Activity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.oppo.book.R;
import com.qq.reader.common.utils.CommonConfig;
import com.qq.reader.view.listener.LifecycleListener;

/**
 * The reader's settings panel (the menu's "设置"): a text size slider, the page-turn item (the
 * page-turn modes), the orientation, auto reading and more settings. It hands each control on to
 * the listener the reader gives it.
 */
public class ReaderPanelDialog extends BaseDialog {

    /** The text size slider: each step (a percentage of the default text size), and the end of a drag. */
    public interface ZoomListener {
        void onZoom(float percentage);

        void onZoomFinished();
    }

    /** A menu item of the panel (9 the page-turn modes). */
    public interface MenuItemListener {
        void onMenuItem(int menuId);
    }

    /** One of the panel's actions: 1 orientation, 3 auto reading, 4 more settings. */
    public interface ActionListener {
        void onAction(int action);
    }

    private LifecycleListener lifecycleListener;
    private ZoomListener zoomListener;
    private MenuItemListener menuItemListener;
    private ActionListener actionListener;

    /** The panel as the reader opens it (markerType 3 for hard-cover books; the controls are the same). */
    public ReaderPanelDialog(Activity activity, int markerType) {
        initDialog(activity, null, R.layout.reader_panel_dialog, ANIM_BOTTOM, true, false, true);
        SeekBar textSize = (SeekBar) mDialog.findViewById(R.id.reader_panel_text_size);
        // the middle is the default text size, the ends half and one and a half of it; it starts at the size kept
        textSize.setProgress(Math.round(CommonConfig.getTextSize() * 100
                / activity.getResources().getDimensionPixelSize(R.dimen.screen_default_font_size)) - 50);
        textSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && zoomListener != null) {
                    zoomListener.onZoom(50 + progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (zoomListener != null) {
                    zoomListener.onZoomFinished();
                }
            }
        });
        mDialog.findViewById(R.id.reader_panel_page_turn).setOnClickListener(v -> {
            if (menuItemListener != null) {
                menuItemListener.onMenuItem(9);
            }
        });
        mDialog.findViewById(R.id.reader_panel_orientation).setOnClickListener(v -> onAction(1));
        mDialog.findViewById(R.id.reader_panel_auto_read).setOnClickListener(v -> onAction(3));
        mDialog.findViewById(R.id.reader_panel_more).setOnClickListener(v -> onAction(4));
    }

    private void onAction(int action) {
        if (actionListener != null) {
            actionListener.onAction(action);
        }
    }

    public void setLifecycleListener(LifecycleListener lifecycleListener) {
        this.lifecycleListener = lifecycleListener;
    }

    public void setZoomListener(ZoomListener zoomListener) {
        this.zoomListener = zoomListener;
    }

    public void setMenuItemListener(MenuItemListener menuItemListener) {
        this.menuItemListener = menuItemListener;
    }

    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    @Override
    public void show() {
        if (lifecycleListener != null) {
            lifecycleListener.onOpen();
        }
        super.show();
    }

    /** In a split screen the panel takes the window's width, not the full screen's. */
    public void adjustForMultiWindow() {
        if (mDialog != null && mDialog.getWindow() != null) {
            mDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public void adjustForFullScreen() {
        if (mDialog != null && mDialog.getWindow() != null) {
            mDialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
