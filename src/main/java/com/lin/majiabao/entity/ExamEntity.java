package com.lin.majiabao.entity;

/**
 * A row of the exam table; type is HISTORY or SIMULATION for the two exam lists.
 */
public class ExamEntity {

    public long id;
    public String title;
    public String type;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
