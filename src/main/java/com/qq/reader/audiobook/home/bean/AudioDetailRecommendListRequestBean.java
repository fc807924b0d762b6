package com.qq.reader.audiobook.home.bean;

import com.qq.reader.module.bookstore.dataprovider.bean.BaseProviderRequestBean;

/**
 * Request for the books recommended beside one audiobook (media/recommendcolumn/?adid=).
 */
public class AudioDetailRecommendListRequestBean extends BaseProviderRequestBean {

    public String adid;
}
