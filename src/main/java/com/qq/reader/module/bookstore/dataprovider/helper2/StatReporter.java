package com.qq.reader.module.bookstore.dataprovider.helper2;

import android.text.TextUtils;

import com.qq.reader.common.monitor.v1.ClickEvent;
import com.qq.reader.common.monitor.v1.ShownEvent;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemBean;
import com.qq.reader.entity.bookstore.dataprovider.bean.DataItemElement;
import com.qq.reader.module.bookstore.dataprovider.BaseDataItem;

import java.net.URLEncoder;
import java.util.HashMap;

/**
 * 事件上报管理器
 * 统一管理所有事件上报逻辑
 */
public class StatReporter {

    // ==================== 基础事件上报方法 ====================

    /**
     * 上报展现事件（最完整版本）
     * 
     * @param cli            自定义标识
     * @param dataItem       数据项
     * @param itemType       元素类型
     * @param itemId         元素ID
     * @param exposureId     曝光位置，-1表示不设置
     * @param keyValues      键值对
     * @param algInfo        算法信息，为空时取对应位置元素的算法信息
     */
    public static void reportEvent(String cli, BaseDataItem<DataItemBean> dataItem, String itemType, String itemId, int exposureId, HashMap<String, String> keyValues,String algInfo) {
        if (dataItem == null) {
            return;
        }

        DataItemBean itemBean = dataItem.getData();

        if (itemBean == null){
            return;
        }

        try {
            ShownEvent.ShownEventBuilder builder = new ShownEvent.ShownEventBuilder(dataItem.getPageName())
                    .setColumnId(dataItem.getPageName())
                    .setCardId(String.valueOf(itemBean.getId()));

            // 设置可选参数
            if (dataItem.getItemId() != -1) {
                builder.setStatId(dataItem.getItemId());
            }
            if (!TextUtils.isEmpty(itemType)) {
                builder.setDataType(itemType);
            }
            if (!TextUtils.isEmpty(itemId)) {
                builder.setDataId(itemId);
            }
            if (exposureId != -1) {
                builder.setPosition(exposureId);
            }
            if (keyValues != null){
                builder.setExtraInfo(keyValues);
            }


            if(!TextUtils.isEmpty(algInfo)){
                builder.setAlgInfo(algInfo);
            }else if(itemBean.getElements()!=null&&exposureId!=-1&&itemBean.getElements().get(exposureId)!=null&&itemBean.getElements().get(exposureId).getStatParams()!=null&&!TextUtils.isEmpty(itemBean.getElements().get(exposureId).getStatParams().getAlg_info())){
                builder.setAlgInfo(itemBean.getElements().get(exposureId).getStatParams().getAlg_info());
            }
            if(!TextUtils.isEmpty(cli)){
                builder.setCli(cli);
            }
            // Any failure while building or reporting is logged and swallowed so tracking never
            // breaks the UI.
            builder.build().report();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上报展现事件
     *
     * @param cli            自定义标识
     * @param dataItem       数据项
     * @param itemType       元素类型
     * @param itemId         元素ID
     * @param exposureId     曝光位置
     * @param keyValues      键值对
     */
    public static void reportEvent(String cli, BaseDataItem<DataItemBean> dataItem, String itemType, String itemId, int exposureId, HashMap<String, String> keyValues){
        reportEvent(cli,dataItem,itemType,itemId,exposureId,keyValues,null);
    }

    /**
     * 上报展现事件
     *
     * @param cli            自定义标识
     * @param dataItem       数据项
     * @param itemType       元素类型
     * @param itemId         元素ID
     * @param exposureId     曝光位置
     * @param algInfo        非空时作为ext1上报
     */
    public static void reportEvent(String cli, BaseDataItem<DataItemBean> dataItem, String itemType, String itemId, int exposureId, String algInfo){
        HashMap<String,String> itemInfo = null;
        if(!TextUtils.isEmpty(algInfo)){
            itemInfo = new HashMap<>();
            itemInfo.put("ext1",algInfo);
        }
        reportEvent(cli,dataItem,itemType,itemId,exposureId,itemInfo);
    }

    /**
     * 上报展现事件
     *
     * @param cli            自定义标识
     * @param dataItem       数据项
     * @param itemType       元素类型
     * @param itemId         元素ID
     * @param exposureId     曝光位置
     */
    public static void reportEvent(String cli, BaseDataItem<DataItemBean> dataItem, String itemType, String itemId, int exposureId){
        // An empty algInfo adds no ext1 map, so extra info stays unset.
        reportEvent(cli,dataItem,itemType,itemId,exposureId,"");
    }

    /**
     * 上报展现事件
     */
    public static void reportEvent(BaseDataItem<DataItemBean> dataItem, String itemType, String itemId, int exposureId) {
        reportEvent("",dataItem, itemType, itemId, exposureId, "");
    }
    /**
     * 上报展现事件
     */
    public static void reportEvent(String cli, BaseDataItem<DataItemBean> dataItem, String itemType, String itemId) {
        reportEvent(cli,dataItem, itemType, itemId, -1);
    }
    /**
     * 上报展现事件
     */
    public static void reportEvent(BaseDataItem<DataItemBean> dataItem, String itemType, String itemId) {
        reportEvent("",dataItem, itemType, itemId, -1);
    }

    /**
     * 上报展现事件
     */
    public static void reportEvent(String cli, BaseDataItem<DataItemBean> dataItem) {
        // itemType and itemId are null here, so only card-level fields and position -1 are
        // reported.
        reportEvent(cli,dataItem, null,null);
    }
    /**
     * 上报展现事件
     */
    public static void reportEvent(BaseDataItem<DataItemBean> dataItem) {
        reportEvent("",dataItem);
    }

    /**
     * 标题不为空时上报"更多"展现事件
     */
    public static void reportMore(String cli, BaseDataItem<DataItemBean> dataItem) {
        if (dataItem == null) {
            return;
        }

        DataItemBean itemBean = dataItem.getData();

        if (itemBean == null){
            return;
        }
        if (!TextUtils.isEmpty(itemBean.getTitle())) {
            // "more" is shown only when a title exists, matching bindTitleAndMore, which hides the
            // title block otherwise.
            reportEvent(cli,dataItem, "more", null);
        }
    }
    /**
     * 标题不为空时上报"更多"展现事件
     */
    public static void reportMore(BaseDataItem<DataItemBean> dataItem) {
        reportMore("",dataItem);
    }

    // ==================== 专用事件上报方法 ====================

    /**
     * 标题不为空时上报"更多"点击事件
     * 
     * @param cli        自定义标识
     * @param dataItem    数据项
     */
    public static void reportMoreEvent(String cli, BaseDataItem<DataItemBean> dataItem) {
        if (dataItem == null) {
            return;
        }
        DataItemBean itemBean = dataItem.getData();
        if (itemBean == null){
            return;
        }
        // 检查title不为空时才发送更多事件
        if (!TextUtils.isEmpty(itemBean.getTitle())) {
            reportClick(cli,dataItem,"more",null,"");
        }
    }

    /**
     * 上报点击事件（完整版本）
     * 
     * @param cli              自定义标识
     * @param dataItem         数据项
     * @param itemType         元素类型
     * @param itemId           元素ID
     * @param exposureId       曝光位置，-1表示不设置
     * @param keyValues        键值对
     * @param algInfo          算法信息，非空时URL编码后上报，为空时取对应位置元素的算法信息
     */
    public static void reportClick(String cli, BaseDataItem<DataItemBean> dataItem, String itemType, String itemId, int exposureId, HashMap<String,String> keyValues,String algInfo) {
        if (dataItem == null) {
            return;
        }

        DataItemBean itemBean = dataItem.getData();

        if (itemBean == null){
            return;
        }

        try {
            ClickEvent.ClickEventBuilder builder = new ClickEvent.ClickEventBuilder(dataItem.getPageName())
                    .setCardId(String.valueOf(itemBean.getId()))
                    .setColumnId(dataItem.getPageName());

            // 设置可选参数
            if (dataItem.getItemId() != -1) {
                builder.setStatId(dataItem.getItemId());
            }
            if (!TextUtils.isEmpty(itemType)) {
                builder.setDataType(itemType);
            }
            if (!TextUtils.isEmpty(itemId)) {
                builder.setDataId(String.valueOf(itemId));
            }
            if (exposureId != -1) {
                builder.setPosition(exposureId);
            }
            if (keyValues != null){
                builder.setExtraInfo(keyValues);
            }
            if(!TextUtils.isEmpty(algInfo)){
                // Unlike the exposure report, an explicit algInfo is URL-encoded here, while the
                // element fallback below is sent as-is.
                builder.setAlgInfo(URLEncoder.encode(algInfo));
            }else if(itemBean.getElements()!=null&&exposureId!=-1&&itemBean.getElements().get(exposureId)!=null&&itemBean.getElements().get(exposureId).getStatParams()!=null&&!TextUtils.isEmpty(itemBean.getElements().get(exposureId).getStatParams().getAlg_info())){
                builder.setAlgInfo(itemBean.getElements().get(exposureId).getStatParams().getAlg_info());
            }

            if(!TextUtils.isEmpty(cli)){
                builder.setCli(cli);
            }
            builder.build().report();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 上报点击事件
     *
     * @param cli              自定义标识
     * @param dataItem         数据项
     * @param itemType         元素类型
     * @param itemId           元素ID
     * @param exposureId       曝光位置
     * @param algInfo          非空时作为ext1上报
     * @param pushId           algInfo非空时作为push_id上报
     */
    public static void reportClick(String cli, BaseDataItem<DataItemBean> dataItem, String itemType, String itemId, int exposureId, String algInfo,String pushId) {
        HashMap<String,String> keyValues = null;
        if(!TextUtils.isEmpty(algInfo)){
            keyValues = new HashMap<>();
            keyValues.put("ext1", algInfo);
            // push_id is put even if pushId is null; the final algInfo is null so alg info comes
            // from the element fallback.
            keyValues.put("push_id",pushId);
        }
        reportClick(cli,dataItem,itemType,itemId,exposureId,keyValues,null);
    }


    /**
     * 上报点击事件
     *
     * @param cli              自定义标识
     * @param dataItem         数据项
     * @param itemType         元素类型
     * @param itemId           元素ID
     * @param exposureId       曝光位置
     * @param algInfo          附加参数
     */
    public static void reportClick(String cli, BaseDataItem<DataItemBean> dataItem, String itemType, String itemId, int exposureId,String algInfo) {
        // The given algInfo is passed in the algInfo slot with an empty pushId, so it is reported
        // as ext1 only when algInfo is non-empty.
        reportClick(cli,dataItem,itemType,itemId,exposureId,algInfo,"");
    }

    /**
     * 上报点击事件
     *
     * @param cli              自定义标识
     * @param dataItem         数据项
     * @param itemType         元素类型
     * @param itemId           元素ID
     * @param algInfo          附加参数
     */
    public static void reportClick(String cli, BaseDataItem<DataItemBean> dataItem, String itemType, String itemId, String algInfo) {
        reportClick(cli,dataItem,itemType,itemId,-1,algInfo);
    }

    public static void reportClick(BaseDataItem<DataItemBean> dataItem, String itemType, String itemId, String algInfo) {
        reportClick("",dataItem,itemType,itemId,algInfo);
    }
    public static void reportClick(BaseDataItem<DataItemBean> dataItem, String itemType, String itemId, int exposureId,String algInfo) {
        reportClick("",dataItem,itemType,itemId,exposureId,algInfo);
    }
}
