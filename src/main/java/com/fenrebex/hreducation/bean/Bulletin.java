/*
 * Holds no_id, no_title and no_add_time as strings with plain getters and setters.
 */
package com.fenrebex.hreducation.bean;

public class Bulletin {

    private String no_id;
    private String no_title;
    private String no_add_time;

    public void setNo_id(String no_id) {
        this.no_id = no_id;
    }

    public String getNo_id() {
        return no_id;
    }

    public void setNo_title(String no_title) {
        this.no_title = no_title;
    }

    public String getNo_title() {
        return no_title;
    }

    public void setNo_add_time(String no_add_time) {
        this.no_add_time = no_add_time;
    }

    public String getNo_add_time() {
        return no_add_time;
    }

    /**
     * Wraps each value in single quotes, so a null field prints as 'null' and looks the same as
     * the text null.
     */
    @Override
    public String toString() {
        return "Bulletin{" +
                "no_id='" + no_id + '\'' +
                ", no_title='" + no_title + '\'' +
                ", no_add_time='" + no_add_time + '\'' +
                '}';
    }
}
