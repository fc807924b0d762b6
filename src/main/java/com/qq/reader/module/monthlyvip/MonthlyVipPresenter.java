/*
 * Presenter that loads a monthly vip bean through the data source and answers the view's questions
 * from it. It tracks the selected tier index and starts payments through ChargeManager. Load
 * results update the presenter's fields directly, but view updates are posted to the view's
 * handler. getPayLevels reorders the bean's tier list once per load and caches it. onLogin builds
 * a payment request, and the charge result comes back to the same handler as message 101 or 102.
 * selectedLevel serves as an in-progress flag, and only showLoading clears it.
 */
package com.qq.reader.module.monthlyvip;

import android.os.Bundle;
import android.util.Log;

import com.qq.reader.common.bean.BookMonthlyVipBean;
import com.qq.reader.common.monitor.UserActionReporter;
import com.qq.reader.module.monthlyvip.discount.NumberParser;
import com.qq.reader.pay.ChargeManager;
import com.qq.reader.pay.PayManager;
import com.qq.reader.res.R;

import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Locale;
import java.util.Map;

public class MonthlyVipPresenter implements MonthlyVipContract.VipPresenter {

   /**
    * Index into the bean's pay level list. onTabChanged sets it, and each load and each
    * getPayLevels rebuild resets it to 0.
    */
   private int selectedIndex;
   /**
    * Cached, reordered tier list. It is null until getPayLevels builds it and is set back to null
    * on every load result.
    */
   private List<BookMonthlyVipBean.PayLevelBean> payLevels;
   private BookMonthlyVipBean vipBean;
   private MonthlyVipContract.VipDataSource model;
   private MonthlyVipContract.VipView view;
   private ChargeManager payManager;
   /**
    * Goes from 0 to 1 on the first onLoginSuccess call. isLoginRequired stays true while it is 0,
    * and showLoading resets it.
    */
   private int payAttempts;
   /**
    * Level of the charge in progress. While it is non-null, onLogin and onLoginSuccess only show a
    * toast and return.
    */
   private BookMonthlyVipBean.PayLevelBean selectedLevel;

   /**
    * Registers with the view and hands the view's handler to the charge manager, so charge
    * messages reach the view.
    */
   public MonthlyVipPresenter(MonthlyVipContract.VipView vipView) {
      this.view = vipView;
      this.model = new VipDataSourceImpl();
      vipView.addPresenterToList(this);
      this.payManager = new ChargeManager();
      this.payManager.setHandler(vipView.getHandler());
   }

   @Override
   public void loadData() {
      model.fetchMonthlyVip(new MonthlyVipContract.Callback2<BookMonthlyVipBean>() {
         @Override
         public void onSuccess(final BookMonthlyVipBean bookMonthlyVipBean) {
            vipBean = bookMonthlyVipBean;
            // Clearing the cache makes the next getPayLevels call rebuild and reorder from the new
            // bean.
            payLevels = null;
            selectedIndex = 0;
            view.getHandler().post(new Runnable() {
               @Override
               public void run() {
                  view.showMonthlyVip(bookMonthlyVipBean);
               }
            });
         }

         @Override
         public void onError(Exception e) {
            // On failure the bean is dropped, so the null-checked getters return their defaults
            // and the view is told to show nothing.
            vipBean = null;
            payLevels = null;
            view.getHandler().post(new Runnable() {
               @Override
               public void run() {
                  view.showMonthlyVip(null);
               }
            });
         }
      });
   }

   @Override
   public void refreshUserInfo() {
      // After login completes, the action is reported and the vip data is reloaded.
      ChargeManager.login(view.getActivity(), new PayManager.ChargeCallback() {
         @Override
         public void call(Bundle bundle) {
            UserActionReporter.onUserAction("event_XE211", null);
            loadData();
         }
      });
   }

   @Override
   public BookMonthlyVipBean.PayLevelBean getCurrentPayLevel() {
      // Returns null when there is no bean or no levels, or when the index is past the end. For
      // example, with 3 levels and selectedIndex 3 it returns null.
      if (vipBean == null || vipBean.getPayLevel() == null || vipBean.getPayLevel().isEmpty()) {
         return null;
      } else if (vipBean.getPayLevel().size() <= selectedIndex) {
         return null;
      } else {
         return vipBean.getPayLevel().get(selectedIndex);
      }
   }

   @Override
   public BookMonthlyVipBean.PayLevelBean getNextPayLevel() {
      return selectedLevel;
   }

   @Override
   public void showLoading() {
      // Clearing both fields re-enables onLogin and onLoginSuccess and makes isLoginRequired true
      // again.
      selectedLevel = null;
      payAttempts = 0;
   }


   @Override
   public int getStatus() {
      if (vipBean == null) {
         return 0;
      }
      return vipBean.getAllBalance();
   }

   @Override
   public void onTabChanged(int i) {
      selectedIndex = i;
   }

   @Override
   public int getPayLevel() {
      return selectedIndex;
   }

   @Override
   public List<BookMonthlyVipBean.PayLevelBean> getPayLevels() {
      if (payLevels != null) {
         return payLevels;
      }

      // The list from the bean is reordered in place through its iterator. Only the first level
      // with autoDeduct 1 is touched, because of the break. For example, levels [A, B(auto), C]
      // become [A, C] for a vip with an active contract, and [B, A, C] for anyone else.
      payLevels = vipBean.getPayLevel();
      if (payLevels != null && !payLevels.isEmpty()) {
         // Users with an active contract lose the auto-deduct level; everyone else sees it first.
         if (isVipUser() && isContractActive()) {
            ListIterator<BookMonthlyVipBean.PayLevelBean> it = payLevels.listIterator();
            while (it.hasNext()) {
               if (it.next().getAutoDeduct() == 1) {
                  it.remove();
                  break;
               }
            }
         } else {
            BookMonthlyVipBean.PayLevelBean autoLevel = null;
            ListIterator<BookMonthlyVipBean.PayLevelBean> it = payLevels.listIterator();
            while (it.hasNext()) {
               final BookMonthlyVipBean.PayLevelBean bean = it.next();
               if (bean.getAutoDeduct() == 1) {
                  it.remove();
                  autoLevel = bean;
                  break;
               }
            }
            if (autoLevel != null) {
               payLevels.add(0, autoLevel);
            }
         }
         // After reordering, the first entry is both the selected index and the one marked
         // selected.
         selectedIndex = 0;
         payLevels.get(0).setSelected(true);
      }
      return payLevels;

   }

   @Override
   public void onPayLevelChanged(int i) {
      // Passes the index to the charge manager only; selectedIndex changes through onTabChanged.
      payManager.selectLevel(i);
   }

   @Override
   public void onLoginSuccess() {
      if (selectedLevel!= null) {
         view.showToast(view.getActivity().getString(R.string.monthly_vip_pay_handling));
         return;
      }
      // The level is taken from selectedIndex at call time, and it stays locked until showLoading.
      selectedLevel = getCurrentPayLevel();
      if (selectedLevel == null) {
         return;
      }
      // Raised only from 0 to 1, so later calls leave it at 1.
      if (payAttempts == 0) {
         payAttempts++;
      }
      payManager.startCharge(selectedLevel.getMonth(), false, NumberParser.parseInt(selectedLevel.getYwAmount()));
   }

   @Override
   public boolean isLoginRequired() {
      return payAttempts < 1;
   }

   @Override
   public void onLogin() {
      if (selectedLevel!= null) {
         view.showToast(view.getActivity().getString(R.string.monthly_vip_pay_handling));
         return;
      }

      selectedLevel = getCurrentPayLevel();
      if (selectedLevel == null || vipBean == null) {
         return;
      }
      int autoDeduct = selectedLevel.getAutoDeduct();
      Map<String, Integer> payInfoMap = new HashMap<>();
      int payChannel;
      // Auto-deduct levels are charged on channel 3, all others on channel 2.
      if (autoDeduct == 1) {
         payChannel = 3;
      } else {
         payChannel = 2;
      }
      payInfoMap.put("gearId", selectedLevel.getGearId());
      payInfoMap.put("months", selectedLevel.getMonth());
      payInfoMap.put("days", selectedLevel.getDays());
      payInfoMap.put("discount", selectedLevel.getDiscount());
      payInfoMap.put("areaId", vipBean.getAreaId());
      // The price goes through a number format (at most three decimals) and is then parsed back:
      // the format is the one Double.valueOf reads, without grouping and with a decimal point.
      NumberFormat priceFormat = NumberFormat.getNumberInstance(Locale.US);
      priceFormat.setGroupingUsed(false);
      // The format keeps at most three decimals, for example 1234.5678 gives "1234.568", which
      // Double.valueOf then reads back as 1234.568.
      String price = priceFormat.format(selectedLevel.getShowprice());
      ChargeManager.charge(view.getActivity(), NumberParser.parseInt(selectedLevel.getYwAmount()),
              Double.valueOf(price).doubleValue(), "", payChannel, payInfoMap, null, new
                      PayManager.ChargeCallback() {
                 @Override
                 public void call(Bundle bundle) {
                    // A resultCode of 0 sends message 101 to the view's handler; any other code
                    // sends 102.
                    if (bundle.getInt("resultCode") == 0) {
                       view.getHandler().sendEmptyMessage(101);
                    } else {
                       view.getHandler().sendEmptyMessage(102);
                    }
                 }
              });
   }


   public boolean isMonthVip() {
      if (vipBean == null) {
         return false;
      }
      return vipBean.getMonthStatus() == 2;
   }

   @Override
   public boolean isLoggedIn() {
      if (vipBean == null) {
         return false;
      }
      // True for status values 1, 2 or 3 and false without a bean.
      return vipBean.getHeytapVipStatus() == 1 || vipBean.getHeytapVipStatus() == 2 || vipBean
              .getHeytapVipStatus() == 3;
   }

   @Override
   public boolean isVipUser() {
      // True when monthStatus is 2 or when isLoggedIn holds.
      return isMonthVip() || isLoggedIn();
   }

   @Override
   public int getVipType() {
      if (vipBean == null) {
         return 0;
      }
      return vipBean.getSaveCoin();
   }

   @Override
   public String getBookIndex() {
      if (vipBean == null) {
         return null;
      }
      return vipBean.getAdWords();
   }

   @Override
   public long getRemainingTime() {
      return vipBean.getVipEndTime();
   }

   @Override
   public List<BookMonthlyVipBean.Icon> getIcons() {
      if (vipBean == null) {
         return null;
      }
      return vipBean.getIcons();
   }

   @Override
   public List<BookMonthlyVipBean.Gift> getGifts() {
      if (vipBean == null) {
         return null;
      }
      return vipBean.getGifts();
   }

   @Override
   public boolean isMonthlyVip() {
      List<BookMonthlyVipBean.Gift> statusList = getGifts();
      // True only with at least two gifts where the first has type 1.
      return statusList != null && statusList.size() > 1 && statusList.get(0).getType() == 1;
   }

   public boolean isContractActive() {
      if (vipBean == null) {
         return false;
      }

      // Used by getPayLevels to decide whether the auto-deduct level is removed or moved to the
      // front.
      return vipBean.getContractStatus() == 1;
   }

   @Override
   public boolean isAutoRenew() {
      if (vipBean == null) {
         return false;
      }

      return vipBean.isContractType();
   }

   @Override
   public void onRefresh() {
      // Success puts the view into loading state true, and an error sets it to false. Both are
      // logged and posted to the view's handler.
      model.fetchDailyTicket(new MonthlyVipContract.Callback2<String>() {
         @Override
         public void onSuccess(final String response) {
            Log.d("getTodayBookTicket", "s: " + response);

            view.getHandler().post(new Runnable() {
               @Override
               public void run() {
                  view.setLoading(true);
               }
            });
         }

         @Override
         public void onError(Exception e) {
            Log.d("getTodayBookTicket", "error: " + e.getMessage());

            view.getHandler().post(new Runnable() {
               @Override
               public void run() {
                  view.setLoading(false);
               }
            });
         }
      });
   }

   @Override
   public void release() {

   }
}
