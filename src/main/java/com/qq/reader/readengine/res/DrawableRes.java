package com.qq.reader.readengine.res;

public class DrawableRes {
}
