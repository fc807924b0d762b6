package com.qq.reader.plugin.tts;

public class OtherSentenceConverter {
}
