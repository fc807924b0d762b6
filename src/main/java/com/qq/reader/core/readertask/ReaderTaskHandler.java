package com.qq.reader.core.readertask;

public class ReaderTaskHandler {
}
