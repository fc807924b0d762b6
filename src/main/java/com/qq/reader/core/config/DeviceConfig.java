package com.qq.reader.core.config;

/**
 * Screen metrics under the name the protocol tasks read: the same static values as AppConstant
 * (screenWidth, screenHeight, ...), filled by BaseApplication.initDevice.
 */
public class DeviceConfig extends AppConstant {
}
