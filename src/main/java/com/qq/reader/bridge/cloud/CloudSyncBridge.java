package com.qq.reader.bridge.cloud;

public interface CloudSyncBridge {
}
