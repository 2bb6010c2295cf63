/*
 * Holds co_id, co_name and type as strings with plain getters and setters. type is kept as text,
 * not an enum, so any value is accepted.
 */
package com.fenrebex.hreducation.bean;

public class CourseType {
    private String co_id;
    private String co_name;
    private String type;

    public void setCo_id(String co_id) {
        this.co_id = co_id;
    }

    public String getCo_id() {
        return co_id;
    }

    public void setCo_name(String co_name) {
        this.co_name = co_name;
    }

    public String getCo_name() {
        return co_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
