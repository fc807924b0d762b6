package com.qq.reader.common.reddot.model;

import java.util.List;

/**
 * The server's answer of the red dots (Gson): a code (0: fine) and, per red dot, its key, count,
 * time and status (1: shown).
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
