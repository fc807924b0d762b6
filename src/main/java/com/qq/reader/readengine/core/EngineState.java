package com.qq.reader.readengine.core;

/** Whether a reader page is open (the engine is in use). */
public class EngineState {
    public static volatile boolean active;
}
