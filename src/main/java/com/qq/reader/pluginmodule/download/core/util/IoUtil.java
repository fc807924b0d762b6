package com.qq.reader.pluginmodule.download.core.util;

public class IoUtil {
}
