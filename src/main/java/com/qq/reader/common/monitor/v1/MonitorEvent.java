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

    protected MonitorEvent(MonitorEventBuilder<?> builder) {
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
        private String extInfo;
        private String pushId;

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

        /** Extra info the page was opened with (a push's data). */
        public void setExtInfo(String extInfo) {
            this.extInfo = extInfo;
        }

        public String getExtInfo() {
            return extInfo;
        }

        /** The id of the push that opened the page. */
        public void setPushId(String pushId) {
            this.pushId = pushId;
        }

        public String getPushId() {
            return pushId;
        }
    }

    /** B is the concrete builder, so that a chain of setters ends in its own build(). */
    public static class MonitorEventBuilder<B extends MonitorEventBuilder<B>> {
        private final String type;
        private final Map<String, String> params = new HashMap<String, String>();

        /** A builder of an element's parameters (its id, position, ...), handed to an event's builder by setItemBuilder. */
        public MonitorEventBuilder() {
            this.type = null;
        }

        protected MonitorEventBuilder(String type, String pageName) {
            this.type = type;
            put("page", pageName);
        }

        protected MonitorEventBuilder(String type, StatPageInfo pageInfo) {
            this.type = type;
            if (pageInfo != null) {
                put("page", pageInfo.getPageName());
                put("pageid", pageInfo.getPageId());
                put("ext", pageInfo.getExtInfo());
                put("push_id", pageInfo.getPushId());
            }
        }

        private B put(String key, String value) {
            if (value != null) {
                params.put(key, value);
            } else {
                params.remove(key);
            }
            return self();
        }

        @SuppressWarnings("unchecked")
        private B self() {
            return (B) this;
        }

        public MonitorEvent buildEvent() {
            return new MonitorEvent(this);
        }

        /** The parameters of the element the event concerns, from its own builder. */
        public B setItemBuilder(MonitorEventBuilder<?> itemBuilder) {
            if (itemBuilder != null) {
                params.putAll(itemBuilder.params);
            }
            return self();
        }

        /** When the element's column was shown, in milliseconds. */
        public B setColumnDis(long columnDis) {
            return put("coldis", String.valueOf(columnDis));
        }

        public B setPageName(String pageName) {
            return put("page", pageName);
        }

        public B setColumnId(String columnId) {
            return put("colid", columnId);
        }

        public B setPositionId(String positionId) {
            return put("positionid", positionId);
        }

        public B setDataType(String dataType) {
            return put("datatype", dataType);
        }

        public B setDataId(String dataId) {
            return put("dataid", dataId);
        }

        /** The id of a data type code, keyed as ParamKeys names it. */
        public B setDataId(int typeCode, String dataId) {
            return put(ParamKeys.keyForType(typeCode), dataId);
        }

        public B setBookId(String bookId) {
            return put("bid", bookId);
        }

        public B setEventId(String eventId) {
            return put("eventid", eventId);
        }

        public B setStatParams(String statParams) {
            return put("stat_params", statParams);
        }

        public B setExtra(String extra) {
            return put("ext", extra);
        }

        public B putExtra(String key, String value) {
            return put(key, value);
        }

        public B setAction(String action) {
            return put("action", action);
        }

        public B setContent(String content) {
            return put("content", content);
        }

        public B setTarget(String target) {
            return put("target", target);
        }

        /** The id of the card (data item) the event concerns. */
        public B setCardId(String cardId) {
            return put("cardid", cardId);
        }

        /** The statistics id of the item. */
        public B setStatId(long statId) {
            return put("statid", String.valueOf(statId));
        }

        public B setStatId(String statId) {
            return put("statid", statId);
        }

        /** When the event happened, in milliseconds. */
        public B setTime(long time) {
            return put("time", String.valueOf(time));
        }

        /** The same, under the name some screens call. */
        public B setEventTime(long time) {
            return setTime(time);
        }

        /** The index of the element in its card or list. */
        public B setPosition(int position) {
            return put("position", String.valueOf(position));
        }

        /** More parameters, each under its own key. */
        public B setExtraInfo(Map<String, String> extraInfo) {
            if (extraInfo != null) {
                for (Map.Entry<String, String> entry : extraInfo.entrySet()) {
                    put(entry.getKey(), entry.getValue());
                }
            }
            return self();
        }

        /** The recommendation algorithm's info on the element. */
        public B setAlgInfo(String algInfo) {
            return put("alg_info", algInfo);
        }

        /** The code of the spot in the page (J_032, ...). */
        public B setCli(String cli) {
            return put("cli", cli);
        }

        /** The id of the push that opened the page. */
        public B setPushId(String pushId) {
            return put("push_id", pushId);
        }

        /** The id of the channel (action) the event happens in. */
        public B setActionId(String actionId) {
            return put("actionid", actionId);
        }

        public B setModuleName(String moduleName) {
            return put("module", moduleName);
        }

        /** The trace id of the recommendation that made the element. */
        public B setPTrace(String pTrace) {
            return put("ptrace", pTrace);
        }

        /** The ad slot's tag id of the ad the event concerns. */
        public B setTagId(String tagId) {
            return put("tagid", tagId);
        }

        public B setCategoryId(String categoryId) {
            return put("categoryid", categoryId);
        }

        public B setExtInfo(String extInfo) {
            return put("ext", extInfo);
        }

        /** The event of this builder's type. */
        public MonitorEvent build() {
            return buildEvent();
        }

        /** The builder's defaults are those its constructor set; it goes on as it is. */
        public B withDefaults() {
            return self();
        }
    }
}
