package com.qq.reader.readengine.state;

public class ReadEngineState {
}
