/*
 * Keeps a saved login as three plain strings, username, password and userid. Each is returned
 * exactly as it was set and is null until set, and nothing here validates or transforms it.
 */
package com.zenvirix.huachat.model;

import java.io.Serializable;

/**
 * A saved login account: the name and password typed in, and the user id the login\nreturned.
 */
public class LoginConfig implements Serializable {

    private String username;
    private String password;
    private String userid;

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }
}
