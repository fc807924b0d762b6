package com.qq.reader.common.inkscreen;

public class InkScreenDialog {
}
