/*
 * Carries a sub-category id, a title and a poster image string, each written only through its own
 * setter.
 */
package com.telnoza.goodday.model;

public class AuditRecord {
    private String subCategoryId;
    private String title;
    private String imagePoster;

    public void setSubCategoryId(String subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImagePoster(String imagePoster) {
        this.imagePoster = imagePoster;
    }
}
