package com.qq.reader.common.env;

public class EnvironmentVariables {
}
