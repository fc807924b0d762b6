/*
 * Holds no state; its private constructor keeps it from being instantiated.
 */
package com.nearme.mcs.proto;

public final class MCSProto {
    private MCSProto() {
    }

    private static void noOp() {
    }
}
