package com.qq.reader.module.bookstore.qnative.model;

/**
 * When a StateChangeTitler turns from its normal to its scrolled look: in POSITION_MODE once the
 * list's first visible item is past position, in POSITION_Y_MODE once the content has scrolled
 * more than the offset (in dp) below position.
 */
public class TitlerControlModel {
    public static final int POSITION_MODE = 0;
    public static final int POSITION_Y_MODE = 1;

    public final int mode;
    public final int position;
    public final int offset;

    public TitlerControlModel(int mode, int position, int offset) {
        this.mode = mode;
        this.position = position;
        this.offset = offset;
    }
}
