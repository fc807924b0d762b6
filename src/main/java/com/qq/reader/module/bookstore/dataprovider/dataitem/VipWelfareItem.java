/*
 * Binds a VIP entry card: a more button and a profile area that open the VIP purchase flow, or
 * login when signed out, plus a pay-month guide. On OPPO ROMs it also shows a welfare panel with
 * red-packet and daily-ticket blocks. canShow caches the holder and activity, calls updateViews
 * and wires the clicks. When the user is logged in, it also starts a profile request whose
 * callback reruns updateViews on the main thread. bindVipWelfare stores its looked-up views in
 * fields, and setDailyTicketDisabled works only through those stored views.
 */
package com.qq.reader.module.bookstore.dataprovider.dataitem;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.login.OtherLoginHelper;
import com.qq.reader.common.readertask.protocol.ReaderProtocolTask2;
import com.qq.reader.common.utils.CommonConstant;
import com.qq.reader.common.utils.CommonUtility;
import com.qq.reader.common.utils.RomUtils;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.core.utils.NetworkUtil;
import com.qq.reader.core.utils.ToastHelper;
import com.qq.reader.res.AppResources;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemBean;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.module.bookstore.dataprovider.GetDaylyBookTicketTask;
import com.qq.reader.module.bookstore.dataprovider.action.ChannelBroadcastActions;
import com.qq.reader.module.bookstore.dataprovider.helper2.ItemViewBinder;
import com.qq.reader.module.bookstore.dataprovider.helper2.StatReporter;
import com.qq.reader.common.utils.SpanUtils;
import com.qq.reader.qurl.QurlJumper;
import com.qq.reader.route.charge.ChargeHelper;
import com.qq.reader.widget.ReaderTextView;
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;
import com.tencent.mars.xlog.Log;
import com.ixlefen.cooperate.adsdk.util.ThreadUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class VipWelfareItem extends BaseDataItem<DataItemBean> implements View.OnClickListener  {

	/**
	 * Set by canShow and read later by click handlers and asynchronous callbacks, so they always
	 * refer to the most recent bind.
	 */
	private RecyclerViewHolder viewHolder;

	private Activity activity;

	private LinearLayout welfareContainer;
	private View redPacketContainer;
	private ReaderTextView redPacketAmountText;
	private ReaderTextView getRedPacketText;
	private ReaderTextView redPacketTitleText;

	private View couponContainer;
	private ReaderTextView dailyTicketAmountText;
	private ReaderTextView getDailyTicketText;
	private ReaderTextView dailyTicketTitleText;
	private RelativeLayout dailyTicketContainer;
	/**
	 * Recorded from the user's VIP info during bindVipWelfare. It decides which container supplies
	 * the daily-ticket views and which disabled background setDailyTicketDisabled applies.
	 */
	private boolean showRedBags;

	@Override
	public int getLayoutId() {
		return AppResources.LayoutIds
				.localstore_card_fullwidthbtn_forchannel;
	}

	/**
	 * Both getters go through the cached viewHolder, so they depend on canShow having set it
	 * first.
	 */
	private View getProfileLayout(){
		return viewHolder.getView(AppResources.ViewIds.profile_layout);
	}

	private TextView getMoreButton(){
		return viewHolder.getView(AppResources.ViewIds.btn_more);
	}

	@Override
	public boolean canShow() throws Exception {
		// The holder and activity are stored before the checks, so updateViews and the click
		// handlers use this bind's values.
		viewHolder = this.holder.get();
		activity = getActivity();
		if (activity == null || data == null || viewHolder == null) {
			return false;
		}

		// 初始化操作
		updateViews();

		TextView btn_more = getMoreButton();
		btn_more.setOnClickListener(this);

		View avatar_layout = getProfileLayout();
		avatar_layout.setOnClickListener(this);

		// The profile request starts only for logged-in users. Whatever its result code, it ends
		// in another updateViews pass, so the card is bound once now and once again afterwards.
		if (isLogin()){
			loadProfileData();
		}

		return true;
	}

	/**
	 * Re-enables the more button on every pass. It returns early when canShow has not yet cached a
	 * holder, which can happen if it is called from outside before the first bind.
	 */
	public void updateViews(){
		if (viewHolder == null){
			return;
		}

		// 设置按钮激活
		TextView button = getMoreButton();
		button.setEnabled(true);

		// 绑定包月介绍入口
		ItemViewBinder.bindPayMonthGuide(viewHolder, activity, data);

		// The welfare panel is bound only on OPPO ROMs; elsewhere bindVipWelfare never runs and
		// the ticket fields stay unset.
		if(RomUtils.isOppo()){
			//针对OPPO特供版本，绑定自运营的会员福利卡片
			bindVipWelfare(viewHolder, data, activity);
		}
	}

	@Override
	public void onClick(final View v) {
		// The network check comes first: offline, a toast is shown, neither login nor purchase
		// starts, and no click is reported.
		if (!NetworkUtil.isNetworkConnected()) {
			ToastHelper.showShortToastRes(activity, AppResources.StringIds.net_error_retrylater);
			return;
		}
		// ChargeHelper.init runs before openVip on each tap. Signed-out users are sent to login
		// instead, and the click is reported in both cases.
		if (isLogin()) {
			ChargeHelper.init(activity);
			ChargeHelper.openVip(activity, "1");
		} else {
			goLogin();
		}

		reportClick();
	}

	/**
	 * A public entry point that only switches the daily-ticket button to its disabled state.
	 */
	public void resetDailyTicket(){
		setDailyTicketDisabled();
	}

	// 获取用户相关数据
	public void loadProfileData(){
		Log.d("PayMonthGuide", "getProfileData ");
		ReaderProtocolTask2 task = new ReaderProtocolTask2();
		task.setCallback(new ReaderProtocolTask2.ProtocolTaskCallback(){
			@Override
			public void onTaskFinished(int code, boolean frequent) {
				// View updates must happen on the UI thread, so the refresh is posted to the main
				// looper instead of running on the callback's thread.
				new Handler(Looper.getMainLooper()).post(
						() -> refreshViews()
				);
			}
			@Override
			public void onTaskStart() {

			}
			private void refreshViews() {
				updateViews();
			}
		});
		task.execute();
	}

	// 上报点击
	public void reportClick(){
		// The reported "usertype" value is whatever text the more button shows at click time.
		StatReporter.reportClick("J_176", this, "usertype", getMoreButton().getText().toString(), "");
	}

	// 判断是否登录
	private boolean isLogin(){
		return LoginManager.Companion.isLogin();
	}

	// 前往登录
	private void goLogin(){
		if (activity != null) OtherLoginHelper.getInstance(activity).login(activity, null);
	}

	//针对OPPO特供版本，加载自运营的会员福利卡片
	private void bindVipWelfare(RecyclerViewHolder viewHolder, final DataItemBean item, final Activity activity){
		//初始化UI控件
		redPacketAmountText = (ReaderTextView) viewHolder.getView(AppResources.ViewIds.tv_vip_red_packet_amout);
		getRedPacketText = (ReaderTextView) viewHolder
				.getView(AppResources.ViewIds.tv_get_red_packet);
		redPacketTitleText = (ReaderTextView) viewHolder.getView(AppResources.ViewIds.tv_vip_red_packet_title);
		redPacketContainer = viewHolder.getView(AppResources.ViewIds.ll_vip_welfare_container);
		couponContainer = viewHolder.getView(AppResources.ViewIds.ll_vip_welfare_container_without_red_packet);
		welfareContainer= (LinearLayout) viewHolder.getView(AppResources.ViewIds.ll_vip_welfare);
		//渲染数据，样式
		DataItemBean.UserVipInfo userVipInfo = item.getUserVipInfo();
		// The panel appears only for logged-in users whose VIP info exists and marks them as new
		// VIPs; every other case hides all three containers.
		if (LoginManager.Companion.isLogin() && userVipInfo != null ){
		    if (userVipInfo.isNewVip()){
		        //新会员布局
				showRedBags = userVipInfo.getShowRedBags();
				welfareContainer.setVisibility(View.VISIBLE);
                // Both containers hold ticket views with the same ids, so the fields are looked up
                // inside the one about to be shown. For example, showRedBags true points them into
                // redPacketContainer and hides couponContainer.
                if (showRedBags) {
                    dailyTicketAmountText = (ReaderTextView) redPacketContainer.findViewById(AppResources.ViewIds.tv_vip_dayly_ticket_amout);
                    getDailyTicketText = (ReaderTextView) redPacketContainer.findViewById(AppResources.ViewIds.tv_get_dayly_ticket);
                    dailyTicketTitleText = (ReaderTextView) redPacketContainer.findViewById(AppResources.ViewIds.tv_vip_dayly_ticket_title);
                    dailyTicketContainer = (RelativeLayout) redPacketContainer.findViewById(AppResources.ViewIds.rl_vip_dayly_ticket_content);
					redPacketContainer.setVisibility(View.VISIBLE);
					couponContainer.setVisibility(View.GONE);
                } else {
                    dailyTicketAmountText = (ReaderTextView) couponContainer.findViewById(AppResources.ViewIds.tv_vip_dayly_ticket_amout);
                    getDailyTicketText = (ReaderTextView) couponContainer.findViewById(AppResources.ViewIds.tv_get_dayly_ticket);
                    dailyTicketTitleText = (ReaderTextView) couponContainer.findViewById(AppResources.ViewIds.tv_vip_dayly_ticket_title);
                    dailyTicketContainer = (RelativeLayout) couponContainer.findViewById(AppResources.ViewIds.rl_vip_dayly_ticket_content);
					redPacketContainer.setVisibility(View.GONE);
					couponContainer.setVisibility(View.VISIBLE);
                }
				//红包模块
				if (showRedBags) {
					getRedPacketText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							//跳转到“领红包”界面
							QurlJumper.openCouponPage(false, activity, 0);
							StatReporter.reportEvent("J_212", VipWelfareItem.this, "aid",
									"" + VipWelfareItem.this.data.getId());
						}
					});
					// The amount is built as "￥" followed by the count, for example "￥5" for a
					// count of 5, with size 18 and bold applied through SpanUtils.
					SpanUtils.with(redPacketAmountText)
							.append("￥")
							.append("" + userVipInfo.getRedBagsCount())
							.setFontSize(18, true).setBold()
							.create();
                    redPacketTitleText.setText(userVipInfo.getRedBagsDesc());
                    // This exposure is sent at bind time, so every rebind, including the one after
                    // the profile request, reports it again.
                    StatReporter.reportEvent("J_211", this, "aid",
							"" + data.getId());
				}
				//月票模块
				if (userVipInfo.getShowCoupon()) {
					// Built the same way as the red-packet amount, with "券" in front of the coupon
					// count.
					SpanUtils.with(dailyTicketAmountText)
							.append("券")
							.append("" + userVipInfo.getCouponCount())
							.setFontSize(18, true).setBold()
							.create();
					dailyTicketTitleText.setText(userVipInfo.getCouponDesc());
					getDailyTicketText.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							getDailyTicket(activity);
							StatReporter.reportEvent("J_210", VipWelfareItem.this, "get",
									"" + VipWelfareItem.this.data.getId());
						}
					});
					// When isGetCoupon() is false, the button is switched to its disabled look
					// right after its listener is attached.
					if (!userVipInfo.isGetCoupon()){
						setDailyTicketDisabled();
					}
				}
			} else {
		        //老会员布局，直接隐藏
				redPacketContainer.setVisibility(View.GONE);
				couponContainer.setVisibility(View.GONE);
				welfareContainer.setVisibility(View.GONE);
			}
		} else {

            redPacketContainer.setVisibility(View.GONE);
            couponContainer.setVisibility(View.GONE);
            welfareContainer.setVisibility(View.GONE);
		}
	}

	//禁止点击领取月票按钮
	public void setDailyTicketDisabled() {
		Log.d("BranchDtaItemUtil", "setDaylyTicketViewDisable");
		try {
			//重要：这里各种模块可能没有加载到或者卡片加载出错导致空指针异常，因此加上异常捕捉，防止解析闪退
			if (dailyTicketAmountText != null && dailyTicketTitleText != null && getDailyTicketText != null && dailyTicketContainer != null) {
				dailyTicketAmountText.setTextColor(CommonUtility.getColorById(AppResources.ColorIds.new_oppo_color_c112));
				dailyTicketTitleText.setTextColor(CommonUtility.getColorById(AppResources.ColorIds.new_oppo_color_c112));
				getDailyTicketText.setTextColor(CommonUtility.getColorById(
						AppResources.ColorIds.vip_card_title_text_color));
				getDailyTicketText.setBackground(BaseApplication.getInstance()
						.getResources()
						.getDrawable(AppResources.DrawableIds.monthly_vip_button_bg_disable));
				getDailyTicketText.setText(CommonUtility.getStringById(
						AppResources.StringIds.month_vip_get_today_book_tomorrow));
				getDailyTicketText.setClickable(false);
				// The disabled background depends on the layout in use: one drawable for the
				// red-packet container and a separate "_l" drawable for the coupon-only container.
				if (showRedBags) {
					dailyTicketContainer.setBackground(BaseApplication
							.getInstance()
							.getResources()
							.getDrawable(
									AppResources.DrawableIds.icon_vip_dayly_ticket_bg_disable));
				} else {
					dailyTicketContainer.setBackground(BaseApplication
							.getInstance()
							.getResources()
							.getDrawable(
									AppResources.DrawableIds.icon_vip_dayly_ticket_bg_disable_l));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//获取月票
	private void getDailyTicket(Activity activity) {
		// The claim is queued through ReaderTaskManager. Its results are moved to the main thread
		// with ThreadUtils.runOnMainThread before any toast or broadcast.
		ReaderTaskManager.getInstance().addTask(new GetDaylyBookTicketTask(new ReaderProtocolTaskListener() {
			@Override
			public void onConnectionRecieveData(ReaderProtocolTask readerProtocolTask, String jsonString, long timeStamp) {
				try {
					JSONObject object = new JSONObject(jsonString);
					//领取月票成功错误码为0
					if (object.optInt("body") == 0) {
						ThreadUtils.runOnMainThread(new ThreadUtils.MainTask() {
							@Override
							public void execute() {
								ToastHelper.showShortToastRes(activity, AppResources.StringIds.monthly_vip_get_today_book_ticket_success);
								Intent intent = new Intent();
								// The card itself is not changed here. The REFRESH_DAYLY_TICKET
								// broadcast is sent with BROADCAST_PERMISSION, so only receivers
								// holding that permission get it.
								intent.setAction(ChannelBroadcastActions.REFRESH_DAYLY_TICKET);
								activity.sendBroadcast(intent, CommonConstant.BROADCAST_PERMISSION);
							}
						});
					} else {
						ThreadUtils.runOnMainThread(new ThreadUtils.MainTask() {
							@Override
							public void execute() {
								ToastHelper.showShortToast(activity, "领取失败");
							}
						});
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onConnectionError(ReaderProtocolTask readerProtocolTask, Exception e) {
				// Connection errors show the same failure toast as a non-zero "body".
				ThreadUtils.runOnMainThread(new ThreadUtils.MainTask() {
					@Override
					public void execute() {
						ToastHelper.showShortToast(activity, "领取失败");
					}
				});
			}
		}));
	}

}
