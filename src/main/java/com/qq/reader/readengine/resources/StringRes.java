package com.qq.reader.readengine.resources;

public class StringRes {
}
