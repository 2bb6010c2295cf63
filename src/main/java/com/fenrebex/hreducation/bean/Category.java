/*
 * Holds ty_id, ty_name and ty_icon as strings with plain getters and setters.
 */
package com.fenrebex.hreducation.bean;

public class Category {

    private String ty_id;
    private String ty_name;
    private String ty_icon;

    public void setTy_id(String ty_id) {
        this.ty_id = ty_id;
    }

    public String getTy_id() {
        return ty_id;
    }

    public void setTy_name(String ty_name) {
        this.ty_name = ty_name;
    }

    public String getTy_name() {
        return ty_name;
    }

    public void setTy_icon(String ty_icon) {
        this.ty_icon = ty_icon;
    }

    public String getTy_icon() {
        return ty_icon;
    }

    /**
     * Lists all three fields in declaration order, each in single quotes, so a null field reads as
     * 'null'.
     */
    @Override
    public String toString() {
        return "Category{" +
                "ty_id='" + ty_id + '\'' +
                ", ty_name='" + ty_name + '\'' +
                ", ty_icon='" + ty_icon + '\'' +
                '}';
    }
}
