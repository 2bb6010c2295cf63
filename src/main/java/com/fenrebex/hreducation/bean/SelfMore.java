/*
 * Holds ty_id and ty_name as strings with plain getters and setters and no other logic.
 */
package com.fenrebex.hreducation.bean;

public class SelfMore {

    private String ty_id;
    private String ty_name;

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
}
