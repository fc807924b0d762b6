package com.qq.reader.readengine.view;

public class NightModeView {
    public static class Listener  {
    }

    public interface NightModeListener  {
    }

    public static class OnModeSelectListener  {
    }
}
