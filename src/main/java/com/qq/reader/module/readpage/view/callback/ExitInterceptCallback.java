package com.qq.reader.module.readpage.view.callback;

public class ExitInterceptCallback {
}
