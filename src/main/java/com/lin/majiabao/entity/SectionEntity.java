/*
 * Plain holder for one section row: its id, title and index, the chapterId of the chapter it falls
 * under and the examId it opens, each with a getter and setter that only read or write it.
 */
package com.lin.majiabao.entity;

/**
 * A row of the section table; examId names the exam the section opens.
 */
public class SectionEntity {

    public long id;
    public String title;
    public long index;
    public long chapterId;
    public long examId;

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

    public long getIndex() {
        return index;
    }

    public void setIndex(long index) {
        this.index = index;
    }

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public long getExamId() {
        return examId;
    }

    public void setExamId(long examId) {
        this.examId = examId;
    }
}
