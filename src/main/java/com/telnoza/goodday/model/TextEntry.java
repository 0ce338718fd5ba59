package com.telnoza.goodday.model;

import java.io.Serializable;

public class TextEntry implements Serializable {
    private String key;
    private String text;

    public void setKey(String key) {
        this.key = key;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
