/*
 * Holds a range's id, title, video path and video image as strings; only the video path and video
 * image can be read back, while id and title are only written.
 */
package com.telnoza.goodday.model;

public class TimeRange {
    private String id;
    private String title;
    private String videoPath;
    private String videoImage;

    public void setId(String id) {
        this.id = id;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getVideoImage() {
        return videoImage;
    }

    public void setVideoImage(String videoImage) {
        this.videoImage = videoImage;
    }
}
