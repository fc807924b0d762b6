package com.qq.reader.common.reddot.model;

import java.util.List;

/**
 * The answer of the discovery red-dot query, read with Gson: code 0 and one item per dot key
 * (id, count, time in seconds, status 1 = show).
 */
public class ReddotResponse {
    private int code;
    private List<ReddotResponseItem> data;

    public int getCode() {
        return code;
    }

    public List<ReddotResponseItem> getData() {
        return data;
    }

    public static class ReddotResponseItem {
        private String id;
        private String count;
        private String time;
        private String status;

        public String getId() {
            return id;
        }

        public String getCount() {
            return count;
        }

        public String getTime() {
            return time;
        }

        public String getStatus() {
            return status;
        }
    }
}
