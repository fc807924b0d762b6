package com.qq.reader.common.monitor.v1;

import com.qq.reader.common.monitor.UserActionReporter;

import java.util.HashMap;
import java.util.Map;

/**
 * A statistics event of one type ("clicked", "shown") on a page, with what it concerns (column,
 * position, data type and id) and free extras. report sends it as the user action
 * "event_" + type.
 */
public class MonitorEvent {

    private final String type;
    private final Map<String, String> params;

    protected MonitorEvent(MonitorEventBuilder builder) {
        this.type = builder.type;
        this.params = new HashMap<String, String>(builder.params);
    }

    public String getType() {
        return type;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void report() {
        UserActionReporter.onUserAction("event_" + type, new HashMap<String, String>(params));
    }

    /**
     * The page an event happens on: its name and, for pages of one item, that item's id.
     */
    public static class StatPageInfo {
        private final String pageName;
        private final String pageId;

        public StatPageInfo(String pageName) {
            this(pageName, null);
        }

        public StatPageInfo(String pageName, String pageId) {
            this.pageName = pageName;
            this.pageId = pageId;
        }

        public String getPageName() {
            return pageName;
        }

        public String getPageId() {
            return pageId;
        }
    }

    public abstract static class MonitorEventBuilder {
        private final String type;
        private final Map<String, String> params = new HashMap<String, String>();

        protected MonitorEventBuilder(String type, String pageName) {
            this.type = type;
            put("page", pageName);
        }

        protected MonitorEventBuilder(String type, StatPageInfo pageInfo) {
            this.type = type;
            if (pageInfo != null) {
                put("page", pageInfo.getPageName());
                put("pageid", pageInfo.getPageId());
            }
        }

        private MonitorEventBuilder put(String key, String value) {
            if (value != null) {
                params.put(key, value);
            } else {
                params.remove(key);
            }
            return this;
        }

        public abstract MonitorEvent buildEvent();

        public MonitorEventBuilder setPageName(String pageName) {
            return put("page", pageName);
        }

        public MonitorEventBuilder setColumnId(String columnId) {
            return put("colid", columnId);
        }

        public MonitorEventBuilder setPositionId(String positionId) {
            return put("positionid", positionId);
        }

        public MonitorEventBuilder setDataType(String dataType) {
            return put("datatype", dataType);
        }

        public MonitorEventBuilder setDataId(String dataId) {
            return put("dataid", dataId);
        }

        /** The id of a data type code, keyed as ParamKeys names it. */
        public MonitorEventBuilder setDataId(int typeCode, String dataId) {
            return put(ParamKeys.keyForType(typeCode), dataId);
        }

        public MonitorEventBuilder setBookId(String bookId) {
            return put("bid", bookId);
        }

        public MonitorEventBuilder setEventId(String eventId) {
            return put("eventid", eventId);
        }

        public MonitorEventBuilder setStatParams(String statParams) {
            return put("stat_params", statParams);
        }

        public MonitorEventBuilder setExtra(String extra) {
            return put("ext", extra);
        }

        public MonitorEventBuilder putExtra(String key, String value) {
            return put(key, value);
        }

        public MonitorEventBuilder setAction(String action) {
            return put("action", action);
        }

        public MonitorEventBuilder setContent(String content) {
            return put("content", content);
        }

        public MonitorEventBuilder setTarget(String target) {
            return put("target", target);
        }

        /** The place of the item in its list, counted from 0. */
        public MonitorEventBuilder setPosition(int position) {
            return put("position", String.valueOf(position));
        }

        /** The push message the user came from. */
        public MonitorEventBuilder setPushId(String pushId) {
            return put("pushid", pushId);
        }

        public MonitorEventBuilder setCategoryId(String categoryId) {
            return put("categoryid", categoryId);
        }

        public MonitorEventBuilder setExtInfo(String extInfo) {
            return put("ext", extInfo);
        }

        /** The event of this builder's type. */
        public MonitorEvent build() {
            return buildEvent();
        }

        /** The builder's defaults are those its constructor set; it goes on as it is. */
        public MonitorEventBuilder withDefaults() {
            return this;
        }
    }
}
