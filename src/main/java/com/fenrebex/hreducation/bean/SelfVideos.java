/*
 * Holds to_title, to_img and to_file as strings with plain getters and setters. Unlike TopicList,
 * it has no to_id field.
 */
package com.fenrebex.hreducation.bean;

public class SelfVideos {

    private String to_title;
    private String to_img;
    private String to_file;

    public void setTo_title(String to_title) {
        this.to_title = to_title;
    }

    public String getTo_title() {
        return to_title;
    }

    public void setTo_img(String to_img) {
        this.to_img = to_img;
    }

    public String getTo_img() {
        return to_img;
    }

    public void setTo_file(String to_file) {
        this.to_file = to_file;
    }

    public String getTo_file() {
        return to_file;
    }

    /**
     * Prints the three fields in declaration order, each in single quotes, so a null reads as
     * 'null'.
     */
    @Override
    public String toString() {
        return "SelfVideos{" +
                "to_title='" + to_title + '\'' +
                ", to_img='" + to_img + '\'' +
                ", to_file='" + to_file + '\'' +
                '}';
    }
}
