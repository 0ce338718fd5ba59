/*
 * Holds a task's title, column name, sub-product table and send link, each readable and writable,
 * plus an id and a poster image that are only written.
 */
package com.telnoza.goodday.model;

public class Task {
    private String id;
    private String title;
    private String imagePoster;
    private String columnName;
    private String subProductTable;
    /**
     * Kept as a raw string; nothing here checks that it parses as a link or is non-null.
     */
    private String sendLink;

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setImagePoster(String imagePoster) {
        this.imagePoster = imagePoster;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getSubProductTable() {
        return subProductTable;
    }

    public void setSubProductTable(String subProductTable) {
        this.subProductTable = subProductTable;
    }

    public String getSendLink() {
        return sendLink;
    }

    public void setSendLink(String sendLink) {
        this.sendLink = sendLink;
    }
}
