package com.heytap.vip.sdk.demo.util;

import com.heytap.usercenter.accountsdk.UCIInstantDispatcher;

/**
 * The app's instant-app hook for the VIP SDK; the SDK asks it nothing here.
 */
public class InstantUtil implements UCIInstantDispatcher {
}
