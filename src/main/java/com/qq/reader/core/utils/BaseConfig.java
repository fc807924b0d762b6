package com.qq.reader.core.utils;

/**
 * Settings holder base under the name its subclasses use: the same named SharedPreferences
 * reads and writes as BasePreferenceConfig.
 */
public class BaseConfig extends BasePreferenceConfig {
}
