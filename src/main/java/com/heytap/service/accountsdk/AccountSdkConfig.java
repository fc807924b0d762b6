package com.heytap.service.accountsdk;

/**
 * Settings an account agent receives at init; the agents here read none.
 */
public class AccountSdkConfig {
}
