package com.qq.reader.view.menu;

public class MenuItemSelectListener {
}
