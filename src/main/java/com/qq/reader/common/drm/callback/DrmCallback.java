package com.qq.reader.common.drm.callback;

/** Hears how the authentication of a DRM protected book went. */
public interface DrmCallback {
    /** -3 licence expired, -2 / -1 licence unreadable, 2 sign-in needed, 3 not bought. */
    void onIdentifyError(int errorCode);

    void onIdentifySuccess();
}
