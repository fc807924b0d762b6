/*
 * Groups the monthly VIP screen's view, presenter and data source interfaces with a generic result
 * callback. The view shows data, loading state and toasts. The presenter drives loading, tab and
 * pay-level changes and exposes membership state. The data source fetches data and reports results
 * through Callback2.
 */
package com.qq.reader.module.monthlyvip;

import android.app.Activity;

import com.qq.reader.common.bean.BookMonthlyVipBean;
import com.qq.reader.core.utils.PresenterContract;

import java.util.List;

public class MonthlyVipContract {
    interface VipView extends PresenterContract.PresenterHost {
        void showMonthlyVip(BookMonthlyVipBean data);

        void setLoading(boolean loading);

        Activity getActivity();

        void showToast(String msg);

    }

    /**
     * This Callback2 is PresenterContract's type, not the nested generic Callback2 that the data
     * source uses.
     */
    interface VipPresenter extends PresenterContract.Callback2 {

        void loadData();

        void onTabChanged(int index);

        void onPayLevelChanged(int index);

        boolean isLoggedIn();

        boolean isVipUser();

        int getVipType();

        String getBookIndex();

        long getRemainingTime();

        List<BookMonthlyVipBean.Icon> getIcons();

        List<BookMonthlyVipBean.Gift> getGifts();

        boolean isMonthlyVip();

        boolean isAutoRenew();

        void refreshUserInfo();

        int getPayLevel();

        BookMonthlyVipBean.PayLevelBean getCurrentPayLevel();

        BookMonthlyVipBean.PayLevelBean getNextPayLevel();

        void showLoading();

        int getStatus();

        List<BookMonthlyVipBean.PayLevelBean> getPayLevels();

        void onLogin();

        void onLoginSuccess();

        boolean isLoginRequired();

        void onRefresh();
    }

    interface VipDataSource {

        void fetchMonthlyVip(Callback2<BookMonthlyVipBean> callback);

        void fetchDailyTicket(Callback2<String> callback);
    }

    /**
     * VipDataSourceImpl reports each received response or connection error through exactly one of
     * these two methods.
     */
    public interface Callback2<T> {
        void onSuccess(T data);

        void onError(Exception e);
    }
}
