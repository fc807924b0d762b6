package com.qq.reader.common.reddot.model;

import java.util.List;

/**
 * Answer of the red-dot query (DiscoveryReddotTask): code 0 on success and one item per dot,
 * each with its key, the count to show, the server time in seconds and status 1 (show) or 0.
 * Count, time and status arrive as strings and are parsed by the reader.
 */
public class ReddotResponse {
    private int code;
    private String msg;
    private List<ReddotResponseItem> data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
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
