package com.qq.reader.common.drm.listener;

public class DrmListener {
}
