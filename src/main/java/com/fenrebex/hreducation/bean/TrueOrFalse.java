/*
 * Holds an_title and judge_solution as strings with plain getters and setters.
 */
package com.fenrebex.hreducation.bean;

/**习题内容实体类
 */
public class TrueOrFalse {

    private String an_title;
    private String judge_solution;

    public void setAn_title(String an_title) {
        this.an_title = an_title;
    }

    public String getAn_title() {
        return an_title;
    }

    public void setJudge_solution(String judge_solution) {
        this.judge_solution = judge_solution;
    }

    public String getJudge_solution() {
        return judge_solution;
    }

    /**
     * Prints both fields in declaration order in single quotes, so a null field reads as 'null'.
     */
    @Override
    public String toString() {
        return "TrueOrFalse{" +
                "an_title='" + an_title + '\'' +
                ", judge_solution='" + judge_solution + '\'' +
                '}';
    }
}
