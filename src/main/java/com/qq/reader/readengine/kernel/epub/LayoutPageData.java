package com.qq.reader.readengine.kernel.epub;

public class LayoutPageData {
}
