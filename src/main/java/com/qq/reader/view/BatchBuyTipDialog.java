/*
 * Builds and fills a batch-purchase tip dialog. The constructor inflates the layout once and then
 * calls fillTipData. fillTipData writes up to three promo lines, taken from the first ad item's
 * description, and up to four discount rows from the chapter provider's discount options. The
 * close icon and the buy button both only dismiss the dialog, and they receive that listener only
 * after the discount rows are filled. show does nothing once the host activity is finishing.
 */
package com.qq.reader.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.adv.AdApi;
import com.qq.reader.adv.AdvItem;
import com.qq.reader.bookhandle.module.bookchapter.online.BatchBuyDiscountInfo;
import com.qq.reader.bookhandle.module.bookchapter.online.BookChapterProvider;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.core.utils.WeakHandler;
import com.qq.reader.readengine.ReaderResources;
import com.qq.reader.widget.ReaderButton;
import com.tencent.mars.xlog.Log;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 批量购买Tips Dialog
 */
public class BatchBuyTipDialog extends BaseDialog implements Handler.Callback, View.OnClickListener {
    /**
     * Host activity. Its finishing state decides whether show displays the dialog.
     */
    private Activity activity = null;
    protected View closeView;
    protected ReaderButton buyButton;
    protected TextView tipInfoText; //文案
    protected TextView tipInfoText2; //文案2
    protected TextView tipInfoText3; //文案3
    /**
     * Handler taken from the host ReaderBaseActivity.
     */
    private Handler handler;
    /**
     * Wraps this dialog as its callback, so messages sent to it reach handleMessage.
     */
    private WeakHandler callbackHandler;

    public BatchBuyTipDialog(Activity activity, BookChapterProvider chapterProvider) {
        this.activity = activity;
        // The activity must be a ReaderBaseActivity, or this cast throws.
        handler = ((ReaderBaseActivity) activity).getHandler();
        callbackHandler = new WeakHandler(this);
        // The layout is inflated only when no dialog exists yet, so the findViewById calls in
        // fillTipData can find their views.
        if (mDialog == null) {
            initDialog(this.activity, null, ReaderResources.LayoutRes2.batchbuy_tip_layout, 1, true);
        }
        fillTipData(chapterProvider);

    }

    public void fillTipData(BookChapterProvider chapterProvider) {
        // The ad service is looked up by router path. A null service or an empty ad list leaves
        // the tip texts as the layout defines them.
        AdApi api = (AdApi) ARouter.getInstance().build("/adv/service/manager").navigation();
        ArrayList<AdvItem> advList = api != null ? api.getAdList("104093") : null;
        Log.d("ChapterBatDownload", "advList " + (advList == null ? "null" : advList.size()));
        if (null != advList && advList.size() > 0) {
            tipInfoText = (TextView) findViewById(ReaderResources.IdRes2.tv_bitch_buy_tip_info);
            tipInfoText2 = (TextView) findViewById(ReaderResources.IdRes2.tv_bitch_buy_tip_info2);
            tipInfoText3 = (TextView) findViewById(ReaderResources.IdRes2.tv_bitch_buy_tip_info3);
            final String desc = advList.get(0).getDesc();
            if (!TextUtils.isEmpty(desc)) {
                // Java's split drops trailing empty strings. So "A;" yields one line, and
                // "A;B;C;D" fills three lines and ignores D.
                final String[] splitStr = desc.split(";");
                int length = Math.min(splitStr.length, 3);
                tipInfoText.setText(splitStr[0]);
                // One segment hides both extra lines. For example, "A;B" fills line two and hides
                // only line three.
                if (length == 1) {
                    if (tipInfoText2 != null) {
                        tipInfoText2.setVisibility(View.GONE);
                    }
                    if (tipInfoText3 != null) {
                        tipInfoText3.setVisibility(View.GONE);
                    }
                }
                if (length == 2) {
                    tipInfoText2.setText(splitStr[1]);
                    if (tipInfoText3 != null) {
                        tipInfoText3.setVisibility(View.GONE);
                    }
                }
                if (length > 2) {
                    tipInfoText2.setText(splitStr[1]);
                    tipInfoText3.setText(splitStr[2]);
                }
            }
            Log.d("ChapterBatDownload", "advList " + advList.get(0).getDesc());
        }
        closeView = findViewById(ReaderResources.IdRes2.iv_tip_popup_close);
        buyButton = (ReaderButton) findViewById(ReaderResources.IdRes2.btn_bitch_buy_tip_button);

        final ViewGroup layout1 = (ViewGroup) findViewById(ReaderResources.IdRes2.ll_chapter_batch_buy_tip_detail1);
        final ViewGroup layout2 = (ViewGroup) findViewById(ReaderResources.IdRes2.ll_chapter_batch_buy_tip_detail2);
        final ViewGroup layout3 = (ViewGroup) findViewById(ReaderResources.IdRes2.ll_chapter_batch_buy_tip_detail3);
        final ViewGroup layout4 = (ViewGroup) findViewById(ReaderResources.IdRes2.ll_chapter_batch_buy_tip_detail4);

        ArrayList<ViewGroup> tips = new ArrayList<>();
        tips.add(layout1);
        tips.add(layout2);
        tips.add(layout3);
        tips.add(layout4);

        // Discount rows come from the chapter provider. Missing info or an empty option list ends
        // the method early.
        BatchBuyDiscountInfo batchBuyDiscountInfo = chapterProvider.getBatchBuyDiscountInfo();
        if (batchBuyDiscountInfo != null) {
            List<BatchBuyDiscountInfo.DiscountOption> discounts = batchBuyDiscountInfo.discountOptions;
            if (discounts != null && discounts.size() > 0) {
                // Only four row layouts exist. For example, two options fill rows one and two, and
                // the loop below hides rows three and four.
                final int max = Math.min(discounts.size(), 4);
                for (int i = 0; i < max; i++) {
                    final ViewGroup group = tips.get(i);
                    if (group != null) {
                        group.setVisibility(View.VISIBLE);
                        TextView chapterIndex = (TextView) group.findViewById(ReaderResources.IdRes2.ll_chapter_batch_buy_tip_chapters);
                        if (chapterIndex != null) {
                            chapterIndex.setText(CommonUtility.formatStringById(ReaderResources.StringRes2.chapter_buy_batch_option_chapter_count, discounts.get(i).chapterCount));
                        } else {
                            Log.e("aaaabbbb", "index " + i);
                        }

                        TextView discountTextView = (TextView) group.findViewById(ReaderResources.IdRes2.ll_chapter_batch_buy_tip_discount);
                        // The discount is shown divided by ten, and the pattern drops a zero
                        // fraction. So 85 becomes "8.5" and 80 becomes "8".
                        String numStr = new DecimalFormat("0.#").format(discounts.get(i).discount / 10.0);
                        String discountStr = CommonUtility.formatStringById(ReaderResources.StringRes2.chapter_buy_batch_discount, numStr);

                        if (discountTextView != null) {
                            discountTextView.setText(discountStr);
                        } else {
                            Log.e("aaaabbbb", "discountindex " + i);
                        }
                    }
                }
                // Hides the row layouts with no matching option so that stale rows do not show.
                for (int i = max; i < 4; i++) {
                    final ViewGroup group = tips.get(i);
                    if (group != null) {
                        group.setVisibility(View.GONE);
                    }
                }
            } else {
                Log.e("ChapterBatDownload", "discounts null");
                // Returning here leaves the close and buy views without the listener set below.
                return;
            }
        } else {
            Log.e("ChapterBatDownload", "batchBuyDiscountInfo null");
            return;
        }


        // Both the buy button and the close icon just dismiss the dialog. No other action happens
        // in this listener.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                if (id == ReaderResources.IdRes2.btn_bitch_buy_tip_button || id == ReaderResources.IdRes2.iv_tip_popup_close) {
                    dismiss();

                }
            }

            ;
        };
        closeView.setOnClickListener(onClickListener);
        buyButton.setOnClickListener(onClickListener);
    }

    @Override
    public void show() {
        // Skips showing while the host activity is finishing, so no window is added to an activity
        // that is going away.
        if (activity.isFinishing()) {
            return;
        }
        super.show();
    }

    @Override
    public void onClick(View view) {
        view.getId();
        cancel();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }
}
