/*
 * Builds monitor events of type "clicked", keyed by a page name or a StatPageInfo. Both buildEvent
 * and build create the event through the private constructor, so a ClickEvent can only be made by
 * its builder.
 */
package com.qq.reader.common.monitor.v1;

public class ClickEvent extends MonitorEvent {

    public static class ClickEventBuilder extends MonitorEventBuilder<ClickEventBuilder> {

        @Override
        public MonitorEvent buildEvent() {
            return build();
        }

        public ClickEventBuilder(String pageName) {
            super("clicked", pageName);
        }

        public ClickEventBuilder(StatPageInfo pageInfo) {
            super("clicked", pageInfo);
        }

        public ClickEvent build() {
            return new ClickEvent(this);
        }

    }

    private ClickEvent(MonitorEventBuilder<?> builder) {
        super(builder);
    }
}
