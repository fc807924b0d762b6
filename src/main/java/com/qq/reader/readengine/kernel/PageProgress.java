package com.qq.reader.readengine.kernel;

public class PageProgress {
}
