/*
 * Dialog offering a gift, with a claim button and a cancel button. The constructor inflates the
 * layout once through BaseDialog.initDialog and wires both buttons. showGift must be called
 * afterwards to fill the two text lines with the count and show the dialog. Every path reports
 * through sendStat: showing reports with an empty action, claiming reports "jump", and cancelling
 * reports "close".
 */
package com.qq.reader.audiobook.home.dataitem;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.qq.reader.audiobook.AudioResIds;
import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.view.BaseDialog;

/**
 * 领取礼物弹窗
 *
 */
public class GiftDialog extends BaseDialog {

    TextView tvContent;
    TextView tvCount;

    /**
     * The views and listeners are set up only when mDialog is still null. The claim button routes
     * to the given url only if it is a qurl and the Activity is non-null, and it always sends the
     * "jump" stat.
     */
    public GiftDialog(Activity activity, final String url) {
        if (mDialog == null) {
            initDialog(activity, null, AudioResIds.layout.audio_home_gift_dialog, 0, false, false, true);

            tvContent = (TextView) mDialog.findViewById(AudioResIds.id.tv_content);
            tvCount = (TextView) mDialog.findViewById(AudioResIds.id.tv_count);
            mDialog.findViewById(AudioResIds.id.bt_get).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (UrlRouter.isQurl(url) && activity != null) {
                                UrlRouter.route(activity, url);
                            }
                            sendStat("jump", "");
                        }
                    });
            mDialog.findViewById(AudioResIds.id.audio_home_gift_cancel).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Dismisses and sends "close" only while the dialog is showing, so a
                            // repeated tap after dismissal reports nothing.
                            if (mDialog != null && mDialog.isShowing()) {
                                mDialog.dismiss();
                                sendStat("close", "");
                            }
                        }
                    });
        }
    }

    /**
     * Depends on the constructor having set tvContent, tvCount and mDialog. The same count fills
     * both format strings; for example, 3 is inserted into the content text and into the count
     * text.
     */
    public void showGift(int count) {
        String content = String.format(BaseApplication.getInstance().getString(AudioResIds.string.audio_home_gift_content)
                , count);
        String countStr = String.format(BaseApplication.getInstance().getString(AudioResIds.string.audio_home_gift_count)
                , count);

        tvContent.setText(content);
        tvCount.setText(countStr);

        mDialog.show();

        sendStat("", "");
    }

    /**
     * The action is set only when it is non-empty, so the exposure call leaves the builder's
     * default. Any exception is caught and printed, so a stat failure never interrupts the dialog.
     */
    public void sendStat(String action, String elementBid) {
        try {
            ShownEvent.ShownEventBuilder builder = new ShownEvent.ShownEventBuilder("");
            if (!TextUtils.isEmpty(action)) {
                builder.setAction(action);
            }
            builder.setBookId(elementBid);
            builder.build().report();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
