/*
 * Plain mutable pair of title and content strings, both null until set, with no checks or derived
 * values.
 */
package com.fenrebex.hreducation.bean;

public class WebSiteBean {
    private String title;
    private String content;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
