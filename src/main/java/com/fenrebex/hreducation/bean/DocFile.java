/*
 * Holds to_id, to_title, to_file and to_img as strings with plain getters and setters. There is no
 * toString override, so printing an instance shows only the default class name and hash.
 */
package com.fenrebex.hreducation.bean;

public class DocFile {

    private String to_id;
    private String to_title;
    private String to_file;
    private String to_img;

    public void setTo_id(String to_id) {
        this.to_id = to_id;
    }

    public String getTo_id() {
        return to_id;
    }

    public void setTo_title(String to_title) {
        this.to_title = to_title;
    }

    public String getTo_title() {
        return to_title;
    }

    public void setTo_file(String to_file) {
        this.to_file = to_file;
    }

    public String getTo_file() {
        return to_file;
    }

    public void setTo_img(String to_img) {
        this.to_img = to_img;
    }

    public String getTo_img() {
        return to_img;
    }
}
