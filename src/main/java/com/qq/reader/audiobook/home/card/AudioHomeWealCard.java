/*
 * Binds one audio home card whose cardType picks its layout: type 1 shows a listen-time header
 * that a network query refreshes, and type 2 shows a gift package that a login-gated request
 * claims. canShow hides both sections, fills the one cardType selects from the first data element,
 * and wires the click listeners. It also stores listenTimeView, giftButton and giftIcon in fields.
 * The callbacks from queryTodayListenTime and requestGift later change those stored views on the
 * UI thread, so they depend on canShow having bound the matching branch first. Clicks and
 * exposures are reported through StatReporter and the monitor event builders.
 */
package com.qq.reader.audiobook.home.card;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.reader.activity.ReaderBaseActivity;
import com.qq.reader.audiobook.AudioResIds;
import com.qq.reader.audiobook.home.bean.AudioHomeGiftResponseBean;
import com.qq.reader.audiobook.home.dataitem.GiftDialog;
import com.qq.reader.audiobook.home.task.AudioHomeGiftTask;
import com.qq.reader.common.json.GsonUtils;
import com.qq.reader.common.login.LoginManager;
import com.qq.reader.common.login.LoginTask;
import com.qq.reader.common.monitor.v1.ClickEvent.ClickEventBuilder;
import com.qq.reader.common.monitor.v1.ShownEvent.ShownEventBuilder;
import com.qq.reader.core.BaseApplication;
import com.qq.reader.core.readertask.ReaderTaskManager;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTask;
import com.qq.reader.core.readertask.tasks.ReaderProtocolTaskListener;
import com.qq.reader.core.utils.ToastHelper;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemBean;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemElement;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;
import com.qq.reader.qurl.UrlRouter;
import com.qq.reader.widget.recyclerview.base.RecyclerViewHolder;
import com.tencent.mars.xlog.Log;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AudioHomeWealCard extends BaseDataItem<DataItemBean> {
  // 业务类型
  int cardType = 0;
  // 听书时间的view
  private TextView listenTimeView;
  // 领取礼包的控件
  View giftButton;
  // 已领取礼包的控件
  ImageView giftIcon;

  /**
   * cardType is fixed at construction; with any value other than 1 or 2, canShow still returns
   * true but leaves both sections hidden.
   */
  public AudioHomeWealCard(int cardType) {
    this.cardType = cardType;
  }

  @Override
  public int getLayoutId() {
    return AudioResIds.layout.audio_home_card_weal;
  }

  @Override
  public boolean canShow() throws Exception {
    if (holder == null || data == null) return false;
    Activity activity = getActivity();
    if (activity == null) return false;
    RecyclerViewHolder holder = this.holder.get();

    DataItemBean dataItemBean = data;
    List<DataItemElement> dataItemElements = dataItemBean.getElements();
    final DataItemElement element = dataItemElements.get(0);

    // Hides the icon only when the layout has that view.
    if (holder.getView(AudioResIds.id.iv_icon) != null) {
      holder.getView(AudioResIds.id.iv_icon).setVisibility(View.GONE);
    }

    View group_today_listen_time = holder.getView(AudioResIds.id.base_list_header);

    View weal_gift_package = holder.getView(AudioResIds.id.weal_gift_package);

    // 默认不展示 看cadType在展示 不然数据复用
    group_today_listen_time.setVisibility(View.GONE);
    weal_gift_package.setVisibility(View.GONE);

    switch (cardType) {
      case 1:
        {
          group_today_listen_time.setVisibility(View.VISIBLE);
          TextView tv_subtitle_title = (TextView) holder.getView(AudioResIds.id.tv_subtitle_title);
          if (tv_subtitle_title != null) {
            tv_subtitle_title.setVisibility(View.VISIBLE);
            tv_subtitle_title.setText(dataItemBean.getTitle());
          }

          // Kept as a field so the listen-time callbacks can update it. It first shows the
          // element's current content, which queryTodayListenTime may later replace.
          listenTimeView = (TextView) holder.getView(AudioResIds.id.tv_subtitle_desc);
          listenTimeView.setVisibility(View.VISIBLE);
          listenTimeView.setText(element.getContent());

          // Must run after listenTimeView is assigned above, because both callbacks of the query
          // write to that field.
          queryTodayListenTime(activity);

          View group_more = holder.getView(AudioResIds.id.group_more);
          group_more.setVisibility(View.VISIBLE);
          TextView tv_subtitle_more = (TextView) holder.getView(AudioResIds.id.tv_subtitle_more);
          tv_subtitle_more.setText(element.getTitle());

          // A click on the header routes to the element's qurl and reports the click.
          holder
              .getView(AudioResIds.id.base_list_header)
              .setOnClickListener(v -> handleItemClick(element, activity, v));
          break;
        }
      case 2:
        {
          // Only an isGift value of exactly 1 shows the gift package; any other value keeps it
          // hidden.
          if (element.getIsGift() != 1) {
            weal_gift_package.setVisibility(View.GONE);
          } else {
            weal_gift_package.setVisibility(View.VISIBLE);
            TextView weal_gift_package_ticket =
                (TextView) holder.getView(AudioResIds.id.weal_gift_package_ticket);
            // The resource string is a format pattern filled with the element's count.
            String format =
                String.format(
                    BaseApplication.getInstance()
                        .getString(AudioResIds.string.audio_home_gift_ticket),
                    element.getCount());
            weal_gift_package_ticket.setText(format);

            // Stored for requestGift's callback, which swaps these two views once the response
            // marks the gift as claimed.
            giftButton = holder.getView(AudioResIds.id.weal_gift_package_btn);
            giftIcon = (ImageView) holder.getView(AudioResIds.id.weal_gift_package_btn_get);

            // Resets to the unclaimed look on every bind, whatever a reused view showed before.
            giftButton.setVisibility(View.VISIBLE);
            giftIcon.setVisibility(View.GONE);

            holder
                .getView(AudioResIds.id.weal_gift_package)
                .setOnClickListener(
                    v -> {
                      handleGiftClick(activity, v);
                    });

            // The gift exposure is reported only when the package is actually shown.
            reportGiftExposure();
          }
          break;
        }
      default:
        break;
    }

    return true;
  }

  private void handleItemClick(DataItemElement element, Activity activity, View v) {
    // Routes only when UrlRouter accepts the qurl. The click is reported either way, with an empty
    // item type, module "tab" and the element id as bid.
    if (UrlRouter.isQurl(element.getQurl()) && activity != null) {
      UrlRouter.route(activity, element.getQurl());
    }
    StatReporter.reportClick("", this, "tab", element.getId() + "");
  }

  /**
   * Reports the click first, then claims at once when the user is logged in. Otherwise it queues a
   * LoginTask that claims only when login returns retCode 1.
   */
  private void handleGiftClick(Activity activity, View v) {
    reportListenZoneClick();
    if (LoginManager.Companion.isLogin()) {
      requestGift(activity);
    } else {
      LoginTask loginTask =
          new LoginTask() {
            @Override
            public void doTask(int retCode) {
              if (retCode == 1) {
                requestGift(activity);
              }
            }
          };
      // Login is started through ReaderBaseActivity, so the host activity has to be one.
      ReaderBaseActivity baseActivity = (ReaderBaseActivity) activity;
      if (baseActivity != null) {
        baseActivity.setLoginNextTask(loginTask);
        baseActivity.startLogin();
      }
    }
  }

  public void reportGiftExposure() {
    try {
      // Sends a shown event with an empty name and empty id, module, book and type fields.
      ShownEventBuilder builder = new ShownEventBuilder("");
      builder.setDataId("");
      builder.setModuleName("");
      builder.setBookId("");
      builder.setDataType("");
      builder.build().report();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public void reportListenZoneClick() {
    try {
      // Sends a click event named Listen_zone with empty id, module, book and type fields.
      ClickEventBuilder builder = new ClickEventBuilder("Listen_zone");
      builder.setDataId("");
      builder.setModuleName("");
      builder.setBookId("");
      builder.setDataType("");
      builder.build().report();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Both listener callbacks post to the UI thread through the activity before they show toasts or
   * touch the stored gift views.
   */
  private void requestGift(final Activity activity) {
    AudioHomeGiftTask task = new AudioHomeGiftTask();
    ReaderProtocolTaskListener requestListener =
        new ReaderProtocolTaskListener() {
          @Override
          public void onConnectionError(final ReaderProtocolTask task, final Exception e) {
            activity.runOnUiThread(
                new Runnable() {
                  @Override
                  public void run() {
                    ToastHelper.showShortToastRes(activity, AudioResIds.string.audio_home_net_erro);
                  }
                });
          }

          @Override
          public void onConnectionRecieveData(
              final ReaderProtocolTask task, final String response, long contentLength) {
            activity.runOnUiThread(
                new Runnable() {
                  @Override
                  public void run() {
                    try {
                      AudioHomeGiftResponseBean audioHomeGiftResponseBean =
                          GsonUtils.fromJson(response, AudioHomeGiftResponseBean.class);
                      // Code 0 switches to the claimed look and opens GiftDialog with the response
                      // qurl and item count. Code -10001 switches to the claimed look but only
                      // shows a toast. Code -1 shows the failure toast, and any other code shows
                      // the network-error toast.
                      switch (audioHomeGiftResponseBean.getCode()) {
                        case 0:
                          {
                            // 领取成功
                            giftButton.setVisibility(View.GONE);
                            giftIcon.setVisibility(View.VISIBLE);
                            GiftDialog giftDialog =
                                new GiftDialog(activity, audioHomeGiftResponseBean.getQurl());
                            giftDialog.showGift(audioHomeGiftResponseBean.getItemCount());
                            break;
                          }
                        case -10001:
                          {
                            // 已领取
                            giftButton.setVisibility(View.GONE);
                            giftIcon.setVisibility(View.VISIBLE);
                            ToastHelper.showShortToastRes(
                                activity, AudioResIds.string.audio_home_gift_get_already);
                            break;
                          }
                        case -1:
                          // 领取失败
                          ToastHelper.showShortToastRes(
                              activity, AudioResIds.string.audio_home_gift_get_fail);
                          break;
                        default:
                          // 失败
                          ToastHelper.showShortToastRes(
                              activity, AudioResIds.string.audio_home_net_erro);
                      }
                    } catch (Exception e) {
                      ToastHelper.showShortToastRes(activity, AudioResIds.string.audio_home_net_erro);
                      e.printStackTrace();
                    }
                  }
                });
          }
        };
    // The listener is registered before the task is queued, so the task already has it when it
    // runs.
    task.registerNetTaskListener(requestListener);
    ReaderTaskManager.getInstance().addTask(task);
  }

  @Override
  public void expose() {
    super.expose();

    if (data == null) {
      return;
    }
    List<DataItemElement> elements = data.getElements();
    if (elements == null) {
      return;
    }
    StatReporter.reportExposure("", this, "", elements.get(0).getId() + "");
  }

  /** 查看当天的听书时间 */
  public void queryTodayListenTime(Activity activity) {
    // On error the listen-time view becomes INVISIBLE, keeping its space in the layout. On data it
    // is refreshed only when the parsed time is above one minute.
    ReaderProtocolTaskListener requestListener =
        new ReaderProtocolTaskListener() {

          @Override
          public void onConnectionError(ReaderProtocolTask task, final Exception e) {
            Log.i("AudioTimeReportLog", "queryTodayListenTime Exception = " + e.toString());
            if (activity != null) {
              activity.runOnUiThread(() -> hideListenTime());
            }
          }

          @Override
          public void onConnectionRecieveData(ReaderProtocolTask task, String response, long contentLength) {
            Log.i("AudioTimeReportLog", "queryTodayListenTime s = " + response);
            // An empty response returns early and leaves the current text in place.
            if (TextUtils.isEmpty(response)) {
              return;
            }
            try {
              JSONObject jsonObject = new JSONObject(response);
              // optLong gives 0 for a missing key, and integer division turns milliseconds into
              // whole minutes. For example, 150000 gives 2 and is shown, while 119999 gives 1 and
              // is skipped, so at least two full minutes are needed.
              long listenTime = jsonObject.optLong("listenTime") / (60 * 1000);
              if (listenTime > 1) {
                String format =
                    String.format(
                        BaseApplication.getInstance()
                            .getString(AudioResIds.string.audio_home_today_listen_time),
                        listenTime);
                // The text is written back into the data element, so a later rebind through
                // canShow shows it as well.
                final DataItemElement element =
                    data.getElements().get(0);
                element.setContent(format);
                if (activity != null) {
                  // Without an activity the element is still updated, but the view is not
                  // refreshed until the next bind.
                  activity.runOnUiThread(() -> showListenTime(element));
                }
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }

          private void showListenTime(DataItemElement element) {
            listenTimeView.setVisibility(View.VISIBLE);
            listenTimeView.setText(element.getContent());
          }

          private void hideListenTime() {
            listenTimeView.setVisibility(View.INVISIBLE);
          }
        };
    // The query task carries the listener and is queued on the shared task manager.
    ReaderTaskManager.getInstance().addTask(new com.qq.reader.audiobook.player.reporttime.QueryTodayListenTimeTask(requestListener));
  }
}
