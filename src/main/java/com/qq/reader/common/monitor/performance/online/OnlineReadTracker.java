package com.qq.reader.common.monitor.performance.online;

public class OnlineReadTracker {
}
