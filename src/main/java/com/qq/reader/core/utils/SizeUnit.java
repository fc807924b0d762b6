package com.qq.reader.core.utils;

/**
 * Unit of a size figure: bytes, KiB, MiB or GiB.
 */
public enum SizeUnit {
    B_UNIT,
    K_UNIT,
    M_UNIT,
    G_UNIT
}
