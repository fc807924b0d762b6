package com.qq.reader.readengine.setting;

public class ReaderSettingConstants {
}
