package com.qq.reader.readengine.view;

public class JumpDialog {
    public interface JumpListener  {
    }
}
