package com.qq.reader.common.drm;

public class DrmAuthenticator {
}
