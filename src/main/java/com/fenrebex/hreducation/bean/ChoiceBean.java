/*
 * Holds an_title, solution_select and correct_select as strings with plain getters and setters.
 * The class does no checking between the two select fields, so any comparison is left to its
 * callers.
 */
package com.fenrebex.hreducation.bean;

/**习题内容实体类
 */
public class ChoiceBean {

    private String an_title;
    private String solution_select;
    private String correct_select;

    public void setAn_title(String an_title) {
        this.an_title = an_title;
    }

    public String getAn_title() {
        return an_title;
    }

    public void setSolution_select(String solution_select) {
        this.solution_select = solution_select;
    }

    public String getSolution_select() {
        return solution_select;
    }

    public void setCorrect_select(String correct_select) {
        this.correct_select = correct_select;
    }

    public String getCorrect_select() {
        return correct_select;
    }

    /**
     * Prints the three fields in declaration order, each in single quotes, so a null reads as
     * 'null'.
     */
    @Override
    public String toString() {
        return "ChoiceBean{" +
                "an_title='" + an_title + '\'' +
                ", solution_select='" + solution_select + '\'' +
                ", correct_select='" + correct_select + '\'' +
                '}';
    }
}
