package com.telnoza.goodday.model;

import java.io.Serializable;

public class Setting implements Serializable {
    private String label;
    private String value;

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
