/*
 * Plain holder for one user row (its id, account and password), each with a getter and setter that
 * only read or write the field.
 */
package com.lin.majiabao.entity;

/**
 * A row of the user table.
 */
public class UserEntity {

    public long id;
    public String account;
    public String password;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
