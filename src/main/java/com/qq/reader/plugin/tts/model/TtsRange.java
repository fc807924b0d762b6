package com.qq.reader.plugin.tts.model;

public class TtsRange {
}
