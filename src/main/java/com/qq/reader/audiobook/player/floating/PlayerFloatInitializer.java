/*
 * Extends BaseInitializer with an init method that does nothing with the application context.
 */
package com.qq.reader.audiobook.player.floating;

import android.content.Context;

import com.qq.reader.module.init.BaseInitializer;

public class PlayerFloatInitializer extends BaseInitializer {

    @Override
    public void init(Context application) {

    }
}
