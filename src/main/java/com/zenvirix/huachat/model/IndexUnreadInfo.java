/*
 * Holds flags for new messages, new orders and new system messages, an urgent-notice count with
 * the last publisher's login name and sex, and a sign-in flag. Every value is a String, and
 * nothing here parses or interprets the values.
 */
package com.zenvirix.huachat.model;

public class IndexUnreadInfo {

    /**
     * The flag fields are plain Strings; setters do no conversion, so callers compare them as
     * text.
     */
    private String is_have_new_msg;
    private String is_have_new_order;
    private String is_have_new_sys_msg;
    //    /*********************紧急通知信息*******************/
    private String new_word_msg_count;
    /**
     * This and last_pubuser_sex belong to the urgent-notice group marked above and are set
     * independently of the count.
     */
    private String last_pubuser_login_name;
    private String last_pubuser_sex;
    //    /*******************签到信息*******************/
    private String is_sign;

    public String getIs_sign() {
        return is_sign;
    }

    public void setIs_sign(String is_sign) {
        this.is_sign = is_sign;
    }

    public String getLast_pubuser_sex() {
        return last_pubuser_sex;
    }

    public void setLast_pubuser_sex(String last_pubuser_sex) {
        this.last_pubuser_sex = last_pubuser_sex;
    }

    public String getLast_pubuser_login_name() {
        return last_pubuser_login_name;
    }

    public void setLast_pubuser_login_name(String last_pubuser_login_name) {
        this.last_pubuser_login_name = last_pubuser_login_name;
    }

    public String getNew_word_msg_count() {
        return new_word_msg_count;
    }

    public void setNew_word_msg_count(String new_word_msg_count) {
        this.new_word_msg_count = new_word_msg_count;
    }

    public String getIs_have_new_sys_msg() {
        return is_have_new_sys_msg;
    }

    public void setIs_have_new_sys_msg(String is_have_new_sys_msg) {
        this.is_have_new_sys_msg = is_have_new_sys_msg;
    }

    public String getIs_have_new_order() {
        return is_have_new_order;
    }

    public void setIs_have_new_order(String is_have_new_order) {
        this.is_have_new_order = is_have_new_order;
    }

    public String getIs_have_new_msg() {
        return is_have_new_msg;
    }

    public void setIs_have_new_msg(String is_have_new_msg) {
        this.is_have_new_msg = is_have_new_msg;
    }
}
