/*
 * Writes ad-strategy diagnostics to the xlog log under TAG_AdManager or under a tag the caller
 * gives. logStrategyList prints the platform, time and priority of each strategy for the current
 * position. logSelectedStrategy and logWithTag print the chosen strategy's position, platform and
 * posId with an HH:mm:ss timestamp. Each method except logFailure catches any exception it throws
 * and prints the stack trace instead.
 */
package com.ixlefen.cooperate.adsdk.util;

import com.tencent.mars.xlog.Log;
import com.ixlefen.cooperate.adsdk.model.AdConfigDataResponse;
import com.ixlefen.cooperate.adsdk.model.AdSelectStrategyBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class AdLogger {
    public static void logStrategyList(String message, AdSelectStrategyBean adSelectStrategyBean) {
        // Needs both a position and a selected strategy; otherwise one fixed line is logged and
        // nothing more.
        if (!StrategySelector.isStrategyValid(adSelectStrategyBean)) {
            Log.i("TAG_AdManager", "没有可选择的策略!!!!!!!!!!");
            return;
        }
        try {
            StringBuilder sb = new StringBuilder();
            // Each strategy becomes a line of the form {platform:P,time:T,prirority:N}、 written
            // after a newline.
            List<AdConfigDataResponse.PositionsBean.StrategiesBean> strategies = adSelectStrategyBean.getPositionsBean().getStrategies();
            for (AdConfigDataResponse.PositionsBean.StrategiesBean strategiesBean : strategies) {
                sb.append("\n");
                sb.append("{platform:");
                sb.append(strategiesBean.getPlatform());
                sb.append(",");
                sb.append("time:");
                sb.append(strategiesBean.getTime());
                sb.append(",");
                sb.append("prirority:");
                sb.append(strategiesBean.getPriority());
                sb.append("}、");
            }
            // Mode 0 is labelled serial, and any other value is labelled parallel.
            String requestMode = adSelectStrategyBean.getPositionsBean().getMode() == 0 ? "串行" : "并行";
            // The dashed line separates one position's dump from the next one in the log.
            Log.i("TAG_AdManager", "--------------------------------------------------------------------------------------------------------------------------------------");
            Log.i("TAG_AdManager", message + "，当前position=" + adSelectStrategyBean.getPositionsBean().getId() + "，请求方式=" + requestMode + "，权重比例=" + sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logSelectedStrategy(String message, AdSelectStrategyBean adSelectStrategyBean) {
        try {
            // A formatter is created on each call, so no SimpleDateFormat instance is shared
            // between threads.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            String positionId = "null";
            String platform = positionId;
            // All three fields start as the text null and keep that value unless a strategy is
            // selected.
            String posId = platform;
            if (adSelectStrategyBean != null && adSelectStrategyBean.getSelectedStrategy() != null) {
                positionId = adSelectStrategyBean.getPositionsBean().getId() + "";
                platform = adSelectStrategyBean.getSelectedStrategy().getPlatform() + "";
                posId = adSelectStrategyBean.getSelectedStrategy().getPosid() + "";
            }
            Log.i("TAG_AdManager", message + "，当前position=" + positionId + "，当前选中策略platform=" + platform + "，posId=" + posId + "，time=" + simpleDateFormat.format(new Date()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The only method here without a try block; it just adds a failure prefix to the message.
     */
    public static void logFailure(String message) {
        Log.i("TAG_AdManager", "失败：" + message);
    }

    /**
     * Gives the same output as logSelectedStrategy but under the caller's tag, so one flow can be
     * filtered on its own.
     */
    public static void logWithTag(String tag, String message, AdSelectStrategyBean adSelectStrategyBean) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
            String positionId = "null";
            String platform = "null";
            String posId = "null";
            if (adSelectStrategyBean != null && adSelectStrategyBean.getSelectedStrategy() != null) {
                platform = String.valueOf(adSelectStrategyBean.getSelectedStrategy().getPlatform());
                positionId = String.valueOf(adSelectStrategyBean.getPositionsBean().getId());
                posId = "" + adSelectStrategyBean.getSelectedStrategy().getPosid();
            }
            Log.i(tag, message + "，当前position=" + positionId + "，当前选中策略platform=" + platform + "，posId=" + posId + "，time=" + simpleDateFormat.format(new Date()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
