/*
 * Receives download state changes, with or without extras, progress as total and received sizes,
 * and messages; shouldContinue returns a boolean computed from extras and sizes.
 */
package com.qq.reader.bookhandle.download.audio;

import android.os.Bundle;

public interface AudioProgressCallback
{
    public void onStateChanged(int state);

    public void onStateChangedWithExtras(int state, Bundle extras);

    public void onProgress(long totalSize, long receivedSize);

    public void onMessage(int what, Bundle data);

    public boolean shouldContinue(Bundle data, long totalSize, long receivedSize);
}
