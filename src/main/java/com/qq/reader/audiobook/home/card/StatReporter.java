/*
 * Builds and sends exposure and click events for data-item cards. Overloads fill in defaults and
 * funnel down to one full-parameter method per event kind. Each full method stops when the item or
 * its data is null and uses the page name as both event name and column id. It sets each optional
 * field only when it differs from its unset marker: data id 0, item id -1, position -1, an empty
 * string or a null map. Builder and report exceptions are caught and printed, so callers never see
 * them.
 */
package com.qq.reader.audiobook.home.card;

import android.text.TextUtils;

import com.qq.reader.common.monitor.v1.ClickEvent.ClickEventBuilder;
import com.qq.reader.common.monitor.v1.ShownEvent.ShownEventBuilder;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemBean;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;

import java.net.URLEncoder;
import java.util.HashMap;

/** 卡片曝光和点击的统计上报 */
public class StatReporter {

  public static void reportExposure(
      String itemType,
      BaseDataItem<DataItemBean> dataItem,
      String moduleName,
      String bid,
      int position,
      HashMap<String, String> extendedParam,
      String pTrace) {
    if (dataItem == null) {
      return;
    }
    DataItemBean dataItemBean = dataItem.getData();
    if (dataItemBean == null) {
      return;
    }
    try {
      ShownEventBuilder builder = new ShownEventBuilder(dataItem.getPageName());
      builder.setColumnId(dataItem.getPageName());
      if (dataItemBean.getId() != 0) {
        builder.setDataId(String.valueOf(dataItemBean.getId()));
      }
      if (dataItem.getItemId() != -1) {
        builder.setCardId(String.valueOf(dataItem.getItemId()));
      }
      if (!TextUtils.isEmpty(moduleName)) {
        builder.setModuleName(moduleName);
      }

      if (!TextUtils.isEmpty(bid)) {
        builder.setBookId(bid);
      }

      if (position != -1) {
        builder.setPosition(position);
      }
      if (extendedParam != null) {
        builder.setExtraInfo(extendedParam);
      }
      // Exposure passes pTrace through unchanged, while the click path URL-encodes it.
      if (!TextUtils.isEmpty(pTrace)) {
        builder.setPTrace(pTrace);
      }
      if (!TextUtils.isEmpty(itemType)) {
        builder.setDataType(itemType);
      }
      builder.build().report();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Same as the full method with pTrace null, so no trace is set.
   */
  public static void reportExposure(
      String itemType,
      BaseDataItem<DataItemBean> dataItem,
      String moduleName,
      String bid,
      int position,
      HashMap<String, String> extendedParam) {
    reportExposure(itemType, dataItem, moduleName, bid, position, extendedParam, null);
  }

  /**
   * A non-empty string becomes a one-entry map under an empty-string key; null or empty gives a
   * null map and no extra info.
   */
  public static void reportExposure(
      String itemType,
      BaseDataItem<DataItemBean> dataItem,
      String moduleName,
      String bid,
      int position,
      String extendedParam) {
    HashMap<String, String> extendedParamMap = null;
    if (!TextUtils.isEmpty(extendedParam)) {
      extendedParamMap = new HashMap<String, String>();
      extendedParamMap.put("", extendedParam);
    }
    reportExposure(itemType, dataItem, moduleName, bid, position, extendedParamMap);
  }

  public static void reportExposure(
      String itemType,
      BaseDataItem<DataItemBean> dataItem,
      String moduleName,
      String bid,
      int position) {
    // The empty extended string turns into a null map, so extra info is skipped.
    StatReporter.reportExposure(itemType, dataItem, moduleName, bid, position, "");
  }

  public static void reportExposure(
      String itemType, BaseDataItem<DataItemBean> dataItem, String moduleName, String bid) {
    // A position of -1 leaves the position field unset.
    StatReporter.reportExposure(itemType, dataItem, moduleName, bid, -1);
  }

  public static void reportExposure(String itemType, BaseDataItem<DataItemBean> dataItem) {
    // Null module and bid fail the isEmpty checks, so neither field is set.
    StatReporter.reportExposure(itemType, dataItem, null, null);
  }

  /**
   * Reports under module "more" only when the card's title is non-empty; a null item or data
   * reports nothing.
   */
  public static void reportMoreExposure(String itemType, BaseDataItem<DataItemBean> dataItem) {

    if (dataItem == null) {
      return;
    }
    DataItemBean dataItemBean = dataItem.getData();
    if (dataItemBean == null) {
      return;
    }

    if (!TextUtils.isEmpty(dataItemBean.getTitle())) {
      StatReporter.reportExposure(itemType, dataItem, "more", null);
    }
  }

  /**
   * Click counterpart of reportMoreExposure, with the same null and title checks.
   */
  public static void reportMoreClick(String itemType, BaseDataItem<DataItemBean> dataItem) {
    if (dataItem == null) {
      return;
    }
    DataItemBean dataItemBean = dataItem.getData();
    if (dataItemBean == null) {
      return;
    }
    if (!TextUtils.isEmpty(dataItemBean.getTitle())) {
      StatReporter.reportClick(itemType, dataItem, "more", null);
    }
  }

  public static void reportClick(
      String itemType,
      BaseDataItem<DataItemBean> dataItem,
      String moduleName,
      String bid,
      int position,
      HashMap<String, String> extendedParam,
      String pTrace) {
    if (dataItem == null) {
      return;
    }
    DataItemBean dataItemBean = dataItem.getData();
    if (dataItemBean == null) {
      return;
    }
    try {
      ClickEventBuilder builder = new ClickEventBuilder(dataItem.getPageName());
      if (dataItemBean.getId() != 0) {
        builder.setDataId(String.valueOf(dataItemBean.getId()));
      }
      builder.setColumnId(dataItem.getPageName());
      if (dataItem.getItemId() != -1) {
        builder.setCardId(String.valueOf(dataItem.getItemId()));
      }
      if (!TextUtils.isEmpty(moduleName)) {
        builder.setModuleName(moduleName);
      }
      if (!TextUtils.isEmpty(bid)) {
        builder.setBookId(bid);
      }
      if (position != -1) {
        builder.setPosition(position);
      }
      if (extendedParam != null) {
        builder.setExtraInfo(extendedParam);
      }
      if (!TextUtils.isEmpty(pTrace)) {
        // Only click events encode pTrace. The one-argument URLEncoder.encode uses the platform
        // default charset.
        builder.setPTrace(URLEncoder.encode(pTrace));
      }
      if (!TextUtils.isEmpty(itemType)) {
        builder.setDataType(itemType);
      }
      builder.build().report();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Wraps the string the same way as the exposure overload, but calls the full method directly
   * with a null pTrace.
   */
  public static void reportClick(
      String itemType,
      BaseDataItem<DataItemBean> dataItem,
      String moduleName,
      String bid,
      int position,
      String extendedParam) {
    HashMap<String, String> extendedParamMap = null;
    if (!TextUtils.isEmpty(extendedParam)) {
      extendedParamMap = new HashMap<String, String>();
      extendedParamMap.put("", extendedParam);
    }
    reportClick(itemType, dataItem, moduleName, bid, position, extendedParamMap, null);
  }

  public static void reportClick(
      String itemType,
      BaseDataItem<DataItemBean> dataItem,
      String moduleName,
      String bid,
      int position) {
    StatReporter.reportClick(itemType, dataItem, moduleName, bid, position, "");
  }

  public static void reportClick(
      String itemType, BaseDataItem<DataItemBean> dataItem, String moduleName, String bid) {
    // Leaves the position unset with -1 and, through the chained overloads, passes no extra info.
    StatReporter.reportClick(itemType, dataItem, moduleName, bid, -1);
  }
}
