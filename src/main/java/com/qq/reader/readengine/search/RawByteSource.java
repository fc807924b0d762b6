package com.qq.reader.readengine.search;

public class RawByteSource {
}
