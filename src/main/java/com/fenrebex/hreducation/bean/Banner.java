/*
 * Holds the two string fields ba_id and ba_img with plain getters and setters and no other logic.
 */
package com.fenrebex.hreducation.bean;

public class Banner {

    private String ba_id;
    private String ba_img;

    public void setBa_id(String ba_id) {
        this.ba_id = ba_id;
    }

    public String getBa_id() {
        return ba_id;
    }

    public void setBa_img(String ba_img) {
        this.ba_img = ba_img;
    }

    public String getBa_img() {
        return ba_img;
    }
}
