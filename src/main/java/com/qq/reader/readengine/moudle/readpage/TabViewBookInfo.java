package com.qq.reader.readengine.moudle.readpage;

public class TabViewBookInfo {
}
