/*
 * Plain holder for one row that links a user to a problem, with a time value and a unique key;
 * each getter and setter only reads or writes one field.
 */
package com.lin.majiabao.entity;

/**
 * A row of the collection or error table; unique is "userId,problemId".
 */
public class UserProblemEntity {

    /**
     * The row's own key, apart from userId; deleting a user's rows goes by userId, not by this.
     */
    public long id;
    public long userId;
    public long problemId;
    public long time;
    public String unique;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getProblemId() {
        return problemId;
    }

    public void setProblemId(long problemId) {
        this.problemId = problemId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getUnique() {
        return unique;
    }

    public void setUnique(String unique) {
        this.unique = unique;
    }
}
