/*
 * Receives a bottom tab code and whether that tab's red dot should show.
 */
package com.qq.reader.common.reddot.listener;

public interface TabFlagListener {

    void onFlagChanged(int tabCode, boolean visible);

}
