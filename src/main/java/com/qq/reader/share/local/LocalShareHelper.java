package com.qq.reader.share.local;

public class LocalShareHelper {
}
