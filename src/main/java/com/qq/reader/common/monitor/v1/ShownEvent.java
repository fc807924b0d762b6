/*
 * Builds monitor events of type "shown", keyed by a page name or a StatPageInfo. As with clicks,
 * the private constructor means a ShownEvent can only come from ShownEventBuilder.build or
 * buildEvent.
 */
package com.qq.reader.common.monitor.v1;

public class ShownEvent extends MonitorEvent {

    public static class ShownEventBuilder extends MonitorEventBuilder<ShownEventBuilder> {

        @Override
        public MonitorEvent buildEvent() {
            return build();
        }

        public ShownEventBuilder(String pageName) {
            super("shown", pageName);
        }

        public ShownEventBuilder(StatPageInfo pageInfo) {
            super("shown", pageInfo);
        }

        public ShownEvent build() {
            return new ShownEvent(this);
        }

    }

    private ShownEvent(MonitorEventBuilder<?> builder) {
        super(builder);
    }
}
