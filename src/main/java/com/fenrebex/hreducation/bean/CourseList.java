/*
 * Holds cou_id and cou_name. The course list activity fills it from each element of a reply's
 * "list" array through fastjson and these setters.
 */
package com.fenrebex.hreducation.bean;

public class CourseList {

    private String cou_id;
    private String cou_name;

    public void setCou_id(String cou_id) {
        this.cou_id = cou_id;
    }

    public String getCou_id() {
        return cou_id;
    }

    public void setCou_name(String cou_name) {
        this.cou_name = cou_name;
    }

    public String getCou_name() {
        return cou_name;
    }
}
