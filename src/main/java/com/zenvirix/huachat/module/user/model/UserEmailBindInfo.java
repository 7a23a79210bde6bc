/*
 * Holds the user's email, its binding state and the phone number as strings. The state is raw
 * text, and this class gives it no meaning of its own.
 */
package com.zenvirix.huachat.module.user.model;

/**
 * The user's email and its binding state.
 */
public class UserEmailBindInfo {
    // email
    private String email;
    // binding state
    private String state;
    // phone number
    private String userPhone;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
