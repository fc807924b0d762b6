package com.qq.reader.common.env;

/** Switches of the running environment: the log flag ("0" logging off). */
public class EnvironmentVariables {
    private static volatile int logFlag = 1;

    public static int getLogFlag() {
        return logFlag;
    }

    public static void setLogFlag(int flag) {
        logFlag = flag;
    }
}
