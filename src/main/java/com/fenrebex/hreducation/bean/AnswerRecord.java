/*
 * Holds one question's answer state: questionNum is fixed at construction, while answer and
 * doStatus change as the user works.
 */
package com.fenrebex.hreducation.bean;

/**
 * The answer given to one question. answer stays "" until answered; doStatus is 0 undone,
 * 1 right, 2 wrong.
 */
public class AnswerRecord {
    private int questionNum;
    /**
     * Starts empty rather than null, so string calls on it work before any answer is set.
     */
    private String answer = "";
    /**
     * Defaults to 0, the undone state.
     */
    private int doStatus;

    public AnswerRecord(int questionNum) {
        this.questionNum = questionNum;
    }

    public int getQuestionNum() {
        return questionNum;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getDoStatus() {
        return doStatus;
    }

    public void setDoStatus(int doStatus) {
        this.doStatus = doStatus;
    }

    @Override
    public String toString() {
        return "AnswerRecord{" +
                "questionNum=" + questionNum +
                ", answer='" + answer + '\'' +
                ", doStatus=" + doStatus +
                '}';
    }
}
