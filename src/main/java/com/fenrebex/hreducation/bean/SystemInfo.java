/*
 * Holds sys_id, sys_content and sys_time, all as strings, so sys_time is kept as given and never
 * parsed here.
 */
package com.fenrebex.hreducation.bean;

public class SystemInfo {

    private String sys_id;
    private String sys_content;
    private String sys_time;

    public void setSys_id(String sys_id) {
        this.sys_id = sys_id;
    }

    public String getSys_id() {
        return sys_id;
    }

    public void setSys_content(String sys_content) {
        this.sys_content = sys_content;
    }

    public String getSys_content() {
        return sys_content;
    }

    public void setSys_time(String sys_time) {
        this.sys_time = sys_time;
    }

    public String getSys_time() {
        return sys_time;
    }

    /**
     * Quotes each field, so an empty value prints as '' and a null one as 'null'.
     */
    @Override
    public String toString() {
        return "SystemInfo{" +
                "sys_id='" + sys_id + '\'' +
                ", sys_content='" + sys_content + '\'' +
                ", sys_time='" + sys_time + '\'' +
                '}';
    }
}
