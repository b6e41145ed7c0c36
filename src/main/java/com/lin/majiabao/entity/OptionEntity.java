/*
 * Plain holder for one option row, tied to its problem through problemId, with a select flag for
 * the user's pick; each getter and setter only reads or writes one field.
 */
package com.lin.majiabao.entity;

/**
 * A row of the option table; select is the user's choice and is not stored.
 */
public class OptionEntity {

    public long id;
    public String value;
    public String answer;
    /**
     * Holds the id of the ProblemEntity row this option belongs to.
     */
    public long problemId;
    public boolean select;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public long getProblemId() {
        return problemId;
    }

    public void setProblemId(long problemId) {
        this.problemId = problemId;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
