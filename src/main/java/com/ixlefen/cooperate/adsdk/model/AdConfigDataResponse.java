/*
 * Gson entity for the ad config response: a code, a version, a platform list and per-position
 * strategy lists. Each PositionsBean holds strategies whose platform, priority, styles and daily
 * time window decide where an ad may come from. isAccordTimeValid checks that window against the
 * device clock. The ad and rule strings are filled through the JsonObjectToStringDeserialize
 * adapter rather than Gson's default string reading.
 */
package com.ixlefen.cooperate.adsdk.model;

import android.text.TextUtils;

import com.google.gson.annotations.JsonAdapter;
import com.qq.reader.common.gsonbean.BaseEntity;
import com.ixlefen.cooperate.adsdk.jsonadapter.JsonObjectToStringDeserialize;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

public class AdConfigDataResponse extends BaseEntity {

    private int code;
    private long version;
    private List<AdPlatfomBean> platforms;
    private List<PositionsBean> positions;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public long getVersion() {
        return version;
    }

    public void setVersion(long version) {
        this.version = version;
    }

    public List<AdPlatfomBean> getPlatforms() {
        return platforms;
    }

    public void setPlatforms(List<AdPlatfomBean> platforms) {
        this.platforms = platforms;
    }

    public List<PositionsBean> getPositions() {
        return positions;
    }

    public void setPositions(List<PositionsBean> positions) {
        this.positions = positions;
    }

    @Override
    public String toString() {
        // platforms is left out of the text.
        return "AdConfigDataResponse{" +
                "code:" + code +
                ", version:" + version +
                ", positions:" + positions +
                '}';
    }

    public static class PositionsBean extends BaseEntity implements Serializable {
        private long id;
        private List<StrategiesBean> strategies;
        private int mode;
        /**
         * AdManagerSingleton passes this string to AdRequester.loadInterstitialAd.
         */
        @JsonAdapter(JsonObjectToStringDeserialize.class)
        private String ad;

        public PositionsBean(long id, String ad, int mode, List<StrategiesBean> strategies) {
            this.id = id;
            this.ad = ad;
            this.mode = mode;
            this.strategies = strategies;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public List<StrategiesBean> getStrategies() {
            return strategies;
        }

        public void setStrategies(List<StrategiesBean> strategies) {
            this.strategies = strategies;
        }

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public String getAd() {
            return ad;
        }

        public void setAd(String ad) {
            this.ad = ad;
        }

        @Override
        public String toString() {
            return "PositionsBean{" +
                    "id=" + id +
                    ", strategies=" + strategies +
                    ", mode=" + mode +
                    ", ad=" + ad +
                    '}';
        }

        public static class StrategiesBean extends BaseEntity implements Serializable {
            private long id;
            private int pageSpan;
            /**
             * Package-private, so other classes in this package can read it without the getter.
             */
            int platform; //归属的流量管理平台
            private String posid;
            private TimeBean time;
            private List<StyleBean> styles;
            private int priority; //策略优先级
            @JsonAdapter(JsonObjectToStringDeserialize.class)
            private String rule; // 匹配规则表达式

            public long getId() {
                return id;
            }

            public void setId(long id) {
                this.id = id;
            }

            public int getPageSpan() {
                return pageSpan;
            }

            public void setPageSpan(int pageSpan) {
                this.pageSpan = pageSpan;
            }

            public int getPlatform() {
                return platform;
            }

            public void setPlatform(int platform) {
                this.platform = platform;
            }

            public String getPosid() {
                return posid;
            }

            public void setPosid(String posid) {
                this.posid = posid;
            }

            public TimeBean getTime() {
                return time;
            }

            public void setTime(TimeBean time) {
                this.time = time;
            }

            public List<StyleBean> getStyles() {
                return styles;
            }

            public void setStyles(List<StyleBean> styles) {
                this.styles = styles;
            }

            public int getPriority() {
                // A negative priority such as -3 is read as 0, while toString still prints the raw
                // field.
                return priority < 0 ? 0 : priority;
            }

            public void setPriority(int priority) {
                this.priority = priority;
            }

            public String getRule() {
                return rule;
            }

            public void setRule(String rule) {
                this.rule = rule;
            }

            @Override
            public String toString() {
                // rule is left out of the text.
                return "StrategiesBean{" +
                        "id=" + id +
                        ", pageSpan=" + pageSpan +
                        ", platform=" + platform +
                        ", posid='" + posid + '\'' +
                        ", time=" + time +
                        ", styles=" + styles +
                        ", priority=" + priority +
                        '}';
            }

            /**
             * 是否满足时间条件
             */
            public boolean isAccordTimeValid() {
                // No TimeBean, or both bounds empty, means no time limit.
                if (time == null || (TextUtils.isEmpty(time.getGreaterEqual()) && TextUtils.isEmpty(time.getLess()))) {
                    return true;
                }

                boolean validResult = true;

                // Read once so every comparison below uses the same instant.
                long currentTime = System.currentTimeMillis();
                Calendar startDate = null;
                Calendar endDate = null;
                try {
                    // Each bound is a daily clock time written as H:M:S, e.g. "22:00:00". A string
                    // that does not split into exactly three parts leaves that bound null, so it
                    // is not checked.
                    String[] startDateStr = TextUtils.isEmpty(time.getGreaterEqual()) ? new String[0] : time.getGreaterEqual().split(":");
                    if (startDateStr.length == 3) {
                        // Calendar.getInstance starts from the current date in the default time
                        // zone, so the bound becomes today at the given hour, minute and second.
                        startDate = Calendar.getInstance();
                        startDate.set(Calendar.HOUR_OF_DAY, Integer.valueOf(startDateStr[0]));
                        startDate.set(Calendar.MINUTE, Integer.valueOf(startDateStr[1]));
                        startDate.set(Calendar.SECOND, Integer.valueOf(startDateStr[2]));
                    }

                    String[] endDateStr = TextUtils.isEmpty(time.getLess()) ? new String[0] : time.getLess().split(":");
                    if (endDateStr.length == 3) {
                        endDate = Calendar.getInstance();
                        endDate.set(Calendar.HOUR_OF_DAY, Integer.valueOf(endDateStr[0]));
                        endDate.set(Calendar.MINUTE, Integer.valueOf(endDateStr[1]));
                        endDate.set(Calendar.SECOND, Integer.valueOf(endDateStr[2]));
                    }
                } catch (Exception e) {
                    // A non-numeric part throws NumberFormatException, which is caught here so the
                    // method still decides from whatever bounds were built.
                    e.printStackTrace();
                }

                // Trace for 22:00:00 to 02:00:00. At 23:30 the end moves to tomorrow's 02:00,
                // giving true. At 01:00 the start moves to yesterday's 22:00, giving true. At
                // 12:00 the start also moves back, but 12:00 is after today's 02:00, giving false.
                if (startDate != null && endDate != null) {
                    long start = startDate.getTimeInMillis();
                    // Equal bounds, such as 08:00:00 for both, take this branch and cover a whole
                    // day.
                    if (endDate.getTimeInMillis() <= startDate.getTimeInMillis()) {
                        // An end not after the start means the window crosses midnight, e.g.
                        // 22:00:00 to 02:00:00. Before today's start, the window began yesterday;
                        // otherwise it ends tomorrow.
                        if (currentTime < start) {
                            startDate.add(Calendar.DAY_OF_YEAR, -1);
                            start = startDate.getTimeInMillis();
                        } else {
                            endDate.add(Calendar.DAY_OF_YEAR, 1);
                        }
                    }
                    long end = endDate.getTimeInMillis();
                    // Both ends are inclusive: a time exactly at the start or the end is valid.
                    validResult = currentTime >= start && currentTime <= end;
                } else if (startDate != null) {
                    // Start only: valid from that time until the day ends.
                    validResult = currentTime >= startDate.getTimeInMillis();
                } else if (endDate != null) {
                    // End only: valid from midnight up to and including that time.
                    validResult = currentTime <= endDate.getTimeInMillis();
                } else {//时间条件都为空，默认可用
                    return true;
                }

                return validResult;
            }

            /**
             * greaterEqual is the start and less the end, both read by isAccordTimeValid as H:M:S
             * strings. The end is compared inclusively, despite the field name.
             */
            public static class TimeBean extends BaseEntity implements Serializable {

                private String greaterEqual;
                private String less;

                public String getGreaterEqual() {
                    return greaterEqual;
                }

                public void setGreaterEqual(String greaterEqual) {
                    this.greaterEqual = greaterEqual;
                }

                public String getLess() {
                    return less;
                }

                public void setLess(String less) {
                    this.less = less;
                }

                @Override
                public String toString() {
                    return "TimeBean{" +
                            "greaterEqual:'" + greaterEqual + '\'' +
                            ", less:'" + less + '\'' +
                            '}';
                }
            }

            public static class StyleBean extends BaseEntity implements Serializable {

                /**
                 * String keys spelled like the four style fields below.
                 */
                public static final String STYLE_ID = "id";
                public static final String STYLE_SPEC = "spec";
                public static final String STYLE_WIDTH = "width";
                public static final String STYLE_HEIGHT = "height";


                private int id;
                private int spec;
                private int width;
                private int height;

                public int getId() {
                    return id;
                }

                public void setId(int id) {
                    this.id = id;
                }

                public int getSpec() {
                    return spec;
                }

                public void setSpec(int spec) {
                    this.spec = spec;
                }

                public int getWidth() {
                    return width;
                }

                public void setWidth(int width) {
                    this.width = width;
                }

                public int getHeight() {
                    return height;
                }

                public void setHeight(int height) {
                    this.height = height;
                }

                @Override
                public String toString() {
                    return "StyleBean{" +
                            "id=" + id +
                            ", spec=" + spec +
                            ", width=" + width +
                            ", height=" + height +
                            '}';
                }
            }
        }
    }
}
