package com.qq.reader.common.inkscreen;

import android.app.Activity;

import com.qq.reader.core.utils.BasePreferenceConfig;
import com.qq.reader.view.TipFactory;
import com.qq.reader.view.tip.TipManager;

/**
 * The guide to the ink-screen reading mode, shown once on devices that have the mode: a tip over
 * the main screen; its listener is told when the user closed it.
 */
public class InkScreenDialogManager {

    public interface DialogClickListener {
        void onClick();
    }

    private static final InkScreenDialogManager INSTANCE = new InkScreenDialogManager();
    private TipManager tip;

    public static InkScreenDialogManager getInstance() {
        return INSTANCE;
    }

    /** The device has the ink-screen mode and the guide was not shown yet. */
    public boolean shouldShowDialog() {
        return InkScreenManager.getInstance().isSupported()
                && !BasePreferenceConfig.getBoolean("ink_screen", "guide_shown", false);
    }

    public boolean isDialogShowing() {
        return tip != null && tip.isShown();
    }

    public void showDialog(Activity activity, DialogClickListener listener) {
        if (activity == null || activity.isFinishing() || isDialogShowing()) {
            return;
        }
        tip = TipFactory.createTip(10, activity);
        tip.setListener(new TipManager.TipListener() {
            @Override
            public void onTipShown(int type) {
                BasePreferenceConfig.putBoolean("ink_screen", "guide_shown", true);
            }

            @Override
            public void onTipDismissed(int type) {
                tip = null;
                if (listener != null) {
                    listener.onClick();
                }
            }
        });
        tip.show();
    }
}
