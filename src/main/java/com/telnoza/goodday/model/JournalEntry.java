/*
 * Holds an entry's title, poster image, column id and table name, each with a getter and setter,
 * plus an id and a column name that are only written.
 */
package com.telnoza.goodday.model;

public class JournalEntry {
    private String id;
    private String title;
    /**
     * Written through setColumnName only, while columnId further down can also be read back.
     */
    private String columnName;
    private String imagePoster;
    private String columnId;
    private String tableName;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getImagePoster() {
        return imagePoster;
    }

    public void setImagePoster(String imagePoster) {
        this.imagePoster = imagePoster;
    }

    public String getColumnId() {
        return columnId;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }
}
