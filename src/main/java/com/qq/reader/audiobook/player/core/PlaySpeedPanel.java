/*
 * Builds a vertical radio group with one button for each fixed speed, checks the saved speed and
 * reports each click to the callback. The panel keeps no state, so one shared instance serves
 * every dialog.
 */
package com.qq.reader.audiobook.player.core;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.qq.reader.audiobook.setting.PlaySettings;

/**
 * The choice of playback speeds for the speed dialog (PlayerDialogs.createPlaySpeedDialog): one
 * row a speed, the saved one (PlaySettings) checked; choosing one tells the callback.
 */
public class PlaySpeedPanel {
    public static final PlaySpeedPanel INSTANCE = new PlaySpeedPanel();

    private static final float[] SPEEDS = {0.75f, 1.0f, 1.25f, 1.5f, 2.0f};

    public interface Callback {
        void onSpeedSelected(float speed);
    }

    private PlaySpeedPanel() {
    }

    public View createView(Context context, Callback callback) {
        RadioGroup group = new RadioGroup(context);
        group.setOrientation(LinearLayout.VERTICAL);
        float current = PlaySettings.getPlaySpeed();
        for (float speed : SPEEDS) {
            RadioButton item = new RadioButton(context);
            // RadioGroup.check works by id, so each button needs a unique id.
            item.setId(View.generateViewId());
            item.setText(speed + "x");
            group.addView(item);
            // An exact float match: a saved speed that is not in SPEEDS leaves no button checked.
            if (speed == current) {
                group.check(item.getId());
            }
            item.setOnClickListener(v -> {
                if (callback != null) {
                    callback.onSpeedSelected(speed);
                }
            });
        }
        return group;
    }
}
