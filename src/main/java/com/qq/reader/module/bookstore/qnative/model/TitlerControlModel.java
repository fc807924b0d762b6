package com.qq.reader.module.bookstore.qnative.model;

/**
 * When a StateChangeTitler turns from its default look to its scrolled look: in
 * POSITION_Y_MODE once the page has scrolled more than threshold dp past start; in POSITION_MODE
 * once the list's first visible item is past the item start (threshold items more).
 */
public class TitlerControlModel {
    public static final int POSITION_MODE = 0;
    public static final int POSITION_Y_MODE = 1;

    public final int mode;
    public final int start;
    public final int threshold;

    public TitlerControlModel(int mode, int start, int threshold) {
        this.mode = mode;
        this.start = start;
        this.threshold = threshold;
    }
}
