package com.qq.reader.cservice.onlineread;

/** Whether the next chapters of an online book are bought on their own while reading. */
public class AutoPaySetting {
    public static boolean autoPay = true;
}
