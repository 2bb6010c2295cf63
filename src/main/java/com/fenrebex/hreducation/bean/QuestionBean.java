/*
 * Holds right_answer and Is_checked as public strings that also have accessors. right_answer
 * starts as "1", and Is_checked stays null until set.
 */
package com.fenrebex.hreducation.bean;

public class QuestionBean {

    public String right_answer = "1";
    public String Is_checked;

    public String getRight_answer() {
        return right_answer;
    }

    public void setRight_answer(String right_answer) {
        this.right_answer = right_answer;
    }

    public String getIs_checked() {
        return Is_checked;
    }

    public void setIs_checked(String is_checked) {
        this.Is_checked = is_checked;
    }
}
