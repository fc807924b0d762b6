/*
 * Static view helpers for the bookstore: an in-place list shuffle, the add-to-shelf /
 * continue-reading button, a marquee switch, a type check, and a single bottom tip of type 7
 * shared through one static TipManager. bindShelfButton reads the bookmark database twice, once at
 * bind time to choose the label and again at click time to choose between adding the book and
 * opening it, and it reports J_028 and J_029 through StatReporter. showFeedTip and dismissFeedTip
 * work on the same static tip, so showing a tip first replaces any dismissable one.
 */
package com.qq.reader.module.bookstore.dataprovider.helper2;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.reader.bookhandle.db.handle.MarkDbHandler;
import com.qq.reader.common.mark.Mark;
import com.qq.reader.cservice.onlineread.OnlineBookActions;
import com.qq.reader.core.utils.NetworkUtil;
import com.qq.reader.core.utils.ToastHelper;
import com.qq.reader.res.AppResources;
import com.qq.reader.databinding.ResourceIds;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemBean;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemElement;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.route.appmodule.AppModuleRouter;
import com.qq.reader.view.GuideTarget;
import com.qq.reader.view.TipFactory;
import com.qq.reader.view.tip.TipManager;

import java.util.Collections;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

/**
 * 书城视图工具类
 * 提供书城相关的视图辅助方法，如Tip提示显示、统计跟踪等
 */
public class BookstoreViewUtils {

    // 静态Tip管理器
    private static TipManager tipDialog;

    /**
     * 打乱元素顺序
     */
    public static void shuffleElements(List<DataItemElement> elements) {
        // A backward Fisher–Yates pass that swaps slot i with a random index in [0, i]. For a list
        // of 3, i=2 picks from 0..2, i=1 picks from 0..1, and i=0 can only swap with itself. Lists
        // that are null or have fewer than 2 entries are left unchanged.
        Random random = new Random(System.currentTimeMillis());
        if (elements != null && elements.size() > 1) {
            for (int i = elements.size() - 1; i >= 0; i--) {
                Collections.swap(elements, random.nextInt(i + 1), i);
            }
        }
    }

    /**
     * 绑定加入书架按钮（添加到书架/继续阅读），并可选上报按钮展现统计（事件ID J_028）
     */
    public static void bindShelfButton(final Activity activity, final DataItemElement element,
                                 View view,BaseDataItem<DataItemBean> dataItem, int position,boolean isJ28) {
        // If the row lacks either view id, the method returns before setting labels, reporting
        // J_028 or attaching a click listener.
        final ImageView iconImageView = (ImageView) view.findViewById(AppResources.ViewIds.iv_addshelf);
        final TextView textView = (TextView) view.findViewById(AppResources.ViewIds.tv_addshelf);
        if (iconImageView == null || textView == null) {
            return;
        }
        
        String buttonText;
        // When no mark is found for the element id, the row shows the add-to-shelf label and icon;
        // otherwise it shows continue reading. The chosen label is also kept in buttonText for
        // both stat events.
        if (MarkDbHandler.getInstance().getMark(String.valueOf(element.getId()), true) == null) {
            textView.setText(activity.getString(AppResources.StringIds.bookstore_to_shelf));
            iconImageView.setImageResource(AppResources.DrawableRes.bookstore_to_shelf);
            buttonText = activity.getString(AppResources.StringIds.bookstore_to_shelf);
        } else {
            textView.setText(activity.getString(AppResources.StringIds.bookstore_to_read));
            iconImageView.setImageResource(AppResources.DrawableRes.bookstore_to_read);
            buttonText = activity.getString(AppResources.StringIds.bookstore_to_read);
        }
        
        // 上报J_028按钮展现统计
        if (isJ28 && dataItem != null) {
            // J_028 fires on every bind in which isJ28 is set, so rebinding a recycled row reports
            // it again.
            StatReporter.reportEvent("J_028", dataItem, "text", buttonText, position);
        }
        
        // The click handler queries the database again rather than trusting the bind-time label,
        // because the book may have been added or removed since the row was bound.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 执行点击逻辑（添加到书架或继续阅读）
                if (MarkDbHandler.getInstance().getMark(String.valueOf(element.getId()), true) == null) {
                    // When offline, the handler shows a toast and returns early, so no J_029 click
                    // is reported for that tap.
                    if (!NetworkUtil.isNetworkAvailable()) {
                        ToastHelper.showLongToast(activity, activity.getString(AppResources.StringIds.net_disconnect_toast));
                        return;
                    }
                    // The book is added only after its intro loads. The J_029 report below runs
                    // right after this callback is registered, not after the mark is stored.
                    final OnlineBookActions bookActions = new OnlineBookActions("" + element.getId());
                    bookActions.setIntroCallback(new OnlineBookActions.IntroCallback() {
                        @Override
                        public void onIntroLoaded(JSONObject intro) {
                            // The views are updated through runOnUiThread, so the change lands on
                            // the UI thread whatever thread delivers the intro callback.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Mark mark = bookActions.getBookMark();
                                    if (mark == null) {
                                        return;
                                    }
                                    mark.setCurChapterId(-1);
                                    // The addMark result chooses the label: success switches the
                                    // row to continue reading, failure restores add-to-shelf.
                                    if (MarkDbHandler.getInstance().addMark(mark)) {
                                        textView.setText(activity.getString(AppResources.StringIds.bookstore_to_read));
                                        iconImageView.setImageResource(AppResources.DrawableRes.bookstore_to_read);
                                    } else {
                                        textView.setText(activity.getString(AppResources.StringIds.bookstore_to_shelf));
                                        iconImageView.setImageResource(AppResources.DrawableRes.bookstore_to_shelf);
                                    }
                                }
                            });
                        }
                    });
                } else {
                    // This lookup passes false instead of true. If it returns no mark, the tap
                    // opens nothing, but J_029 is still reported.
                    Mark mark = MarkDbHandler.getInstance().getMark("" + element.getId(), false);
                    if (mark != null) {
                        Intent intent = new Intent();
                        // With FLAG_ACTIVITY_CLEAR_TOP, if the target activity is already in the
                        // task, the activities above it are finished instead of stacking a new
                        // copy.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("com.qq.reader.mark", mark);
                        AppModuleRouter.startIntent(activity, intent);
                    }
                }
                
                // 上报J_029按钮点击统计
                if (dataItem != null) {
                    // buttonText was captured at bind time, so the reported label is the one shown
                    // when the row was bound, even if the click branch found a different shelf
                    // state.
                    StatReporter.reportClick("J_029", dataItem, "text", buttonText, position, "");
                }
            }
        });
    }

    
    

    /**
     * 显示feed tip提示（类型7）
     *
     * @param activity 宿主Activity，实现GuideTarget时才显示
     *
     */
    public static void showFeedTip(Activity activity) {
        // Only hosts that implement GuideTarget can supply the anchor position, so other
        // activities get no tip at all.
        if (!(activity instanceof GuideTarget)) {
            return;
        }

        GuideTarget guideTarget = (GuideTarget) activity;

        // 如果当前存在tip并且可以消失，则关闭
        if (tipDialog != null && tipDialog.isDismissable()) {
            // A dismissable tip is closed and cleared so a fresh one is built below. A
            // non-dismissable tip stays in tipDialog and is simply shown again.
            tipDialog.dismiss();
            tipDialog = null;
        }

        // 创建类型7的tip
        if (tipDialog == null) {
            // A tip is created only when none is held, so an existing one keeps its earlier
            // position.
            tipDialog = TipFactory.createTip(7, activity,
                    AppResources.LayoutRes.popBottomDialogDimUnEnabled);

            // 获取类型7对应的目标位置
            int[] targetLocation = guideTarget.getTargetLocation(7);
            // Indexes 0 and 2 are read as the target's left and right edges. With fewer than 4
            // values, the tip is shown without setX/setY being called.
            if (targetLocation != null && targetLocation.length >= 4) {
                // tip宽度的一半
                int horizontalOffset = (int) ((activity.getResources().getDimensionPixelOffset(
                        ResourceIds.DimenRes.feed_tip_width)) / 2.00D);

                // 目标控件的水平中点
                int pageCount = (int) (targetLocation[0] + (targetLocation[2] - targetLocation[0] + 1) / 2.00D);

                int lineCount = activity.getResources().getDimensionPixelOffset(
                        ResourceIds.DimenRes.maintab_tip_margin_bottom);

                // The left edge of the tip is the target's centre minus half the tip width.
                // Example: left 100, right 299, tip width 200 → centre 100 + 200/2 = 200, offset
                // 100, x = 100.
                pageCount = pageCount - horizontalOffset;

                tipDialog.setX(pageCount);
                // The Y value comes straight from the maintab_tip_margin_bottom dimension; the
                // target's vertical coordinates are not used.
                tipDialog.setY(lineCount);
            }
        }

        tipDialog.show();
    }

    /**
     * 关闭当前显示的tip
     */
    public static void dismissFeedTip() {
        // This works on the same static tip as showFeedTip. A tip that reports itself not
        // dismissable is left showing and still held.
        if (tipDialog != null && tipDialog.isDismissable()) {
            tipDialog.dismiss();
            tipDialog = null;
        }
    }
    
    /**
     * 为TextView开启跑马灯效果
     * 
     * @param textView 目标TextView
     */
    public static void enableMarquee(TextView textView) {
        // A marquee only scrolls when the view is single-line and selected; a repeat limit of -1
        // makes it loop indefinitely.
        if (textView != null) {
            textView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            textView.setSingleLine(true);
            textView.setSelected(true);
            textView.setFocusable(true);
            textView.setFocusableInTouchMode(true);
            textView.setMarqueeRepeatLimit(-1);
        }
    }
    
    // ===================== 条件判断方法 =====================
    
    /**
     * 检查类型是否为1
     * 
     * @param elementType 元素类型
     * @return 是否为类型1
     */
    public static boolean isTypeOne(int elementType) {
        return elementType == 1;
    }
}
