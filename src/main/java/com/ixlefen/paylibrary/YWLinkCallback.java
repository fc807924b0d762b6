package com.ixlefen.paylibrary;

/**
 * The UI steps of a pay request, which the caller's dispatcher draws: the confirm prompt, the
 * waits for the order and for the pay channel, and the end.
 */
public interface YWLinkCallback {
    void showPromptDialog(YWDataRequest dataRequest);

    void showPayDialog(YWDataRequest dataRequest);

    void hidePayDialog();

    void showProductDialog(YWDataRequest dataRequest);

    void hideProductDialog();

    void payFinish(YWPayResponse payResponse, YWDataRequest dataRequest);
}
