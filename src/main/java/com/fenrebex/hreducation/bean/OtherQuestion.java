/*
 * Holds an_title and explain_solution as strings with plain getters and setters and no validation
 * of either value.
 */
package com.fenrebex.hreducation.bean;

/**习题内容实体类
 */
public class OtherQuestion {

    private String an_title;
    private String explain_solution;

    public void setAn_title(String an_title) {
        this.an_title = an_title;
    }

    public String getAn_title() {
        return an_title;
    }

    public void setExplain_solution(String explain_solution) {
        this.explain_solution = explain_solution;
    }

    public String getExplain_solution() {
        return explain_solution;
    }

    /**
     * Prints both fields in declaration order in single quotes, so a null field reads as 'null'.
     */
    @Override
    public String toString() {
        return "OtherQuestion{" +
                "an_title='" + an_title + '\'' +
                ", explain_solution='" + explain_solution + '\'' +
                '}';
    }
}
