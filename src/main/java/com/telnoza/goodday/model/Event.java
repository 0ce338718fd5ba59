/*
 * Holds an item's title, poster image and two table-name strings, each readable and writable, plus
 * a sub-category id that is only set.
 */
package com.telnoza.goodday.model;

public class Event {
    private String subCategoryId;
    private String title;
    private String imagePoster;
    /**
     * Both table strings are stored exactly as given, so a null or empty name passes through
     * unchanged to whoever reads it.
     */
    private String tableName;
    private String subProductTable;

    public void setSubCategoryId(String subCategoryId) {
        this.subCategoryId = subCategoryId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImagePoster() {
        return imagePoster;
    }

    public void setImagePoster(String imagePoster) {
        this.imagePoster = imagePoster;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getSubProductTable() {
        return subProductTable;
    }

    public void setSubProductTable(String subProductTable) {
        this.subProductTable = subProductTable;
    }
}
