package com.qq.reader.readengine.view;

public class FlipLayout {
    public interface FlipListener  {
    }
}
