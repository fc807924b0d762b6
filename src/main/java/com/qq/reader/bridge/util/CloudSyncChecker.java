package com.qq.reader.bridge.util;

public class CloudSyncChecker {
}
