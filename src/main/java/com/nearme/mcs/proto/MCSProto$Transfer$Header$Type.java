/*
 * Lists five header type codes whose wire numbers equal their declaration order from 0 to 4.
 * valueOf(int) turns a wire number back into a constant, getNumber gives the number back, and
 * internalGetValueMap supplies the lookup map that protobuf uses.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.Internal;

public enum MCSProto$Transfer$Header$Type implements Internal.EnumLite {
    TYPE_RECESSION_STRATEGY(0, 0),
    TYPE_PULL_MESSAGE(1, 1),
    TYPE_REPORT_STATISTICS(2, 2),
    TYPE_REPORT_APP_INFO(3, 3),
    TYPE_REPORT_EXP_LOG(4, 4);
    
    public static final int TYPE_PULL_MESSAGE_VALUE = 1;
    public static final int TYPE_RECESSION_STRATEGY_VALUE = 0;
    public static final int TYPE_REPORT_APP_INFO_VALUE = 3;
    public static final int TYPE_REPORT_EXP_LOG_VALUE = 4;
    public static final int TYPE_REPORT_STATISTICS_VALUE = 2;
    private static Internal.EnumLiteMap internalValueMap = new HeaderTypeValueMap();
    private final int value;

    /**
     * The index argument is ignored, and only value2 is stored as the wire number.
     */
    private MCSProto$Transfer$Header$Type(int index, int value2) {
        this.value = value2;
    }

    public static Internal.EnumLiteMap internalGetValueMap() {
        return internalValueMap;
    }

    /**
     * Returns null for any number outside 0 to 4, so callers must handle unknown types arriving
     * from the wire.
     */
    public static MCSProto$Transfer$Header$Type valueOf(int value2) {
        switch (value2) {
            case 0:
                return TYPE_RECESSION_STRATEGY;
            case 1:
                return TYPE_PULL_MESSAGE;
            case 2:
                return TYPE_REPORT_STATISTICS;
            case 3:
                return TYPE_REPORT_APP_INFO;
            case 4:
                return TYPE_REPORT_EXP_LOG;
            default:
                return null;
        }
    }

    @Override
    public final int getNumber() {
        return this.value;
    }
}
