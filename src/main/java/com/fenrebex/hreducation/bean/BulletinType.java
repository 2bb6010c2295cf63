/*
 * Holds nt_id and nt_name as strings with plain getters and setters and no other logic.
 */
package com.fenrebex.hreducation.bean;

public class BulletinType {

    private String nt_id;
    private String nt_name;

    public void setNt_id(String nt_id) {
        this.nt_id = nt_id;
    }

    public String getNt_id() {
        return nt_id;
    }

    public void setNt_name(String nt_name) {
        this.nt_name = nt_name;
    }

    public String getNt_name() {
        return nt_name;
    }
}
