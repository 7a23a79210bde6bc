/*
 * Holds the account, password and token of a user logging in to the Netty service and turns them
 * into the JSON text of the login and logout requests.
 */
package com.zenvirix.netty.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录Netty服务的用户信息; it is the body of the login and logout requests.
 */
public class LoginInfo {
    private String account;
    private String pwd;
    private String token;

    /**
     * Builds a JSON object with the keys account, pwd and token. putOpt leaves out a key whose
     * field is null, so a logout with only a token sends just that key. A JSONException is printed
     * and the method returns "".
     */
    public String toJsonStr() {
        String s = "";
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.putOpt("account", account);
            jsonObject.putOpt("pwd", pwd);
            jsonObject.putOpt("token", token);
            s = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return s;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
