package com.qq.reader.build;

public class PlatformInfo {
}
