package com.qq.reader.plugin.tts.model;

/** A voice of the speech engine: its id, the name shown and its type (0 online, 1 offline). */
public class VoiceModel {
    public String id;
    public String name;
    public int type;

    public VoiceModel() {
    }

    public VoiceModel(String id, String name, int type) {
        this.id = id;
        this.name = name;
        this.type = type;
    }
}
