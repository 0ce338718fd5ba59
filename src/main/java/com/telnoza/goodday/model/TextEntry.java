/*
 * Holds one text and its id; being Serializable, a list of these rides as the modelData Intent
 * extra in the text viewer test.
 */
package com.telnoza.goodday.model;

import java.io.Serializable;

public class TextEntry implements Serializable {
    private String id;
    private String text;

    public void setId(String id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
