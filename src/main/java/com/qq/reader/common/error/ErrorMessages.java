package com.qq.reader.common.error;

public class ErrorMessages {
}
