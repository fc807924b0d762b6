package com.qq.reader.readengine.core;

public class EngineState {
}
