/*
 * Pairs an id with an image path, and implements Serializable so whole instances can travel
 * through Java serialization, for example as Intent extras.
 */
package com.telnoza.goodday.model;

import java.io.Serializable;

public class Setting implements Serializable {
    private String id;
    private String imagePath;

    public void setId(String id) {
        this.id = id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
