package com.qq.reader.pay.status;

/**
 * True while a charge has left the app for the pay channel, so that coming back is not taken
 * for a hot start; the hot-start check clears it.
 */
public class PayStatus {
    private static volatile boolean chargingActive;

    public static boolean isChargingActive() {
        return chargingActive;
    }

    public static void setChargingActive(boolean active) {
        chargingActive = active;
    }
}
