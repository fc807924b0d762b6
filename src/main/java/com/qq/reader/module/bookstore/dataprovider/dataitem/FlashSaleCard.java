/*
 * Binds a limited-time discount card: a header with title and more link, a live
 * hours:minutes:seconds countdown to the bean's end time, and four book slots with original and
 * discounted prices. setData may shuffle the elements. canShow then checks preconditions and fills
 * the header, the countdown views and the slots cl_book1 to cl_book4, and expose reports the card
 * and the same four elements. The countdown runs on a main-looper Handler whose messages carry the
 * remaining seconds in their what field. startCountdown needs the countdown views captured by
 * canShow, and stopCountdown cancels it.
 */
package com.qq.reader.module.bookstore.dataprovider.dataitem;

import android.app.Activity;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.res.AppResources;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemBean;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemElement;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.module.bookstore.dataprovider.dataitem.builder.ChannelDataItemBuilder;
import com.qq.reader.module.bookstore.dataprovider.helper2.BookstoreViewUtils;
import com.qq.reader.module.bookstore.dataprovider.helper2.StatReporter;
import com.qq.reader.module.bookstore.dataprovider.helper2.TagViewHelper;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;

import java.util.List;

/**
 * 每日特惠卡
 *
 */
public class FlashSaleCard extends BaseDataItem<DataItemBean> {
    /**
     * End of the sale in epoch milliseconds, copied from the bean in canShow and compared with
     * System.currentTimeMillis on every tick.
     */
    private long endTime;
    /**
     * Null until the first startCountdown and again after stopCountdown, which lets the next start
     * build a fresh handler.
     */
    private Handler countdownHandler;
    /**
     * Zero-padded strings written by formatCountdown and read back by the handler right after.
     */
    private String hourText, minuteText, secondText;
    /**
     * Captured from the current holder in canShow; startCountdown does nothing while any of the
     * three text views is null.
     */
    private TextView hourView, minuteView, secondView;
    private View countdownLayout;

    @Override
    public int getLayoutId() {
        return AppResources.LayoutIds.bookstore_mcover_h4_fortodayflashsale;
    }


    @Override
    public void setData(DataItemBean bean) {
        super.setData(bean);
        if (bean == null) {
            return;
        }
        // When the book sort is of type one, the element list is shuffled once here, so the four
        // slots and the exposure indices follow the shuffled order.
        if (BookstoreViewUtils.isTypeOne(bean.getBookSort())) {
            BookstoreViewUtils.shuffleElements(bean.getElements());
        }
    }

    @Override
    public boolean canShow() throws Exception {
        if (holder == null || data == null) {
            return false;
        }
        RecyclerViewHolder holder = this.holder.get();

        List<DataItemElement> elements = ((DataItemBean) data).getElements();
        // All four slots are filled unconditionally, so fewer than four elements hides the card;
        // elements past the fourth are never shown.
        if (elements == null || elements.size() < 4) {
            return false;
        }

        final Activity activity = getActivity();
        if (activity == null) {
            return false;
        }

        View groupTag = holder.getView(AppResources.ViewIds.base_list_header);
        TextView tvSubtitle = ((TextView) holder.getView(AppResources.ViewIds.tv_subtitle_title));
        View groupMore = holder.getView(AppResources.ViewIds.group_more);
        final TextView tvSubtitleMore = ((TextView) holder.getView(AppResources.ViewIds.tv_subtitle_more));

        // 埋点id
        String pageStatName = "";
        // The header stat name is one string for category 1, another for category 3, and empty for
        // anything else.
        if (ChannelDataItemBuilder.isCategory1(data)) {
            pageStatName = "J_042"; // 限时折扣
        } else if (ChannelDataItemBuilder.isCategory3(data)) {
            pageStatName = "J_065"; // 限时折扣
        }

        // An empty title is replaced with the default limited-time title from resources and
        // written back into the bean, so later binds see it too.
        if (TextUtils.isEmpty(data.getTitle())) {
            data.setTitle(activity.getString(AppResources.StringIds.limit_time_discount_buy_title));
        }

        tvSubtitleMore.setText(data.getIntro());
        TagViewHelper.bindTitleAndMore(pageStatName, this,
                activity, groupTag, tvSubtitle, null,
                groupMore, false, true);

        // 倒计时
        countdownLayout = holder.getView(AppResources.ViewIds.feed_countdown_ll);
        hourView = (TextView) holder.getView(AppResources.ViewIds.feed_countdown_hour);
        minuteView = (TextView) holder.getView(AppResources.ViewIds.feed_countdown_minute);
        secondView = (TextView) holder.getView(AppResources.ViewIds.feed_countdown_second);
        // Each bind restarts the countdown; startCountdown clears pending ticks first, so repeated
        // binds do not stack timers.
        endTime = data.getEndTime();
        startCountdown();

        for (int i = 0; i < 4; i++) {
            // Slot containers are resolved from the names cl_book1 to cl_book4 in
            // AppResources.ViewIds, and each child view is then looked up inside its slot.
            int slotLayoutId = CommonUtility.getResIdByString("cl_book" + (i + 1), AppResources.ViewIds.class);
            final DataItemElement element = elements.get(i);

            View vCoverTag = holder.getChildView(AppResources.ViewIds.book_cover_tag, slotLayoutId);
            ImageView ivLableIcon = holder.getChildView(AppResources.ViewIds.tv_tag_top, slotLayoutId);
            TextView tvLable = holder.getChildView(AppResources.ViewIds.tv_book_cover_tag, slotLayoutId);
            TextView tvScore = holder.getChildView(AppResources.ViewIds.tv_score, slotLayoutId);
            TextView tvText1 = holder.getChildView(AppResources.ViewIds.tv_text1, slotLayoutId);
            TextView tvText2 = holder.getChildView(AppResources.ViewIds.tv_text2, slotLayoutId);

            // corner
            if (!TextUtils.isEmpty(element.getLable())) {
                // Only the text label is shown in the corner; the icon view is always hidden in
                // this card.
                vCoverTag.setVisibility(View.VISIBLE);
                ivLableIcon.setVisibility(View.GONE);
                TagViewHelper.setTagText(tvLable, element.getLable());
            } else {
                vCoverTag.setVisibility(View.GONE);
            }

            // score
            if (TagViewHelper.hasText(element.getScore())) {
                tvScore.setVisibility(View.VISIBLE);
                tvScore.setText(element.getScore());
            } else {
                tvScore.setVisibility(View.GONE);
            }

            // price
            if (!TextUtils.isEmpty(element.getOriginalPrice())) {
                tvText1.setVisibility(View.VISIBLE);
                tvText1.setText(element.getOriginalPrice());
                // The original price is struck through; the else branch resets the paint flags to
                // 0, so a reused slot without an original price loses the strike-through (and the
                // anti-alias flag).
                tvText1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            } else {
                tvText1.setVisibility(View.GONE);
                tvText1.getPaint().setFlags(0);
            }
            if (!TextUtils.isEmpty(element.getDiscountPrice())) {
                tvText2.setVisibility(View.VISIBLE);
                tvText2.setText(element.getDiscountPrice());
            } else {
                tvText2.setVisibility(View.GONE);
            }
            // With an original price present, a discount price or percent of "0" replaces the
            // discount text with 免费, overriding the text set just above; the visibility chosen
            // above is left as it was.
            if (!TextUtils.isEmpty(element.getOriginalPrice()) && ("0".equals(element.getDiscountPrice())
                    || "0".equals(element.getPercent()))) {
                tvText2.setText("免费");
            }

            // book cover and title
            ImageView ivBook = ((ImageView) holder.getChildView(AppResources.ViewIds.iv_cover, slotLayoutId));
            // Only the first image URL of the element is used as the cover.
            ImageLoaderUtil.loadLocalStoreIcon(ivBook, element.getImg()[0]);
            ((TextView) holder.getChildView(AppResources.ViewIds.tv_title, slotLayoutId)).setText(element.getTitle());

            // The slot position, 0 to 3, is copied into a final local so the listener can pass it
            // as the report index.
            final int finalI = i;
            holder.getView(slotLayoutId).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBookClick(element, activity, finalI, v);
                }
            });
        }

        return true;
    }

    private void onBookClick(DataItemElement element, Activity activity, int index, View v) {
        String qurl = element.getQurl();
        // Routing and reporting both happen only when the link passes UrlRouter.isQurl and the
        // activity is present, so an invalid link sends no click report.
        if (UrlRouter.isQurl(qurl) && activity != null) {
            UrlRouter.route(activity, qurl);

            // 埋点
            String pageStatName = "";
            if (ChannelDataItemBuilder.isCategory1(data)) {
                pageStatName = "J_040";  // 书籍点击
            } else if (ChannelDataItemBuilder.isCategory3(data)) {
                pageStatName = "J_064";  // 书籍点击
            }
            StatReporter.reportClick(pageStatName, FlashSaleCard.this, "bid", String.valueOf(element.getId()), index, "");
        }
    }

    public void startCountdown() {
        if (hourView == null || minuteView == null || secondView == null) {
            return;
        }

        // The handler is built once and reused. Each message formats msg.what as seconds and
        // updates the three views. It then recomputes the remaining time from the clock, rather
        // than decrementing, and posts the next tick a second later.
        if (countdownHandler == null) {
            countdownHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    int lastTime = msg.what;
                    formatCountdown(lastTime);
                    hourView.setText(hourText);
                    minuteView.setText(minuteText);
                    secondView.setText(secondText);

                    Message msg1 = Message.obtain();
                    long currentTimeMillis = System.currentTimeMillis();
                    long lastMiiliSec = endTime - currentTimeMillis;
                    // With under one second left, the layout is hidden and no further tick is
                    // posted, which ends the chain.
                    if (lastMiiliSec < 1000L) {
                        if (countdownLayout != null) {
                            countdownLayout.setVisibility(View.GONE);
                        }
                    } else {
                        if (countdownLayout != null) {
                            countdownLayout.setVisibility(View.VISIBLE);
                        }
                        msg1.what = (int) lastMiiliSec / 1000;
                        countdownHandler.sendMessageDelayed(msg1, 1000L);
                    }
                }
            };
        }

        if (countdownHandler != null) {
            // Clearing the queue before posting keeps a single chain of ticks even when
            // startCountdown is called while one is running.
            countdownHandler.removeCallbacksAndMessages(null);
        }

        Message msg = Message.obtain();
        long currentTimeMillis = System.currentTimeMillis();
        long lastMiiliSec = endTime - currentTimeMillis;
        // The same rule as in the handler applies: under one second left hides the layout and
        // starts nothing.
        if (lastMiiliSec < 1000L) {
            if (countdownLayout != null) {
                countdownLayout.setVisibility(View.GONE);
            }
        } else {
            if (countdownLayout != null) {
                countdownLayout.setVisibility(View.VISIBLE);
            }
            // The cast applies to the milliseconds before dividing by 1000; for example, 3,725,400
            // ms left gives what = 3725, which is displayed one second later.
            msg.what = (int) lastMiiliSec / 1000;
            countdownHandler.sendMessageDelayed(msg, 1000L);
        }
    }

    /**
     * Splits a second count into hours, minutes and seconds, each zero-padded to at least two
     * digits; hours are not capped at 24. Example: 3725 gives min 62 and sec 5, then hour 1 and
     * min 2, shown as 01, 02, 05.
     */
    private void formatCountdown(int lastTime) {
        int hour = 0;
        int min = 0;
        int sec = lastTime;

        if (lastTime >= 60) {
            min = lastTime / 60;
            sec = lastTime % 60;
        }
        if (min >= 60) {
            hour = min / 60;
            min = min % 60;
        }

        if (hour < 10) {
            hourText = "0" + hour;
        } else {
            hourText = "" + hour;
        }

        if (min < 10) {
            minuteText = "0" + min;
        } else {
            minuteText = "" + min;
        }

        if (sec < 10) {
            secondText = "0" + sec;
        } else {
            secondText = "" + sec;
        }
    }

    /**
     * Cancels pending ticks and drops the handler, so the next startCountdown builds a new one;
     * without this call, ticks keep being posted until the end time passes.
     */
    public void stopCountdown() {
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
            countdownHandler = null;
        }
    }

    @Override
    public void expose() {
        super.expose();
        if (data == null) {
            return;
        }
        List<DataItemElement> elements = ((DataItemBean) data).getElements();
        if (elements == null) {
            return;
        }

        // 埋点
        String pageStatName = ChannelDataItemBuilder.isCategory1(data) ? "J_041" : ""; // 限时折扣
        // The more-link report gets a page name only for category 1.
        StatReporter.reportMore(pageStatName, FlashSaleCard.this);

        pageStatName = "";
        if (ChannelDataItemBuilder.isCategory1(data)) {
            pageStatName = "J_038"; // 限时折扣
        } else if (ChannelDataItemBuilder.isCategory3(data)) {
            pageStatName = "J_062"; // 限时折扣
        }
        StatReporter.reportEvent(pageStatName, this);

        // Only the elements of the four shown slots are reported.
        for (int i = 0; i < Math.min(elements.size(), 4); i++) {
            DataItemElement element = elements.get(i);
            // 埋点
            pageStatName = "";
            if (ChannelDataItemBuilder.isCategory1(data)) {
                pageStatName = "J_039"; // 限时折扣
            } else if (ChannelDataItemBuilder.isCategory3(data)) {
                pageStatName = "J_063"; // 限时折扣
            }
            // Each element is reported with its bid and slot index, the same index onBookClick
            // reports for a tap on that slot.
            StatReporter.reportEvent(pageStatName, this, "bid", String.valueOf(element.getId()), i);
        }
    }

}
