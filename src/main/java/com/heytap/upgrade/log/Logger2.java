/*
 * Logging contract whose isOpen flag lets the caller suppress a single message.
 */
package com.heytap.upgrade.log;

/**
 * @ClassName Logger2
 * Describe: 日志打印接口类
 */
public interface Logger2 {

    void debug(String tag, String msg, boolean isOpen);

    void warn(String tag, String msg, boolean isOpen);

}
