/*
 * Holds ma_id and ma_name as strings. Implementing Serializable lets an instance go through Java
 * serialization, for example as an Intent extra.
 */
package com.fenrebex.hreducation.bean;

import java.io.Serializable;

public class MajorApplied implements Serializable {

    private String ma_id;
    private String ma_name;

    public void setMa_id(String ma_id) {
        this.ma_id = ma_id;
    }

    public String getMa_id() {
        return ma_id;
    }

    public void setMa_name(String ma_name) {
        this.ma_name = ma_name;
    }

    public String getMa_name() {
        return ma_name;
    }
}
