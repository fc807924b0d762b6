package com.heytap.vip.sdk.demo.util;

import com.heytap.usercenter.accountsdk.UCIOapsDispatcher;

/**
 * The app's store deep-link hook for the VIP SDK; the SDK asks it nothing here.
 */
public class OapsUtil implements UCIOapsDispatcher {
}
