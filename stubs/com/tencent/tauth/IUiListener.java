// Stand-in for the Tencent QQ connect SDK (com.tencent.tauth, sign-in and QQ share), which is not served: the result listener.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
