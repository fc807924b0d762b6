/*
 * Binds common bookstore row views. The title, "more" link and title icon are driven from a
 * DataItemBean, and the "more" tap routes to its qurl and can report a click. It also maps rank
 * numbers to drawables, formats read counts, and fills the monthly-membership card from the login
 * state, where tapping the avatar while logged out starts login. Visibility is switched only when
 * it differs from the wanted state, and a hidden title returns before the "more" link and icon are
 * touched. The four bind* methods at the end have empty bodies.
 */
package com.qq.reader.module.bookstore.dataprovider.helper2;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.login.OtherLoginHelper;
import com.qq.reader.common.login.model.UserAccount;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.ImageLoaderUtil;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.res.AppResources;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemBean;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.module.bookstore.utils.CountFormatter;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;
import com.tencent.mars.xlog.Log;

/**
 * ItemView绑定工具类
 * 提供各种常见UI绑定逻辑的封装
 */
public class ItemViewBinder {

    /**
     * 绑定标题和更多视图数据
     */
    public static void bindTitle(String cli, BaseDataItem<DataItemBean> dataItem, Activity activity, View titleLayout,
                                TextView titleTextView, ImageView titleIcon, View moreText, boolean reportMoreClick) {
        // Delegates with reserved fixed to true; that flag is not read by bindTitleAndMore.
        bindTitleAndMore(cli, dataItem, activity, titleLayout, titleTextView, titleIcon, moreText, true, reportMoreClick);
    }

    /**
     * 绑定标题和更多链接视图数据
     *
     * @param cli              自定义标识
     * @param dataItem         数据项
     * @param activity         活动
     * @param titleLayout      标题布局
     * @param titleTextView    标题文本视图
     * @param titleIcon        标题图标
     * @param moreText         更多文本
     * @param reserved         保留参数，未使用
     * @param reportMoreClick  点击更多时是否上报统计
     */
    public static void bindTitleAndMore(String cli, BaseDataItem<DataItemBean> dataItem, Activity activity,
                                       View titleLayout, TextView titleTextView, ImageView titleIcon,
                                       View moreText, boolean reserved, boolean reportMoreClick) {
        // Only dataItem, activity and moreText are null-checked. titleLayout and titleTextView
        // must be non-null whenever the bean is present.
        if (dataItem == null || activity == null || moreText == null) {
            return;
        }

        DataItemBean itemBean = dataItem.getData();
        if (itemBean == null) {
            return;
        }
        
        // 检查标题是否有内容，如果没有内容则不显示标题布局
        if (TextUtils.isEmpty(itemBean.getTitle())) {
            // With an empty title, the whole title layout is hidden and the method returns, so the
            // "more" view and the icon keep whatever state a previous bind left.
            if (titleLayout.getVisibility() == View.VISIBLE) {
                titleLayout.setVisibility(View.GONE);
            }
            return;
        } else {
            // 确保标题布局可见
            if (titleLayout.getVisibility() == View.GONE) {
                // A title layout made GONE by an earlier bind of a recycled view is shown again
                // here.
                titleLayout.setVisibility(View.VISIBLE);
            }
            titleTextView.setText(itemBean.getTitle());
        }

        // 处理更多文本显示
        if (itemBean.getMore() != null) {
            // A new listener is attached on every bind. When there is no "more" link, the old
            // listener stays but the view is hidden.
            if (moreText.getVisibility() == View.GONE) {
                moreText.setVisibility(View.VISIBLE);
            }
            // 设置更多文本点击事件
            moreText.setOnClickListener(v -> onMoreClick(itemBean, activity, reportMoreClick, cli, dataItem, v));
        } else {
            if (moreText.getVisibility() == View.VISIBLE) {
                moreText.setVisibility(View.GONE);
            }
        }

        // 处理标题图标显示（如果titleIcon不为null）
        if (titleIcon != null) {
            String[] icons = itemBean.getTitleIcon();
            // Only the first icon URL is used; a missing, empty or blank first entry hides the
            // icon.
            if (icons != null && icons.length > 0 && !TextUtils.isEmpty(icons[0])) {
                if (titleIcon.getVisibility() == View.GONE) {
                    titleIcon.setVisibility(View.VISIBLE);
                }
                ImageLoaderUtil.loadImage(activity, icons[0], titleIcon, ImageLoaderUtil.getBookCoverOptions());
            } else {
                if (titleIcon.getVisibility() == View.VISIBLE) {
                    titleIcon.setVisibility(View.GONE);
                }
            }
        }

    }

    /**
     * 处理更多文本点击事件
     *
     * @param itemBean    数据项
     * @param activity    活动
     * @param sendStatistics 是否发送统计事件
     * @param cli         自定义标识
     * @param dataItem    数据项
     * @param view        更多文本视图
     */
    private static void onMoreClick(DataItemBean itemBean, Activity activity, boolean sendStatistics,
                                   String cli, BaseDataItem<DataItemBean> dataItem, View view) {
        // Only qurl-style links are routed. Any other URL makes the tap do nothing, including no
        // statistics.
        if (UrlRouter.isQurl(itemBean.getMore().getUrl())) {
            UrlRouter.route(activity, itemBean.getMore().getUrl());
            // 如果需要发送统计事件且title不为空时才发送更多事件
            if (sendStatistics) {
                // reportMoreEvent repeats the non-empty title check itself before sending the
                // click.
                StatReporter.reportMoreEvent(cli, dataItem);
            }
        }
    }

    /**
     * 获取排行榜样式标签资源ID
     * 
     * @param rank 排名
     * @return 资源ID
     */
    public static int getRankTagResId(int rank) {
        // Ranks 2 and below build the resource name from the number; higher ranks share one.
        // Example: rank 1 → "rank_tag_1", rank 5 → "rank_tag_other".
        return rank > 2
                ? CommonUtility.getResIdByString("rank_tag_other", AppResources.DrawableRes.class)
                : CommonUtility.getResIdByString("rank_tag_" + rank, AppResources.DrawableRes.class);
    }

    /**
     * 绑定阅读数
     * 
     * @param cli            未使用
     * @param readCountText 阅读数文本
     * @param count         阅读数
     */
    public static void bindReadCount(View cli, TextView readCountText, String count) {
        // 实现阅读数格式化
        if (readCountText != null) {
            // count must be a decimal integer string; Long.parseLong throws NumberFormatException
            // on null or non-numeric input, which is not caught here.
            String formattedCount = CountFormatter.formatCount(Long.parseLong(count), "阅读");
            readCountText.setText(formattedCount);
        }
    }


    /**
     * 绑定包月提示数据到视图控件
     */
    public static void bindPayMonthGuide(RecyclerViewHolder holder, Activity activity,DataItemBean itemBean) {
        // All seven views are looked up by id and used without null checks, so the holder's layout
        // must contain each of them.
        ImageView imgVip = (ImageView) holder.getView(AppResources.ViewIds.profile_vip_img);
        TextView btnMore = (TextView) holder.getView(AppResources.ViewIds.btn_more);
        View ivArrow = holder.getView(AppResources.ViewIds.iv_arrow);
        ImageView img = (ImageView) holder.getView(AppResources.ViewIds.img_icon);
        TextView tv_title = (TextView) holder.getView(AppResources.ViewIds.tv_title);
        TextView tv_content = (TextView) holder.getView(AppResources.ViewIds.tv_content);
        View paymonthguide_layout = holder.getView(AppResources.ViewIds.profile_layout);

        if (LoginManager.Companion.isLogin()) {//登录后
            UserAccount yXAccount = LoginManager.Companion.getLoginUser();
            // Only the nickname assignment is wrapped; an exception there is logged and binding
            // continues with the avatar and membership state.
            try {
                tv_title.setText(yXAccount.getNickName());
            } catch (Exception e) {
                Log.printErrStackTrace("PayMonthGuide", e, null, null);
                e.printStackTrace();
            }

            String iconUrl = yXAccount.getAvatarUrl();
            Log.d("avatar123",iconUrl);
            ImageLoaderUtil.loadLocalStoreIcon(img,iconUrl);
            paymonthguide_layout.setVisibility(View.VISIBLE);

            // The logged-in text colour is set before the membership branches and is not changed
            // by them.
            btnMore.setTextColor(BaseApplication.getInstance().getResources().getColor(AppResources.ColorRes.paymonth_openvip_textcolor));
            // Members get the "opened" text and button label first; status 1 and status 2 below
            // then override parts of them.
            if (yXAccount.isMonthUser()) {//会员
                tv_content.setText(CommonUtility.getStringById(AppResources.StringIds.pay_month_guide_opended));
                btnMore.setText(CommonUtility.getStringById(AppResources.StringIds.pay_month_guide_open));

                // Status 1 appends the expiry date to the opened text, relabels the button for
                // renewal, shows the button and hides the arrow.
                if (yXAccount.getMonthStatus() == 1) {//过期关闭状态
                    tv_content.setText(CommonUtility.getStringById(AppResources.StringIds.pay_month_guide_opended) + "，"
                            + String.format(CommonUtility.getStringById(AppResources.StringIds.pay_month_guide_out_of_date), yXAccount.getMonthExpireDate()));
                    btnMore.setText(CommonUtility.getStringById(AppResources.StringIds.pay_monuth_guide_renewal_fee));
                    btnMore.setVisibility(View.VISIBLE);
                    ivArrow.setVisibility(View.GONE);
                } else if (yXAccount.getMonthStatus() == 2) {//续费扣款
                    // Status 2 replaces the content with the auto-deduction text, hides the button
                    // and shows the arrow. For any other status, button and arrow visibility are
                    // left as a previous bind set them.
                    tv_content.setText(String.format(CommonUtility.getStringById(AppResources.StringIds.pay_month_guide_out_of_date_auto_deduction), yXAccount.getMonthExpireDate()));
                    btnMore.setVisibility(View.GONE);
                    ivArrow.setVisibility(View.VISIBLE);
                }
                imgVip.setVisibility(View.VISIBLE);
                imgVip.setImageResource(AppResources.DrawableRes.ic_monthly_pack);
            } else {
                // Logged-in non-members get the tips text and the no-pack icon; the visibility of
                // btnMore and ivArrow is not set on this path.
                tv_content.setText(CommonUtility.getStringById(AppResources.StringIds.pay_month_guide_tips));
                imgVip.setVisibility(View.VISIBLE);
                imgVip.setImageResource(AppResources.DrawableRes.ic_no_monthly_pack);
                btnMore.setText(CommonUtility.getStringById(AppResources.StringIds.pay_month_guide_open));
            }
        } else {//未登录
            // Logged-out users get placeholder name, avatar and tips, the VIP badge is hidden, and
            // the button reads as a login prompt in the login text colour.
            paymonthguide_layout.setVisibility(View.VISIBLE);
            tv_title.setText(CommonUtility.getStringById(AppResources.StringIds.pay_month_guide_no_login));
            img.setImageResource(AppResources.DrawableRes.paymonthguide_avatar);
            tv_content.setText(CommonUtility.getStringById(AppResources.StringIds.pay_month_guide_tips));
            imgVip.setVisibility(View.GONE);
            btnMore.setText(CommonUtility.getStringById(AppResources.StringIds.pay_month_guide_login));
            btnMore.setTextColor(BaseApplication.getInstance().getResources().getColor(AppResources.ColorRes.paymonth_login_textcolor));
        }
        // Only the avatar image gets a listener; it rechecks the login state at tap time rather
        // than at bind time.
        img.setOnClickListener(v -> onPayMonthGuideClick(activity,v));
    }



    

    
    /**
     * 处理包月引导点击事件 
     */
    private static void onPayMonthGuideClick(Activity activity,View view) {
        // 未登录时拉起登录
        if (!LoginManager.Companion.isLogin()) {
            // For a logged-in user the tap does nothing.
            openVipGuide(activity);
        }
    }
    


    public static void openVipGuide(Activity activity) {
        if (activity!=null) {
            // A null activity is ignored; the login call passes null as its second argument.
            OtherLoginHelper.getInstance(activity).login(activity, null);
        }
    }

    // ==================== 位置和状态绑定方法 ====================

    /**
     * 绑定视图位置信息（空实现）
     */
    public static void bindViewPosition(View cli, int position) {
    }

    /**
     * 绑定项目位置信息（空实现）
     */
    public static void bindItemPosition(RecyclerViewHolder holder, int position, boolean isInit) {
    }

    /**
     * 绑定项目状态信息（空实现）
     */
    public static void bindItemState(RecyclerViewHolder holder, boolean isInit) {
    }

    /**
     * 绑定项目标识信息（空实现）
     */
    public static void bindItemFlag(RecyclerViewHolder holder, boolean isInit) {
    }
}
