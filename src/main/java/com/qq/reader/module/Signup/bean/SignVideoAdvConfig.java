/*
 * Wraps one text string behind a getter and setter; toString prints it under the label txt.
 */
package com.qq.reader.module.Signup.bean;

/**
 * A JavaBean for sign video ads.
 */
public class SignVideoAdvConfig {
    private String text;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return "SignVideoAdvConfig{" +
                "txt='" + text + '\'' +
                '}';
    }
}
