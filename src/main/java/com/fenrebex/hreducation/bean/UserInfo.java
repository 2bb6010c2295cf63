/*
 * Mutable bean of ten String fields with plain getters and setters; every field starts null, and
 * nothing checks or converts a value. The registration form in the test base sends the keys name,
 * sex, school, in_major, apply_major and qq, matching the field names here.
 */
package com.fenrebex.hreducation.bean;

/**
 * The user that GetUserInfo's "list" holds.
 */
public class UserInfo {

    private String name;
    /**
     * After login the test base copies the user's "header" and "name" values into MyApplication.
     */
    private String header;
    private String sex;
    private String school;
    private String in_major;
    private String apply_major;
    /**
     * The registration form sends an email address under this key, the format
     * RegexUtil.validateQQEmail checks.
     */
    private String qq;
    private String phone;
    private String code;
    private String other;

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getHeader() {
        return header;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSex() {
        return sex;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public String getSchool() {
        return school;
    }

    public void setIn_major(String in_major) {
        this.in_major = in_major;
    }

    public String getIn_major() {
        return in_major;
    }

    public void setApply_major(String apply_major) {
        this.apply_major = apply_major;
    }

    public String getApply_major() {
        return apply_major;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getQq() {
        return qq;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getOther() {
        return other;
    }
}
