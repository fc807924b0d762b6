package com.qq.reader.bookhandle.common.exception;

public class OnlineReadExceptionReporter {
}
