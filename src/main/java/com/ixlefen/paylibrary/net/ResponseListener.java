package com.ixlefen.paylibrary.net;

import com.ixlefen.paylibrary.net.loader.ResponseError;

/** The end of a Request: the answer's text and how long it took, or why there is none. */
public interface ResponseListener<T> {
    void loadFinish(String source, long time);

    void loadError(ResponseError.CODE errorCode);
}
