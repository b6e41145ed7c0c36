package com.lin.majiabao.entity;

/**
 * One ranking row: place, user name and number of problems done.
 */
public class RankingEntity {

    public int id;
    public String userName;
    public int num;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }
}
