/*
 * Mutable holder of the logged-in user. Setters fill it, isEmpty decides whether a user is held by
 * looking only at the id, and obtainMessageUserInfo copies the fields into the sender model used
 * for messages.
 */
package com.zenvirix.smack.model;

/**
 * The logged-in user as the chat kit sees it: user id, nick name, login name (the XMPP account) and
 * sex.
 */
public class UserInfo {
    private String id;
    private String name;
    private String loginName;
    private String sex;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    /**
     * The user as the sender of a message: id, name, login name as the chat code, and sex.
     */
    public TransferUserModel obtainMessageUserInfo() {
        // The two empty strings fill TransferUserModel's fourth and fifth parameters, for which
        // this class holds no values.
        return new TransferUserModel(id, name, loginName, "", "", sex);
    }

    /**
     * True while no user id is held.
     */
    public boolean isEmpty() {
        // A held name or login name without an id still counts as empty.
        return id == null || id.length() == 0;
    }
}
