package com.qq.reader.view;

public class ReaderPanelDialog {
}
