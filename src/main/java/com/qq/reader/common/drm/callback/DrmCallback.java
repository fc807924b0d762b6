package com.qq.reader.common.drm.callback;

public class DrmCallback {
}
