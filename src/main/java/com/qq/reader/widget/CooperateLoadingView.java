package com.qq.reader.widget;

public class CooperateLoadingView {
}
