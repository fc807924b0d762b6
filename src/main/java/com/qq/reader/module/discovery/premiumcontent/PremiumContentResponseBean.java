package com.qq.reader.module.discovery.premiumcontent;

import com.qq.reader.common.gsonbean.BaseEntity;
import com.qq.reader.module.bookstore.dataprovider.bean.BaseProviderResponseBean;

import java.util.List;

/**
 * The server's answer for a page of premium-content articles (readflow/articles): its body holds
 * the articles, the kind of the list (20001 or 20002), how many there are, the picture of the
 * list's head, and the page stamp of the next page (1: no more).
 */
public class PremiumContentResponseBean extends BaseProviderResponseBean {
    private BodyBean body;

    public BodyBean getBody() {
        return body;
    }

    public static class BodyBean extends BaseEntity {
        private int type;
        private int total;
        private int pagestamp;
        private String titlebarUrl;
        private List<PremiumContentBean> articleList;

        public int getType() {
            return type;
        }

        public int getTotal() {
            return total;
        }

        public int getPagestamp() {
            return pagestamp;
        }

        public String getTitlebarUrl() {
            return titlebarUrl;
        }

        public List<PremiumContentBean> getArticleList() {
            return articleList;
        }
    }
}
