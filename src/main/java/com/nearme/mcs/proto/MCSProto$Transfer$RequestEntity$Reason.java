/*
 * Maps the three reason codes of a request to enum constants and back, in protobuf-lite enum form.
 * valueOf(int) resolves a wire number, and getNumber returns it.
 */
package com.nearme.mcs.proto;

import com.google.protobuf.Internal;

public enum MCSProto$Transfer$RequestEntity$Reason implements Internal.EnumLite {
    /**
     * Only the second argument, the wire number, is stored.
     */
    TYPE_OK(0, 0), TYPE_NO_NET(1, 1), TYPE_UNKNOWN(2, 2);

    public static final int TYPE_NO_NET_VALUE = 1;
    public static final int TYPE_OK_VALUE = 0;
    /**
     * The map in this line is returned to the protobuf runtime by internalGetValueMap.
     */
    public static final int TYPE_UNKNOWN_VALUE = 2;    private static Internal.EnumLiteMap internalValueMap = new startPlay();
    private final int value;

    private MCSProto$Transfer$RequestEntity$Reason(int index, int value) {
        this.value = value;
    }
    public static Internal.EnumLiteMap internalGetValueMap()
    {
        return internalValueMap;
    }




    /**
     * Numbers 0 to 2 map to constants. Any other number, for example 5, returns null, which
     * callers must check for.
     */
    public static MCSProto$Transfer$RequestEntity$Reason valueOf(int data)
    {
        MCSProto$Transfer$RequestEntity$Reason reason;
        switch(data)
        {
            case 0:
                reason = MCSProto$Transfer$RequestEntity$Reason.TYPE_OK;
                break;
            case 1:
                reason = MCSProto$Transfer$RequestEntity$Reason.TYPE_NO_NET;
                break;
            case 2:
                reason = MCSProto$Transfer$RequestEntity$Reason.TYPE_UNKNOWN;
                break;
            default:
                reason = null;
                break;
        }
        return reason;
    }

    @Override
    public final int getNumber() {
        return this.value;
    }

}
