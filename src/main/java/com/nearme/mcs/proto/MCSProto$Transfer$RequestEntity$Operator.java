/*
 * Maps the four operator codes carried in a request to enum constants and back, in protobuf-lite
 * enum form. valueOf(int) resolves a wire number, and getNumber returns the number stored at
 * construction.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.Internal;

public enum MCSProto$Transfer$RequestEntity$Operator implements Internal.EnumLite {
    /**
     * The second constructor argument is the wire number. The first argument is not kept.
     */
    MOBILE_OPERATOR(0, 0), UNICOM_OPERATOR(1, 1), TELECOM_OPERATOR(2, 2), UNKNOWN_OPERATOR(3, 3);


    public static final int MOBILE_OPERATOR_VALUE = 0;
    public static final int TELECOM_OPERATOR_VALUE = 2;
    public static final int UNICOM_OPERATOR_VALUE = 1;
    public static final int UNKNOWN_OPERATOR_VALUE = 3;
    /**
     * Lookup map handed to the protobuf runtime through internalGetValueMap.
     */
    private static Internal.EnumLiteMap internalValueMap = new getProgressDelay();
    private final int value;

    private MCSProto$Transfer$RequestEntity$Operator(int index, int value) {
        this.value = value;
    }
    public static Internal.EnumLiteMap internalGetValueMap()
    {
        return internalValueMap;
    }




    /**
     * Numbers 0 to 3 map to constants. Any other number, for example 7, returns null, so callers
     * must handle null.
     */
    public static MCSProto$Transfer$RequestEntity$Operator valueOf(int data)
    {
        MCSProto$Transfer$RequestEntity$Operator operator;
        switch(data)
        {
            case 0:
                operator = MCSProto$Transfer$RequestEntity$Operator.MOBILE_OPERATOR;
                break;
            case 1:
                operator = MCSProto$Transfer$RequestEntity$Operator.UNICOM_OPERATOR;
                break;
            case 2:
                operator = MCSProto$Transfer$RequestEntity$Operator.TELECOM_OPERATOR;
                break;
            case 3:
                operator = MCSProto$Transfer$RequestEntity$Operator.UNKNOWN_OPERATOR;
                break;
            default:
                operator = null;
                break;
        }
        return operator;
    }

    @Override
    public final int getNumber() {
        return this.value;
    }

}
